package cn.zalleren.dialog;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.umeng.analytics.game.UMGameAgent;

import cn.zalleren.GameClient;
import cn.zalleren.Logger;
import cn.zalleren.MainActivity;
import cn.zalleren.R;
import cn.zalleren.dialog2.LoadingScene;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.UiListener;
import cn.zalleren.model.DeviceInfo;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GameRecord;
import cn.zalleren.model.ItemInfo;
import cn.zalleren.model.UserData;
import cn.zalleren.prefs.Prefs;
import cn.zalleren.model.GoodsInfo;
import cn.zalleren.model.ItemRecord;
import cn.zalleren.model.MessageInfo;
import cn.zalleren.model.RoomData;
import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.CommandIds;
import cn.zalleren.net.command.SocketClient;
import cn.zalleren.net.command.lobby.Command1281;
import cn.zalleren.net.command.lobby.Command1282;
import cn.zalleren.net.command.lobby.AutoUpgradeCommand;
import cn.zalleren.net.command.lobby.Command256;
import cn.zalleren.net.command.lobby.LoginRequest;
import cn.zalleren.net.command.lobby.Command1033;
import cn.zalleren.net.command.lobby.BagInfoCommand;
import cn.zalleren.net.command.lobby.Command1026;
import cn.zalleren.net.command.lobby.Command1029;
import cn.zalleren.net.command.lobby.PropListCommand;
import cn.zalleren.model.PlayerData;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import java.util.Hashtable;
import cn.zalleren.net.command.lobby.Command1537;
import cn.zalleren.net.command.lobby.Command1795;
import cn.zalleren.net.command.lobby.Command1797;
import cn.zalleren.net.command.lobby.Command1799;
import cn.zalleren.net.command.lobby.Command258;
import cn.zalleren.net.command.lobby.ClientIdMessage;
import cn.zalleren.net.command.lobby.Command1040;
import cn.zalleren.net.command.lobby.Command511;
import cn.zalleren.net.command.lobby.Command513;
import cn.zalleren.net.command.lobby.Command516;
import cn.zalleren.net.command.lobby.Command519;
import cn.zalleren.net.command.lobby.Command520;
import cn.zalleren.net.command.lobby.Command770;
import cn.zalleren.model.AccountInfo;
import cn.zalleren.model.ActivityEntry;
import cn.zalleren.net.command.lobby.ChatMessage;
import cn.zalleren.net.command.match.Command1552;
import cn.zalleren.net.command.match.Command1553;
import cn.zalleren.net.command.match.Command1554;
import cn.zalleren.net.command.match.Command1555;
import cn.zalleren.net.command.match.Command1556;
import cn.zalleren.net.command.match.Command1557;
import cn.zalleren.net.command.match.Command1558;
import cn.zalleren.net.command.match.Command1559;
import cn.zalleren.net.command.match.Command1561;
import cn.zalleren.net.command.match.Command1573;
import cn.zalleren.net.command.lobby.Command1810;
import cn.zalleren.net.command.lobby.Command1812;
import cn.zalleren.net.command.lobby.Command1814;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 大厅控制器：每个游戏是它的子类。持有网络连接，切换大厅、商城、背包、排行、比赛等界面。
 * Several callers reach the same action under other names; each such name delegates to one body.
 */
public abstract class HallApp extends GameClient {
	// 商城页签对应的道具类型（PlayerData.type）
	public static final int TYPE_GOLD = 1;
	public static final int TYPE_PROP = 2;

	// 当前大厅界面
	public HallTab hallView = null;
	// 当前商城界面
	public ShopScene shopScreen = null;
	// 当前游戏桌，在大厅时为null
	public BasePopup gameView2 = null;

	// 版本更新信息（AutoUpgradeCommand）
	public String updateMessage = "";
	public Boolean forceUpdate = Boolean.FALSE;
	public String apkUrl = "";
	// 在主线程上弹出更新对话框
	UpdateMessageHandler updateHandler;

	// 等待短信发送结果的支付订单
	public Command1033 pendingPayCommand = null;
	static final String SMS_SENT_ACTION = "kkddz.messageSentOK";
	SmsResultReceiver smsReceiver;
	// 正在购买的物品
	public int goodsId;

	// 游戏的规则/帮助界面，第一次进入时创建
	protected ExitScene screen = null;
	protected ExitScene scene = null;

	LoadingScene loadingScene;
	// The main screen the loading screen replaced; dismissProgress puts it back.
	Screen screenBeforeLoading = null;

