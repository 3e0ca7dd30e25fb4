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
}
