/*
 * Plain holder for one play: a type code, its cards and ranks.
 */
package cn.zalleren.ddz.balance;

public class PlayRecord {

	public int type;
	public byte[] cards;
	public int[] ranks;
}
