/*
 * Shows an in-game chat picker over the current screen, with two tabs: a grid of 18 face images
 * and a list of preset phrases. show() builds a fresh instance and pushes it, and every sprite
 * routes its clicks back to onClick here. Picking a face sends a ChatMessage of type 1, and
 * picking a phrase sends one of type 2, each carrying the item's zero-based index. The dialog then
 * pops itself. The close button and the back key close it without sending anything.
 */
package cn.zalleren.dialog2;

import android.view.KeyEvent;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button2;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.net.command.lobby.ChatMessage;

/**
 * Only one of faceGrid and phrasePanel is visible at a time, and onClick relies on that to decide
 * which item list to search.
 */
public class ChatDialog extends Screen implements ClickListener {

	/**
	 * Replaced on every show(), so it always refers to the most recently built dialog.
	 */
	public static ChatDialog instance;
	/**
	 * Static, so each construction overwrites it, and the listener removal after closing acts on
	 * whichever button was built last.
	 */
	public static Button2 closeButton;
	ImageSprite emotionButton, wordButton, backButton;
	ClickListener touchListener;
	/**
	 * Holds the face buttons, whose coordinates are relative to this sprite's own position
	 * (160,150).
	 */
	Sprite faceGrid = new Sprite();
	ImageSprite[] faceButtons;
	Frame phrasePanel;
	/**
	 * The array position is what gets sent, so reordering or inserting entries changes which
	 * phrase every index means.
	 */
	public static String chatPhrases[] = { 
		"1、 快点啦，牌都在你手里下蛋了 +﹏+", 
		"2、 快点出牌，不要抱在手里看画了~", 
		"3、 再不出牌，我就代表月亮消灭你 +﹏+", 
		"4、 喂喂喂~太阳下山啦...",
		"5、 大虾，求你快点吧，我要弃牌啦~~~",
		"6、 偶像啊！您的牌打得太好了！", 
		"7、 这牌打得真漂亮！",
		"8、 看着手里的牌^_^，我笑了~",
		"9、 人品好，牌品也好！牌好，心情就好！ ",
		"10、出手似闪电，赢牌无悬念，嘻嘻！",
		"11、出来混，迟早是要还的~！", 
		"12、哈哈，偷鸡成功！", 
		"13、这局牌，元芳，你怎么看？", 
		"14、兄弟，给个出牌的机会吧 …", 
		"15、挡住他，伟大的事业就靠你了！", 
		"16、大家好，很高兴见到各位！",
		"17、和能大家一起保皇真是太高兴了！", 
		"18、和您合作真是太愉快了~",
		"19、配合得天衣无缝,难道我们就是传说中的最佳排档吗?!",
		"20、你是MM还是GG？",
		"21、交个朋友吧,能告诉你的联系方式吗？",
		"22、网络如此差劲,神马都是浮云~",
		"23、怎么又断线了,网络怎么这么差啊+﹏+|||",
		"24、又掉线，网络太不给力了", 
		"25、坑爹啊,这牌拆的零零散散的。", 
		"26、这么烂的牌,神仙也难赢啊。",
		"27、唉....一手烂牌臭到底", 
		"28、我要跟到最后,你们看着办吧",
		"29、拜托！有你这样玩牌的吗？", 
		"30、兄弟，你这叫打的什么牌啊？",
		"31、不怕神一样的对手,就怕猪一样的队友+﹏+|||", 
		"32、不好意思，出错了，真对不住！",
		"33、好啦，不要吵了！专心玩游戏吧！", 
		"34、输家不开口，赢家不准走！+﹏+",
		"35、各位真是不好意思，我要离开一会儿。", 
		"36、不要走，决战到天亮。",
		"37、下次再玩吧，我要走了，拜拜~~", 
		"38、再见了，我会想念大家的！"
	};
	TextLabel2[] phraseButtons;

