/*
 * Card sprite that shows image poker/poke<value>.png scaled to the given size. The boolean
 * constructor picks the 74x96 large size or the 43x56 small size.
 */
package cn.zalleren.c.empire;

import cn.zalleren.Logger;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;

public class PokerCard extends Sprite{

	ImageSprite image;

	public static final int WIDTH_LARGE = 74;
	public static final int HEIGHT_LARGE = 96;
	public static final int WIDTH_SMALL = 43;
	public static final int HEIGHT_SMALL = 56;

	byte value;
	
	public PokerCard(byte n, int width, int height){
		super();

		setWidth(width);
		setHeight(height);

		value = n;
		// On a load failure, the exception and the value are logged and image stays null, and that
		// null is still passed to addChild.
		try{
			image = new ImageSprite("poker/poke" + n + ".png", getWidth(), getHeight(), 0);
		}catch(Exception e){
			Logger.logException(e);
			Logger.logDebug(null, "value="+n);
		}
		addChild(image);
	}
	
	public PokerCard(byte n, boolean isLarge){
		this(n, 
				(isLarge ? WIDTH_LARGE : WIDTH_SMALL), 
				(isLarge ? HEIGHT_LARGE : HEIGHT_SMALL));
	}
	
	public byte getValue(){
		return this.value;
	}
}
