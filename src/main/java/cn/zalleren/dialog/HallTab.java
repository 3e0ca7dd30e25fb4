/*
 * Builds the lobby screen: a background, a top bar, three tabbed room containers, a row of
 * navigation buttons, a player head area with labels and badges, a marquee and a hidden panel, all
 * laid out on an 800-pixel-wide canvas. The selected tab index is read from Prefs under ROOM_TAB
 * when the screen is built and written back on each tab click, so the last tab is kept across
 * restarts. loadRooms fills roomItems and matchItems into the grid and list frames and sets their
 * visibility from that same index. Server results come back through onRoomSignUpResult and
 * updateRoomPlayers, which look entries up in those two lists, while onClick turns button taps
 * into screen changes, dialogs, requests and analytics events. update runs each tick to drive the
 * marquee and refresh the first open match's start time once 30 seconds have passed since
 * GameData.startDate.
 */
package cn.zalleren.dialog;

import android.graphics.Color;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.MainActivity;
import cn.zalleren.engine.BitmapSprite;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TabButton;
import cn.zalleren.engine.TabStyle;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.engine.TouchListener;
import cn.zalleren.media.sound.SoundPlayer;
import cn.zalleren.model.AccountInfo;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GoodsInfo;
import cn.zalleren.model.MessageInfo;
import cn.zalleren.model.ItemInfo;
import cn.zalleren.model.ItemRecord;
import cn.zalleren.model.PlayerData;
import cn.zalleren.model.RoomData;
import cn.zalleren.model.UserData;
import cn.zalleren.net.command.lobby.BuyRequest;
import cn.zalleren.net.command.lobby.Command1282;
import cn.zalleren.net.command.lobby.Command518;
import cn.zalleren.net.command.lobby.ReservationCommand;
import cn.zalleren.prefs.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Registers itself as the click listener on its buttons and tabs, so onClick must compare the
 * incoming sprite by identity against these fields to tell which one was tapped.
 */
public class HallTab extends Screen implements ClickListener, TouchListener {
	/**
	 * Prefs key for the selected tab: 0 is the entertainment grid, 1 the match list and 2 the
	 * reservation room list. onClick writes the same key as the literal "RoomTab".
	 */
	public static final String ROOM_TAB = "RoomTab";
	/**
	 * RoomItem entries in the order loadRooms added them to entertainmentList. Index 0 supplies
	 * goods for quick buy and for the purchase confirm, and quickStart scans the list from the
	 * end.
	 */
	ArrayList roomItems = new ArrayList();
	/**
	 * MatchItem entries in matchList order. onRoomSignUpResult searches it by roomId, and update
	 * searches it for the first open match.
	 */
	ArrayList matchItems = new ArrayList();
	ImageSprite backgroundImage;
	ImageSprite topBar;
	Frame matchList, entertainmentList;
	RoomListScreen roomListScreen;
	ImageSprite dotBar;
	ImageSprite headFrame;
	Button3 helpButton;
	Button3 quitButton;
	Button3 taskButton;
	Button3 rankButton;
	Button3 shopButton;
	Button3 packageButton;
	Button3 settingButton;
	Button3 quickStartButton;
	ImageSprite headImage;
	ImageSprite vipIcon;
	TabButton entertainmentTab, matchTab, reservationTab;
	TextLabel2 goldLabel, ticketLabel, rankPointsLabel;
	ImageSprite goldIcon;
	ImageSprite exchangeIcon;
	ImageSprite settingIcon;
	ImageSprite thirdLoginIcon;
	Button3 quickBuyButton;

	Button3 shareButton;
	Button3 newsButton;
	ImageSprite newsCountFrame;
	TextLabel2 newsCountLabel;
	public NoticeScreen marquee; // 跑马灯

	ChatRecordPanel loginPanel;
	Button3 switchAccountButton;

