package cn.zalleren.c.empire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zalleren.Start;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.dialog.SettingsScreen;
import cn.zalleren.model.GameData;
import cn.zalleren.prefs.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The card rules a hand rests on (card = face * 4 + suit; 6 is face 3, 52-55 small and 56-59 big
 * jokers; 53 the guard card), and the end of a hand.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmpireRulesTest {
	EmpireRoom room;

	@Before
	public void table() throws Exception {
		Start.serve();
		Start.launch("cn.zalleren.c.empire.EmpireScreen");
		GameData.tableNo = 0;
		room = (EmpireRoom) HallApp.instance().createTable();
		HallApp.instance().gameView2 = room;
	}

	static PlayerActionPacket play(int chair, int next, int... cards) {
		byte[] b = new byte[cards.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) cards[i];
		PlayerActionPacket p = new PlayerActionPacket(b);
		p.chairId = (short) chair;
		p.targetChair = (short) next;
		return p;
	}

	boolean lay(GameState state, int chair, int next, int... cards) {
		PlayerActionPacket p = play(chair, next, cards);
		return state.handlePlay(p, (short) chair, p.cards);
	}

	@Test
	public void sortingAndCounts() {
		byte[] cards = { 57, 13, 52, 16, 14 };
		CardRules.sort(cards);
		assertArrayEquals(new byte[] { 13, 14, 16, 52, 57 }, cards);
		assertEquals(3 | 1 << 8 | 1 << 12, CardRules.countOf(cards));
		// a row of small cards is centred with their own width
		room.handCardViews[1].setCards(new byte[] { 16, 17 });
		assertEquals((240 - 19 - PokerCard.WIDTH_SMALL) / 2, room.handCardViews[1].cards.get(0).getX());
	}

	/** One click picks what beats the play on the table: a higher rank group, jokers as wild. */
	@Test
	public void aClickSelectsWhatBeats() {
		CardHand hand = room.hand;
		hand.setCards(new byte[] { 16, 17, 20, 21, 22, 52, 56 }); // 7 7 8 8 8 SJ BJ
		hand.roundState = 2;
		hand.pendingCards = new byte[] { 12, 13, 14 }; // 6 6 6: a 7 and a joker fill in
		hand.onClick(hand.cards.get(0), 0, 0);
		assertArrayEquals(new byte[] { 16, 17, 56 }, hand.getSelectedCards());
		hand.clearSelection();
		hand.pendingCards = new byte[] { 12, 13, 53 }; // 6 6 SJ: only a big joker beats the small
		hand.onClick(hand.cards.get(0), 0, 0);
		assertArrayEquals(new byte[] { 16, 17, 56 }, hand.getSelectedCards());
		hand.clearSelection();
		hand.pendingCards = new byte[] { 24, 25, 26 }; // 9 9 9: an 8 is no higher, its group only
		hand.onClick(hand.cards.get(2), 0, 0);
		assertArrayEquals(new byte[] { 20, 21, 22 }, hand.getSelectedCards());
	}

	/** Only big jokers are unbeatable: the table clears and the same seat leads again. */
	@Test
	public void theUnbeatablePlayClearsTheTable() {
		GameState state = room.gameData;
		state.status = 2;
		assertTrue(lay(state, 0, 1, 20, 21));
		assertEquals(1, state.currentPlayer);
		assertTrue(lay(state, 1, 1, 56, 57));
		assertEquals(0, state.lastCards.length);
		assertEquals(-1, state.lastPlayer);
		assertEquals(1, state.currentPlayer);
		assertTrue(CardRules.isUnbeatable(new byte[] { 56, 59 }));
		assertTrue(!CardRules.isUnbeatable(new byte[] { 52, 56 }));
	}

	@Test
	public void theHandEndsWhenEmperorAndGuardAreOut() {
		GameState state = room.gameData;
		state.status = 2;
		state.currentEmperor = 1;
		state.remainingCards[1] = 1;
		state.remainingCards[3] = 1;
		assertTrue(lay(state, 3, 4, 53)); // the guard card shows the guard
		assertEquals(3, state.guardSeat);
		assertEquals(2, state.status);
		assertTrue(lay(state, 4, 0, 20));
		assertTrue(lay(state, 0, 1));
		assertTrue(lay(state, 1, 2, 24));
		assertEquals(3, state.status);
		assertEquals(-1, state.currentPlayer);
		// a pass with nobody to act leaves the played rows alone
		state.handlePass(play(2, -1));
	}

	@Test
	public void theHandEndsWhenThreeRebelsAreOut() {
		GameState state = room.gameData;
		state.status = 2;
		state.currentEmperor = 1;
		state.remainingCards[0] = state.remainingCards[2] = state.remainingCards[4] = 1;
		assertTrue(lay(state, 0, 1, 20));
		assertTrue(lay(state, 1, 2, 24));
		assertTrue(lay(state, 2, 3, 28));
		assertEquals(2, state.status);
		assertTrue(lay(state, 3, 4, 32));
		assertTrue(lay(state, 4, 0, 36));
		assertEquals(3, state.status);
		assertEquals(3, state.rebelFinishCount);
	}

	/** 出牌 only for a selection that beats: 7 7 not on 9 9, J J yes, a mixed lead no. */
	@Test
	public void onlyAPlayThatBeatsCanBeLaid() {
		room.hand.setCards(new byte[] { 16, 17, 32, 33 }); // 7 7 J J
		room.gameData.lastCards = new byte[] { 24, 25 }; // 9 9
		room.hand.selectCards(new byte[] { 16, 17 });
		room.isReady();
		assertFalse(room.buttons[5].isEnabled());
		room.hand.clearSelection();
		room.hand.selectCards(new byte[] { 32, 33 });
		room.isReady();
		assertTrue(room.buttons[5].isEnabled());
		room.gameData.lastCards = new byte[0];
		room.hand.selectCards(new byte[] { 16 });
		room.isReady();
		assertFalse(room.buttons[5].isEnabled());
		// A A with a small joker is beaten only by a higher play holding a big joker
		assertFalse(CardRules.beats(new byte[] { 48, 52, 53 }, new byte[] { 44, 45, 54 }));
		assertTrue(CardRules.beats(new byte[] { 48, 49, 56 }, new byte[] { 44, 45, 54 }));
	}

	/** At the player's turn: auto-pass when nothing beats, ally-pass on an ally's two small jokers. */
	@Test
	public void autoPassAndAllyPass() {
		GameState state = room.gameData;
		state.status = 2;
		state.currentEmperor = 1;
		room.hand.setCards(new byte[] { 16, 17, 20 }); // 7 7 8
		Prefs.putBoolean(SettingsScreen.AUTOPASS_KEY, true);
		room.tryHandle(play(4, 0, 48, 49)); // 2 2 from a rebel: nothing beats it
		assertEquals(0, state.currentPlayer);
		assertFalse(room.buttons[5].isVisible());
		// holding the guard card: the emperor is the ally
		room.hand.setCards(new byte[] { 16, 53, 56, 57 });
		room.tryHandle(play(3, 0, 52, 54)); // a rebel's small jokers: the big ones beat them
		assertTrue(room.buttons[5].isVisible());
		room.tryHandle(play(1, 0, 52, 54)); // the emperor's: at least 2 (row 1's default) passes
		assertFalse(room.buttons[5].isVisible());
	}

	/** A guard who never laid card 53 is found in the hands shown at the end. */
	@Test
	public void theShownHandsTellTheGuard() {
		room.gameData.currentEmperor = 1;
		EmpireHandsPacket hands = new EmpireHandsPacket();
		hands.hands = new byte[][] { {}, { 20 }, {}, { 16, 53 }, {} };
		room.tryHandle(hands);
		assertEquals(3, room.gameData.guardSeat);
		assertEquals(2, room.seatViews[3].roleIndex);
	}
}
