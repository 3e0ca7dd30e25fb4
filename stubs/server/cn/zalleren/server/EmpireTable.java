/*
 * Part of the game server stand-in (see GameServer): the five-player empire table (保皇).
 */
package cn.zalleren.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import cn.zalleren.c.empire.AuthPacket;
import cn.zalleren.c.empire.ByteArrayMessage;
import cn.zalleren.c.empire.CardRules;
import cn.zalleren.c.empire.EmpireHandsPacket;
import cn.zalleren.c.empire.PlayerActionPacket;
import cn.zalleren.c.empire.SeatPacket;
import cn.zalleren.c.empire.TableStatePacket;
import cn.zalleren.c.empire.TripleByteMessage;
import cn.zalleren.model.GameRecord;
import cn.zalleren.model.PacketBuffer;
import cn.zalleren.model.PlayerEntry;
import cn.zalleren.model.UserData;
import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.lobby.Command1030;
import cn.zalleren.net.command.lobby.Command1537;
import cn.zalleren.net.command.lobby.Command258;
import cn.zalleren.net.command.lobby.Command1795;
import cn.zalleren.net.command.lobby.Command1797;
import cn.zalleren.net.command.lobby.Command1799;

/**
 * One client and four bots at a table of an empire room (game 0x1000). The player sits at chair
 * {@link #CHAIR}; bots fill the other chairs and are ready at once. All ready → deal (4097: the own
 * 33 cards + the chair holding the emperor card 57). The chair to decide ascends (4098 flag 1) or
 * abdicates (flag 2: the crown goes one chair back, as GameState counts it); bots ascend. Roles: the
 * emperor's status (4099), then 4100 with the statuses by chair; the emperor leads. Plays and passes
 * (4101) are checked and echoed to the client with targetChair = next to act and actionType 1 when
 * the next one leads a clear table; bots lead their lowest group and follow with the lowest natural
 * group that beats, else pass. The guard (card 53) is known once it is played. The hand ends, as
 * GameState ends it, when emperor and guard are out or three rebels are (two for a lone emperor);
 * then the hands left (4102) and the result (1797: coins, scores, 0 by chair) follow. A table stays
 * with its player while the hand runs: a new login gets it back as a snapshot (4351).
 */
public class EmpireTable {
	public static final int GAME_ID = 0x1000;
	public static final int CHAIR = 2;
	/** The emperor card and the guard card. */
	static final byte EMPEROR = 57, GUARD = 53;
	/** Tables by player id. */
	static final Map<Long, EmpireTable> tables = new HashMap<Long, EmpireTable>();
	static long seed = 1;
	static final String[] BOTS = { "张三", "李四", "", "王五", "赵六" };

	static {
		// the gifts' prices in coins: flower, egg
		ShopService.prop(19).price = 200;
		ShopService.prop(20).price = 100;
	}

	Session session;
	final Player player;
	final int roomId;
	final long[] users = new long[5];
	final boolean[] ready = new boolean[5];
	final List<List<Byte>> hands = new ArrayList<List<Byte>>();
	/** -1 waiting, 0 the crown is offered, 1 roles, 2 play, 3 over (as GameState) */
	int status = -1;
	int emperor, stopChair, guard = -1, turn = -1, lastChair = -1, winners, rebels;
	byte[] lastCards = new byte[0];
	final List<Integer> finished = new ArrayList<Integer>();

	EmpireTable(Session session, Player player, int roomId) {
		this.session = session;
		this.player = player;
		this.roomId = roomId;
		for (int i = 0; i < 5; i++) {
			users[i] = i == CHAIR ? player.userId : 90001 + i;
			hands.add(new ArrayList<Byte>());
		}
	}

