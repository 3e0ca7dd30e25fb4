/*
 * Holds per-rank card counts taken from each byte's low four bits, remapped so ranks rise from 3:
 * ace and 2 move to 14 and 15, raw 14 and 15 to 16 and 17.
 */
package cn.zalleren.cards;

/**
 * 一副牌中各点数有分别有不同数量的牌
 * 
 * 
 */
public class CardCounts {
	/** 以点数为索引，分别统计相应点数的张数(可能为0) */
	public byte[] counts = new byte[18];

	public CardCounts(byte[] bytes) {
		if(null!=bytes){
			for (byte bs : bytes) {
				counts[bs & 0xf]++;
			}

			// 大王移到17，2移到15
			counts[17] = counts[15];
			counts[15] = counts[2];
			counts[2] = 0;

			// 小王移到16，A移到14
			counts[16] = counts[14];
			counts[14] = counts[1];
			counts[1] = 0;
		}
	}

	public CardCounts copy() {
		// A null argument skips counting, so the new array is all zero before the copy fills it.
		CardCounts cc = new CardCounts(null);
		System.arraycopy(counts, 0, cc.counts, 0, 18);
		return cc;
	}

	public void subtract(Hand hand) {
		for (int i = CardRules.MIN_RANK; i < 18; i++) {
			counts[i] -= hand.cards[i];
		}
	}

	public void add(Hand hand) {
		for (int i = CardRules.MIN_RANK; i < 18; i++) {
			counts[i] += hand.cards[i];
		}
	}

}