	public HallApp(MainActivity activity) {
		super(activity);
		// MainActivity reads DeviceInfo.getInstance() in onCreate, onPause and onResume.
		DeviceInfo.initInstance(activity);
		loadingScene = new LoadingScene();
		gameView.setMainScreen(loadingScene);
		updateHandler = new UpdateMessageHandler(this);
	}

	public static HallApp instance() {
		return (HallApp) GameClient.instance;
	}

	public static HallApp getInstance() {
		return instance();
	}

	/**
	 * 资源目录名，例如 "ddz"、"empire"、"Mahjong"。
	 */
	public abstract String getAppName();

	public String getBaseUrl() {
		return getAppName();
	}

	public String getChannel() {
		return getAppName();
	}

	// 连接游戏服务器，地址和端口取自设置
	@Override
	public void tryLogin() {
		String host = activity.getString(R.string.server_host);
		int port = Integer.parseInt(activity.getString(R.string.server_port));
		// The socket thread calls isReady, which sends through connection, so it waits for this
		// block to assign it.
		// A new login (QQ, guest switch, reconnect) drops the connection it replaces.
		synchronized (this) {
			if (connection != null)
				connection.stop();
			connection = new SocketClient(host, port, this);
		}
	}

	// 连接成功后登录：类型、账号和令牌取自GameData，没有时取上次登录（默认游客）
	@Override
	public synchronized boolean isReady() {
		super.isReady();
		if (GameData.serverName == null) {
			GameData.selectedRank = Prefs.getInt(LOGIN_TYPE_KEY, LOGIN_TYPE_NONE);
			GameData.serverName = Prefs.getString(LOGIN_ID_KEY, "GUESTID");
			GameData.noticeText = Prefs.getString(LOGIN_TOKEN_KEY, "");
		}
		GameData.connected = true;
		connection.send(new LoginRequest((byte) GameData.selectedRank, GameData.serverName,
				GameData.noticeText, DeviceInfo.getInstance()));
		// 连接前收到的推送ClientID（GexinSdkMsgReceiver存在GameData.token）登录时发出
		if (GameData.token != null && GameData.token.length() > 0) {
			ClientIdMessage msg = new ClientIdMessage();
			msg.clientId = GameData.token;
			connection.send(msg);
		}
		return true;
	}

	// 连接断开（或连不上）：提示重新连接，“重新连接”重新登录，“设置网络”打开网络设置
	@Override
	public boolean isClosed() {
		super.isClosed();
		GameData.connected = false;
		synchronized (gameView) {
			MessageBox.show("网络连接已断开，请检查网络后重新连接", new UiListener() {
				public boolean onClick(Sprite sender, int x, int y) {
					if (sender == MessageBox.confirmButton)
						relogin();
					else if (sender == MessageBox.cancelButton)
						activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					return true;
				}
			}, Boolean.FALSE);
		}
		return true;
	}

	/** 本游戏的编号，即它的游戏包的起始命令号：保皇 0x1000；斗地主、麻将各自覆盖。 */
	public short getGameId() {
		return 0x1000;
	}

	// 登录结果（256）：自己的用户号、昵称、金币、性别、VIP、记牌器、牌桌小贴士（每行一条）和服务器时间
	void onLogin(Command256 cmd) {
		GameData.userId = cmd.userId;
		GameData.nickname = cmd.nickname;
		GameData.pingDelay = cmd.coins;
		GameData.gender = cmd.gender;
		GameData.roomIndex = cmd.province;
		GameData.viewMode = cmd.city;
		GameData.serverTime = cmd.serverTime;
		GameData.localTime = System.currentTimeMillis();
		GameData.userInfo = new GameRecord();
		GameData.userInfo.id = getGameId();
		GameData.userInfo.vipTime = cmd.vipTime;
		GameData.userInfo.counterRemaining = cmd.counterRemaining;
		GameData.tipList = cmd.message.length() > 0 ? cmd.message.split("\n") : null;
		UserData self = new UserData();
		self.userId = cmd.userId;
		self.nickname = cmd.nickname;
		self.avatarId = cmd.gender;
		self.coins = cmd.coins;
		self.records.put((int) getGameId(), GameData.userInfo);
		GameData.friendTable.put(cmd.userId, self);
	}

