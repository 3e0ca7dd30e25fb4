/*
 * Shows the game rules as a help page: a background sized to its image, a back button, a title
 * image and a 750 by 380 frame holding 50 white text lines taken from RULE_TEXT. The screen
 * registers itself as the back button's click listener, and onClick returns to the hall.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.GameEngine;
import cn.zalleren.dialog.ExitScene;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;

/**
 * 游戏规则
 */
public class RulesScreen extends ExitScene implements ClickListener
{
	ImageSprite backgroundImage;
	Button3 backButton;
	ImageSprite helpImage;
	Frame rulesPanel;
	TextLabel2[] ruleItems;
	
	/**
	 * Each entry becomes one label on screen. The constructor reads exactly 50 entries, so adding
	 * or removing lines here must be matched in its loop count or the indexing fails.
	 */
	static final String[] RULE_TEXT={"一副牌规则","    简介：该游戏由三人玩一副牌，地主为一方，其余两家为另一方，双方对战，先出","完手中牌的一方胜。","1、发牌","    一副牌54张，一人17张，留3张做底牌，在确定地主之前玩家不能看底牌。","2、叫牌","    叫牌按出牌的顺序轮流进行，每人只能叫一次。叫牌时可以叫“1分”，“2分”，“3分”，","“不叫”。后叫牌者只能叫比前面玩家高的分或者不叫。叫牌结束后所叫分值最大的玩","家为地主；如果有玩家叫“3分”则立即结束叫牌，该玩家为地主；如果都不叫，第一","家选择不叫的玩家为地主（底分为1分）。","3、第一个叫牌的玩家","    第一轮叫牌的玩家由系统选定。","4、出牌","    将三张底牌交给地主，并亮出底牌让所有人都能看到。地主首先出牌，然后按逆时","针顺序依次出牌，轮到玩家跟牌时，玩家可以选择“不出”或出比上一个玩家大的牌。","某一玩家出完牌时结束本局。","5、牌型","    火箭：即双王（大王和小王），最大的牌。","    炸弹：四张同数值牌（如四个7）。","    单牌：单个牌（如红桃5）。","    对牌：数值相同的两张牌（如梅花4+方块4）。","    三张牌：数值相同的三张牌（如三个J）。","    三带二：数值相同的三张牌 + 一对牌。例如： 444+99 ","    三带一：数值相同的三张牌 + 一张单牌。例如： 333+6 ","    单顺：五张或更多的连续单牌（如：45678或78910JQK）。不包括2点和双王。","    双顺：三对或更多的连续对牌（如：334455、7788991010JJ）。不包括2点和双王。","    三顺：二个或更多的连续三张牌（如：333444、555666777888）。不包括2点和双王。","    飞机：三顺＋同数量的单牌（或同数量的对牌）。 ","    如：444555+79 或333444555+7799JJ","    四带二：四张同数值牌+两张牌。例如：4444+23","    四带两对：四张同数值牌+两对牌。例如：4444+22+33","6、牌型的大小","    火箭最大，可以打任意其他的牌。","    炸弹比火箭小，比其他牌大。都是炸弹时按牌的分值比大小。","    除火箭和炸弹外，其他牌必须要牌型相同且总张数相同才能比大小。","    单牌按分值比大小，依次是 大王>小王>2>A>K>Q>J>10>9>8>7>6>5>4>3，不分花色。","    对牌、三张牌都按分值比大小。","    顺牌按最大的一张牌的分值来比大小。","    飞机 和 四带二 按其中的三顺和四张部分来比，带的牌不影响大小。","7、胜负判定","    任意一家出完牌后结束游戏，若是地主先出完牌则地主胜，否则另外两家胜。","8、积分","    底分：叫牌的分数","    倍数：初始为1，每出一个炸弹或火箭或春天（反春天）翻一倍。（火箭和炸弹留在","    手上没出的不算）","    备注：春天：地主所有牌出完，其他两家一张都未出。反春天：其他两家中有一家","    先出完牌，地主只出过一手牌。","    一局结束后：","    地主胜：地主得分为2*底分*倍数。 其余玩家各得：-底分*倍数","    地主败：地主得分为-2*底分*倍数。 其余玩家各得：底分*倍数"};
	/**
	 * 构造函数
	 */
	public RulesScreen()
	{
		// 设置背景图片
		backgroundImage = new ImageSprite("hall/back_sub.jpg");
		// The screen's size follows the background image, so swapping the image resizes the whole
		// page.
		setWidth(backgroundImage.getWidth());
		setHeight(backgroundImage.getHeight());
		addChild(backgroundImage);
		
		backButton = new Button3(
			GameEngine.createTextureFromPath("hall/back0.png"),
			GameEngine.createTextureFromPath("hall/back1.png"),
			null
		);
		backButton.setX(36);
		backButton.setY(8);
		// Registering this screen is what lets onClick receive the back button's clicks.
		backButton.clickListeners.add(this);
		addChild(backButton);
		
		// 帮助字样
		helpImage = new ImageSprite("shop/help.png");
		helpImage.setX(361);
		helpImage.setY(10);
		addChild(helpImage);
		
		rulesPanel = new Frame(750,380);
		rulesPanel.setX(30);
		rulesPanel.setY(80);
		
		//创建页面
		ruleItems = new TextLabel2[50];
		// Every label uses white text (0xFFFFFFFF) at size 20 and starts at offset 0,0; it is
		// passed to the frame's addItem with 10 as the second argument.
		for(int i=0;i<50;i++){
			ruleItems[i] = new TextLabel2(RULE_TEXT[i],0xFFFFFFFF,20);
			ruleItems[i].setX(0);
			ruleItems[i].setY(0);
			rulesPanel.addItem(ruleItems[i],10);
		}
		
		addChild(rulesPanel);
	}
	
	/**
	 * 按钮监听
	 */
	@Override
	public boolean onClick(Sprite sprite, int touchId, int touchType)
	{
		// Clicks on any other sprite are still reported as handled, because true is returned in
		// every case.
		if(sprite == backButton){
		    HallApp.instance().enterHall();
		}
		return true;
	}
}
