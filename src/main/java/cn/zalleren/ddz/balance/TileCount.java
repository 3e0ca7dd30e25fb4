/*
 * Counts a hand's tiles per rank in an 18-slot array, moving A, 2 and the jokers to indices 14 to
 * 17 so ranks 3..17 run in play order. subtract and add apply a HandPattern's counts in place over
 * those ranks.
 */
package cn.zalleren.ddz.balance;

/**
 * 	统计牌的张数
 */
public class TileCount {
	/**
	 * 默认有16+2，共18个元素的数组
	 */
	public byte counts[];

	/**
	 *
	 * @param ddzHand 手牌
	 */
	public TileCount(byte ddzHand[]) {
		counts = new byte[18];
		if (ddzHand == null)
			return;

		int len = ddzHand.length;
		for (int i = 0; i < len; i++) {
			int bias = ddzHand[i] & 0xf;
			counts[bias]++;
		}

		//大王
		counts[17] = counts[15];
		//2 移到下标 15
		counts[15] = counts[2];
		// Clearing the old slots after each move keeps every tile counted exactly once.
		counts[2] = 0;

		//小王
		counts[16] = counts[14];
		//A 移到下标 14
		counts[14] = counts[1];
		counts[1] = 0;
	}

	public TileCount copy() {
		TileCount tc = new TileCount(null);
		System.arraycopy(counts, 0, tc.counts, 0, 18);
		return tc;
	}

	/**
	 * 减少牌张数
	 */
	public void subtract(HandPattern tilePattern) {
		//跳过前3位
		for (int i = 3; i < 18; i++) {
			counts[i] -= tilePattern.tileCounts[i];
		}

	}
	/**
	 * 增加牌张数
	 */
	public void add(HandPattern tilePattern) {
		//跳过前3位
		for (int i = 3; i < 18; i++) {
			counts[i] += tilePattern.tileCounts[i];
		}
	}
}