	/**
	 * 大厅房间树（1281）：只留本游戏的分组（根下），分组下是类型（0 娱乐场，1 比赛场），类型下是
	 * 房间。然后重建大厅并载入两类房间。
	 */
	void onHallTree(Command1281 cmd) {
		ItemInfo root = new ItemInfo();
		HashMap<Integer, ItemInfo> nodes = new HashMap<Integer, ItemInfo>();
		GameData.roomsById.clear();
		for (Command1281.Node n : cmd.nodes) {
			ItemInfo parent = n.parentId == 0 ? root : nodes.get(n.parentId);
			if (parent == null || parent == root && n.gameId != getGameId())
				continue;
			ItemInfo item = new ItemInfo();
			if (parent != root && !root.roomList.contains(parent)) {
				RoomData room = new RoomData();
				room.roomType = n.type;
				room.roomName = n.title;
				room.flags = n.flags;
				room.baseScore = n.baseScore;
				room.minCoin = n.minCoin;
				room.maxCoin = n.maxCoin;
				room.startDate = n.startDate;
				room.endDate = n.endDate;
				room.bidTimeout = n.bidTimeout;
				room.playTimeout = n.playTimeout;
				room.goodsIds = n.goodsIds;
				fillMatch(room, n.id);
				GameData.roomsById.put(n.id, room);
				item = room;
			}
			item.roomId = n.id;
			item.gameId = (short) n.gameId;
			parent.roomList.add(item);
			nodes.put(n.id, item);
		}
		GameData.hallTree = root;
		hallView = null;
		enterHall();
		if (root.roomList.size() > 0) {
			ItemInfo group = (ItemInfo) root.roomList.get(0);
			for (int i = 0; i < group.roomList.size() && i < 2; i++)
				hallView.loadRooms((ItemInfo) group.roomList.get(i), i);
		}
	}

	/**
	 * 收到的命令：大厅级的命令在这里分派给等待它的界面，游戏包（0x1000 起）交给当前游戏桌。
	 * Runs on the socket thread under the view's lock.
	 */
	@Override
	public boolean handle(Command cmd) {
		super.handle(cmd);
		switch (cmd.header.commandId) {
		case CommandIds.CMD_3:
			updateMessage = ((AutoUpgradeCommand) cmd).updateMessage;
			forceUpdate = ((AutoUpgradeCommand) cmd).forceUpdate;
			apkUrl = ((AutoUpgradeCommand) cmd).apkUrl;
			updateHandler.sendEmptyMessage(0);
			break;
		case CommandIds.CMD_256:
			onLogin((Command256) cmd);
			break;
		case CommandIds.CMD_1281:
			onHallTree((Command1281) cmd);
			break;
		case CommandIds.CMD_1282:
			if (hallView != null)
				hallView.updateRoomPlayers((Command1282) cmd);
			break;
		case CommandIds.CMD_514:
			onChat((ChatMessage) cmd);
			break;
		case CommandIds.CMD_511:
			onTasks((Command511) cmd);
			break;
		case CommandIds.CMD_513:
			DaywardPanel.show(((Command513) cmd).days, ((Command513) cmd).amounts);
			break;
		case CommandIds.CMD_517:
			AnimationPanel.show();
			break;
		case CommandIds.CMD_519:
			onMails((Command519) cmd);
			break;
		case CommandIds.CMD_520:
			GameData.moreGames = new java.util.ArrayList<AccountInfo>(((Command520) cmd).games);
			break;
		case CommandIds.CMD_516:
			onRankBoard((Command516) cmd);
			break;
		case CommandIds.CMD_770:
			GameData.pendingNames = new String[] { ((Command770) cmd).text };
			GameData.appVersion = ((Command770) cmd).url;
			break;
		case CommandIds.CMD_1040:
			onPraised((Command1040) cmd);
			break;
		case CommandIds.CMD_1025:
			onProps((PropListCommand) cmd);
			break;
		case CommandIds.CMD_1026:
			onGoods((Command1026) cmd);
			break;
		case CommandIds.CMD_1027:
			onBag((BagInfoCommand) cmd);
			break;
		case CommandIds.CMD_1029:
			onShopResult((Command1029) cmd);
			break;
		case CommandIds.CMD_1033:
			pay((Command1033) cmd);
			break;
		// 桌上的事件：用户资料、进桌/离桌、坐下/站起、准备、开局、结算、断线重连
		case CommandIds.CMD_258:
			GameData.friendTable.put(((Command258) cmd).entry.player.userId, ((Command258) cmd).entry.player);
			break;
		case CommandIds.CMD_1537:
			onEnterTable((Command1537) cmd);
			break;
		case CommandIds.CMD_1799:
			if (gameView2 != null)
				gameView2.applyReward(((Command1799) cmd).userId, ((Command1799) cmd).chair);
			break;
		case CommandIds.CMD_1795:
			if (gameView2 != null)
				gameView2.setState(((Command1795) cmd).chair);
			break;
		case CommandIds.CMD_1817:
			if (gameView2 != null)
				gameView2.onStart();
			break;
		case CommandIds.CMD_1797:
			if (gameView2 != null)
				gameView2.applySlots(((Command1797) cmd).coins, ((Command1797) cmd).scores, ((Command1797) cmd).extras);
			break;
		// 包厢：列表，建房和进房的回复
		case CommandIds.CMD_1814:
			onReservations((Command1814) cmd);
			break;
		case CommandIds.CMD_1810:
			onPrivateRoom(((Command1810) cmd).roomId, ((Command1810) cmd).message);
			break;
		case CommandIds.CMD_1812:
			onPrivateRoom(((Command1812) cmd).roomId, ((Command1812) cmd).message);
			break;
		case CommandIds.CMD_4607:
			if (gameView2 == null)
				openTable();
			gameView2.handle(cmd);
			break;
		// 比赛：详情和已报名的比赛（房间树之前到达），报名/退赛结果，人数，邀请，进度，名次，未完成桌数，排名
		case CommandIds.CMD_1552:
			for (Command1552.Match m : ((Command1552) cmd).matches)
				matchDetails.put(m.roomId, m);
			break;
		case CommandIds.CMD_1553:
			GameData.signedUpMatches.clear();
			for (int id : ((Command1553) cmd).roomIds)
				GameData.signedUpMatches.put(id, id);
			break;
		case CommandIds.CMD_1556:
			onSignUp(((Command1556) cmd).roomId, (byte) 0, ((Command1556) cmd).result == 1);
			break;
		case CommandIds.CMD_1557:
			onSignUp(((Command1557) cmd).roomId, (byte) 1, ((Command1557) cmd).result == 1);
			break;
		case CommandIds.CMD_1558:
			if (gameView.getMainScreen() instanceof MatchInfoFrame)
				((MatchInfoFrame) gameView.getMainScreen()).updateCountdown(((Command1558) cmd).seconds);
			break;
		case CommandIds.CMD_1554:
			MessageBox.show(((Command1554) cmd).message, null, ((Command1554) cmd).roomId);
			break;
		case CommandIds.CMD_1561:
			onMatchState((Command1561) cmd);
			break;
		case CommandIds.CMD_1559:
			onMatchStanding((Command1559) cmd);
			break;
		case CommandIds.CMD_1555:
			onTablesLeft(((Command1555) cmd).remainingTables);
			break;
		case CommandIds.CMD_1573:
			onMatchRank((Command1573) cmd);
			break;
		default:
			if (cmd.header.commandId >= 0x1000 && gameView2 != null)
				gameView2.tryHandle(cmd);
		}
		return true;
	}