	private ChatDialog() {
		super(0x9F000000);
		
		faceGrid.setHeight(230);
		faceGrid.setWidth(450);
		faceGrid.setX(160);
		faceGrid.setY(150);

		backButton = new ImageSprite("chat/back.png");
		backButton.setX(137);
		backButton.setY(76);
		addChild(backButton);

		emotionButton = new ImageSprite("chat/emotion.png");
		emotionButton.setX(168);
		emotionButton.setY(105);
		emotionButton.clickListeners.add(this);
		addChild(emotionButton);
		
		wordButton = new ImageSprite("chat/word.png");
		wordButton.setX(390);
		wordButton.setY(105);
		wordButton.clickListeners.add(this);
		addChild(wordButton);

		faceButtons = new ImageSprite[18];
		for (int i = 0; i < faceButtons.length; i++) {
			faceButtons[i] = new ImageSprite("chat/QQ" + (i+1) + ".png");
			// Subtracting the grid origin places face i at absolute (169 + 74*col, 157 + 74*row);
			// for example i=7 is column 1, row 1, which gives local (83,81) and absolute
			// (243,231).
			faceButtons[i].setX((i % 6) * 74 + 169 - 160);
			faceButtons[i].setY((i / 6) * 74 + 157 - 150);
			faceButtons[i].clickListeners.add(this);
			faceGrid.addChild(faceButtons[i]);
		}
		addChild(faceGrid);

		phrasePanel = new Frame(450, 230);
		phrasePanel.setX(160);
		phrasePanel.setY(150);
		phraseButtons = new TextLabel2[chatPhrases.length];
		for (int i = 0; i < phraseButtons.length; i++) {
			phraseButtons[i] = new TextLabel2(chatPhrases[i], -1, 20);
			phraseButtons[i].setX(9);
			// The phrase at index i sits at local y = 7 + 37*i, so the last of the 38 phrases sits
			// at 7 + 37*37 = 1376, far below the panel's 230-pixel height.
			phraseButtons[i].setY(157+i * 37 - 150);
			phraseButtons[i].clickListeners.add(this);
			phrasePanel.addItem(phraseButtons[i], 10);
		}
		addChild(phrasePanel);
		// The face tab is the one shown first, and the phrase panel appears only after the word
		// button is clicked.
		phrasePanel.setVisible(false);

		closeButton = new Button3("chat/close.png", "chat/close2.png");
		closeButton.setX(620);
		closeButton.setY(95);
		closeButton.clickListeners.add(this);
		addChild(closeButton);
	}

	public static void show() {
		instance = new ChatDialog();
		GameEngine.gameView.pushScreen(instance);
	}

	/**
	 * The index sent is zero-based (0..17), while the image shown for it is QQ(i+1).png.
	 */
	private void sendFace(int i) {
		ChatMessage msg = new ChatMessage(1, i);
		HallApp.getInstance().sendCommand(msg);

		GameEngine.gameView.popScreen();
		if (closeButton != null) {
			closeButton.clickListeners.remove(this);
		}
	}

	private void sendPhrase(int i) {
		ChatMessage msg = new ChatMessage(2, i);
		HallApp.getInstance().sendCommand(msg);

		GameEngine.gameView.popScreen();
		if (closeButton != null) {
			closeButton.clickListeners.remove(this);
		}
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		boolean needClose = false;
		// The tab buttons are checked before the item lists, so a tab click only switches panels
		// and never sends a message.
		if (sprite == closeButton) {
			needClose = true;
		} else if(sprite == wordButton){
			faceGrid.setVisible(false);
			phrasePanel.setVisible(true);
		} else if(sprite == emotionButton){
			faceGrid.setVisible(true);
			phrasePanel.setVisible(false);
		} else if(faceGrid.isVisible()) {
			for (int i = 0; i < faceButtons.length; i++) {
				if (sprite == faceButtons[i]) {
					sendFace(i);
					break;
				}
			}
		} else if(phrasePanel.isVisible()){
			for (int i = 0; i < phraseButtons.length; i++) {
				if (sprite == phraseButtons[i]) {
					sendPhrase(i);
					break;
				}
			}
		}

		if (needClose) {
			// The listener is removed from the static close button after popping, so that button
			// stops routing clicks to this closed instance.
			GameEngine.gameView.popScreen();
			if (closeButton != null) {
				closeButton.clickListeners.remove(this);
			}
		}
		
		// Returns true for every sprite, including ones that match none of the branches.
		return true;
	}

	@Override
	public void onKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back takes the same path as a close-button click.
			onClick(closeButton, 0, 0);
		}
	}
}