	public HallTab() {
		// Read once here. The stored tab picks the starting background (the match background for
		// 1) and decides which TabButton starts selected below.
		int tabIndex = Prefs.getInt(ROOM_TAB); // 加载大厅房间标签
		backgroundImage = new ImageSprite(tabIndex == 1 ? "match/matchback.png"
				: "hall/background.jpg");
		addChild(backgroundImage);

		topBar = new ImageSprite("hall/topbar.png");
		addChild(topBar);

		// 不同页签的房间容器初始化
		matchList = new Frame(800, 290);
		matchList.setY(120);
		addChild(matchList);

		// Built with an extra argument of 2, unlike matchList. loadRooms places items into this
		// frame with addGridItem and into matchList with addListItem.
		entertainmentList = new Frame(800, 290, 2);
		entertainmentList.setY(120);
		addChild(entertainmentList);

		roomListScreen = new RoomListScreen();
		roomListScreen.setX(10);
		roomListScreen.setY(121);
		addChild(roomListScreen);
		// The dropdown and room list are filled only when rank names are already present;
		// otherwise the reservation screen starts empty.
		if (GameData.rankNames != null) {
			roomListScreen.initDropdown();
			roomListScreen.refreshRoomList();
		}

		dotBar = new ImageSprite("hall/dotbar.png");
		dotBar.setY(405);
		addChild(dotBar);

		headFrame = new ImageSprite("hall/headframe.png");
		headFrame.setY(419);
		headFrame.setX(55);
		addChild(headFrame);

		// Each Button3 gets two textures, and adding this screen as its listener routes its taps
		// to onClick.
		helpButton = new Button3(GameEngine.createTextureFromPath("hall/help0.png"),
				GameEngine.createTextureFromPath("hall/help1.png"), null);
		helpButton.setX(674);
		helpButton.setY(4);
		helpButton.listeners.addListener(this);
		addChild(helpButton);

		quitButton = new Button3(GameEngine.createTextureFromPath("hall/quit0.png"),
				GameEngine.createTextureFromPath("hall/quit1.png"), "退出", -1, 22);
		quitButton.setX(8);
		quitButton.setY(6);
		quitButton.listeners.addListener(this);
		addChild(quitButton);

		taskButton = new Button3(GameEngine.createTextureFromPath("task/task0.png"),
				GameEngine.createTextureFromPath("task/task1.png"), null);
		taskButton.setX(498);
		taskButton.setY(398);
		taskButton.listeners.addListener(this);
		addChild(taskButton);

		rankButton = new Button3(GameEngine.createTextureFromPath("rank/rankBtn0.png"),
				GameEngine.createTextureFromPath("rank/rankBtn1.png"), null);
		// Aligns the button to the right edge of the 800-pixel width.
		rankButton.setX(800 - rankButton.getWidth());
		rankButton.setY(398);
		rankButton.listeners.addListener(this);
		addChild(rankButton);

		shopButton = new Button3(GameEngine.createTextureFromPath("hall/shop0.png"),
				GameEngine.createTextureFromPath("hall/shop1.png"), null);
		shopButton.setX(652);
		shopButton.setY(398);
		shopButton.listeners.addListener(this);
		addChild(shopButton);

		packageButton = new Button3(GameEngine.createTextureFromPath("hall/package0.png"),
				GameEngine.createTextureFromPath("hall/package1.png"), null);
		packageButton.setX(575);
		packageButton.setY(398);
		packageButton.listeners.addListener(this);
		addChild(packageButton);

		settingButton = new Button3(GameEngine.createTextureFromPath("hall/setting0.png"),
				GameEngine.createTextureFromPath("hall/setting1.png"), null);
		settingButton.setX(737);
		settingButton.setY(4);
		settingButton.listeners.addListener(this);
		addChild(settingButton);

		quickStartButton = new Button3(GameEngine.createTextureFromPath("hall/quickstart0.png"),
				GameEngine.createTextureFromPath("hall/quickstart1.png"), "快速开始", -1, 22);
		quickStartButton.setX(332);
		quickStartButton.setY(419);
		quickStartButton.listeners.addListener(this);
		addChild(quickStartButton);

		// Gender 0 selects headimage0 and any other value headimage1; refreshHeadImage repeats the
		// same choice.
		if (GameData.gender == 0) {
			headImage = new ImageSprite("hall/headimage0.png");
		} else {
			headImage = new ImageSprite("hall/headimage1.png");
		}

		headImage.setX(55);
		headImage.setY(418);
		headImage.listeners.addListener(this);
		addChild(headImage);

		// The cached avatar file name is built from the user id. ImageLoadThread receives this
		// screen and the file, and start runs it on its own thread.
		File file = new File(
				MediaPicker.cacheDir + "userinfohead" + GameData.userId + ".jpg");

		new ImageLoadThread(this, file).start();

		// A vipTime of zero or less leaves vipIcon null and not added.
		if (GameData.userInfo.vipTime > 0L) { // VIP标志显示处理
			vipIcon = new ImageSprite("hall/vipicon.png");
			vipIcon.setX(45);
			vipIcon.setY(418);
			addChild(vipIcon);
		}

		settingIcon = new ImageSprite("hall/setting.png");
		// Places the icon so it overhangs the head image's lower-left corner by 5 pixels in each
		// direction.
		settingIcon.setX(headImage.getX() - 5);
		settingIcon.setY(headImage.getBottom() - settingIcon.getHeight() + 5);
		addChild(settingIcon);

		// 1：微信登陆，2：QQ登陆
		int loginType = Prefs.getInt("lastlogintype");
		// Uses the same badge logic as showLoginBadge, which refreshGold calls later to replace
		// the badge when the stored login type changes.
		if (loginType != 0) {
			switch (loginType) {
			case 1:
				thirdLoginIcon = new ImageSprite("hall/thirdhead_weixin.png");
				break;
			case 2:
				thirdLoginIcon = new ImageSprite("hall/thirdhead_qq.png");
				break;
			}
			thirdLoginIcon.setX(headImage.getRight() - thirdLoginIcon.getWidth() + 5);
			thirdLoginIcon.setY(headImage.getY() - 5);
			thirdLoginIcon.setVisible(true);
			addChild(thirdLoginIcon);
		}

		entertainmentTab = new TabButton(143, 63, 1,
				new BitmapSprite("rank/rankpage_1.png"),
				new BitmapSprite("rank/rankpage_0.png"), "娱乐场", 20, 2, 58, this);
		entertainmentTab.setX(130);
		entertainmentTab.setY(4);
		addChild(entertainmentTab);

		matchTab = new TabButton(143, 63, 1,
				new BitmapSprite("rank/rankpage_1.png"),
				new BitmapSprite("rank/rankpage_0.png"), "比赛场", 20, 2, 58, this);
		matchTab.setX(285);
		matchTab.setY(4);
		addChild(matchTab);

		reservationTab = new TabButton(143, 63, 1,
				new BitmapSprite("rank/rankpage_1.png"),
				new BitmapSprite("rank/rankpage_0.png"), "包厢", 20, 2, 58, this);
		reservationTab.setX(440);
		reservationTab.setY(4);
		addChild(reservationTab);

		((TabStyle) entertainmentTab.styles.get(0)).selected = tabIndex == 0;
		entertainmentTab.label.setColor(tabIndex == 0 ? -1 : 0xff23c9ff);

		((TabStyle) matchTab.styles.get(0)).selected = tabIndex == 1;
		matchTab.label.setColor(tabIndex == 1 ? -1 : 0xff23c9ff);

		((TabStyle) reservationTab.styles.get(0)).selected = tabIndex == 2;
		reservationTab.label.setColor(tabIndex == 2 ? -1 : 0xff23c9ff);

		// A reservation request goes out when the screen is built and again on each reservation
		// tab click.
		ReservationCommand command = new ReservationCommand();
		HallApp.instance().send(command);

		// goldLabel shows GameData.nickname and ticketLabel shows GameData.pingDelay; refreshGold
		// and refreshTicket rewrite them from the same fields.
		goldLabel = new TextLabel2(GameData.nickname, -1, 16);
		addChild(goldLabel);
		ticketLabel = new TextLabel2(Long.toString(GameData.pingDelay), Color.YELLOW, 16);
		addChild(ticketLabel);

		// 统计类型为30的道具数量
		int rankPoints = 0;
		// Walks the keys of GameData.cache, looks each one up in GameData.roomsByType, and keeps
		// the cache value for the entry whose id is 30. If several match, the last one iterated
		// wins; if none match, or the cache is null, the label shows 0.
		if (GameData.cache != null) {
			Iterator keys = GameData.cache.keySet().iterator();
			while (keys.hasNext()) {
				int index = ((Integer) keys.next()).intValue();
				PlayerData data = (PlayerData) GameData.roomsByType.get(index);
				if (data != null && data.id == 30) {
					rankPoints = ((Integer) GameData.cache.get(index)).intValue();
				}
			}
		}

		rankPointsLabel = new TextLabel2(rankPoints + "", 0xffff7800, 16);
		addChild(rankPointsLabel);

		goldIcon = new ImageSprite("rank/gold.png");
		// Centers the icon vertically on the head image: for example, a head 60 high and an icon
		// 20 high give an offset of 30 - 10 = 20.
		goldIcon.setY(headImage.getY() + (headImage.getHeight() / 2 - goldIcon.getHeight() / 2));
		goldIcon.setX(headImage.getRight() + 16 - 13);
		addChild(goldIcon);

		exchangeIcon = new ImageSprite("exchange/exchange.png");
		exchangeIcon.setY(headImage.getBottom() - exchangeIcon.getHeight());
		exchangeIcon.setX(headImage.getRight() + 16 - 17);
		addChild(exchangeIcon);

		// The ticket and rank point labels sit 26 pixels right of the head image, clear of
		// goldIcon at right+3 and exchangeIcon at right-1.
		ticketLabel.setX(headImage.getRight() + 16 + 10);
		ticketLabel.setY(headImage.getY() + (headImage.getHeight() / 2 - ticketLabel.getHeight() / 2));

		goldLabel.setX(headImage.getRight() + 16 - 13);
		goldLabel.setY(headImage.getY());

		rankPointsLabel.setX(headImage.getRight() + 16 + 10);
		rankPointsLabel.setY(headImage.getBottom() - rankPointsLabel.getHeight());

		quickBuyButton = new Button3(GameEngine.createTextureFromPath("hall/quickbuy_0.png"),
				GameEngine.createTextureFromPath("hall/quickbuy_1.png"), null);
		quickBuyButton.setY(headImage.getY() + (headImage.getHeight() / 2 - quickBuyButton.getHeight() / 2));
		quickBuyButton.setX(222);
		quickBuyButton.listeners.addListener(this);
		addChild(quickBuyButton);

		newsButton = new Button3(GameEngine.createTextureFromPath("hall/news1.png"),
				GameEngine.createTextureFromPath("hall/news2.png"), null);
		newsButton.setY(4);
		newsButton.setX(611);
		newsButton.listeners.addListener(this);
		addChild(newsButton);

		newsCountFrame = new ImageSprite("hall/newsnumframe.png");
		newsCountFrame.setX(newsButton.getRight() - newsCountFrame.getWidth());
		newsCountFrame.setY(newsButton.getY());
		addChild(newsCountFrame);

		newsCountLabel = new TextLabel2(GameData.pageIndex + "", -1, 16);
		// Centers the count in its frame both ways, with a one-pixel downward nudge; the news
		// click handler recenters it horizontally after changing the text.
		newsCountLabel.setX(newsCountFrame.getX() + (newsCountFrame.getWidth() - newsCountLabel.getWidth()) / 2);
		newsCountLabel.setY(newsCountFrame.getY() + (newsCountFrame.getHeight() - newsCountLabel.getHeight()) / 2 + 1);
		addChild(newsCountLabel);
		// The news badge shows only while GameData.hasMail is true.
		newsCountFrame.setVisible(GameData.hasMail);
		newsCountLabel.setVisible(GameData.hasMail);

		marquee = new NoticeScreen();
		marquee.setY(71);
		marquee.setX(50);
		addChild(marquee);
		// Key 28 in GameData.cache supplies the marquee's trumpet count. Without that key, or with
		// no cache, the trumpet background is hidden instead.
		if (GameData.cache != null && GameData.cache.containsKey(28)) {
			marquee.setTrumpetCount(((Integer) GameData.cache.get(Integer.valueOf(28))).intValue());
		} else {
			marquee.trumpetBack.setVisible(false);
		}
		
		loginPanel = new ChatRecordPanel();
		addChild(loginPanel);
		loginPanel.setVisible(false);
		
		// The same image is used for both states, so the button shows no pressed look.
		switchAccountButton = new Button3("hall/switchaccount.png", "hall/switchaccount.png");
		switchAccountButton.setY(419);
		switchAccountButton.listeners.addListener(this);
		addChild(switchAccountButton);
		
	}

