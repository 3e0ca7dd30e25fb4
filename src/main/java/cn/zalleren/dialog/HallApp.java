package cn.zalleren.dialog;

import android.content.pm.PackageManager;

import com.umeng.analytics.game.UMGameAgent;

import cn.zalleren.GameClient;
import cn.zalleren.Logger;
import cn.zalleren.MainActivity;
import cn.zalleren.R;
import cn.zalleren.dialog2.LoadingScene;
import cn.zalleren.engine.Screen;
import cn.zalleren.model.DeviceInfo;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GoodsInfo;
import cn.zalleren.model.ItemRecord;
import cn.zalleren.model.MessageInfo;
import cn.zalleren.model.RoomData;
import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.SocketClient;
import cn.zalleren.net.command.lobby.Command1033;
import cn.zalleren.net.command.lobby.Command1537;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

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
	public BasePopup gameView3 = null;

	// 版本更新信息（AutoUpgradeCommand）
	public String updateMessage = "";
	public Boolean forceUpdate = Boolean.FALSE;
	public String apkUrl = "";

	// 等待短信发送结果的支付订单
	public Command1033 pendingPayCommand = null;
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
	}

	public static HallApp instance() {
		return (HallApp) GameClient.instance;
	}

	public static HallApp getInstance() {
		return instance();
	}

	/**
	 * 资源目录名，例如 "ddz"、"empire"、"mahjong"。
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
		synchronized (this) {
			connection = new SocketClient(host, port, this);
		}
	}

	@Override
	public synchronized boolean isReady() {
		return super.isReady();
	}

	// 断开当前连接后重新登录
	@Override
	public void relogin() {
		if (connection != null) {
			connection.stop();
		}
		tryLogin();
	}

	/**
	 * 收到的命令：大厅级的命令在这里分派给等待它的界面，游戏包（0x1000 起）交给当前游戏桌。
	 * Runs on the socket thread under the view's lock.
	 */
	@Override
	public boolean handle(Command cmd) {
		super.handle(cmd);
		switch (cmd.header.commandId) {
		default:
			if (cmd.header.commandId >= 0x1000 && gameView2 != null)
				gameView2.tryHandle(cmd);
		}
		return true;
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

	public boolean b(Command cmd) {
		return send(cmd);
	}

	public boolean reportStats(Command cmd) {
		return send(cmd);
	}

	// 支付结果随订单发回服务器
	public void saveOrder(Command order) {
		send(order);
	}

	/**
	 * 回到大厅：关闭所有弹出界面（规则、帮助等也以弹出界面显示），大厅成为主界面。
	 */
	public void enterHall() {
		gameView2 = null;
		gameView3 = null;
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
		GameData.mainScreen = room;
		GameData.maxPacket = room.maxPacket;
		showLoading("正在进入房间...", LoadingScene.MODE_ENTER_ROOM);
		send(new Command1537((int) GameData.lastRequestId, room.roomId));
	}

	/**
	 * 金币不足时弹出快捷购买，否则进入房间。
	 */
	public void enterRoom(RoomData room, boolean fromGame, GoodsInfo goods, ItemRecord record,
			boolean checkout) {
		if (room != null && GameData.pingDelay < room.minCoin) {
			gameView.showDialog(new QuickBuyDialog(goods, room, fromGame, true, checkout));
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
		GameData.mainScreen = room;
		GameData.maxPacket = room.maxPacket;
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
			mail.userId = json.optLong("id");
			mail.dateText = json.optString("date");
			mail.title = json.optString("title");
			mail.content = json.optString("content");
			mail.sender = json.optString("sender");
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return mail;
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
