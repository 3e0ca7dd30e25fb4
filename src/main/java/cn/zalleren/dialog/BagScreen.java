/*
 * Builds the bag (inventory) screen: a background, a top bar with a back button, a framed
 * scrolling list of owned goods and, when nothing is owned, a centred message. The constructor
 * walks GameData.cache, whose keys are item ids and whose values are the owned counts. It resolves
 * each id through GameData.roomsByType and adds one GoodsItem per resolved entry. The back button
 * and the Android back key both return to the hall through HallApp.
 */
package cn.zalleren.dialog;

import android.view.KeyEvent;

import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;

import java.util.Iterator;

public class BagScreen extends Screen implements ClickListener
{
	public static final int MODE_GOODS = 1;
	public static final int MODE_EMPTY = 2;
	
	cn.zalleren.engine.ImageSprite background = new cn.zalleren.engine.ImageSprite("hall/background.jpg");

    // 顶部栏
    cn.zalleren.engine.ImageSprite topBar;
    cn.zalleren.engine.Button3 backButton;

    cn.zalleren.engine.ImageSprite frameBack;
    cn.zalleren.engine.ImageSprite packageIcon;
    cn.zalleren.engine.TextLabel2 titleLabel;
    cn.zalleren.engine.Frame goodsList;
    cn.zalleren.engine.TextLabel2 emptyLabel;
	
	/**
	 * The screen takes its size from the background image, so the background must be loaded before
	 * setWidth and setHeight read it.
	 */
	public BagScreen()
	{
		setWidth(background.getWidth());
		setHeight(background.getHeight());
		addChild(background);

        topBar = new cn.zalleren.engine.ImageSprite("hall/topbar.png");
        addChild(topBar);

        backButton = new cn.zalleren.engine.Button3(
                cn.zalleren.GameEngine.createTextureFromPath("hall/quit0.png"),
                cn.zalleren.GameEngine.createTextureFromPath("hall/quit1.png"),
                "返回", 0xFFFFFFFF, 22);
        backButton.setX(8);
        backButton.setY(6);
        // Registering this screen as listener routes back-button taps into onClick below.
        backButton.clickEvents.addListener(this);
        addChild(backButton);

		frameBack = new cn.zalleren.engine.ImageSprite("shop/frameback.png");
		frameBack.setX(15);
		frameBack.setY(80);
		addChild(frameBack);
		
		packageIcon = new cn.zalleren.engine.ImageSprite("shop/package.png");
		packageIcon.setX(303);
		packageIcon.setY(6);
		addChild(packageIcon);
		
		goodsList = new cn.zalleren.engine.Frame(740, 350);
		goodsList.setX(27);
		goodsList.setY(100);
		int j = 0;
		cn.zalleren.model.PlayerData cache; 
		// Ids with no entry in roomsByType are skipped silently, and j counts only the items
		// actually added.
		for(Iterator i = cn.zalleren.model.GameData.cache.keySet().iterator(); i.hasNext();)
		{
			Integer key = (Integer)i.next();
			cache = (cn.zalleren.model.PlayerData)cn.zalleren.model.GameData.roomsByType.get(key.intValue());
			if(cache != null)
			{
				j++;
				// The count comes from the same cache map, so each row shows the quantity stored
				// for its id.
				GoodsItem goodsItem = new GoodsItem(cache, ((Integer)cn.zalleren.model.GameData.cache.get(key)).intValue());
				goodsItem.setX(12);
				goodsItem.setY(0);
				goodsList.add(goodsItem);
			}
		}
		
		addChild(goodsList);
		// The message depends only on whether the cache map is empty, not on how many rows were
		// added. It is centred on the point (400, 280); for a label 240 wide and 30 high, x = 400
		// - 120 = 280 and y = 280 - 15 = 265.
		if(cn.zalleren.model.GameData.cache.isEmpty())
		{
			emptyLabel = new cn.zalleren.engine.TextLabel2("亲，您的背包空空如也~", 0xFFFFFFFF, 24);
			emptyLabel.setY(280 - emptyLabel.getHeight() / 2);
			emptyLabel.setX(400 - emptyLabel.getWidth() / 2);
			addChild(emptyLabel);
		}
	}
	
	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
        // The click sound plays for every click this screen receives, before the source is
        // checked.
        cn.zalleren.c.empire.EmpireRoom.playSound(24);
        if(sprite == backButton)
            HallApp.instance().enterHall();
		return true;
	}

    @Override
    public void onKeyDown(int keyCode)
    {
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                HallApp.instance().enterHall();
                break;
        }
    }
}