	/**
	 * Rebuilds the login badge from the stored lastlogintype. The old sprite is removed before a
	 * new one is created and added, so repeated calls do not stack badges. A stored 0 only hides
	 * an existing badge.
	 */
	private void showLoginBadge() {
		int loginType = Prefs.getInt("lastlogintype");
		if (loginType != 0) {
			if (thirdLoginIcon != null) {
				removeChild(thirdLoginIcon);
			}
			switch (loginType) {
			case 1:
				thirdLoginIcon = new ImageSprite("hall/thirdhead_weixin.png");
				break;
			case 2:
				thirdLoginIcon = new ImageSprite("hall/thirdhead_qq.png");
				break;
			}
			thirdLoginIcon.setX(headImage.getRight() - thirdLoginIcon.getWidth() + 5);
			thirdLoginIcon.setY(headImage.getY() - 5);
			thirdLoginIcon.setVisible(true);
			addChild(thirdLoginIcon);
		} else if (thirdLoginIcon != null) {
			thirdLoginIcon.setVisible(false);
		}
	}

	// 比赛场报名/退赛请求的响应结果处理
	void onRoomSignUpResult(int roomId, byte sign, boolean success) {
		// 找到对应ID的比赛场的数据
		MatchItem item = null;
		// Linear search by roomId: the first match wins, and entries without match data are
		// skipped.
		for (Iterator it = matchItems.iterator(); it.hasNext();) {
			MatchItem i = (MatchItem) it.next();
			if (i != null && i.getMatch() != null && i.getMatch().roomId == roomId) {
				item = i;
				break;
			}
		}
		// When no item matches, the result is only logged and nothing is shown to the player.
		if (item != null) {
			Logger.logDebug(null, "已经找到对应比赛场数据,RoomType=" + (int) item.getMatch().roomType);
			// Room type 4 opens once fullCount players have signed. On success the match data is
			// shown in the waiting screen and the local signed count and flag are left alone.
			if (item.getMatch().roomType == 4) {
				// A sign value of 0 is a sign-up result; any other value is handled as a
				// withdrawal.
				if (sign == 0) {
					if (success) {
						String rule = "";
						// feeConfig is a semicolon-separated list of type:count pairs, and fee
						// text is built only when there is exactly one pair. For example, "-1:500"
						// gives a 500 gold deduction, while "12:2" names 2 of the roomsByType
						// entry whose id is 12.
						String[] rules = item.getMatch().feeConfig.split(";");
						if (rules.length == 1) {
							String[] ruleEles = rules[0].split(":");
							int cardType = Integer.parseInt(ruleEles[0]);
							int cardCount = Integer.parseInt(ruleEles[1]);
							if (cardType == -1 && cardCount != 0) { //按金币报名
								rule = "，已扣除" + cardCount + "金币";
							} else {
								rule = "";
								// Scans every roomsByType entry; if no id matches cardType, rule
								// stays empty and the tip carries no fee text.
								for (Iterator it = GameData.roomsByType.keySet().iterator(); it.hasNext();) {
									int key = ((Integer) it.next()).intValue();
									PlayerData data = (PlayerData) GameData.roomsByType.get(key);
									if (data.id == cardType) {
										rule = "，已扣除" + cardCount + "张" + data.name;
									}
								}
							}
						}
						Logger.logDebug(null, "人满赛报名成功");
						// The tip names maxPlayers as the player count at which the match starts.
						GameEngine.gameView.showTip("报名成功，满" + item.getMatch().maxPlayers + "人开赛" + rule,
								3);
						HallApp.instance().showMatchWaiting(item.getMatch());
					} else {
						Logger.logDebug(null, "人满赛报名失败");
						Logger.logDebug(null, "没有找到对应比赛场数据");
						MessageBox.show("报名失败，请稍候重试", null, -1, false);
					}
				} else {
					if (success) {
						Logger.logDebug(null, "人满赛退赛成功");
						GameEngine.gameView.showTip("退赛成功，报名费已返还", 3);
					} else {
						Logger.logDebug(null, "人满赛退赛失败");
						GameEngine.gameView.showTip("退赛失败，请稍候重试", 3);
					}
				}
			} else if (item.getMatch().roomType == 5) {
				if (sign == 0) {
					if (success) {
						item.getMatch().signedCount++;
						String rule = "";
						String[] rules = item.getMatch().feeConfig.split(";");
						if (rules.length == 1) {
							String[] ruleEles = rules[0].split(":");
							int cardType = Integer.parseInt(ruleEles[0]);
							int cardCount = Integer.parseInt(ruleEles[1]);
							if (cardType == -1 && cardCount != 0) { //按金币报名
								rule = "，已扣除" + cardCount + "金币";
							} else {
								rule = "";
								for (Iterator it = GameData.roomsByType.keySet().iterator(); it.hasNext();) {
									int key = ((Integer) it.next()).intValue();
									PlayerData data = (PlayerData) GameData.roomsByType.get(key);
									if (data.id == cardType) {
										rule = "，已扣除" + cardCount + "张" + data.name;
									}
								}
							}
						}
						GameEngine.gameView.showTip("报名成功" + rule + "，比赛将准时开赛，请注意参赛", 3);
						item.setSignedUp(true);
					} else {
						GameEngine.gameView.showTip("报名失败，请稍候重试", 3);
					}
				} else {
					if (success) {
						item.getMatch().signedCount--;
						GameEngine.gameView.showTip("退赛成功，报名费已返还", 3);
						item.setSignedUp(false);
					} else {
						GameEngine.gameView.showTip("退赛失败，请稍候重试", 3);
					}
				}
			}
		} else {
			Logger.logDebug(null, "没有找到对应比赛场数据");
		}
	}