	// 比赛详情（1552），按房间号
	final HashMap<Integer, Command1552.Match> matchDetails = new HashMap<Integer, Command1552.Match>();

	// 比赛房间的报名费、规则、奖励、报名时间（每天）、开赛人数和快捷购买的商品
	void fillMatch(RoomData room, int roomId) {
		Command1552.Match m = matchDetails.get(roomId);
		if (m == null)
			return;
		room.feeConfig = m.feeConfig;
		room.details = m.rules;
		room.rankRewards = m.rewardText;
		room.startTime = m.signupStart;
		room.endTime = m.signupEnd;
		room.startDate = m.startTime;
		room.endDate = m.endTime;
		room.maxPlayers = m.startPlayerCount;
		room.goodsIds = m.goodsIds;
	}

	// 报名（kind 0）或退赛（1）的结果：记下已报名的比赛，交给正在显示的报名界面，否则交给大厅
	void onSignUp(int roomId, byte kind, boolean ok) {
		if (ok && kind == 0)
			GameData.signedUpMatches.put(roomId, roomId);
		else if (ok)
			GameData.signedUpMatches.remove(roomId);
		dismissProgress();
		if (gameView.getMainScreen() instanceof MatchSignupPanel)
			((MatchSignupPanel) gameView.getMainScreen()).onSignUpResult(roomId, kind, ok);
		else if (hallView != null)
			hallView.onRoomSignUpResult(roomId, kind, ok);
	}

