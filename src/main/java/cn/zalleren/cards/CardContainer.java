/*
 * Base for sprites that lay out card sprites in a fixed width and height; subclasses rebuild the
 * shared cards list in setCards.
 */
package cn.zalleren.cards;

import cn.zalleren.engine.Sprite;
import java.util.ArrayList;

public abstract class CardContainer extends Sprite {
		
		ArrayList cards = new ArrayList();
		
		public CardContainer(int w, int h){
			setWidth(w);
			setHeight(h);
			}
		
		abstract public void setCards(byte[] c);
	}
