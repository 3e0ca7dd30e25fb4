/*
 * Holds one play as per-rank tile counts over 18 indices plus its packed pattern code; copy
 * duplicates both.
 */
package cn.zalleren.ddz.balance;

/**
 * 手牌类型
 */
public class HandPattern {
	/** 各点数的张数，含大小王（tileCounts[16]和tileCounts[17]）*/
	public byte tileCounts[];
	/** 出牌类型 */
	public int code;

	public HandPattern() {
		tileCounts = new byte[18];
	}

	public HandPattern copy() {
		HandPattern out = new HandPattern();
		System.arraycopy(tileCounts, 0, out.tileCounts, 0, 18);
		//复制牌代码
		out.code = code;
		return out;
	}
}
