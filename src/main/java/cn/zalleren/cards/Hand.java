/*
 * A strength value with a fixed 18-byte card array, both duplicated by copy.
 */
package cn.zalleren.cards;

public class Hand {
	public int strength;
	public byte[] cards = new byte[18];

	public Hand copy() {
		Hand hand = new Hand();
		System.arraycopy(cards, 0, hand.cards, 0, 18);
		hand.strength = strength;
		return hand;
	}
}