	// 比赛进度（1561）：存入GameData.matchState及打立出局各轮的截止、晋级人数，每轮开始时在桌上显示
	void onMatchState(Command1561 cmd) {
		GameData.matchState.stage = cmd.stage;
		GameData.matchState.flags = cmd.flags;
		GameData.matchState.baseScore = cmd.baseScore;
		GameData.matchState.round = cmd.round;
		GameData.matchState.gameIndex = cmd.gameIndex;
		GameData.matchState.remainingCount = cmd.remainingCount;
		GameData.cutoffCounts = cmd.cutoffCounts;
		GameData.promotionCounts = cmd.promotionCounts;
		MatchDetailScene.show();
	}

	// 自己的名次、积分和剩余人数（1559），等待界面显示
	void onMatchStanding(Command1559 cmd) {
		if (GameData.gameInfo == null)
			GameData.gameInfo = new cn.zalleren.model.RoomInfo();
		GameData.gameInfo.signedCount = cmd.playerCount;
		if (gameView2 instanceof cn.zalleren.c.empire.EmpireRoom) {
			((cn.zalleren.c.empire.EmpireRoom) gameView2).matchScore = cmd.score;
			((cn.zalleren.c.empire.EmpireRoom) gameView2).matchPlace = cmd.rank;
		}
	}

	// 本轮未完成的桌数（1555）：等待界面（或其上的排名）在显示时更新，否则打开等待界面
	void onTablesLeft(int tables) {
		GameData.lastLevel = tables;
		Screen top = gameView.current();
		if (MatchWaitingFrame.instance != null && (top == MatchWaitingFrame.instance || top == RankFrame.instance))
			MatchWaitingFrame.instance.setRemaining(tables);
		else
			MatchWaitingFrame.show(tables, true);
	}

	// 比赛排名（1573）：ConfigInfo行存入GameData.servers，显示排名界面，已显示时刷新
	void onMatchRank(Command1573 cmd) {
		GameData.servers.clear();
		for (Command1573.Row r : cmd.rows) {
			cn.zalleren.model.ConfigInfo row = new cn.zalleren.model.ConfigInfo();
			row.nickname = r.nickname;
			row.score = r.score;
			row.playState = r.playState;
			row.rank = r.rank;
			row.bestRank = r.bestRank;
			GameData.servers.add(row);
		}
		dismissProgress();
		if (RankFrame.instance != null && gameView.current() == RankFrame.instance)
			RankFrame.instance.refresh();
		else
			RankFrame.show(GameData.servers);
	}

	// 聊天（514）：喇叭广播排进大厅滚动条和广播记录；桌上时交给游戏桌，显示在发言者的座位上
	void onChat(ChatMessage chat) {
		if (chat.type == 3) {
			GameData.rankRecords.add(chat.text);
			GameData.rewardList.add(0, chat.text);
		}
		if (gameView2 != null)
			gameView2.onResult(chat.fromId, chat.type, chat.index, chat.text);
	}

	// 进桌的回复（1537）：房间号-1是离桌，回大厅；否则记下房间、桌号和座位，打开游戏桌
	void onEnterTable(Command1537 cmd) {
		if (cmd.roomId == -1) {
			GameData.singleRoomMode = false;
			enterHall();
		} else {
			GameData.currentRoomId = cmd.roomId;
			GameData.seatNo = cmd.tableNo;
			GameData.tableNo = cmd.chair;
			openTable();
		}
	}

	// 包厢列表（1814）：建房的选项和房间；大厅的包厢页按筛选重新列出
	void onReservations(Command1814 cmd) {
		GameData.rankNames = cmd.rankNames;
		GameData.levelNames = cmd.levelNames;
		GameData.titleNames = cmd.titleNames;
		GameData.itemNames = cmd.itemNames;
		GameData.emojiNames = cmd.emojiNames;
		GameData.rooms = cmd.rooms;
		if (hallView != null) {
			hallView.roomListScreen.initDropdown();
			hallView.roomListScreen.refreshRoomList();
		}
	}

	/**
	 * 建房（1810）或进包厢（1812）的回复：-1是服务器拒绝，显示理由；否则记下包厢，桌子随后到（1537）。
	 */
	void onPrivateRoom(int roomId, String message) {
		if (roomId < 0) {
			MessageBox.show(message, null, -1, false);
			return;
		}
		GameData.singleRoomMode = true;
		GameData.currentRoom = new RoomData();
		GameData.currentRoom.roomId = roomId;
		GameData.gameId = getGameId();
	}

	/** The game's table, which each game makes and keeps; null where a game has none. */
	public BasePopup createTable() {
		return null;
	}

