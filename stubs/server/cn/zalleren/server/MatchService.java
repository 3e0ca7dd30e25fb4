/*
 * Part of the game server stand-in (see GameServer): the matches (比赛场) of the empire game.
 */
package cn.zalleren.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import cn.zalleren.model.GameRecord;
import cn.zalleren.model.PlayerEntry;
import cn.zalleren.model.UserData;
import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.lobby.Command1797;
import cn.zalleren.net.command.lobby.Command258;
import cn.zalleren.net.command.match.BindPhoneCommand;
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
import cn.zalleren.net.command.match.SignUpCommand;

/**
 * Four empire match rooms under the empire "比赛场": a quick match (type 4, starts when 10 have
 * signed up), a scheduled one (type 5: it starts at its time of day, its sign-up end, with bots
 * for the seats left), a quick match that needs a phone (flag 0x80) and a knock-out quick match
 * (打立出局). Their details (1552) and the player's sign-ups (1553) go before the room tree.
 * Sign-up (1556) takes the fee from the coins or the bag, withdrawal (1557) gives it back. Bots
 * sign up one by one (1558: players signed); when full, the invitation (1554), answered by 1564.
 * A match is two rounds of one hand (瑞士移位): ten at two tables, the player's table an
 * EmpireTable of its own, the other played out by the server; the best five play the final. The
 * knock-out heat starts at 30 points and plays hands until no more than 6 are left (the cut-off):
 * whoever falls below 0 is out, the base rising each hand; the best 5 then play the final. The
 * progress (1561) carries the cut-off and promotion counts. After the player's hand: the standing (1559) and the tables still playing (1555); the ranking on
 * request (1573, param 1) and at the end (param 0); then back to the hall (1537 -1) with the prize.
 */
public class MatchService {
	public static final int QUICK = 1611, TIMED = 1612, PHONE = 1613, KNOCKOUT = 1614;
	static final int PLAYERS = 10, START_SCORE = 1000, KO_SCORE = 30;
	/** the knock-out rounds' cut-off and promotion counts (the heat only; the final is Swiss) */
	static final int[] CUTOFF = { 6 }, PROMOTED = { 5 };
	/** ms: a bot's sign-up, a bot table's end after the player's, the ranking shown at the end */
	public static long botDelay = 300, tableDelay = 1000, endDelay = 3000;
	static final String[] NAMES = { "张三", "李四", "王五", "赵六", "钱七", "孙八", "周九", "吴十", "郑一" };
	static final Map<Integer, Command1552.Match> details = new HashMap<Integer, Command1552.Match>();
	/** rooms signed up by user id, the fee paid by "room:user", the match by user id */
	static final Map<Long, Set<Integer>> signed = new HashMap<Long, Set<Integer>>();
	static final Map<String, Command1556> fees = new HashMap<String, Command1556>();
	static final Map<Long, Match> matches = new HashMap<Long, Match>();
	static final Map<Long, String> phones = new HashMap<Long, String>();
	static final Map<Long, Integer> best = new HashMap<Long, Integer>();
	static final Timer timer = new Timer("match", true);
	static final Random random = new Random(7);
	static GameServer server;
	static TimerTask timedStart;

	static {
		String rules = "满10人开赛，瑞士移位两轮每轮1局：预赛后积分前5名进入决赛，决赛定名次。";
		String rewards = "1,-1:2000;2,-1:1000;3,-1:500";
		detail(HallService.node(QUICK, 161, 4, "保皇快速赛", 10, 0, Integer.MAX_VALUE, 0x1000, HallService.OPEN, HallService.CLOSE), "-1:200", rules, rewards);
		detail(HallService.node(TIMED, 161, 5, "保皇定时赛", 10, 0, Integer.MAX_VALUE, 0x1000, HallService.OPEN, HallService.CLOSE), "-1:0", "每天23:59:59开赛。", rewards);
		cn.zalleren.net.command.lobby.Command1281.Node phone = HallService.node(PHONE, 161, 4, "保皇手机赛", 10, 0, Integer.MAX_VALUE, 0x1000, HallService.OPEN, HallService.CLOSE);
		phone.flags = 0x80;
		detail(phone, "-1:0", "需绑定手机号。" + rules, rewards);
		detail(HallService.node(KNOCKOUT, 161, 4, "保皇打立赛", 10, 0, Integer.MAX_VALUE, 0x1000, HallService.OPEN, HallService.CLOSE), "-1:200",
				"满10人开赛，预赛打立出局：30分起，低于0分淘汰，剩6人截止，积分前5名进入决赛，决赛1局定名次。", rewards);
	}

