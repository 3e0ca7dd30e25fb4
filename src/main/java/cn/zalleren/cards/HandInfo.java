/*
 * Plain holder that pairs a hand type code with its card bytes and an int array of values.
 */
package cn.zalleren.cards;

public class HandInfo {
		public int type;
		public byte[] cards;
		public int[] values;
	}