	/** Shows the game's table as the main screen, in place of the hall and its popups. */
	public void openTable() {
		gameView2 = createTable();
		if (gameView2 == null)
			return;
		while (gameView.dismissOverlay()) {
		}
		gameView.setMainScreen(gameView2);
		gameView2.setActive(true);
	}

	public boolean send(Command cmd) {
		return connection.send(cmd);
	}

	public boolean sendCommand(Command cmd) {
		return send(cmd);
	}

	public boolean reportStats(Command cmd) {
		return send(cmd);
	}

	// 支付结果随订单发回服务器
	public void saveOrder(Command order) {
		send(order);
	}

	// 道具定义（1025），按编号
	void onProps(PropListCommand cmd) {
		GameData.roomsByType.clear();
		for (Object o : cmd.props) {
			PlayerData prop = (PlayerData) o;
			GameData.roomsByType.put(prop.id, prop);
		}
	}

	// 商城商品、商品记录（按商品编号）、兑换奖品和快捷购买的设置（1026）
	void onGoods(Command1026 cmd) {
		GameData.goodsList = cmd.goods;
		GameData.taskTable.clear();
		for (Object o : cmd.items) {
			ItemRecord record = (ItemRecord) o;
			GameData.taskTable.put(String.valueOf(record.itemId), record);
		}
		GameData.prizes = cmd.prizes;
		GameData.inviteCode = cmd.alipayMinFen;
		GameData.chargeRate = cmd.alipayBonus.split(",");
		GameData.accountName = cmd.payMode;
	}

	// 背包（1027）：道具编号对应数量；正在看背包时重新列出，商城刷新兑换条目
	void onBag(BagInfoCommand cmd) {
		GameData.cache = new Hashtable<Integer, Integer>(cmd.counts);
		if (hallView != null)
			hallView.marquee.setTrumpetCount(GameData.cache.containsKey(28) ? ((Integer) GameData.cache.get(28)).intValue() : 0);
		if (gameView.getMainScreen() instanceof BagScreen) {
			enterPackage();
		} else if (shopScreen != null && gameView.getMainScreen() == shopScreen) {
			shopScreen.refreshGoods();
		}
	}

	// 支付、使用道具或兑换的结果（1029）：现有金币和要显示的消息
	void onShopResult(Command1029 cmd) {
		GameData.pingDelay = cmd.coins;
		refreshMoneyDisplay();
		if (cmd.message.length() > 0) {
			MessageBox.show(cmd.message, null, -1, false);
		}
	}

	/**
	 * 服务器的订单（1033）交给支付通道：支付宝（127）用支付SDK的收银台，其余按运营商：移动MM、联通、
	 * 电信爱游戏，无法判断时发短信。各通道把结果写进订单发回服务器。
	 */
	void pay(Command1033 order) {
		GoodsInfo goods = GameData.findGoodsById(order.goodsId);
		goodsId = goods == null ? order.goodsId : goods.category;
		Runnable payment;
		if (order.payChannel == 127) {
			payment = new FenteNixRunnable(this, order);
		} else {
			switch (DeviceInfo.getInstance().getOperatorType()) {
			case DeviceInfo.OPERATOR_MOBILE:
				payment = new PayOrderRunnable(this, order);
				break;
			case DeviceInfo.OPERATOR_UNICOM:
				payment = new UnipayOrderRunnable(this, order);
				break;
			case DeviceInfo.OPERATOR_TELECOM:
				payment = new EgamePayRunnable(this, order);
				break;
			default:
				sendPaySms(order);
				return;
			}
		}
		activity.runOnUiThread(payment);
	}

	/**
	 * 短信支付：发往订单的计费代码（productId），内容为订单号（cpParams）；发送结果由
	 * SmsResultReceiver写进订单发回。
	 */
	void sendPaySms(Command1033 order) {
		if (smsReceiver == null) {
			smsReceiver = new SmsResultReceiver(this);
			activity.registerReceiver(smsReceiver, new IntentFilter(SMS_SENT_ACTION),
					Context.RECEIVER_NOT_EXPORTED);
		}
		pendingPayCommand = order;
		Intent sent = new Intent(SMS_SENT_ACTION).setPackage(activity.getPackageName());
		SmsManager.getDefault().sendTextMessage(order.productId, null, order.cpParams,
				PendingIntent.getBroadcast(activity, 0, sent, PendingIntent.FLAG_IMMUTABLE), null);
	}

