/*
 * Part of the game server stand-in (see GameServer): the three-player doudizhu table (ddz.balance
 * packets).
 */
package cn.zalleren.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import cn.zalleren.ddz.balance.DealCardsMessage;
import cn.zalleren.ddz.balance.GameState;
import cn.zalleren.ddz.balance.HandPattern;
import cn.zalleren.ddz.balance.ProtocolMessage;
import cn.zalleren.ddz.balance.ScoreMessage;
import cn.zalleren.ddz.balance.SeatInfoMessage;
import cn.zalleren.ddz.balance.ShowCardMessage;
import cn.zalleren.ddz.balance.StatusMessage;
import cn.zalleren.ddz.balance.TableStateMessage;
import cn.zalleren.ddz.balance.TileAnalyzer;
import cn.zalleren.model.GameRecord;
import cn.zalleren.model.PacketBuffer;
import cn.zalleren.model.PlayerEntry;
import cn.zalleren.model.UserData;
import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.lobby.Command1537;
import cn.zalleren.net.command.lobby.Command1793;
import cn.zalleren.net.command.lobby.Command1795;
import cn.zalleren.net.command.lobby.Command1797;
import cn.zalleren.net.command.lobby.Command1799;
import cn.zalleren.net.command.lobby.Command1817;
import cn.zalleren.net.command.lobby.Command258;

/**
 * One client and two bots at a table of a doudizhu room (game 0x1100). Entering (1537, or 1793)
 * gets the reply (1537: room, table, the player's chair {@link #CHAIR}), each seated user's profile
 * (258) and sit (1799); bots are ready at once (1795 echo). All ready → hand started (1817) and the
 * deal (4353: the own 17 cards + the first bidder). Bids (4354), doubles (4355) and plays (4357) of
 * the chair to act are applied to the project's own GameState and echoed, as the client advances
 * only on the echo. When bidding closes, the bottom cards (4356) go to the landlord. Bots count
 * their high cards (aces, twos, jokers): they bid that count less 2 (at most 3) where it beats the
 * bid, else pass, and double with 3 or more; they lead their lowest single and follow with the
 * lowest play TileAnalyzer finds to beat, else pass. An empty hand ends it: the hands left (4358)
 * and the result (1797: coins, scores, 0 by chair). Leave is 1537 with room -1. A table stays with
 * its player while the hand runs: a new login gets it back as a snapshot (4607).
 */
public class DdzTable {
	public static final int GAME_ID = 0x1100;
	public static final int CHAIR = 1;
	/** Tables by player id. */
	public static final Map<Long, DdzTable> tables = new HashMap<Long, DdzTable>();
	public static long seed = 1;

	Session session;
	final Player player;
	final int roomId;
	final UserData[] users = new UserData[3];
	final boolean[] ready = new boolean[3];
	final List<List<Byte>> hands = new ArrayList<List<Byte>>();
	byte[] bottom = new byte[0];
	GameState state = new GameState();

	DdzTable(Session session, Player player, int roomId) {
		this.session = session;
		this.player = player;
		this.roomId = roomId;
		for (int chair = 0; chair < 3; chair++) {
			UserData user = new UserData();
			user.userId = chair == CHAIR ? player.userId : 80001 + chair;
			user.nickname = chair == CHAIR ? player.nickname : "机器人" + (chair + 1);
			user.avatarId = chair == CHAIR ? player.gender : (byte) (chair % 2);
			user.coins = chair == CHAIR ? player.coins : 20000;
			users[chair] = user;
			hands.add(new ArrayList<Byte>());
		}
	}

