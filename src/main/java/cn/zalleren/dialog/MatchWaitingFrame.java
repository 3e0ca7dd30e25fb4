/*
 * Shows a modal waiting panel during a match: a two-frame animation, the player's score and place
 * read from the EmpireRoom held in HallApp.gameView2, a line about tables still playing, and
 * share, quick-buy and ranking buttons. show() creates and pushes the static instance, hide() pops
 * it, and setRemaining refreshes the texts while it is visible. The ranking button requests data
 * with Command1573 and shows a "fetching" message. Quick buy opens a MessageBox marked with state
 * 1, and confirming it sends a BuyRequest for the first goods id of the current room that GameData
 * can resolve.
 */
package cn.zalleren.dialog;

import com.umeng.analytics.MobclickAgent;
import cn.zalleren.Logger;
import cn.zalleren.GameEngine;
import cn.zalleren.c.empire.EmpireRoom;
import cn.zalleren.engine.AnimatedSprite;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GoodsInfo;
import cn.zalleren.model.ItemRecord;
import cn.zalleren.model.RoomData;
import cn.zalleren.net.command.lobby.BuyRequest;
import cn.zalleren.net.command.match.Command1573;

public class MatchWaitingFrame extends Screen implements ClickListener {
	/**
	 * A value of -1 means tables are still being assigned, which selects the alternate waiting
	 * text in the constructor.
	 */
	int remainingTables;
	ImageSprite background;
	/**
	 * Set by show and cleared by hide, so it is null whenever no waiting panel was shown since the
	 * last hide.
	 */
	public static MatchWaitingFrame instance;
	TextLabel2 scoreLabel;
	TextLabel2 rankLabel;
	int rank;
	TextLabel2 waitingLabel;
	Button3 shareButton;
	private ImageSprite shareButtonBack;
	AnimatedSprite loadingAnimation;
	TextLabel shareText;
	private static final String TAG="MatchNextWaitingFrame";
	private ImageSprite quickBuyButtonBack;
	private TextLabel coinText;
	private Button3 quickBuyButton;
	Button3 rankButton;
	private ImageSprite shareUnused;

	public MatchWaitingFrame(int remainingTables,boolean enabled) {
		super(0x9f000000);
		this.remainingTables = remainingTables;
		background = new ImageSprite("match/waitingback.png");
		this.setWidth(background.getWidth());
		this.setHeight(background.getHeight());
		// Centres the background on (400, 240); a 600x400 image lands at (100, 40).
		background.setX(400 - background.getWidth() / 2);
		background.setY(240 - background.getHeight() / 2);
		this.addChild(background);

		String[] frames = new String[2];
		// Builds the frame names match/match0.png and match/match1.png.
		for (int i = 0; i < frames.length; i++) {
			frames[i] = "match/match" + i + ".png";
		}
		loadingAnimation = new AnimatedSprite(frames);
		loadingAnimation.setX(400
				- loadingAnimation.getWidth() / 2);
		loadingAnimation.setY(background.getY() + 70);

		this.addChild(loadingAnimation);

		EmpireRoom room = (EmpireRoom) HallApp.instance().gameView2;
		// With no room, scoreLabel and rankLabel stay null; setRemaining checks rankLabel for that
		// case.
		if (room != null) {
			// A failure here, such as a null GameData.gameInfo, is swallowed: labels added before
			// it stay, and rank keeps its default 0.
			try {
				scoreLabel = new TextLabel2("当前积分："
						+ room.matchScore, 0xffffffff,
						20);
				scoreLabel.setX(background.getX() + 40);
				scoreLabel.setY(background.getY() + 35);
				this.addChild(scoreLabel);

				rankLabel = new TextLabel2("当前排名："
						+ room.matchPlace + "/" + GameData.gameInfo.signedCount,
						0xffffffff, 20);
				rankLabel.setX(background.getX() + 236);
				rankLabel.setY(background.getY() + 35);
				this.addChild(rankLabel);
				this.rank = room.matchPlace;
			} catch (Exception e) {

			}
		}

		// -1 means the tables are still being assigned
		String waitingText = remainingTables == -1 ? "系统智能配桌中，请稍等．．．" : "还有"
				+ remainingTables + "桌未完成，请稍等．．．";
		waitingLabel = new TextLabel2(waitingText, 0xff23c9ff, 20);
		waitingLabel.setX(400 - waitingLabel.getWidth() / 2);
		waitingLabel.setY(background.getY() + 252);
		this.addChild(waitingLabel);

		shareButtonBack = new ImageSprite("match/buttonback.png");
		shareButtonBack.setX(background.getX() + 25);
		shareButtonBack.setY(background.getY() + 288);
		this.addChild(shareButtonBack);

		shareButton = new Button3(GameEngine.createTextureFromPath("match/share_0.png"), GameEngine.createTextureFromPath("match/share_1.png"),
				null);
		shareButton.setX(background.getX() + 29);
		shareButton.setY(background.getY() + 293);
		shareButton.clickHandler.addListener(this);
		this.addChild(shareButton);
		shareText = new TextLabel(
				160,
				42,
				5,
				"分享可获立即获得金币和小喇叭奖励",
				0xff23c9ff, 16);
		shareText.setX(background.getX() + 157);
		shareText.setY(background.getY() + 303);
		this.addChild(shareText);
		quickBuyButtonBack = new ImageSprite("match/buttonback.png");
		quickBuyButtonBack.setX(background.getX() + 341);
		quickBuyButtonBack.setY(background.getY() + 288);
		this.addChild(quickBuyButtonBack);
		String s = "你当前的金币数为"+Long.toString(GameData.pingDelay);

		coinText = new TextLabel(
				160,
				42,
				5,s,
				0xff23c9ff, 16);
		coinText.setX(background.getX() + 474);
		coinText.setY(background.getY() + 303);  
		this.addChild(coinText);
		
		quickBuyButton = new Button3(GameEngine.createTextureFromPath("match/quickbuy_0.png"), GameEngine.createTextureFromPath("match/quickbuy_1.png"),
				null);
		quickBuyButton.setX(background.getX() + 345);
		quickBuyButton.setY(background.getY() + 292);
		quickBuyButton.clickHandler.addListener(this);
		this.addChild(quickBuyButton);

		rankButton = new Button3("match/rankbutton.png",
				"match/rankbutton.png");
		rankButton.setX(background.getX() + 542);
		rankButton.setY(background.getY() + 22);
		rankButton.clickHandler.addListener(this);
		this.addChild(rankButton);

		// The caller decides whether rankings can be opened; the paths back from RankFrame pass
		// true.
		rankButton.setEnabled(enabled);
	}