	@Override
	public void update(long delta) {
		marquee.onTick(delta);

		long currentTime = new Date().getTime();

		// 距上次活跃超过三十秒时，刷新第一个已开放的比赛场
		if (GameData.startDate != null && (currentTime - GameData.startDate.getTime()) >= 30 * 1000L) {
			MatchItem sign = null;
			for (Iterator it = matchItems.iterator(); it.hasNext();) {
				MatchItem i = (MatchItem) it.next();
				if (i != null && i.getMatch() != null) {
					if (i.getMatch().isOpen()) {
						sign = i;
						break;
					}
				}
			}
			if (sign != null && sign.getMatch().isOpen()) {
				sign.refreshStartTime();
			}
		}
	}

	/**
	 * Applies a server list of per-room player counts. Each RoomItem whose roomId is a key in
	 * command.roomCounts gets the count stored into its RoomData and shown on the item. Rooms
	 * missing from the map keep their old count.
	 */
	void updateRoomPlayers(Command1282 command) {
		for (int i = 0; i < roomItems.size(); i++) {
			if (roomItems.get(i) != null) {
				RoomData roomData = ((RoomItem) roomItems.get(i)).getRoom();
				if (roomData != null && command.roomCounts.containsKey(roomData.roomId)) {
					roomData.signedCount = ((Integer) (command.roomCounts.get(roomData.roomId))).intValue();
					((RoomItem) roomItems.get(i)).setPlayerCount(roomData.signedCount);
				}
			}
		}
	}

