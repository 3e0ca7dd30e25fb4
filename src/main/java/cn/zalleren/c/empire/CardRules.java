package cn.zalleren.c.empire;

import java.util.Arrays;

/**
 * 保皇牌型规则。牌值即扑克图片序号，牌面 = 牌值 >> 2：3 为 6，12 为 2，13 为小王（52-55），14 为大王
 * （56-59）。同一手牌点数相同，大小王可以补任意点数。
 */
public class CardRules {

	/**
	 * Sorts ascending, so equal faces lie side by side and the jokers end up at the right.
	 */
	public static void sort(byte[] cards) {
		Arrays.sort(cards);
	}

	/**
	 * Bits 0-7 count the cards below the jokers, bits 8-11 the small jokers (face 13) and bits
	 * 12-15 the big jokers (face 14). For example 7,7,小王 gives 0x102.
	 */
	public static int countOf(byte[] cards) {
		int plain = 0;
		int small = 0;
		int big = 0;
		for (int i = 0; i < cards.length; i++) {
			int face = cards[i] >> 2;
			if (face == 14) {
				big++;
			} else if (face == 13) {
				small++;
			} else {
				plain++;
			}
		}
		return plain | (small << 8) | (big << 12);
	}

	/**
	 * Nothing beats a play made only of big jokers, so the table is cleared and the same player
	 * leads again.
	 */
	public static boolean isUnbeatable(byte[] cards) {
		return cards.length > 0 && (countOf(cards) >> 12) == cards.length;
	}

	/**
	 * The face of a play: that of its plain cards, else of its lowest joker; -1 for mixed faces.
	 */
	public static int face(byte[] cards) {
		int plain = -1, joker = 15;
		for (byte b : cards) {
			int f = b >> 2;
			if (f >= 13)
				joker = Math.min(joker, f);
			else if (plain >= 0 && plain != f)
				return -1;
			else
				plain = f;
		}
		return plain >= 0 ? plain : joker;
	}

	/**
	 * The jokers of a play, small and big.
	 */
	static int jokers(byte[] cards) {
		int n = countOf(cards) >> 8;
		return (n & 0xf) + (n >> 4);
	}

	/**
	 * A play is one face (jokers wild); it beats the play on the table (empty: it leads) with as
	 * many cards, a higher face, and at least as many big jokers as that play has jokers.
	 */
	public static boolean beats(byte[] cards, byte[] last) {
		if (cards.length == 0 || face(cards) < 0)
			return false;
		if (last.length == 0)
			return true;
		int jokers = jokers(last);
		return cards.length == last.length && face(cards) > face(last)
				&& (jokers == 0 || countOf(cards) >> 12 >= jokers);
	}

	/**
	 * Whether some play from the hand beats the play on the table: for each face, its plain cards
	 * (leaving room for the big jokers the play needs), then big jokers, then small ones (none for
	 * the big jokers' face).
	 */
	public static boolean canBeat(byte[] hand, byte[] last) {
		int jokers = jokers(last);
		byte[] sorted = hand.clone();
		sort(sorted);
		for (int f = 3; f <= 14; f++) {
			byte[] play = new byte[last.length];
			int n = 0;
			for (int i = 0; i < sorted.length && n < last.length - jokers; i++)
				if (sorted[i] >> 2 == f && f < 13)
					play[n++] = sorted[i];
			for (int i = sorted.length - 1; i >= 0 && n < last.length; i--)
				if (sorted[i] >> 2 >= 13 && (f < 14 || sorted[i] >> 2 == 14))
					play[n++] = sorted[i];
			if (n == last.length && beats(play, last))
				return true;
		}
		return false;
	}
}
