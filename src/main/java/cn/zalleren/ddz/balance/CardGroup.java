/*
 * Base sprite of a fixed size holding a list of Card children; subclasses decide how setCards
 * builds and places them.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.engine.Sprite;
import java.util.ArrayList;

/**扑克牌组
 *
 */
public abstract class CardGroup extends Sprite {

	/**
	 * 所有牌
	 */
	ArrayList<Card> cards=new ArrayList<Card>();
	
	
	public CardGroup(int width, int height) {
		super();
		this.setWidth(width);
		this.setHeight(height);
	}

	
	public abstract void setCards(byte[] byteArray);
	
}
