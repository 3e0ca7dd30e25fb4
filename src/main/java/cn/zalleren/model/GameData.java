/*
 * Holds process-wide lobby, room, player, ranking, mail and session state in public static fields,
 * with no locking or encapsulation. The few methods derive views from that state. They look up
 * goods and rank entries, rebuild the filtered and sorted activity list, file a rank board by its
 * type, correct the clock by the server offset, and pick the current room. Because every field is
 * static, each value persists until something overwrites it.
 */
package cn.zalleren.model;

import cn.zalleren.Logger;
import cn.zalleren.cards.RoundState;
import cn.zalleren.net.command.lobby.Command516;
import cn.zalleren.prefs.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class GameData {
	public static ItemInfo hallTree = null;
	public static Hashtable roomsById = new Hashtable();
	public static ArrayList rooms = new ArrayList();
	/**
	 * Chooses where getCurrentRoom looks: currentRoom when true, otherwise roomsById keyed by
	 * currentRoomId.
	 */
	public static boolean singleRoomMode = false;
	public static Hashtable signedUpMatches = new Hashtable();
	public static String[] rankNames;
	public static String[] levelNames;
	public static String[] roomNames;
	public static String[] cardNames;
	public static String[] titleNames;
	public static String[] itemNames;
	public static String[] emojiNames;
	public static Hashtable<Integer, PlayerData> roomsByType = new Hashtable<Integer, PlayerData>();
	public static ArrayList<GoodsInfo> goodsList = null;
	public static String noticeText;
	public static ArrayList prizes = null;
	public static ArrayList<AccountInfo> moreGames = null;
	public static Hashtable<Integer, ActivityEntry> tasks = new Hashtable<Integer, ActivityEntry>();
	public static boolean isLoaded = false;
	/**
	 * Rebuilt from tasks by refreshVisibleList.
	 */
	public static ArrayList visibleList = new ArrayList();
	public static Hashtable<Integer, Integer> cache = null;
	public static boolean hasMail = false;
	public static int totalPages;
	public static int pageIndex = 0;
	public static ArrayList mails = new ArrayList();
	public static LinkedHashMap orderMap = new LinkedHashMap();
	public static long userId = -1L;
	public static byte gender = 0;
	public static String nickname = "";
	public static long pingDelay = 0L;
	public static RoomData currentRoom;
	public static int roomIndex = 0;
	public static int viewMode = 0;
	public static int currentRoomId = -1;
	public static ItemInfo selectedRoom = null;
	public static RoomInfo gameInfo = null;
	public static int[] levelScores = { 5, 10, 20, 40, 80, 160, 320 };
	public static int[] levelThresholds = { 10, 15, 30, 55, 100, 185, 350 };
	public static int lastLevel = -1;
	public static HashMap extraData = new HashMap();
	public static ArrayList servers = new ArrayList();
	public static boolean locked;
	public static int seatNo = -1;
	public static int tableNo = -1;
	/**
	 * serverTime and localTime are expected as a pair taken at the same moment; getServerTime
	 * applies their difference to the current local time.
	 */
	public static long serverTime;
	public static long localTime;
	public static long syncTime;
	public static Date serverDate;
	public static short gameId = 4096;
	public static boolean connected = false;
	public static boolean autoReconnect = true;
	public static String token = "";
	/**
	 * -1 means unknown; isFirstDay then falls back to the stored "days" preference.
	 */
	public static int dayState = -1;
	/**
	 * When set, the DeviceInfo constructor uses this instead of the manifest channel id.
	 */
	public static String channelKey = null;
	/**
	 * When set, the DeviceInfo constructor uses this to override versionCode.
	 */
	public static String versionKey = null;
	public static GameRecord userInfo = null;
	public static int retryCount = 0;
	public static RoundState clock = new RoundState();
	public static Date startDate = new Date();
	public static String appVersion = "";
	public static String[] nameList;
	public static String inviteCode;
	public static String[] pendingNames = new String[0];
	public static boolean running = false;
	public static String[] tipList;
	public static String[] titleList;
	public static Hashtable friendTable = new Hashtable();
	public static String accountName;
	public static List rankRecords = new ArrayList();
	public static List rewardList = new ArrayList();
	public static Hashtable taskTable = new Hashtable();
	public static Command516 rankMonth = null;
	public static Command516 rankDay = null;
	public static Command516 rankWeek = null;
	public static Command516 rankWin = null;
	public static Command516 rankCharm = null;
	public static Command516 rankGold = null;
	public static Command516 rankLevel = null;
	public static Command516 rankFriend = null;
	public static Command516 rankTotal = null;
	public static String localScoreKey = "local_score";
	public static String localMoneyKey = "local_money";
	public static String localCharmKey = "local_charm";
	public static String stateScoreKey = "state_score";
	public static String stateMoneyKey = "state_money";
	public static String stateCharmKey = "state_charm";
	public static boolean hasLoggedIn = false;
	public static long startTime = new Date().getTime();
	public static boolean isSilent = false;
	public static int serverState = 0;
	public static int loadingCount = 0;
	public static ArrayList messageQueue = new ArrayList();
	public static String currentUser;
	public static String loginName;
	public static String serverName;
	public static int selectedRank;
	public static String[] chargeRate;
	public static MatchState matchState = new MatchState();
	public static int[] cutoffCounts = new int[0];
	public static int[] promotionCounts = new int[0];
	public static Date nextStartDate;

	public static GoodsInfo findGoodsById(int goodsId) {
		// goodsList must be loaded before calling, because a null list throws. The scan is linear
		// and returns null when no goods id matches.
		Iterator iterator = goodsList.iterator();

		while (iterator.hasNext()) {
			GoodsInfo gi = (GoodsInfo) iterator.next();
			if (gi.goodsId == goodsId) {
				return gi;
			}
		}
		return null;
	}

	public static PlayerInfo findRankEntry(int userId, Command516 col516) {
		PlayerInfo result = null;
		// Scans every player without stopping, so with duplicate ids the last match wins; a null
		// board or no match gives null.
		if (col516 != null)
			for (int i = 0; i < col516.players.size(); i++)
				result = userId == ((PlayerInfo) col516.players.get(i)).userId ? (PlayerInfo) col516.players
						.get(i) : result;
		return result;
	}

	public static void refreshVisibleList() {
		visibleList.clear();
		for (Integer i : (Set<Integer>) tasks.keySet()) {
			ActivityEntry m = (ActivityEntry) tasks.get(i.intValue());
			// Keeps only activities whose reward is still below detail.limit and whose
			// detail.status is 1; reward 3 with limit 3, for example, is dropped.
			if ((m.reward < m.detail.limit) && (m.detail.status == 1))
				visibleList.add(m);
		}
		ActivityOrderComparator ma = new ActivityOrderComparator();

		// Hashtable iteration order is arbitrary, so sorting ascending by detail.order fixes the
		// display order. The sort is stable, so entries with equal orders keep their iteration
		// order.
		Collections.sort(visibleList, ma);
	}

	public static void setRankBoard(Command516 cmd) {
		// Types 1 to 9 each own one board slot, and a newer board of the same type replaces the
		// older one. Any other type is only logged.
		switch (cmd.type) {
		case 1:
			GameData.rankDay = cmd;
			break;
		case 2:
			GameData.rankMonth = cmd;
			break;
		case 3:
			GameData.rankWeek = cmd;
			break;
		case 4:
			GameData.rankCharm = cmd;
			break;
		case 5:
			GameData.rankWin = cmd;
			break;
		case 6:
			GameData.rankGold = cmd;
			break;
		case 7:
			GameData.rankFriend = cmd;
			break;
		case 8:
			GameData.rankLevel = cmd;
			break;
		case 9:
			GameData.rankTotal = cmd;
			break;
		default:
			Logger.logDebug(null, "收到排行榜信息,数据错误！");
		}
	}

	public static Date getServerTime() {
		// Shifts the local clock by the offset recorded at sync. With serverTime 1,000,000 and
		// localTime 999,000, a local now of 999,500 gives 1,000,500 ms.
		return new Date(new Date().getTime() - GameData.localTime
				+ GameData.serverTime);
	}

	public static boolean isFirstDay() {
		// A stored dayState wins; -1 means not yet known, so the persisted value is used instead.
		int d = dayState == -1 ? Prefs.getInt("days") : dayState;
		return d == 0;
	}

	public static RoomData getCurrentRoom() {
		// currentRoomId is boxed to an Integer key, and the lookup returns null when roomsById has
		// no entry for it.
		return singleRoomMode ? currentRoom : (RoomData) GameData.roomsById
				.get(currentRoomId);
	}

	public static void resetRound() {
		// Replaces the round state rather than clearing it, so anything still holding the old
		// object no longer sees GameData.clock.
		clock = new RoundState();
	}

}
