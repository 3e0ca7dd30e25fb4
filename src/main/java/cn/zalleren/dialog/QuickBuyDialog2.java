/*
 * Offers a coin purchase to a player who lacks the coins a room asks for. The constructor picks
 * the first of the room's goods that GameData can resolve and builds the price and reward text
 * from it and its category's PlayerData. onClick sends a buy request on confirm. On close or
 * cancel it first leaves the room when continueGame is set; the back key takes the close path.
 */
package cn.zalleren.dialog;

import com.umeng.analytics.MobclickAgent;

import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button2;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.MarqueeLabel;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.c.empire.EmpireRoom;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GoodsInfo;
import cn.zalleren.model.PlayerData;
import cn.zalleren.model.RoomData;
import cn.zalleren.net.command.lobby.BuyRequest;
import cn.zalleren.net.command.lobby.Command1537;

/**
 * 快速购买道具，直接显示提示消息框。
 */
public class QuickBuyDialog2 extends Screen implements ClickListener {

	public ImageSprite background;
	Frame frame;
	public MarqueeLabel marquee;
	
	public boolean continueGame;
	boolean quickMode;
	public GoodsInfo room;
	public boolean locked = false;
	public TextLabel2 countLabel;
	public ImageSprite background1;
	public ImageSprite background2;
	public Button2 closeButton;
	public Button2 buyButton;
	public Button2 cancelButton;

	public QuickBuyDialog2(RoomData r, boolean continueGame, String line1,
			String line2, boolean quickMode) {
		super(0x9f000000);
		if ((r.flags & 0x400) == 0x400)
			locked = true;
		this.quickMode = quickMode;
		room = null;
		// Precondition: at least one id in goodsIds must resolve; otherwise room stays null and
		// the category lookup below throws.
		for (int i = 0; i < r.goodsIds.length; i++) {
			room = GameData.findGoodsById(r.goodsIds[i]);
			if (room != null)
				break;
		}
		this.continueGame = continueGame;
		background1 = new ImageSprite("msgbox/msgframe.png");
		background1.setX(150);
		background1.setY(76);
		addChild(background1);
		background2 = new ImageSprite("msgbox/hint0.png");
		background2.setX(208);
		background2.setY(107);
		addChild(background2);
		closeButton = new Button3("setting/close.png", "setting/close1.png");
		closeButton.setX(562);
		closeButton.setY(100);
		closeButton.clickListeners.add(this);
		addChild(closeButton);
		PlayerData data = GameData.roomsByType.get(room.category);
		
		// The player's coin figure is read from GameData.pingDelay. line1 and line2 are each
		// appended on their own line only when non-empty.
		String content = "　　您的金币数量为" + GameData.pingDelay + "，此房间至少要"
				+ r.minCoin + "才能" + (continueGame ? "继续" : "进入") + "游戏。"
				+ "购买后将立即获得" + data.gold + "金币，同时再额外赠送您"
				+ data.bonusGold + "金币。资费" + room.formatPrice()
				+ "元，点击确定后可购买，如有任何疑问，请致电客服：4000000000.";
		
		if (line1 != null && line1.length() > 0) {
			content += "\r\n" + line1;
		}
		if (line2 != null && line2.length() > 0) {
			content += "\r\n" + line2;
		}
		frame = new Frame(500, 195);
		frame.setX(background1.getX() + 25);
		frame.setY(background1.getY() + 80);
		addChild(frame);
		// The frame sits 25 pixels inside the background, and a wrap width of background width
		// minus 50 keeps the same margin on the right.
		frame.setText(5, content, 0xFFFFFFFF, 22, background1.getWidth() - 50);
		
		buyButton = new Button3(GameEngine.createTextureFromPath("empire/button1.png"), GameEngine.createTextureFromPath("empire/button2.png"),
				"确定", 0xFFFFFFFF, 22);
		// The buttons straddle the screen centre with a 20-pixel gap on each side: buy ends 20
		// left of centre and cancel starts 20 right of it.
		buyButton.setX(getWidth() / 2 - buyButton.getWidth() - 20);
		buyButton.setY(328);
		buyButton.clickListeners.add(this);
		addChild(buyButton);
		
		cancelButton = new Button3(GameEngine.createTextureFromPath("empire/button1.png"), GameEngine.createTextureFromPath("empire/button2.png"),
				"取消", 0xFFFFFFFF, 22);
		cancelButton.setX(getWidth() / 2 + 20);
		cancelButton.setY(328);
		cancelButton.clickListeners.add(this);
		addChild(cancelButton);
	}

	@Override
	public boolean onClick(Sprite sender, int localX, int localY) {
		EmpireRoom.playSound(24);
		if (sender == closeButton || sender == cancelButton) {
			if(continueGame)
			{
				// When continuing a game, a Command1537 with roomId -1 is sent and the hall
				// re-entered before the dialog is popped.
				Command1537 command=new Command1537();
				command.roomId=-1;
				command.userId=(int)GameData.userId;
				HallApp.instance().send(command);
				
				HallApp.instance().enterHall();
			}
			HallApp.gameView.popScreen();
		} else if (sender == buyButton) {
			// Buys one unit and leaves the dialog open. The analytics event name differs on the
			// player's first day.
			BuyRequest r = new BuyRequest(room.goodsId, room.category, (short)1);
			HallApp.instance().send(r);
			if( GameData.isFirstDay() )
				MobclickAgent.onEvent(GameEngine.activity, "NewRoomQuickBuyOk");
			else
				MobclickAgent.onEvent(GameEngine.activity, "RoomQuickBuyOk");
		}
		return true;
	}

	@Override
	public void onKey(int keyCode) {
		// 4 为返回键
		if (keyCode == 4) {
			// Back reuses the close branch, including the leave-room step when continueGame is
			// set.
			onClick(closeButton, 0, 0);
			return;
		}
	}
}