	/**
	 * Fills the room containers from itemInfo.roomList: type 0 adds entertainment rooms to the
	 * grid, and type 1 adds matches to the list. Each case then sets the containers' visibility
	 * from the saved tab.
	 */
	void loadRooms(ItemInfo itemInfo, int type) {
		int tabIndex = Prefs.getInt(ROOM_TAB);
		RoomData roomData = null;
		
		// 0-娱乐场房间；1-比赛场
		switch (type) {
		case 0: {
			Date currentDate;
			Date startDate;
			Date endDate;
			int totalCount = 0;// 当前开放的房间数

			// A first pass counts the open rooms so that addGridItem knows the total before any
			// item is placed. A room is open when server time lies within [startDate, endDate],
			// both ends included.
			for (int i = 0; i < itemInfo.roomList.size(); i++) {
				roomData = (RoomData) itemInfo.roomList.get(i);
				currentDate = GameData.getServerTime();
				startDate = RoomData.parseDate(roomData.startDate);
				endDate = RoomData.parseDate(roomData.endDate);
				if (!currentDate.before(startDate) && !currentDate.after(endDate)) {
					totalCount++;
				}
			}

			int count = 0;
			for (int i = 0; i < itemInfo.roomList.size(); i++) {
				roomData = (RoomData) itemInfo.roomList.get(i);
				currentDate = GameData.getServerTime();
				startDate = RoomData.parseDate(roomData.startDate);
				endDate = RoomData.parseDate(roomData.endDate);
				if (!currentDate.before(startDate) && !currentDate.after(endDate)) {
					// An item is appended only while the list length equals the running count. A
					// second call without clearRoomItems therefore finds size N against count 0
					// and adds nothing.
					if (roomItems.size() == count) {
						roomItems.add(new RoomItem(roomData));
						((RoomItem) roomItems.get(count)).roomData = roomData;
						entertainmentList.addGridItem((Sprite) roomItems.get(count), 5, totalCount);
						count++;
					}					
				}
			}
			entertainmentList.setVisible(tabIndex == 0);
			roomListScreen.setVisible(tabIndex == 2);
			break;
		}
		case 1: {
			Date currentDate;
			Date startDate;
			Date endDate;
			Date startDate1;
			Date endDate1;
			int count = 0;
			for (int i = 0; i < itemInfo.roomList.size(); i++) {
				roomData = (RoomData) itemInfo.roomList.get(i);
				currentDate = GameData.getServerTime();
				startDate = RoomData.parseDate(roomData.startDate);
				endDate = RoomData.parseDate(roomData.endDate);
				// Widens each match window to whole days: the start moves to 00:00:00 on its date
				// and the end to 23:59:59 on its date. A match ending at 18:00 thus stays listed
				// until midnight. The deprecated Date constructor and getters work in local time.
				startDate1 = new Date(startDate.getYear(), startDate.getMonth(),
						startDate.getDate(), 0, 0, 0);
				endDate1 = new Date(endDate.getYear(), endDate.getMonth(), endDate.getDate(), 23,
						59, 59);
				// As in case 0, items are appended only while matchItems holds exactly count
				// entries, so an already filled list stays unchanged.
				if (!currentDate.before(startDate1) && !currentDate.after(endDate1)
						&& matchItems.size() == count) {
					matchItems.add(new MatchItem(roomData));
					((MatchItem) matchItems.get(count)).setX(59);
					((MatchItem) matchItems.get(count)).tag = roomData;
					matchList.addListItem((Sprite) matchItems.get(count), 15);
					count++;
				}
			}

			matchList.setVisible(tabIndex == 1);
			roomListScreen.setVisible(tabIndex == 2);
			break;
		}
		// Any other type is only logged, and visibility is left as it was.
		default:
			Logger.logDebug(null, "房间数据加载错误");
			break;
		}
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		// Every click plays sound 24 first, whichever sprite was tapped.
		SoundPlayer.play(24);
		if (sprite == headImage) {
			// umeng统计--跳转到个人信息
			HallApp.instance().enterUserInfo();
			MobclickAgent.onEvent(GameEngine.activity, "GoToUserInfo");
		} else if (sprite == shopButton) {
			// umeng统计--跳转到商店
			HallApp.instance().enterShop();
			if (GameData.isFirstDay()) {
				MobclickAgent.onEvent(GameEngine.activity, "NewGoToShop");
			} else {
				MobclickAgent.onEvent(GameEngine.activity, "GoToShop");
			}
		} else if (sprite == packageButton) {
			// umeng统计--跳转到背包
			HallApp.instance().enterPackage();
			MobclickAgent.onEvent(GameEngine.activity, "GoToPackage");		
		} else if (sprite == helpButton) {
			HallApp.instance().enterHelp();
			MobclickAgent.onEvent(GameEngine.activity, "GoToHelp");
		} else if (sprite == rankButton) {
			// A viewMode of 0 shows a prompt instead of the rank screen and sets MessageBox.state
			// to 3, so the confirm button later opens user info. The rank event is logged in both
			// cases.
			if (GameData.viewMode == 0) {
				MessageBox.show("您还没有填写所在地区,无法获得排名~~~~", this, -1, false);
				MessageBox.state = 3;
			} else {
				HallApp.instance().enterRank();
			}
			MobclickAgent.onEvent(GameEngine.activity, "GoToRank");
		} else if (sprite == taskButton) {
			TaskDialog.show();
			MobclickAgent.onEvent(GameEngine.activity, "TaskShow");
		} else if (sprite == quitButton) {
			// Counts the recommended games in moreGames whose package is not installed. A positive
			// count opens QuitDialog with that number instead of the plain confirm box; onKeyDown
			// repeats this for the back key.
			int index = 0;
			for (int i = 0; i < GameData.moreGames.size(); i++) {
				if (!HallApp.instance().isPackageInstalled(((AccountInfo) GameData.moreGames.get(i)).packageName)
						&& ((AccountInfo) GameData.moreGames.get(i)).recommended) {
					index++;
				}
			}
			// 有未安装的推荐游戏时，退出框里推荐它们
			if (index > 0) {
				QuitDialog.show(index);
				return true;
			}
			MessageBox.show("您确定退出么？", this);
			// State 0 marks the box as the quit prompt, which the confirm branch below turns into
			// killing the process.
			MessageBox.state = 0;
			return true;
		} else if (sprite == entertainmentTab) {
			((TabStyle) entertainmentTab.styles.get(0)).selected = true;
			entertainmentTab.label.setColor(Color.WHITE);
			((TabStyle) matchTab.styles.get(0)).selected = false;
			matchTab.label.setColor(0xff23c9ff);
			((TabStyle) reservationTab.styles.get(0)).selected = false;
			reservationTab.label.setColor(0xff23c9ff);

			entertainmentList.setVisible(true);
			matchList.setVisible(false);
			roomListScreen.setVisible(false);

			backgroundImage.setImage("hall/background.jpg");
			Prefs.putInt("RoomTab", 0);
			
			// umeng统计--娱乐场tab
			MobclickAgent.onEvent(GameEngine.activity, "EntertainmentTab");
		} else if (sprite == matchTab) {
			((TabStyle) entertainmentTab.styles.get(0)).selected = false;
			entertainmentTab.label.setColor(0xff23c9ff);
			((TabStyle) matchTab.styles.get(0)).selected = true;
			matchTab.label.setColor(Color.WHITE);
			((TabStyle) reservationTab.styles.get(0)).selected = false;
			reservationTab.label.setColor(0xff23c9ff);

			matchList.setVisible(true);
			entertainmentList.setVisible(false);
			roomListScreen.setVisible(false);

			backgroundImage.setImage("match/matchback.png");
			Prefs.putInt("RoomTab", 1);
			// umeng统计--比赛场tab
			MobclickAgent.onEvent(GameEngine.activity, "MatchTab");
		} else if (sprite == reservationTab) {
			// The reservation tab also requests reservation data again on every click.
			ReservationCommand command = new ReservationCommand();
			HallApp.instance().send(command);

			((TabStyle) entertainmentTab.styles.get(0)).selected = false;
			entertainmentTab.label.setColor(0xff23c9ff);
			((TabStyle) matchTab.styles.get(0)).selected = false;
			matchTab.label.setColor(0xff23c9ff);
			((TabStyle) reservationTab.styles.get(0)).selected = true;
			reservationTab.label.setColor(Color.WHITE);

			matchList.setVisible(false);
			entertainmentList.setVisible(false);
			roomListScreen.setVisible(true);

			backgroundImage.setImage("hall/background.jpg");
			Prefs.putInt("RoomTab", 2);
			// umeng统计--包厢tab
			MobclickAgent.onEvent(GameEngine.activity, "ReservationTab");
		} else if (sprite == newsButton) {
			// Removes each mail with a positive id and a sender of at most one character,
			// collecting its id into a Command518. The i-- stops the loop from skipping the
			// element that shifts into the freed slot: with [a, b] both qualifying, removing a at
			// index 0 moves b to index 0, and i-- checks index 0 again.
			if (GameData.mails.size() > 0) {
				Command518 command = new Command518();
				for (int i = 0; i < GameData.mails.size(); i++) {
					if (((MessageInfo) GameData.mails.get(i)).id > 0L
							&& ((MessageInfo) GameData.mails.get(i)).sender.length() <= 1) {
						command.ids.add(Long.valueOf(((MessageInfo) GameData.mails.get(i)).id));
						GameData.mails.remove(i);
						i--;
					}
				}
				command.count = command.ids.size();
				// The command is sent only when at least one id was collected.
				if (command.count > 0)
					HallApp.instance().send(command);
			}
			// Badge state is recomputed from the mails that remain, and pageIndex holds that
			// remaining count for the label.
			GameData.hasMail = GameData.mails.size() > 0 ? true : false;
			GameData.pageIndex = GameData.mails.size();
			newsCountFrame.setVisible(GameData.hasMail);
			newsCountLabel.setText(GameData.pageIndex + "");
			newsCountLabel.setX(newsCountFrame.getX()
					+ (newsCountFrame.getWidth() - newsCountLabel.getWidth()) / 2);
			newsCountLabel.setVisible(GameData.hasMail);
			NewsDialog.show();
			// umeng统计--消息展示
			MobclickAgent.onEvent(GameEngine.activity, "NewsShow");
		} else if (sprite == settingButton) {
			SettingsScreen.open();
			// umeng统计--大厅设置展示
			MobclickAgent.onEvent(GameEngine.activity, "HallSettingShow");			
		} else if (sprite == quickStartButton) {
			// umeng统计--快速开始
			MobclickAgent.onEvent(GameEngine.activity, "QuickStart");			
			quickStart();
		} else if (sprite == MessageBox.confirmButton) {
			if (MessageBox.state == 0) {
				Logger.logDebug(null, "杀进程");
				// 退出程序
				UMGameAgent.onProfileSignOff(); // 友盟统计--登出
				// Signs the profile out and notifies analytics before killing this process by its
				// own pid.
				UMGameAgent.onKillProcess(MainActivity.appContext);
				android.os.Process.killProcess(android.os.Process.myPid());
			} else if (MessageBox.state == 1) {
				GoodsInfo goodsInfo = null;
				// Picks the first goods id of the first room that GameData.findGoodsById resolves,
				// then sends a BuyRequest for quantity 1 of it.
				if (roomItems != null && roomItems.get(0) != null) {
					RoomData roomData1 = (RoomData) ((RoomItem) (roomItems.get(0))).roomData;

					for (int i = 0; i < roomData1.goodsIds.length; i++) {
						goodsInfo = GameData.findGoodsById(roomData1.goodsIds[i]);
						if (goodsInfo != null) {
							break;
						}
					}
				}

				if (goodsInfo != null) {
					ItemRecord rec = (ItemRecord) GameData.taskTable.get(String.valueOf(goodsInfo.goodsId));

					BuyRequest command = new BuyRequest(goodsInfo.goodsId, goodsInfo.category,
							(short) 1);

					HallApp.instance().send(command);
				} else {
					Logger.logDebug(null, "房间item数据中没有对应的商品数据，导致错误");
				}
			} else if (MessageBox.state == 3) {
				HallApp.instance().enterUserInfo();
			}
		} else if (sprite == quickBuyButton) {
			// Takes goods from the first room, as the confirm branch does. With no rooms loaded,
			// or no goods found, it opens the shop instead. Any exception while building
			// QuickBuyDialog is logged and swallowed.
			if (roomItems != null && !roomItems.isEmpty()) {
				RoomData roomData = (RoomData) ((RoomItem) (roomItems.get(0))).roomData;

				GoodsInfo goodsInfo = null;
				for (int i = 0; i < roomData.goodsIds.length; i++) {
					goodsInfo = GameData.findGoodsById(roomData.goodsIds[i]);
					if (goodsInfo != null) {
						break;
					}
				}

				// 若没有房间道具商品数据，现直接进商城
				if (goodsInfo == null) {
					HallApp.instance().enterShop();
					Logger.logDebug(null, "房间item数据中没有对应的商品数据，导致引导进商城");
				} else {
					try {
						QuickBuyDialog quickBuyDialog = new QuickBuyDialog(goodsInfo, null, false,
								false, false);
						GameEngine.gameView.showDialog(quickBuyDialog);
					} catch (Exception e) {
						Logger.logDebug(null, "快捷购买数据有错误");
					}
				}

			} else {
				HallApp.instance().enterShop();
			}
			// umeng统计--按钮快捷购买
			if (GameData.isFirstDay()) {
				MobclickAgent.onEvent(GameEngine.activity, "NewHallQuickBuy");
			} else {
				MobclickAgent.onEvent(GameEngine.activity, "HallQuickBuy");
			}
		} else if (sprite == shareButton) {
			// umeng统计--分享
			MobclickAgent.onEvent(GameEngine.activity, "Share");
			String weibo = "我在手机上打着保皇，玩游戏还能赢手机话费，真是太给力了！点击下方图片就可下载，等你来挑战！";
			ShareDialog.share(weibo);
		} else if (sprite == switchAccountButton) {
			Logger.logDebug("Morgan", "切换账户");
			LoginDialog.show();
			MobclickAgent.onEvent(GameEngine.activity, "SwitchAccount");
		}
		return true;
	}