	public static void show(int remainingTables,boolean enabled) {
		instance = new MatchWaitingFrame(remainingTables,enabled);
		// Each call replaces instance with the newly pushed screen.
		GameEngine.gameView.pushScreen(instance);
	}

	public static void hide() {
		// Pops whatever screen is on top, then clears instance so later calls do nothing.
		if (instance != null) {
			GameEngine.gameView.popScreen();
			instance = null;
		}
	}

	@Override
	public void update(long timeElapsed) {
		// Only the loading animation advances per frame; the labels change only through
		// setRemaining.
		if (loadingAnimation != null) {
			loadingAnimation.update(timeElapsed);
		}
	}

	@Override
	public boolean onClick(Sprite sprite, int offsetX, int offsetY) {
		
		if (sprite == shareButton) {
			ShareDialog.share("我在手机保皇"+ GameData.getCurrentRoom().roomName+ "中与咱老乡对战正酣，想一起来挑战的兄弟姐妹点下面的图片链接下载游戏吧，我在游戏中叫“"
					+ GameData.nickname + "”！");
		} else if (sprite == rankButton) {
			// Empties GameData.servers, the list RankFrame.refresh builds its rows from, before
			// sending the request with param 1.
			GameData.servers.clear();
			Command1573 packet = new Command1573();
			packet.param = 1;
			HallApp.instance().sendCommand(packet);

			HallApp.instance().showMessage("数据获取中。。。", -1);
		}else if(sprite==quickBuyButton){
			
			Logger.logDebug(TAG, "点击快速购买商品");
			RoomData currentRoom = GameData.getCurrentRoom();
			GoodsInfo goods=null;
			// Takes the first goods id that GameData can resolve; goods stays null when goodsIds
			// is empty or no id resolves.
			for(int i=0;i<currentRoom.goodsIds.length;i++){
			 goods = GameData.findGoodsById(currentRoom.goodsIds[i]);
				if(goods!=null){
					break;
				}
			}
		
			if (goods == null ) {
				Logger.logDebug(null, "房间item数据中没有对应的商品数据，导致引导进商城");
				return true;
			}
			MessageBox.show(goods.name+"。金额"+goods.formatPrice()+"元，点击确定后可购买，如有任何疑问，请致电客服：4000000000.", this, -1, true);
			// marks the dialog as a quick-buy confirmation
			MessageBox.state=1;
		
			// The analytics event name depends on whether this is the player's first day.
			if (GameData.isFirstDay()) {
				MobclickAgent.onEvent(GameEngine.activity, "NewGameQuickBuy");
			} else {
				MobclickAgent.onEvent(GameEngine.activity, "GameQuickBuy");
			}
		}else if (sprite == MessageBox.confirmButton && MessageBox.state == 1) {
			RoomData currentRoom = GameData.getCurrentRoom();
			
			GoodsInfo goods=null;
			// The lookup is repeated at confirm time, so it uses whatever the current room is at
			// that moment.
			for(int i=0;i<currentRoom.goodsIds.length;i++){
			 goods = GameData.findGoodsById(currentRoom.goodsIds[i]);
				if(goods!=null){
					break;
				}
			}
			
			if(goods!=null){
				ItemRecord record = (ItemRecord)GameData.taskTable.get(goods.goodsId+"");
				
				// Always requests a quantity of 1.
				BuyRequest packet = new BuyRequest(goods.goodsId,goods.category,(short) 1);
				HallApp.instance().sendCommand(packet);
				
				
				if (GameData.isFirstDay()) {
					MobclickAgent.onEvent(GameEngine.activity, "NewGameQuickBuyOk");
				} else {
					MobclickAgent.onEvent(GameEngine.activity, "GameQuickBuyOk");
				}

			}else{
				Logger.logDebug(null, "房间item数据中没有对应的商品数据，导致错误");
			}

		}
		// Every click reports as handled.
		return true;
	}

	/**
	 * Always uses the table-count wording, with no special text for -1; the rank label is
	 * refreshed only when the room exists and the label was built.
	 */
	public void setRemaining(int tables) {
		this.remainingTables = tables;
		EmpireRoom room = (EmpireRoom) HallApp.instance().gameView2;
		if (room != null) {
			if (rankLabel != null) {
				this.rankLabel.setText("当前排名："
						+ room.matchPlace + "/"+ GameData.gameInfo.signedCount
						);
			}
		}
		this.waitingLabel.setText("还有" + this.remainingTables
				+ "桌未完成，请稍等．．．");
	}
}