	static void detail(cn.zalleren.net.command.lobby.Command1281.Node n, String fee, String rules, String rewards) {
		Command1552.Match m = new Command1552.Match();
		m.roomId = n.id;
		m.feeConfig = fee;
		m.rules = rules;
		m.rewardText = rewards;
		m.signupStart = "00:00:00";
		m.signupEnd = "23:59:59";
		m.startTime = n.startDate;
		m.endTime = n.endDate;
		m.startPlayerCount = PLAYERS;
		m.goodsIds = new int[] { 101 };
		details.put(n.id, m);
	}

	public static void register(GameServer server) {
		MatchService.server = server;
		startTimedAt(null);
		server.on(1556, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				signUp(s, (Command1556) cmd);
			}
		});
		server.on(1557, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				withdraw(s, ((Command1557) cmd).roomId);
			}
		});
		server.on(1560, BindPhoneCommand.class, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				bind(s, ((BindPhoneCommand) cmd).phoneNumber);
			}
		});
		server.on(1564, SignUpCommand.class, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				answer(s, (SignUpCommand) cmd);
			}
		});
		server.on(1573, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				rank(s);
			}
		});
	}

	/**
	 * Sets when the scheduled match starts next: at the time given (a test may set one), else at the
	 * next time of day of its sign-up end (the start the client shows); after a start, a day on.
	 */
	public static synchronized void startTimedAt(Date at) {
		if (at == null) {
			String[] hms = details.get(TIMED).signupEnd.split(":");
			Calendar next = Calendar.getInstance();
			next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hms[0]));
			next.set(Calendar.MINUTE, Integer.parseInt(hms[1]));
			next.set(Calendar.SECOND, Integer.parseInt(hms[2]));
			next.set(Calendar.MILLISECOND, 0);
			if (next.getTimeInMillis() <= System.currentTimeMillis())
				next.add(Calendar.DATE, 1);
			at = next.getTime();
		}
		if (timedStart != null)
			timedStart.cancel();
		timer.schedule(timedStart = new TimerTask() {
			public void run() {
				startTimed();
				startTimedAt(null);
			}
		}, at);
	}

	/** The scheduled match starts for each player signed up, bots in the seats left: the invitation. */
	static synchronized void startTimed() {
		List<Session> sessions;
		synchronized (server.sessions) {
			sessions = new ArrayList<Session>(server.sessions);
		}
		for (int i = sessions.size() - 1; i >= 0; i--) { // the player's latest connection first
			Session s = sessions.get(i);
			Player p = Player.of(s);
			if (p != null && rooms(p).contains(TIMED) && !matches.containsKey(p.userId)) {
				Match m = new Match(s, p, TIMED);
				matches.put(p.userId, m);
				while (m.entrants.size() < PLAYERS)
					m.bot();
				m.fill();
			}
		}
	}

	/** Before the room tree: the details of the matches and the rooms the player has signed up for. */
	public static synchronized void sendMatches(Session s) {
		Command1552 list = new Command1552();
		list.matches.addAll(details.values());
		s.send(list);
		sendSigned(s);
	}

	/** The rooms the player is signed up for (again after a match, whose sign-up it used up). */
	static void sendSigned(Session s) {
		Command1553 mine = new Command1553();
		Set<Integer> rooms = rooms(Player.of(s));
		mine.roomIds = new int[rooms.size()];
		int i = 0;
		for (int id : rooms)
			mine.roomIds[i++] = id;
		s.send(mine);
	}

	static Set<Integer> rooms(Player p) {
		Set<Integer> rooms = signed.get(p.userId);
		if (rooms == null)
			signed.put(p.userId, rooms = new HashSet<Integer>());
		return rooms;
	}

	static synchronized void answer(Session s, SignUpCommand answer) {
		Match m = matches.get(Player.of(s).userId);
		if (m != null && m.roomId == answer.roomId)
			m.answer(answer.accept);
	}

	static synchronized void rank(Session s) {
		Match m = matches.get(Player.of(s).userId);
		if (m != null)
			m.ranking(1);
	}

	/**
	 * A fee option of the room's feeConfig, paid from the coins (-1) or the bag; a phone room
	 * waits for the phone (1560) that the client sends after it.
	 */
	static synchronized void signUp(Session s, Command1556 req) {
		Player p = Player.of(s);
		Command1552.Match d = details.get(req.roomId);
		boolean ok = d != null && !rooms(p).contains(req.roomId) && (req.roomId == TIMED || !matches.containsKey(p.userId))
				&& (";" + d.feeConfig + ";").contains(";" + req.feeType + ":" + req.feeCount + ";");
		if (ok && req.roomId == PHONE && !phones.containsKey(p.userId)) {
			s.state.put("signup", req);
			return;
		}
		if (ok && req.feeType == -1)
			ok = p.coins >= req.feeCount;
		else if (ok)
			ok = p.bag != null && p.bag.containsKey(req.feeType) && p.bag.get(req.feeType) >= req.feeCount;
		if (ok) {
			pay(s, p, req, -1);
			rooms(p).add(req.roomId);
			fees.put(req.roomId + ":" + p.userId, req);
		}
		req.result = (byte) (ok ? 1 : 0);
		s.send(req);
		if (ok && req.roomId != TIMED) {
			Match m = new Match(s, p, req.roomId);
			matches.put(p.userId, m);
			m.fill();
		}
	}

	static void pay(Session s, Player p, Command1556 fee, int sign) {
		if (fee.feeType == -1) {
			p.coins += sign * fee.feeCount;
		} else {
			ShopService.add(p, fee.feeType, sign * fee.feeCount);
			ShopService.sendBag(s, p);
		}
		ShopService.answer(s, p, "");
	}

	/** The fee back, before the match has started. */
	static synchronized void withdraw(Session s, int roomId) {
		Player p = Player.of(s);
		Match m = matches.get(p.userId);
		boolean ok = rooms(p).contains(roomId) && (m == null || m.roomId != roomId || m.round < 0 && !m.invited);
		if (ok) {
			if (m != null && m.roomId == roomId)
				m.close();
			rooms(p).remove(roomId);
			pay(s, p, fees.remove(roomId + ":" + p.userId), 1);
		}
		Command1557 reply = new Command1557(roomId);
		reply.result = (byte) (ok ? 1 : 0);
		s.send(reply);
	}

	/** A mobile number (11 digits from 1) binds the phone; a waiting sign-up goes on, or fails. */
	static synchronized void bind(Session s, String number) {
		Player p = Player.of(s);
		if (number != null && number.matches("1\\d{10}"))
			phones.put(p.userId, number);
		Command1556 req = (Command1556) s.state.remove("signup");
		if (req == null)
			return;
		if (phones.containsKey(p.userId)) {
			signUp(s, req);
		} else {
			req.result = 0;
			s.send(req);
		}
	}

	/** One taking part: the player (session set) or a bot. */
	static class Entrant {
		long id;
		String name;
		Session session;
		int score = START_SCORE;
		/** final place once out or over, 0 while in; playing while the table of the round runs */
		int place;
		boolean playing;
	}

	/** A match of one player and the bots that fill it. */
	static class Match {
		final Session session;
		final Player player;
		final int roomId;
		final List<Entrant> entrants = new ArrayList<Entrant>();
		final Entrant me = new Entrant();
		/** -1 signing up, then the round (0 the heat, 1 the final); the knock-out heat's hand */
		int round = -1, tablesLeft, hands = 1;
		boolean invited, closed;
		MatchTable table;

		Match(Session session, Player player, int roomId) {
			this.session = session;
			this.player = player;
			this.roomId = roomId;
			me.id = player.userId;
			me.name = player.nickname;
			me.session = session;
			me.score = roomId == KNOCKOUT ? KO_SCORE : START_SCORE;
			entrants.add(me);
		}

		void later(long delay, final Runnable job) {
			timer.schedule(new TimerTask() {
				public void run() {
					synchronized (MatchService.class) {
						if (!closed)
							job.run();
					}
				}
			}, delay);
		}

		void bot() {
			Entrant bot = new Entrant();
			bot.id = 90100 + entrants.size();
			bot.name = NAMES[entrants.size() - 1];
			bot.score = me.score;
			entrants.add(bot);
		}

		/** Bots sign up one by one; when full, the invitation, refused after 12 s unanswered. */
		void fill() {
			Command1558 count = new Command1558();
			count.seconds = entrants.size();
			session.send(count);
			if (entrants.size() < PLAYERS) {
				later(botDelay, new Runnable() {
					public void run() {
						bot();
						fill();
					}
				});
				return;
			}
			invited = true;
			Command1554 invite = new Command1554();
			invite.roomId = roomId;
			invite.message = "您报名的比赛即将开始，是否参赛？";
			session.send(invite);
			later(12000, new Runnable() {
				public void run() {
					if (round < 0)
						answer(false);
				}
			});
		}

		/** Accepted: the first round; refused: out, the fee kept. */
		void answer(boolean accept) {
			if (round >= 0 || !invited)
				return;
			if (!accept) {
				close();
				rooms(player).remove(roomId);
				sendSigned(session);
				return;
			}
			round = 0;
			later(500, new Runnable() {
				public void run() {
					startRound();
				}
			});
		}

		void close() {
			closed = true;
			if (matches.get(player.userId) == this)
				matches.remove(player.userId);
		}

		List<Entrant> active() {
			List<Entrant> in = new ArrayList<Entrant>();
			for (Entrant e : entrants)
				if (e.place == 0)
					in.add(e);
			return in;
		}

		/** The player's table (the player and the next four), the others play at tables of bots. */
		void startRound() {
			List<Entrant> in = active();
			table = new MatchTable(this);
			for (int chair = 0, i = 0; chair < 5; chair++) {
				if (chair == EmpireTable.CHAIR)
					continue;
				while (in.get(i) == me)
					i++;
				table.seats[chair] = in.get(i++);
				table.users[chair] = table.seats[chair].id;
			}
			table.seats[EmpireTable.CHAIR] = me;
			tablesLeft = in.size() / 5;
			for (Entrant e : in)
				e.playing = true;
			session.state.put("table", table);
			synchronized (EmpireTable.tables) {
				EmpireTable.tables.put(player.userId, table);
			}
			table.sendEnter();
			Command1561 state = new Command1561();
			state.stage = round == 0 ? "预赛" : "决赛";
			state.flags = roomId == KNOCKOUT && round == 0 ? 1 : 2 | 2 << 8 | 1 << 16; // 1: knock-out, tables' index 0
			if (roomId == KNOCKOUT) {
				state.cutoffCounts = CUTOFF;
				state.promotionCounts = PROMOTED;
			}
			state.baseScore = baseScore();
			state.round = round;
			state.remainingCount = in.size();
			session.send(state);
			for (int chair = 0; chair < 5; chair++)
				if (chair != EmpireTable.CHAIR) {
					table.sit(chair);
					table.ready(chair);
				}
			table.sit(EmpireTable.CHAIR);
		}

		int baseScore() {
			return roomId == KNOCKOUT && round == 0 ? 10 * hands : round == 0 ? 10 : 20;
		}

		/** A table's hand is over: the scores, then the standing and the tables still playing. */
		void tableDone(Entrant[] seats, int[] scores) {
			for (int chair = 0; chair < 5; chair++) {
				seats[chair].score += scores[chair] * baseScore();
				seats[chair].playing = false;
			}
			tablesLeft--;
			if (roomId == KNOCKOUT && round == 0) {
				// below 0 is out, the lowest first, down to the cut-off
				List<Entrant> in = ranked(active());
				for (int n = in.size(); n > CUTOFF[round] && in.get(n - 1).score < 0; n--)
					in.get(n - 1).place = n;
				if (tablesLeft == 0 && me.place == 0 && active().size() > CUTOFF[round]) {
					// the others play on at a table of bots, the base rising
					hands++;
					tablesLeft = 1;
					int n = 0;
					for (Entrant e : active())
						e.playing = e != me && n++ < 5;
				}
			}
			standing();
			Command1555 left = new Command1555();
			left.remainingTables = tablesLeft;
			session.send(left);
			if (me.playing)
				return;
			if (tablesLeft > 0) {
				later(tableDelay, new Runnable() {
					public void run() {
						botTable();
					}
				});
			} else {
				later(tableDelay, new Runnable() {
					public void run() {
						roundOver();
					}
				});
			}
		}

		/** A table of bots ends: the emperor 2s, the guard s, the three others -s. */
		void botTable() {
			Entrant[] seats = new Entrant[5];
			int n = 0;
			for (Entrant e : active())
				if (e.playing && n < 5)
					seats[n++] = e;
			int s = (random.nextInt(3) + 1) * (random.nextBoolean() ? 1 : -1);
			tableDone(seats, new int[] { 2 * s, s, -s, -s, -s });
		}

		/**
		 * After the heat the lower half (knock-out: all but the promoted) is out; after the final, or
		 * when the player is out, the end.
		 */
		void roundOver() {
			List<Entrant> in = ranked(active());
			if (round == 0) {
				for (int i = roomId == KNOCKOUT ? PROMOTED[round] : in.size() / 2; i < in.size(); i++)
					in.get(i).place = i + 1;
			} else {
				for (int i = 0; i < in.size(); i++)
					in.get(i).place = i + 1;
			}
			if (me.place == 0) {
				round++;
				startRound();
				return;
			}
			standing();
			ranking(0);
			later(endDelay, new Runnable() {
				public void run() {
					end();
				}
			});
		}

		/** Back to the hall, with the prize of the place. */
		void end() {
			close();
			rooms(player).remove(roomId);
			Integer b = best.get(player.userId);
			if (b == null || me.place < b)
				best.put(player.userId, me.place);
			int prize = 0;
			for (String entry : details.get(roomId).rewardText.split(";"))
				if (entry.startsWith(me.place + ",") && entry.contains("-1:"))
					prize = Integer.parseInt(entry.substring(entry.indexOf("-1:") + 3).split("\\+")[0]);
			player.coins += prize;
			table.leave();
			sendSigned(session);
			ShopService.answer(session, player, "比赛结束，您获得第" + me.place + "名" + (prize > 0 ? "，奖励" + prize + "金币" : ""));
		}

		/** In play by score; those out by place. */
		List<Entrant> ranked(List<Entrant> list) {
			list = new ArrayList<Entrant>(list);
			Collections.sort(list, new Comparator<Entrant>() {
				public int compare(Entrant a, Entrant b) {
					if (a.place == 0 && b.place == 0)
						return b.score - a.score;
					return a.place == 0 ? -1 : b.place == 0 ? 1 : a.place - b.place;
				}
			});
			return list;
		}

		void standing() {
			Command1559 me = new Command1559();
			me.rank = ranked(entrants).indexOf(this.me) + 1;
			me.score = this.me.score;
			me.playerCount = active().size();
			session.send(me);
		}

		/** Rows as RankRow shows them: rank the place, score the score, bestRank the best place, playState 1 playing. */
		void ranking(int param) {
			Command1573 rank = new Command1573();
			rank.param = param;
			List<Entrant> list = ranked(entrants);
			for (int i = 0; i < list.size(); i++) {
				Entrant e = list.get(i);
				Command1573.Row row = new Command1573.Row();
				row.rank = i + 1;
				row.nickname = e.name;
				row.score = e.score;
				Integer b = best.get(e.id);
				row.bestRank = b == null ? 10001 : b;
				row.playState = e.playing ? 1 : 0;
				rank.rows.add(row);
			}
			session.send(rank);
		}
	}

	/** The player's table in a match: the match's entrants in the seats, the hand's scores to the match. */
	static class MatchTable extends EmpireTable {
		final Match match;
		final Entrant[] seats = new Entrant[5];

		MatchTable(Match match) {
			super(match.session, match.player, match.roomId);
			this.match = match;
		}

		@Override
		void profile(int chair) {
			Command258 cmd = new Command258();
			cmd.entry = new PlayerEntry();
			cmd.entry.player = new UserData();
			cmd.entry.player.userId = users[chair];
			cmd.entry.player.nickname = seats[chair].name;
			cmd.entry.player.avatarId = (byte) (chair % 2);
			cmd.entry.player.coins = chair == CHAIR ? player.coins : 10000;
			cmd.entry.state = new GameRecord();
			cmd.entry.state.id = GAME_ID;
			session.send(cmd);
		}

		/** Match points, no coins; the table waits for the next round. */
		@Override
		void result(int[] scores) {
			Command1797 result = new Command1797();
			result.scores = scores;
			result.coins = new int[5];
			result.extras = new int[5];
			status = 3;
			turn = -1;
			session.send(result);
			synchronized (MatchService.class) {
				if (!match.closed)
					match.tableDone(seats, scores);
			}
		}

		/** Leaving gives the match up (the end of the match leaves too). */
		@Override
		void leave() {
			super.leave();
			synchronized (MatchService.class) {
				if (!match.closed) {
					match.close();
					rooms(player).remove(match.roomId);
				}
			}
		}
	}
}