	/**
	 * 回到大厅：关闭所有弹出界面（规则、帮助等也以弹出界面显示），大厅成为主界面。
	 */
	public void enterHall() {
		gameView2 = null;
		while (gameView.dismissOverlay()) {
		}
		if (hallView == null) {
			hallView = new HallTab();
		}
		gameView.setMainScreen(hallView);
		// The reused hall may have been left inactive under a popup when it was replaced.
		hallView.setActive(true);
	}

	public void enterShop() {
		shopScreen = new ShopScene();
		gameView.setMainScreen(shopScreen);
	}

	public void openShop() {
		enterShop();
	}

	public void showShop() {
		enterShop();
	}

	public void enterPackage() {
		gameView.setMainScreen(new BagScreen());
	}

	public void showBag() {
		enterPackage();
	}

	public void enterUserInfo() {
		gameView.setMainScreen(new MediaPicker());
	}

	public void enterPersonalInfo() {
		enterUserInfo();
	}

	public void showHallList() {
		enterUserInfo();
	}

	public void enterRank() {
		gameView.setMainScreen(new RankScene());
		// 排行界面先显示本市财富榜，没有时向服务器要
		if (GameData.rankDay == null)
			send(new Command516(RankScene.TYPE_LOCAL_MONEY, (short) 1, (short) RankScene.MAX_PLAYERS));
	}

	/**
	 * 帮助按钮：游戏子类在enterScene或start中显示自己的规则/帮助界面。
	 */
	public void enterHelp() {
		enterScene();
	}

	public void onLobbyReady() {
		enterHelp();
	}

	public void enterScene() {
		start();
	}

	public void start() {
	}

	public void switchScreen(int id) {
		Logger.logDebug(null, "switchScreen " + id);
	}

	/**
	 * 金币足够时进入房间；在游戏中（fromGame）则留在当前桌。
	 */
	public void enterRoom(RoomData room, boolean fromGame, boolean checkout) {
		if (room == null || fromGame || GameData.pingDelay < room.minCoin) {
			return;
		}
		GameData.selectedRoom = room;
		GameData.gameId = room.gameId;
		showLoading("正在进入房间...", LoadingScene.MODE_ENTER_ROOM);
		send(new Command1537((int) GameData.userId, room.roomId));
	}

	/**
	 * 金币不足时弹出快捷购买（房间没有可买的商品时，大厅里进商城，桌上留在桌上），否则进入房间。
	 */
	public void enterRoom(RoomData room, boolean fromGame, GoodsInfo goods, ItemRecord record,
			boolean checkout) {
		if (room != null && GameData.pingDelay < room.minCoin) {
			GoodsInfo offer = goods;
			for (int i = 0; offer == null && i < room.goodsIds.length; i++)
				offer = GameData.findGoodsById(room.goodsIds[i]);
			if (offer != null)
				gameView.showDialog(new QuickBuyDialog(goods, room, fromGame, true, checkout));
			else if (!fromGame)
				enterShop();
		} else {
			enterRoom(room, fromGame, checkout);
		}
	}

	public void joinSpeedRoom(RoomData room, boolean fromGame) {
		enterRoom(room, fromGame, null, null, false);
	}

	public void updateState(RoomData room, boolean fromGame, boolean checkout) {
		enterRoom(room, fromGame, checkout);
	}

	// 接受比赛邀请后，记下所选的比赛房间
	public void selectMatchRoom(RoomData room) {
		GameData.selectedRoom = room;
		GameData.gameId = room.gameId;
	}

	public void showMatchDetail(RoomData match) {
		gameView.setMainScreen(new MatchSignupPanel(match));
	}

	public void showMatchWaiting(RoomData match) {
		gameView.setMainScreen(new MatchInfoFrame(match));
	}

	/**
	 * mode: -1 不能取消，0 加载中（取消退出游戏），1 进入房间（取消回大厅）。
	 */
	public void showLoading(String text, int mode) {
		loadingScene.setStatus(text, mode);
		if (gameView.getMainScreen() != loadingScene) {
			screenBeforeLoading = gameView.replaceMainScreen(loadingScene);
			loadingScene.setActive(true);
		}
	}

	public void showProgress(String text, int mode) {
		showLoading(text, mode);
	}

	public void showMessage(String text, int mode) {
		showLoading(text, mode);
	}

	public void dismissProgress() {
		if (gameView.getMainScreen() == loadingScene && screenBeforeLoading != null) {
			gameView.setMainScreen(screenBeforeLoading);
			screenBeforeLoading.setActive(true);
		}
	}