	public static void register(GameServer server) {
		server.chain(1537, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				int room = ((Command1537) cmd).roomId;
				if (room < 0)
					table(s).leave();
				else if (HallService.inGame(room, GAME_ID))
					enter(s, room);
				else
					throw new UnsupportedOperationException();
			}
		});
		server.chain(1793, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				if (!HallService.inGame(((Command1793) cmd).roomId, GAME_ID))
					throw new UnsupportedOperationException();
				enter(s, ((Command1793) cmd).roomId);
			}
		});
		server.chain(1795, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				table(s).ready(CHAIR);
			}
		});
		LoginService.afterLogin.add(new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				restore(s);
			}
		});
		server.on(4354, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				ShowCardMessage bid = (ShowCardMessage) cmd;
				if (bid.score == CHAIR && table(s).bid(CHAIR, bid.seatIndex))
					table(s).bots();
			}
		});
		server.on(4355, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				ScoreMessage dbl = (ScoreMessage) cmd;
				if (dbl.amount == CHAIR && table(s).doubleStake(CHAIR, dbl.kind))
					table(s).bots();
			}
		});
		server.on(4357, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				ProtocolMessage play = (ProtocolMessage) cmd;
				if (play.code == CHAIR && table(s).play(CHAIR, play.data))
					table(s).bots();
			}
		});
	}

	static DdzTable table(Session s) {
		Object t = s.state.get("table");
		if (!(t instanceof DdzTable))
			throw new UnsupportedOperationException();
		return (DdzTable) t;
	}

	static void enter(Session s, int roomId) {
		DdzTable t = new DdzTable(s, Player.of(s), roomId);
		synchronized (tables) {
			tables.put(t.player.userId, t);
		}
		s.state.put("table", t);
		t.sendEnter();
		for (int chair = 0; chair < 3; chair++) {
			t.profile(chair);
			Command1799 sit = new Command1799();
			sit.userId = t.users[chair].userId;
			sit.chair = (short) chair;
			s.send(sit);
		}
		for (int chair = 0; chair < 3; chair++)
			if (chair != CHAIR)
				t.ready(chair);
	}

	/** A new login of a player whose hand still runs: the profiles and the snapshot (4607). */
	static void restore(Session s) {
		Player p = Player.of(s);
		DdzTable t;
		synchronized (tables) {
			t = p == null ? null : tables.get(p.userId);
		}
		if (t == null || t.state.status < 0 || t.state.status > 2)
			return;
		t.session = s;
		s.state.put("table", t);
		for (int chair = 0; chair < 3; chair++)
			t.profile(chair);
		GameState g = t.state;
		TableStateMessage snap = new TableStateMessage();
		snap.tableId = t.roomId;
		snap.scoreA = 1;
		snap.scoreB = CHAIR;
		for (int chair = 0; chair < 3; chair++)
			snap.coinCounts[chair] = t.users[chair].userId;
		snap.trustFlags = g.cardsRemaining.clone();
		snap.handFlags = t.cards(CHAIR);
		snap.handCards = g.landlord < 0 ? new byte[0] : t.bottom;
		snap.callScore = (byte) g.landlord;
		snap.multiplier = (short) g.currentPlayer;
		snap.roleFlag = g.bidScore;
		snap.timerSeconds = g.highestBidder;
		snap.seatState = g.status;
		snap.roundCount = g.startPlayer;
		snap.seatFlags = g.doubles.clone();
		snap.winStreak = (short) g.lastPlayer;
		snap.extraData = g.lastPlayed;
		snap.rankValue = g.landlordPlayCount;
		snap.levelValue = g.farmerPlayCount;
		snap.stateValue = g.bombCount;
		s.send(snap);
	}

	void sendEnter() {
		Command1537 reply = new Command1537((int) player.userId, roomId);
		reply.tableNo = 1;
		reply.chair = CHAIR;
		session.send(reply);
	}

	/** The profile of a bot (258; the client keeps it in GameData.friendTable, its own since the login). */
	void profile(int chair) {
		if (chair == CHAIR)
			return;
		Command258 cmd = new Command258();
		cmd.entry = new PlayerEntry();
		cmd.entry.player = users[chair];
		cmd.entry.state = new GameRecord();
		cmd.entry.state.id = GAME_ID;
		cmd.entry.state.games = 10 + chair;
		cmd.entry.state.wins = 5;
		session.send(cmd);
	}

	void ready(int chair) {
		if (state.status >= 0 && state.status < 3)
			return;
		ready[chair] = true;
		Command1795 echo = new Command1795();
		echo.chair = (short) chair;
		session.send(echo);
		for (int i = 0; i < 3; i++)
			if (!ready[i])
				return;
		deal();
	}

	void leave() {
		session.state.remove("table");
		synchronized (tables) {
			tables.remove(player.userId);
		}
		state.status = GameState.PHASE_FINISHED;
		session.send(new Command1537((int) player.userId, -1));
	}

	/**
	 * 54 cards: suit × 16 + rank 1..13, and the jokers 78 and 79, shuffled by the seed; chair c gets
	 * cards 17c to 17c + 16, the last 3 are the bottom cards.
	 */
	public static List<Byte> deck(long seed) {
		List<Byte> deck = new ArrayList<Byte>();
		for (int suit = 0; suit < 4; suit++)
			for (int rank = 1; rank <= 13; rank++)
				deck.add((byte) (suit * 16 + rank));
		deck.add((byte) 78);
		deck.add((byte) 79);
		Collections.shuffle(deck, new Random(seed));
		return deck;
	}

	/** The deal of the next seed; the seed after it picks the first bidder. */
	void deal() {
		List<Byte> deck = deck(seed++);
		Arrays.fill(ready, false);
		for (int chair = 0; chair < 3; chair++) {
			hands.get(chair).clear();
			hands.get(chair).addAll(deck.subList(chair * 17, chair * 17 + 17));
		}
		bottom = new byte[] { deck.get(51), deck.get(52), deck.get(53) };
		int first = new Random(seed).nextInt(3);
		state = new GameState();
		state.deal(null, (byte) first);
		session.send(new Command1817());
		SeatInfoMessage deal = new SeatInfoMessage();
		deal.cards = cards(CHAIR);
		deal.seat = (short) first;
		session.send(deal);
		bots();
	}

	boolean bid(int chair, byte score) {
		if (!state.bid((short) chair, score))
			return false;
		ShowCardMessage echo = new ShowCardMessage();
		echo.score = (short) chair;
		echo.seatIndex = score;
		session.send(echo);
		if (state.status == GameState.PHASE_DOUBLING) {
			for (byte b : bottom)
				hands.get(state.landlord).add(b);
			state.addBottomCards(bottom);
			StatusMessage cards = new StatusMessage();
			cards.codes = bottom;
			session.send(cards);
		}
		return true;
	}

	boolean doubleStake(int chair, byte kind) {
		if (kind < 1 || kind > 2 || !state.doubleStake((short) chair, kind))
			return false;
		ScoreMessage echo = new ScoreMessage();
		echo.amount = (short) chair;
		echo.kind = kind;
		session.send(echo);
		return true;
	}

	/** A play (empty: pass) of the chair to act: its own cards, beating the last play; else dropped. */
	boolean play(int chair, byte[] cards) {
		if (state.status != GameState.PHASE_PLAYING || chair != state.currentPlayer || cards == null)
			return false;
		List<Byte> hand = new ArrayList<Byte>(hands.get(chair));
		for (byte b : cards)
			if (!hand.remove(Byte.valueOf(b)))
				return false;
		if (cards.length == 0 ? state.lastPlayed.length == 0 : !TileAnalyzer.isLargerThan(cards, state.lastPlayed))
			return false;
		hands.set(chair, hand);
		state.play((short) chair, cards);
		ProtocolMessage echo = new ProtocolMessage(cards);
		echo.code = (short) chair;
		session.send(echo);
		if (state.status == GameState.PHASE_FINISHED)
			end(chair);
		return true;
	}

	/** Bots act until it is the player's turn or the hand is over. */
	void bots() {
		boolean acted = true;
		while (acted && state.currentPlayer >= 0 && state.currentPlayer != CHAIR) {
			int chair = state.currentPlayer;
			int high = highCards(cards(chair));
			if (state.status == GameState.PHASE_BIDDING)
				acted = bid(chair, (byte) (high - 2 > state.bidScore ? Math.min(3, high - 2) : 0));
			else if (state.status == GameState.PHASE_DOUBLING)
				acted = doubleStake(chair, (byte) (high >= 3 ? 2 : 1));
			else
				acted = play(chair, botPlay(chair));
		}
	}

	/** Aces, twos and jokers in the hand. */
	public static int highCards(byte[] hand) {
		int high = 0;
		for (byte card : hand)
			if ((card & 15) <= 2 || (card & 15) >= 14)
				high++;
		return high;
	}

	/** The lowest play (by its pattern code) of the hand that beats the last one; none: a pass. */
	byte[] botPlay(int chair) {
		byte[] hand = cards(chair);
		byte[] best = new byte[0];
		int bestCode = Integer.MAX_VALUE;
		for (Object p : TileAnalyzer.listHandPatterns(hand)) {
			byte[] cards = TileAnalyzer.selectCardsForPattern((HandPattern) p, hand);
			int code = TileAnalyzer.classifyHand(cards);
			if (code < bestCode && TileAnalyzer.isLargerThan(cards, state.lastPlayed)) {
				best = cards;
				bestCode = code;
			}
		}
		return best;
	}

	byte[] cards(int chair) {
		List<Byte> hand = hands.get(chair);
		byte[] cards = new byte[hand.size()];
		for (int i = 0; i < cards.length; i++)
			cards[i] = hand.get(i);
		TileAnalyzer.sortTiles(cards);
		return cards;
	}

	/**
	 * The hands left (4358), then the result: base score × bid, doubled by each bomb and each
	 * double, and for a spring; the landlord wins or pays twice what each farmer pays or wins.
	 */
	void end(int winner) {
		DealCardsMessage reveal = new DealCardsMessage() {
			@Override
			public void writeBody(PacketBuffer buffer) {
				for (int chair = 0; chair < 3; chair++)
					buffer.writeBytes(cards(chair));
			}
		};
		session.send(reveal);
		int unit = HallService.find(roomId).baseScore * state.bidScore << state.bombCount;
		for (int chair = 0; chair < 3; chair++)
			if (state.doubles[chair] == 2)
				unit *= 2;
		if (state.farmerPlayCount == 0 || state.landlordPlayCount < 2)
			unit *= 2;
		int sign = winner == state.landlord ? 1 : -1;
		Command1797 result = new Command1797();
		result.scores = new int[3];
		result.coins = new int[3];
		result.extras = new int[3];
		for (int chair = 0; chair < 3; chair++) {
			result.scores[chair] = chair == state.landlord ? 2 * sign * unit : -sign * unit;
			result.coins[chair] = result.scores[chair];
			users[chair].coins += result.coins[chair];
		}
		player.coins += result.coins[CHAIR];
		session.send(result);
		for (int chair = 0; chair < 3; chair++)
			if (chair != CHAIR)
				ready(chair);
	}
}
