/*
 * Part of the game server stand-in (see GameServer): the hall services — tasks and their reports,
 * the login reward and the enter animation, mails and their claims, the more-games list, the rank
 * boards and praise, and the push client id.
 */
package cn.zalleren.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zalleren.model.AccountInfo;
import cn.zalleren.model.ActivityDetail;
import cn.zalleren.model.ActivityEntry;
import cn.zalleren.model.MessageInfo;
import cn.zalleren.model.PlayerInfo;
import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.lobby.ClientIdMessage;
import cn.zalleren.net.command.lobby.Command1040;
import cn.zalleren.net.command.lobby.Command511;
import cn.zalleren.net.command.lobby.Command513;
import cn.zalleren.net.command.lobby.Command516;
import cn.zalleren.net.command.lobby.Command517;
import cn.zalleren.net.command.lobby.Command518;
import cn.zalleren.net.command.lobby.Command519;
import cn.zalleren.net.command.lobby.Command520;
import cn.zalleren.net.command.lobby.Command770;
import cn.zalleren.net.command.lobby.StatsRecord;

/**
 * After login (sendServices): the share text and link (770), the more-games list (520), the tasks (511), the unclaimed mails (519),
 * and on the first login of a later day (the account's first day has none) the login reward: the
 * coins added, 1029 with the coins, the enter animation (517), then the reward panel (513). A task report (769, StatsRecord: the task is
 * found by its status and action) pays the task's reward once and marks it done (level 101), then
 * sends the coins (1029) and the tasks again. A claim (518) takes the mails off the unclaimed list and
 * pays their coin attachments ("-1:count"), answered with 1029. A rank request (516) is answered with
 * the board: the players and the bots ordered by coins, score or praise (charm). A praise (1040) adds
 * one to the player's charm and is echoed. The push client id (276) is kept.
 */
public class HallServices {
	static final short[] REWARDS = { 500, 800, 1000, 1500, 2000 };
	/** rank bots: user id, name, experience, coins, score */
	static final Object[][] BOTS = { { 900001, "东方不败", 52000L, 880000L, 3200L },
			{ 900002, "令狐冲", 31000L, 420000L, 5100L }, { 900003, "任盈盈", 18000L, 260000L, 2400L },
			{ 900004, "岳不群", 9000L, 90000L, 800L } };

	/** What the services keep for one player (by user id). */
	public static class Data {
		public final List<ActivityEntry> tasks = new ArrayList<ActivityEntry>();
		public final List<MessageInfo> mails = new ArrayList<MessageInfo>();
		public final List<StatsRecord> reports = new ArrayList<StatsRecord>();
		/** the day (yyyyMMdd) of the last reward; a test may set an earlier one */
		public String rewardDay = today();
		public int loginDays = 1;
		public String clientId;
	}

	public static final Map<Long, Data> data = new HashMap<Long, Data>();
	/** praise received, by user id */
	public static final Map<Long, Integer> charm = new HashMap<Long, Integer>();

	public static void register(GameServer server) {
		HttpService.files.put("moregame.apk", "PK stand-in apk".getBytes());
		server.on(769, StatsRecord.class, new GameServer.Handler() {
			public void handle(Session session, Command cmd) {
				report(session, (StatsRecord) cmd);
			}
		});
		server.on(518, new GameServer.Handler() {
			public void handle(Session session, Command cmd) {
				claim(session, (Command518) cmd);
			}
		});
		server.on(516, new GameServer.Handler() {
			public void handle(Session session, Command cmd) {
				session.send(board(Player.of(session), (Command516) cmd));
			}
		});
		server.on(1040, new GameServer.Handler() {
			public void handle(Session session, Command cmd) {
				Command1040 praise = (Command1040) cmd;
				synchronized (charm) {
					Integer n = charm.get((long) praise.rankId);
					charm.put((long) praise.rankId, n == null ? 1 : n + 1);
				}
				session.send(praise);
			}
		});
		server.on(276, ClientIdMessage.class, new GameServer.Handler() {
			public void handle(Session session, Command cmd) {
				data(Player.of(session)).clientId = ((ClientIdMessage) cmd).clientId;
			}
		});
	}

	public static synchronized Data data(Player p) {
		Data d = data.get(p.userId);
		if (d == null) {
			d = new Data();
			d.tasks.add(task(1, 500, "share", "task.share", "分享", "分享游戏到朋友圈，奖励500金币"));
			d.tasks.add(task(2, 1000, "download", "com.example.moregame;" + HttpService.base() + "files/moregame.apk",
					"下载", "下载并安装《欢乐麻将》，奖励1000金币"));
			d.tasks.add(task(3, 300, "jump", "task.dizhi", "去填写", "填写所在地区，奖励300金币"));
			d.mails.add(mail(1, "系统公告", "欢迎来到游戏大厅，祝您游戏愉快！", ""));
			d.mails.add(mail(2, "新手礼包", "送您新手礼包，请点击领取。", "-1:2000"));
			data.put(p.userId, d);
		}
		return d;
	}

