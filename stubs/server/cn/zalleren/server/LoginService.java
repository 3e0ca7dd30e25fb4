/*
 * Part of the game server stand-in (see GameServer): login (257 → 256) and the players it keeps.
 */
package cn.zalleren.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zalleren.net.command.lobby.Command256;
import cn.zalleren.net.command.lobby.LoginRequest;

/**
 * A guest ("GUESTID") gets the player of its device, made on its first login; a QQ or phone login
 * gets the player of its id. The reply (256) carries the player and a few tips, then the hall data
 * follows (HallService.sendHall). The session keeps its player under "player".
 */
public class LoginService {
	public static final Map<String, Player> players = new HashMap<String, Player>();
	/** What other services send after the hall data (bag, mails ...); each gets the login request. */
	public static final List<GameServer.Handler> afterLogin = new ArrayList<GameServer.Handler>();
	static long nextId = 10001;
	/** The tips the tables show, one a line. */
	static final String TIPS = "抓到皇牌的玩家先决定登基还是让位\n带宝剑标记的小王是侍卫牌，打出它的人就是侍卫\n"
			+ "一手全是大王的牌没人压得住，出完由自己接着出\n设置里可以打开自动过牌和友盟过牌";

	public static void register(GameServer server) {
		server.on(257, LoginRequest.class, new GameServer.Handler() {
			public void handle(Session session, cn.zalleren.net.command.Command cmd) throws Exception {
				login(session, (LoginRequest) cmd);
			}
		});
	}

	public static synchronized Player player(int type, String id) {
		String key = type + ":" + id;
		Player p = players.get(key);
		if (p == null) {
			p = new Player();
			p.userId = nextId++;
			p.loginType = type;
			p.loginId = id;
			p.nickname = (type == 0 ? "游客" : "玩家") + p.userId;
			p.coins = 5000;
			if (type != 0) {
				p.gender = 1;
				p.vipTime = 30 * 24 * 3600;
			}
			players.put(key, p);
		}
		return p;
	}

	static void login(Session session, LoginRequest req) throws Exception {
		Player p = player(req.type, req.type == 0 ? "GUESTID/" + req.deviceId : req.id);
		session.state.put("player", p);
		sendPlayer(session, p);
		ShopService.sendShop(session);
		HallService.sendHall(session);
		HallServices.sendServices(session);
		for (GameServer.Handler h : afterLogin)
			h.handle(session, req);
	}

	/** The reply (256), also sent again when the card counters change; its message holds the tips. */
	static void sendPlayer(Session session, Player p) {
		Command256 reply = new Command256();
		reply.message = TIPS;
		reply.userId = p.userId;
		reply.nickname = p.nickname;
		reply.coins = p.coins;
		reply.gender = p.gender;
		reply.province = p.province;
		reply.city = p.city;
		reply.vipTime = p.vipTime;
		reply.counterRemaining = p.counters;
		reply.serverTime = System.currentTimeMillis();
		session.send(reply);
	}
}
