/*
 * Keeps packed Integer codes whose upper bits pick a category, bits 4–7 a count and bits 0–3 a
 * rank, and derives a weighted score and a move count from them.
 */
package cn.zalleren.cards;

import java.util.Vector;

public class CardGroup {
	private static int weights[] = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 14, 20, 28, 40, 56, 80, 120 };
	public Vector codes = new Vector();

	public CardGroup copy() {
		CardGroup group = new CardGroup();
		group.codes = (Vector) codes.clone();
		return group;
	}

	int score() {
		int weight = 0;
		for (int i = 0; i < codes.size(); i++) {
			int code = ((Integer) codes.get(i)).intValue();
			if ((code & 0xFF00) == 0xC000) {
				weight += 3800;
			} else if ((code & 0xFF00) == 0xD000) {
				weight += 4000;
			} else if ((code & 0xFF00) == 0x1000) {
				// The count bits are not shifted, so 0x1025 adds 0x20 * weights[5] = 32 * 5 = 160;
				// the next two categories index weights by rank minus 2.
				weight += (code & 0x00F0) * weights[code & 0x000F];
			} else if ((code & 0xFF00) == 0x2000) {
				weight += (code & 0x00F0) * (weights[(code & 0x000F) - 2]) * 2;
			} else if ((code & 0xFF00) == 0x3000) {
				weight += (code & 0x00F0) * (weights[(code & 0x000F) - 2]) * 3;
			}
		}
		return weight;
	}

	int countMoves() {
		byte memo[] = new byte[4];
		for (int i = 0; i < codes.size(); i++) {
			int tmp = ((Integer) codes.get(i)).intValue();
			int count = (tmp >> 4) & 0xF;
			switch (tmp >> 12) {
			case 0x1:
				if (count == 1) {
					memo[1]++;
				}
				break;
			case 0x2:
				if (count == 1) {
					memo[2]++;
				}
				break;
			case 0x3:
				memo[3] += count;
				break;
			}
		}
		// Each unit of category-3 count offsets one single-count category-1 or category-2 code;
		// for example, one of each gives 3 - min(2, 1) = 2.
		return codes.size() - Math.min(memo[2] + memo[1], memo[3]);
	}
}