	@Override
	public boolean onDoubleClick(Sprite sprite, int x, int y) {
		return false;
	}

	/**
	 * Detaches each RoomItem from the grid, resets the frame and empties roomItems, which lets the
	 * next type 0 loadRooms call add items again.
	 */
	void clearRoomItems() {
		for (int i = 0; i < roomItems.size(); i++) {
			entertainmentList.removeItem((Sprite) roomItems.get(i));
		}
		entertainmentList.reset();
		roomItems.clear();
	}

	@Override
	public void onKeyDown(int keyCode) {
		switch (keyCode) {
		case 4: { // 返回键
			int index = 0;
			for (int i = 0; i < GameData.moreGames.size(); i++) {
				if (!HallApp.instance().isPackageInstalled(((AccountInfo) GameData.moreGames.get(i)).packageName)
						&& ((AccountInfo) GameData.moreGames.get(i)).recommended) {
					index++;
				}
			}
			// Same quit flow as the quit button in onClick.
			if (index > 0) {
				QuitDialog.show(index);
				break;
			}
			MessageBox.show("您确定退出么？", this);
			MessageBox.state = 0;
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public boolean onTouchDown(Sprite sprite, int x, int y) {
		return false;
	}

	/**
	 * Rewrites ticketLabel from GameData.pingDelay; callers use it after that value changes.
	 */
	void refreshTicket() {
		ticketLabel.setText(GameData.pingDelay + "");
	}

	@Override
	public boolean onPress(Sprite sprite, int x, int y) {
		return false;
	}

	/**
	 * Rewrites goldLabel from GameData.nickname and rebuilds the login badge.
	 */
	public void refreshGold() {
		goldLabel.setText(GameData.nickname + "");
		showLoginBadge();
	}

	/**
	 * Switches the head image by gender and copies the gender into avatarId on this user's
	 * friendTable entry, if one exists.
	 */
	public void refreshHeadImage() {
		if (GameData.gender == 0) {
			headImage.setImage("hall/headimage0.png");
		} else {
			headImage.setImage("hall/headimage1.png");
		}
		UserData userData = (UserData) GameData.friendTable.get(GameData.userId);
		if (userData != null) {
			userData.avatarId = GameData.gender;
		}
	}

	/**
	 * Scans roomItems from last to first and enters the first room whose coin range contains
	 * GameData.pingDelay, bounds included. For example, pingDelay 5000 with ranges [0,1000] at
	 * index 0 and [2000,10000] at index 1 enters index 1 at once. If the scan reaches index 0 with
	 * no match, that first room is entered anyway.
	 */
	public void quickStart() {
		if (roomItems != null) {
			RoomData roomData;
			for (int i = roomItems.size() - 1; i >= 0; i--) {
				if (roomItems.get(i) != null) {
					RoomItem roomItem = (RoomItem) roomItems.get(i);
					roomData = roomItem.getRoom();
					// The pref is read again on each iteration. When its 0x100 bit is set, the
					// room must also carry flag 0x100; otherwise the two listed roomIds are
					// excluded.
					int mode = Prefs.getInt("RoomSetting");
					if ((mode & 0x100) == 0x100) {
						if (roomData != null && (roomData.flags & 0x100) == 0x100
								&& GameData.pingDelay >= roomData.minCoin && GameData.pingDelay <= roomData.maxCoin) {
							roomItem.onClick(roomItem, 0, 0);
							return;
						}
					} else {
						if (roomData != null 
								&& roomData.roomId != 33620992
								&& roomData.roomId != 33621760
								&& GameData.pingDelay >= roomData.minCoin
								&& GameData.pingDelay <= roomData.maxCoin) {
							roomItem.onClick(roomItem, 0, 0);
							return;
						}
					}
					if (i == 0) { // 无符合条件的房间时，进入第一个房间
						roomItem.onClick(roomItem, 0, 0);
					}
				}
			}

		}
	}
}