	public static void register(GameServer server) {
		server.chain(1537, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				Command1537 enter = (Command1537) cmd;
				EmpireTable table = of(s);
				if (enter.roomId < 0 && table != null)
					table.leave();
				else if (enter.roomId >= 0 && HallService.inGame(enter.roomId, GAME_ID))
					enter(s, enter.roomId);
				else
					throw new UnsupportedOperationException();
			}
		});
		GameServer.Handler ready = new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				table(s).ready(CHAIR);
			}
		};
		server.chain(1795, ready);
		server.chain(1815, ready);
		LoginService.afterLogin.add(new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				restore(s);
			}
		});
		server.chain(1030, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				table(s).gift((Command1030) cmd);
			}
		});
		server.on(4098, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				EmpireTable t = of(s);
				if (t != null && ((SeatPacket) cmd).seat == CHAIR)
					t.decide(CHAIR, ((SeatPacket) cmd).flag);
			}
		});
		server.on(4101, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				EmpireTable t = of(s);
				if (t != null && ((PlayerActionPacket) cmd).chairId == CHAIR)
					t.play(CHAIR, ((PlayerActionPacket) cmd).cards);
			}
		});
	}

	static EmpireTable of(Session s) {
		Object t = s.state.get("table");
		return t instanceof EmpireTable ? (EmpireTable) t : null;
	}

	static EmpireTable table(Session s) {
		EmpireTable t = of(s);
		if (t == null)
			throw new UnsupportedOperationException();
		return t;
	}

	static void enter(Session s, int roomId) {
		Player p = Player.of(s);
		EmpireTable t = new EmpireTable(s, p, roomId);
		synchronized (tables) {
			tables.put(p.userId, t);
		}
		s.state.put("table", t);
		t.sendEnter();
		for (int chair = 0; chair < 5; chair++) {
			t.sit(chair);
			if (chair != CHAIR)
				t.ready(chair);
		}
	}

	/** A new login of a player whose hand still runs: the table, the seats and the snapshot. */
	static void restore(Session s) {
		Player p = Player.of(s);
		EmpireTable t;
		synchronized (tables) {
			t = p == null ? null : tables.get(p.userId);
		}
		if (t == null || t.status < 0 || t.status > 2)
			return;
		t.session = s;
		s.state.put("table", t);
		t.sendEnter();
		for (int chair = 0; chair < 5; chair++)
			t.profile(chair);
		TableStatePacket snap = new TableStatePacket();
		snap.roomId = t.roomId;
		snap.seatCount = 1;
		snap.maxPlayers = CHAIR;
		snap.scores = t.users.clone();
		for (int chair = 0; chair < 5; chair++) {
			snap.names[chair] = (byte) t.hands.get(chair).size();
			snap.nicknames[chair] = (byte) (chair == t.emperor && t.status == 2 ? 4 : 0);
		}
		snap.state = (byte) t.status;
		snap.ready = true;
		snap.cards = t.cards(CHAIR);
		snap.gold = (short) t.emperor;
		snap.round = (short) t.guard;
		snap.turn = (byte) t.turn;
		snap.bonus = (short) t.lastChair;
		snap.handA = t.lastCards;
		snap.handB = new byte[t.finished.size()];
		for (int i = 0; i < snap.handB.length; i++)
			snap.handB[i] = (byte) (int) t.finished.get(i);
		snap.timeout = 20;
		s.send(snap);
	}

	void sendEnter() {
		Command1537 reply = new Command1537((int) player.userId, roomId);
		reply.tableNo = 1;
		reply.chair = CHAIR;
		reply.result = 0;
		session.send(reply);
	}

	/** The profile of the user at the chair (the client keeps it in GameData.friendTable). */
	void profile(int chair) {
		Command258 cmd = new Command258();
		cmd.entry = new PlayerEntry();
		cmd.entry.player = new UserData();
		cmd.entry.player.userId = users[chair];
		cmd.entry.player.nickname = chair == CHAIR ? player.nickname : BOTS[chair];
		cmd.entry.player.avatarId = (byte) (chair % 2);
		cmd.entry.player.coins = chair == CHAIR ? player.coins : 10000 * (chair + 1);
		cmd.entry.state = new GameRecord();
		cmd.entry.state.id = GAME_ID;
		session.send(cmd);
	}

	void sit(int chair) {
		profile(chair);
		Command1799 sit = new Command1799();
		sit.userId = users[chair];
		sit.chair = (short) chair;
		session.send(sit);
	}

	void ready(int chair) {
		if (status >= 0 && status < 3)
			return;
		ready[chair] = true;
		Command1795 echo = new Command1795();
		echo.chair = (short) chair;
		session.send(echo);
		for (int i = 0; i < 5; i++)
			if (!ready[i])
				return;
		deal();
	}

	void leave() {
		session.state.remove("table");
		synchronized (tables) {
			tables.remove(player.userId);
		}
		status = 3;
		Command1537 reply = new Command1537((int) player.userId, -1);
		reply.chair = -1;
		session.send(reply);
	}

	/** 4 decks without the 3s, 4s and 5s and three 6s: 165 cards, 33 a chair. */
	void deal() {
		List<Byte> deck = new ArrayList<Byte>();
		for (int card = 12; card < 52; card++)
			for (int d = 0; d < 4; d++)
				if (card >= 16 || card - 12 + d * 4 >= 3)
					deck.add((byte) card);
		for (int card = 52; card < 60; card++)
			deck.add((byte) card);
		Collections.shuffle(deck, new Random(seed++));
		Arrays.fill(ready, false);
		finished.clear();
		winners = rebels = 0;
		guard = lastChair = -1;
		lastCards = new byte[0];
		for (int chair = 0; chair < 5; chair++) {
			List<Byte> hand = hands.get(chair);
			hand.clear();
			hand.addAll(deck.subList(chair * 33, chair * 33 + 33));
			if (hand.contains(EMPEROR))
				emperor = chair;
		}
		stopChair = turn = emperor;
		status = 0;
		AuthPacket deal = new AuthPacket();
		deal.token = cards(CHAIR);
		deal.status = (byte) emperor;
		session.send(deal);
		bots();
	}

	/** The crown: 1 ascend, 2 abdicate (to the chair before; back at the first, nobody plays). */
	void decide(int chair, byte flag) {
		if (status != 0 || chair != turn || flag < 1 || flag > 2)
			return;
		SeatPacket echo = new SeatPacket();
		echo.seat = (byte) chair;
		echo.flag = flag;
		session.send(echo);
		if (flag == 1) {
			emperor = chair;
			status = 1;
			TripleByteMessage role = new TripleByteMessage();
			role.first = (byte) chair;
			role.second = 4;
			session.send(role);
			ByteArrayMessage start = new ByteArrayMessage();
			start.data = new byte[5];
			start.data[chair] = 4;
			session.send(start);
			status = 2;
			turn = chair;
		} else {
			turn = (chair + 4) % 5;
			if (turn == stopChair) {
				status = 3;
				result(new int[5]);
				return;
			}
		}
		bots();
	}

	int next(int chair) {
		do
			chair = (chair + 1) % 5;
		while (hands.get(chair).isEmpty());
		return chair;
	}

	/** A play (empty: pass) of the chair to act; wrong ones are dropped. */
	void play(int chair, byte[] cards) {
		if (status != 2 || chair != turn || cards == null || !legal(chair, cards))
			return;
		PlayerActionPacket echo = new PlayerActionPacket(cards);
		echo.chairId = (short) chair;
		if (cards.length == 0) {
			int target = next(chair);
			int leader = hands.get(lastChair).isEmpty() ? next(lastChair) : lastChair;
			if (target == leader) {
				echo.actionType = 1;
				lastChair = -1;
				lastCards = new byte[0];
			}
			turn = target;
		} else {
			List<Byte> hand = hands.get(chair);
			for (byte b : cards) {
				hand.remove(Byte.valueOf(b));
				if (b == GUARD && guard < 0)
					guard = chair;
			}
			lastChair = chair;
			lastCards = cards;
			if (hand.isEmpty()) {
				finished.add(chair);
				if (chair == emperor)
					winners++;
				if (chair == guard)
					winners++;
				if (chair != emperor && chair != guard)
					rebels++;
				if (winners == 2 || rebels == 3 || guard == emperor && rebels >= 2) {
					status = 3;
					echo.targetChair = -1;
					session.send(echo);
					end();
					return;
				}
			}
			if (CardRules.isUnbeatable(cards)) {
				lastChair = -1;
				lastCards = new byte[0];
				if (hand.isEmpty())
					echo.actionType = 1;
			}
			turn = hand.isEmpty() || lastChair >= 0 ? next(chair) : chair;
		}
		echo.targetChair = (short) turn;
		session.send(echo);
		bots();
	}

	/**
	 * The chair holds the cards and they beat the play on the table (CardRules.beats, the rule the
	 * client's 出牌 button follows); a pass only when following.
	 */
	boolean legal(int chair, byte[] cards) {
		if (cards.length == 0)
			return lastCards.length > 0;
		List<Byte> hand = new ArrayList<Byte>(hands.get(chair));
		for (byte b : cards)
			if (!hand.remove(Byte.valueOf(b)))
				return false;
		return CardRules.beats(cards, lastCards);
	}

	/** Bots act until it is the player's turn or the hand is over. */
	void bots() {
		while (turn >= 0 && turn != CHAIR && (status == 0 || status == 2)) {
			if (status == 0) {
				decide(turn, (byte) 1);
				return;
			}
			play(turn, botPlay(turn));
		}
	}

	/** Leads the lowest group; follows with the lowest plain group that beats, else passes. */
	byte[] botPlay(int chair) {
		byte[] hand = cards(chair);
		int need = lastCards.length;
		int jokers = need == 0 ? 0 : CardRules.countOf(lastCards) >> 8;
		for (int i = 0; i < hand.length; i++) {
			int f = hand[i] >> 2;
			int n = 0;
			while (i + n < hand.length && hand[i + n] >> 2 == f)
				n++;
			if (need == 0)
				return Arrays.copyOfRange(hand, i, i + n);
			if (jokers == 0 && f < 13 && f > CardRules.face(lastCards) && n >= need)
				return Arrays.copyOfRange(hand, i, i + need);
			i += n - 1;
		}
		return new byte[0];
	}

	byte[] cards(int chair) {
		List<Byte> hand = hands.get(chair);
		byte[] cards = new byte[hand.size()];
		for (int i = 0; i < cards.length; i++)
			cards[i] = hand.get(i);
		CardRules.sort(cards);
		return cards;
	}

	/**
	 * Scores by the rules text of the help: a lone emperor +12 first out, 0 second, -12 later
	 * (others -3/0/+3 each); else by the places of emperor and guard, the guard half the
	 * emperor's score and each rebel minus the guard's. Coins = score × the room's base score.
	 */
	void end() {
		EmpireHandsPacket reveal = new EmpireHandsPacket() {
			@Override
			public void writeBody(PacketBuffer buffer) {
				for (int chair = 0; chair < 5; chair++)
					buffer.writeBytes(cards(chair));
			}
		};
		session.send(reveal);
		List<Integer> order = new ArrayList<Integer>(finished);
		for (int chair = 0; chair < 5; chair++)
			if (!order.contains(chair))
				order.add(chair);
		int[] scores = new int[5];
		int e = order.indexOf(emperor) + 1;
		if (holder() == emperor) {
			int s = e == 1 ? 3 : e == 2 ? 0 : -3;
			Arrays.fill(scores, -s);
			scores[emperor] = 4 * s;
		} else {
			int g = order.indexOf(holder()) + 1;
			int a = Math.min(e, g), b = Math.max(e, g);
			// guard's score by the places of the two (first, second)
			int[][] table = { {}, { 0, 0, 3, 2, 1, 0 }, { 0, 0, 0, 1, 0, -1 }, { 0, 0, 0, 0, -1, -2 },
					{ 0, 0, 0, 0, 0, -3 } };
			int s = table[a][b];
			Arrays.fill(scores, -s);
			scores[emperor] = 2 * s;
			scores[holder()] = s;
		}
		result(scores);
	}

	/** The guard: who played the guard card, else who holds it. */
	int holder() {
		for (int chair = 0; chair < 5; chair++)
			if (chair == guard || guard < 0 && hands.get(chair).contains(GUARD))
				return chair;
		return emperor;
	}

	void result(int[] scores) {
		Command1797 result = new Command1797();
		result.scores = scores;
		result.coins = new int[5];
		result.extras = new int[5];
		// a private room is no node of the tree: base score 1
		cn.zalleren.net.command.lobby.Command1281.Node room = HallService.find(roomId);
		int base = room == null ? 1 : room.baseScore;
		for (int chair = 0; chair < 5; chair++)
			result.coins[chair] = scores[chair] * base;
		player.coins += result.coins[CHAIR];
		status = 3;
		turn = -1;
		session.send(result);
		for (int chair = 0; chair < 5; chair++)
			if (chair != CHAIR)
				ready(chair);
	}

	/**
	 * An egg (20) or a flower (19) thrown at a seated user: one from the bag, else its price. The
	 * player's seat again (profile and 1799), the bag (1027) and the coins (1029) tell the client.
	 */
	void gift(Command1030 gift) {
		Integer have = player.bag == null ? null : player.bag.get(gift.propId);
		if (have != null && have > 0)
			ShopService.add(player, gift.propId, -1);
		else if (ShopService.prop(gift.propId) != null)
			player.coins -= ShopService.prop(gift.propId).price;
		sit(CHAIR);
		ShopService.sendBag(session, player);
		ShopService.answer(session, player, "");
	}
}
