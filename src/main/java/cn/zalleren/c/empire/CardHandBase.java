/*
 * Abstract sprite with a fixed size that holds the PokerCard list, which subclasses rebuild in
 * setCards from raw card bytes.
 */
package cn.zalleren.c.empire;

import java.util.ArrayList;

import cn.zalleren.engine.Sprite;

public abstract class CardHandBase extends Sprite {

	ArrayList<PokerCard> cards = new ArrayList<PokerCard>();

	public CardHandBase(int width, int height) {
		super();

		setWidth(width);
		setHeight(height);
	}

	public abstract void setCards(byte[] cards);
}