	public void exitGame() {
		UMGameAgent.onProfileSignOff(); // 友盟统计--登出
		UMGameAgent.onKillProcess(MainActivity.appContext);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// 一局结束后刷新大厅和商城上的金币
	public void refreshMoneyDisplay() {
		if (hallView != null) {
			hallView.refreshTicket();
		}
		if (shopScreen != null) {
			shopScreen.refreshMoney();
		}
	}

	public boolean isPackageInstalled(String packageName) {
		try {
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getGoodsName(int goodsId) {
		GoodsInfo goods = GameData.findGoodsById(goodsId);
		return goods == null ? "" : goods.name;
	}

	/**
	 * 保存的一封邮件：JSON，键 id、date、title、content、sender。
	 */
	public MessageInfo parseMailEntry(String entry) {
		MessageInfo mail = new MessageInfo();
		try {
			JSONObject json = new JSONObject(entry);
			mail.id = json.optLong("id");
			mail.dateText = json.optString("date");
			mail.title = json.optString("title");
			mail.content = json.optString("content");
			mail.sender = json.optString("sender");
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return mail;
	}

	// 任务列表（511）：按编号存入GameData.tasks
	void onTasks(Command511 cmd) {
		GameData.tasks.clear();
		for (int i = 0; i < cmd.tasks.size(); i++) {
			ActivityEntry task = (ActivityEntry) cmd.tasks.get(i);
			GameData.tasks.put(task.activityId, task);
		}
	}

	/**
	 * 新邮件（519）：未领取的记入GameData.mails；编号大于Prefs "CID"的存入"newmails"
	 * （以"4gg"连接，parseMailEntry读回），然后刷新大厅的消息数。
	 */
	void onMails(Command519 cmd) {
		int last = Prefs.getInt("CID");
		String stored = Prefs.getString("newmails");
		for (int i = 0; i < cmd.mails.size(); i++) {
			MessageInfo mail = (MessageInfo) cmd.mails.get(i);
			if (!GameData.mails.contains(mail))
				GameData.mails.add(mail);
			if (mail.id > last) {
				JSONObject json = new JSONObject();
				try {
					json.put("id", mail.id);
					json.put("date", mail.dateText);
					json.put("title", mail.title);
					json.put("content", mail.content);
					json.put("sender", mail.sender);
				} catch (JSONException e) {
					Logger.logException(e);
				}
				stored = stored.length() > 0 ? stored + "4gg" + json : json.toString();
				last = (int) mail.id;
			}
		}
		Prefs.putString("newmails", stored);
		Prefs.putInt("CID", last);
		GameData.hasMail = GameData.mails.size() > 0;
		GameData.pageIndex = GameData.mails.size();
		if (hallView != null) {
			hallView.newsCountFrame.setVisible(GameData.hasMail);
			hallView.newsCountLabel.setText(GameData.pageIndex + "");
			hallView.newsCountLabel.setX(hallView.newsCountFrame.getX()
					+ (hallView.newsCountFrame.getWidth() - hallView.newsCountLabel.getWidth()) / 2);
			hallView.newsCountLabel.setVisible(GameData.hasMail);
		}
	}

	// 排行榜（516）：存入GameData，排行界面在显示时换到这一页
	void onRankBoard(Command516 cmd) {
		GameData.setRankBoard(cmd);
		if (gameView.getMainScreen() instanceof RankScene) {
			RankScene rank = (RankScene) gameView.getMainScreen();
			if (rank.rankDialog != null)
				rank.rankDialog.dismiss();
			rank.loadRankFlags(cmd.type);
			rank.showPage(cmd.type);
		}
	}

	// 点赞的回复（1040）：记下并标记这一行
	void onPraised(Command1040 cmd) {
		int index = RankScene.markRanked(cmd);
		if (index >= 0 && gameView.getMainScreen() instanceof RankScene)
			((RankScene) gameView.getMainScreen()).rankRows[index].setPraised(true);
	}

	/**
	 * 支付请求串：transdata=URL编码的JSON。
	 */
	public String buildSignedPayRequest(String userId, String orderId, int waresId, double price,
			String cpParams, String appId, String notifyUrl) {
		JSONObject json = new JSONObject();
		try {
			json.put("appid", appId);
			json.put("waresid", waresId);
			json.put("cporderid", orderId);
			json.put("price", price);
			json.put("appuserid", userId);
			json.put("cpprivateinfo", cpParams);
			json.put("notifyurl", notifyUrl);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return "transdata=" + URLEncoder.encode(json.toString());
	}
}
