/*
 * A sub-screen listing the player's items in 66 px rows under two column headings, with a back
 * button and the back key both returning to the hall. The rows are built once, in the constructor.
 * Each key of GameData.cache is looked up in GameData.roomsByType to find the item's data, and the
 * value stored under that key is used as the count.
 */
package cn.zalleren.dialog2;

import java.util.Set;
import java.util.Vector;

import android.view.KeyEvent;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.PlayerData;

public class ShopScene extends Screen implements ClickListener {
	TextLabel2 totalLabel;
	Vector<ShopItem> items=new Vector<ShopItem>();
	ImageSprite backImage=new ImageSprite("hall/back_sub.jpg");
	Button3 backButton;
	ImageSprite packageIcon;
	TextLabel2 itemNameLabel;
	TextLabel2 quantityLabel;
	
	public ShopScene(){
		setWidth(backImage.getWidth());
		setHeight(backImage.getHeight());
		addChild(backImage);
		backButton=new Button3(GameEngine.createTextureFromPath("hall/back0.png"), GameEngine.createTextureFromPath("hall/back1.png"), null);
		backButton.setX(36);
		backButton.setY(8);
		backButton.touchHandler.addListener(this);
		addChild(backButton);
		packageIcon=new ImageSprite("shop/package.png");
		packageIcon.setX(361);
		packageIcon.setY(10);
		addChild(packageIcon);
		itemNameLabel=new TextLabel2("物品介绍", 0xFFFFFFFF, 25);
		itemNameLabel.setX(123);
		itemNameLabel.setY(87);
		addChild(itemNameLabel);
		quantityLabel=new TextLabel2("数量", 0xFFFFFFFF, 25);
		quantityLabel.setX(495);
		quantityLabel.setY(87);
		addChild(quantityLabel);
		
		int count=0;
		// A key with no PlayerData in roomsByType is skipped without using up a row, so the shown
		// rows stay contiguous. For example, the third row shown sits at y = 2*66+132 = 264.
		for(Integer i:(Set<Integer>)GameData.cache.keySet()){
			PlayerData item=(PlayerData)GameData.roomsByType.get(i.intValue());
			if(item==null){
				continue;
			}
			// The value stored in the cache is unboxed into ShopItem's int count, so a null value
			// here would throw.
			ShopItem subg=new ShopItem(item, (Integer)GameData.cache.get(i));
			subg.setX(32);
			subg.setY(count*66+132);
			addChild(subg);
			count++;
		}
	}
	
	@Override
	public boolean onClick(Sprite button, int x, int y) {
		if(button==backButton){
			HallApp.getInstance().enterHall();
		}
		return true;
	}
	
	@Override
	public void onKeyDown(int keyCode) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			HallApp.getInstance().enterHall();
			break;
		}
	}
}
