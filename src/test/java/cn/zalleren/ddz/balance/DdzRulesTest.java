package cn.zalleren.ddz.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card rules (TileAnalyzer) and the hint's search (MoveFinder). */
@RunWith(RobolectricTestRunner.class)
public class DdzRulesTest {
	static final String RANKS = "A23456789TJQK";

	/** Cards by rank letter (T = 10, s/B = small/big joker), each copy of a rank in the next suit. */
	static byte[] hand(String ranks) {
		byte[] cards = new byte[ranks.length()];
		int[] seen = new int[16];
		for (int i = 0; i < cards.length; i++) {
			char c = ranks.charAt(i);
			int rank = c == 's' ? 14 : c == 'B' ? 15 : RANKS.indexOf(c) + 1;
			cards[i] = (byte) (rank >= 14 ? 64 + rank : seen[rank]++ * 16 + rank);
		}
		return cards;
	}

	static int type(String ranks) {
		return TileAnalyzer.classifyHand(hand(ranks));
	}

	static boolean beats(String play, String last) {
		return TileAnalyzer.isLargerThan(hand(play), hand(last));
	}

	@Test
	public void standardShapes() {
		assertEquals(0xC005, type("5555"));
		assertEquals(TileAnalyzer.SPECIAL_FLAG, type("sB"));
		assertEquals(0x4103, type("333356"));
		assertEquals(0x3123, type("33344456"));
		assertEquals(0x3223, type("3334445566"));
		assertTrue(beats("44455578", "33344456"));
		assertTrue(beats("3333", "AAA2"));
		assertTrue(beats("sB", "2222"));
		assertFalse(beats("3333", "sB"));
		assertFalse(beats("44445", "3333"));
	}

	@Test
	public void oddPairRunAndJokerStraightAreNoPlays() {
		assertEquals(0x2033, type("334455"));
		assertEquals(TileAnalyzer.NONE, type("3344559"));
		assertEquals(TileAnalyzer.NONE, type("KA2sB"));
		assertEquals(TileAnalyzer.NONE, type("QKA2s"));
		assertEquals(0x105A, type("TJQKA"));
	}

	static boolean decomposesWith(String ranks, int code) {
		for (Object meld : TileAnalyzer.listDecompositions(hand(ranks)))
			if (((MeldList) meld).codes.contains(code))
				return true;
		return false;
	}

	/** The straight from 10 and the pair run from Q are among the ways to split a hand. */
	@Test
	public void decompositionsReachTheTopRuns() {
		assertTrue(decomposesWith("TJQKA", 0x105A));
		assertTrue(decomposesWith("QQKKAA", 0x203C));
	}

	/** A bid above three is refused and the bidding goes on. */
	@Test
	public void bidAboveThreeIsRefused() {
		GameState state = new GameState();
		state.deal(hand("3"), (byte) 0);
		assertFalse(state.bid((short) 0, (byte) 4));
		assertEquals(GameState.PHASE_BIDDING, state.status);
	}

	/** The candidates' cards, as the hint selects them. */
	static ArrayList<String> hints(String cards, String last) {
		GameState state = new GameState();
		state.cardsLeft = hand(cards);
		state.lastPlayed = hand(last);
		MoveFinder finder = new MoveFinder(state);
		ArrayList<String> out = new ArrayList<String>();
		for (Object move : finder.findBestMoves()) {
			byte[] play = finder.encodeMove((ScoredMove) move);
			TileAnalyzer.sortTiles(play);
			out.add(Arrays.toString(play));
		}
		return out;
	}

	static String sorted(String ranks) {
		byte[] cards = hand(ranks);
		TileAnalyzer.sortTiles(cards);
		return Arrays.toString(cards);
	}

	@Test
	public void hintFindsRunsAndPlanesThatBeat() {
		assertTrue(hints("445566K", "334455").contains(sorted("445566")));
		assertTrue(hints("444555K", "333444").contains(sorted("444555")));
		assertTrue(hints("44455567K", "33344489").contains(sorted("44455567")));
		assertEquals(0, hints("9", "T").size());
	}

	/** Of two moves leaving the same cards, the longer one scores one more per card. */
	@Test
	public void hintScoresTheCardsPlayed() {
		int five = ((ScoredMove) new MoveFinderProbe("34567T", "34567").best()).score;
		int six = ((ScoredMove) new MoveFinderProbe("345678T", "345678").best()).score;
		assertEquals(1, six - five);
	}

	static class MoveFinderProbe {
		final MoveFinder finder;
		final String play;

		MoveFinderProbe(String cards, String play) {
			GameState state = new GameState();
			state.cardsLeft = hand(cards);
			finder = new MoveFinder(state);
			this.play = sorted(play);
		}

		Object best() {
			for (Object move : finder.findBestMoves()) {
				byte[] cards = finder.encodeMove((ScoredMove) move);
				TileAnalyzer.sortTiles(cards);
				if (Arrays.toString(cards).equals(play))
					return move;
			}
			return null;
		}
	}

	/** A press and release in the strip above the cards selects nothing. */
	@Test
	public void touchMissingEveryCardSelectsNothing() {
		CardHand row = new CardHand(790, 200, hand("3456789"), null, null);
		row.onTouchBegin(row, 300, 10);
		row.onTouchUp(row, 300, 10);
		assertEquals(0, row.getSelectedCards().length);
		row.setCards(hand(""));
		assertTrue(row.onTouchUp(row, 300, 10));
	}

	/** A sweep over unraised cards lowers the card tapped before and raises the run under it. */
	@Test
	public void sweepAfterATapRaisesTheRun() {
		CardHand row = new CardHand(790, 200, hand("3456789TJ"), null, null);
		row.onTouchBegin(row, 110, 100);
		row.onTouchUp(row, 110, 100);
		row.onTouchBegin(row, 170, 100);
		row.onTouchMove(row, 470, 100);
		row.onTouchUp(row, 470, 100);
		assertEquals(sorted("56789T"), Arrays.toString(row.getSelectedCards()));
	}
}