	static ActivityEntry task(int id, int reward, String action, String url, String button, String text) {
		ActivityEntry e = new ActivityEntry();
		e.activityId = id;
		e.status = id;
		e.reward = reward;
		e.startTime = new Date();
		e.endTime = new Date(e.startTime.getTime() + 30L * 24 * 3600 * 1000);
		e.detail = new ActivityDetail();
		e.detail.limit = 1;
		e.detail.status = 1;
		e.detail.order = id;
		e.detail.level = 1;
		e.detail.title = text;
		e.detail.action = action;
		e.detail.actionUrl = url;
		e.detail.buttonLabel = button;
		e.detail.description = text;
		return e;
	}

	static MessageInfo mail(long id, String title, String content, String attachments) {
		MessageInfo m = new MessageInfo();
		m.id = id;
		m.title = title;
		m.content = content;
		m.sender = attachments;
		m.date = new Date();
		return m;
	}

	/** After login, once the hall is shown. */
	public static void sendServices(Session session) {
		Player p = Player.of(session);
		Data d = data(p);
		Command770 share = new Command770();
		share.text = "";
		share.url = "http://127.0.0.1/download";
		session.send(share);
		Command520 games = new Command520();
		AccountInfo game = new AccountInfo();
		game.name = "欢乐麻将";
		game.description = "四人麻将，血战到底";
		game.quitNotice = "再来一局《欢乐麻将》吧！";
		game.iconPath = "help/icon_bh.png";
		game.packageName = "com.example.moregame";
		game.downloadUrl = HttpService.base() + "files/moregame.apk";
		game.recommended = true;
		game.extraData = "";
		games.games.add(game);
		session.send(games);
		sendTasks(session, d);
		Command519 mails = new Command519();
		synchronized (d) {
			mails.mails.addAll(d.mails);
		}
		session.send(mails);
		if (!today().equals(d.rewardDay)) {
			d.rewardDay = today();
			d.loginDays++;
			p.coins += REWARDS[Math.min(d.loginDays, 5) - 1];
			ShopService.answer(session, p, "");
			session.send(new Command517());
			Command513 reward = new Command513();
			reward.days = d.loginDays;
			reward.amounts = REWARDS;
			session.send(reward);
		}
	}

	static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	static void sendTasks(Session session, Data d) {
		Command511 tasks = new Command511();
		synchronized (d) {
			tasks.tasks.addAll(d.tasks);
		}
		session.send(tasks);
	}

	static void report(Session session, StatsRecord rec) {
		Player p = Player.of(session);
		Data d = data(p);
		ActivityEntry done = null;
		synchronized (d) {
			d.reports.add(rec);
			for (ActivityEntry e : d.tasks)
				if (e.status == rec.status && e.detail.action.equals(rec.actionType) && e.detail.level <= 100)
					done = e;
			if (done == null)
				return;
			done.detail.level = 101;
			p.coins += done.reward;
		}
		ShopService.answer(session, p, "");
		sendTasks(session, d);
	}

	static void claim(Session session, Command518 cmd) {
		Player p = Player.of(session);
		Data d = data(p);
		long paid = 0;
		synchronized (d) {
			for (int i = 0; i < cmd.count; i++) {
				long id = ((Long) cmd.ids.get(i)).longValue();
				for (int j = 0; j < d.mails.size(); j++) {
					MessageInfo m = d.mails.get(j);
					if (m.id != id)
						continue;
					d.mails.remove(j);
					if (m.sender.length() > 1)
						for (String part : m.sender.split(";"))
							if (part.startsWith("-1:"))
								paid += Long.parseLong(part.substring(3));
					break;
				}
			}
			p.coins += paid;
		}
		if (paid > 0)
			ShopService.answer(session, p, "");
	}

	/** The board of the request's type: the same players in every region. */
	static Command516 board(Player me, Command516 req) {
		final int kind = (req.type - 1) % 3; // 0 coins, 1 score, 2 charm
		List<PlayerInfo> rows = new ArrayList<PlayerInfo>();
		for (Object[] bot : BOTS)
			rows.add(row((Integer) bot[0], (String) bot[1], (Long) bot[2],
					kind == 0 ? (Long) bot[3] : kind == 1 ? (Long) bot[4] : charmOf((Integer) bot[0])));
		synchronized (LoginService.players) {
			for (Player p : LoginService.players.values())
				rows.add(row((int) p.userId, p.nickname, 0, kind == 0 ? p.coins : kind == 1 ? 0 : charmOf(p.userId)));
		}
		Collections.sort(rows, new Comparator<PlayerInfo>() {
			public int compare(PlayerInfo a, PlayerInfo b) {
				return a.rankValue == b.rankValue ? a.userId - b.userId : a.rankValue > b.rankValue ? -1 : 1;
			}
		});
		Command516 reply = new Command516(req.type, req.start, req.count);
		for (int i = 0; i < rows.size(); i++) {
			PlayerInfo r = rows.get(i);
			r.index = i;
			if (r.userId == me.userId)
				reply.myRank = i + 1;
			if (i >= req.start - 1 && reply.players.size() < req.count)
				reply.players.add(r);
		}
		return reply;
	}

	static long charmOf(long userId) {
		synchronized (charm) {
			Integer n = charm.get(userId);
			return n == null ? 0 : n;
		}
	}

	static PlayerInfo row(int userId, String name, long experience, long value) {
		PlayerInfo r = new PlayerInfo();
		r.userId = userId;
		r.nickname = name;
		r.experience = experience;
		r.rankValue = value;
		return r;
	}
}
