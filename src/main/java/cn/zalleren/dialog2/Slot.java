/*
 * A sprite sized 100 by 50 that declares an icon, a label, two buttons and an index; the
 * constructor sets only its size.
 */
package cn.zalleren.dialog2;

import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;

public class Slot extends Sprite {
	ImageSprite icon;
	TextLabel2 label;
	Button3 firstButton;
	Button3 secondButton;
	int index;
	
	public Slot(){
		setWidth(100);
		setHeight(50);
	}
}
