/*
 * Sets up a bare sprite sized 100 by 50; the constructor only fixes that size and adds no
 * children.
 */
package cn.zalleren.dialog;

import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;

public class ButtonPanel extends Sprite
{
	Button3 leftButton;
	Button3 rightButton;
	ImageSprite background;
	TextLabel2 titleLabel;
	int index;
	
	public ButtonPanel()
	{
		setWidth(100);
		setHeight(50);
	}
	
	
}
