/*
 * Part of the game server stand-in (see GameServer): the hall data sent after login.
 */
package cn.zalleren.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zalleren.net.command.lobby.Command1281;
import cn.zalleren.net.command.lobby.Command1282;

/**
 * The room tree (1281) and the players per room (1282). One group per game (game id 0x1000 empire,
 * 0x1100 doudizhu), each with the types 0 entertainment and 1 match; rooms hang under a type, with
 * their bid and play timeouts (seconds) and quick-buy goods. Other services may add nodes (matches)
 * to {@link #tree} and counts to {@link #counts}.
 */
public class HallService {
	public static final String OPEN = "2015-01-01 00:00:00", CLOSE = "2099-12-31 23:59:59";
	public static final List<Command1281.Node> tree = new ArrayList<Command1281.Node>();
	public static final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();

	static {
		for (int game = 0; game < 2; game++) {
			int gameId = game == 0 ? 0x1000 : 0x1100;
			int group = gameId >> 8; // 16 empire, 17 doudizhu
			node(group, 0, 0, game == 0 ? "保皇" : "斗地主", 0, 0, 0, gameId, OPEN, CLOSE);
			node(group * 10, group, 0, "娱乐场", 0, 0, 0, gameId, OPEN, CLOSE);
			node(group * 10 + 1, group, 1, "比赛场", 0, 0, 0, gameId, OPEN, CLOSE);
			int room = group * 100;
			node(room + 1, group * 10, 0, "新手场", 10, 0, 20000, gameId, OPEN, CLOSE);
			node(room + 2, group * 10, 0, "初级场", 50, 2000, 100000, gameId, OPEN, CLOSE);
			node(room + 3, group * 10, 0, "中级场", 200, 10000, Integer.MAX_VALUE, gameId, OPEN, CLOSE);
			node(room + 4, group * 10, 0, "高级场", 1000, 100000, Integer.MAX_VALUE, gameId, OPEN, CLOSE);
			// closed: its listing ended, so the hall leaves it out
			node(room + 5, group * 10, 0, "活动场", 100, 0, Integer.MAX_VALUE, gameId, OPEN, "2015-12-31 23:59:59");
			for (int i = 1; i <= 5; i++) {
				counts.put(room + i, 120 / i + game * 7);
				// quick buy when coins are short: 6万金币 (102) from the 10000-coin rooms up, else 2万 (101)
				Command1281.Node n = find(room + i);
				n.goodsIds = n.minCoin < 10000 ? new int[] { 101 } : new int[] { 102, 101 };
			}
		}
	}

	public static Command1281.Node node(int id, int parentId, int type, String title, int baseScore,
			int minCoin, int maxCoin, int gameId, String startDate, String endDate) {
		Command1281.Node n = new Command1281.Node();
		n.id = id;
		n.parentId = parentId;
		n.type = (short) type;
		n.title = title;
		n.baseScore = baseScore;
		n.minCoin = minCoin;
		n.maxCoin = maxCoin;
		n.gameId = gameId;
		n.bidTimeout = 15;
		n.playTimeout = 25;
		n.startDate = startDate;
		n.endDate = endDate;
		tree.add(n);
		return n;
	}

	/** The node of the id, null if there is none. */
	public static Command1281.Node find(int id) {
		synchronized (tree) {
			for (Command1281.Node n : tree)
				if (n.id == id)
					return n;
		}
		return null;
	}

	/** Whether the id is a node of the game's. */
	public static boolean inGame(int id, int gameId) {
		Command1281.Node n = find(id);
		return n != null && n.gameId == gameId;
	}

	/** After login: the match details (MatchService), the tree, then the counts. */
	public static void sendHall(Session session) {
		MatchService.sendMatches(session);
		Command1281 hall = new Command1281();
		synchronized (tree) {
			hall.nodes.addAll(tree);
		}
		session.send(hall);
		sendCounts(session);
	}

	public static void sendCounts(Session session) {
		Command1282 cmd = new Command1282();
		synchronized (counts) {
			cmd.roomCounts.putAll(counts);
		}
		session.send(cmd);
	}
}
