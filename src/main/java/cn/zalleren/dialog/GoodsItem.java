/*
 * Draws one row of the bag list for a PlayerData item and the quantity owned, with icon, name,
 * description, count badge and a use button. Using an item takes two clicks. The use button opens
 * a MessageBox with this row as listener, and the box's confirm button comes back here to send
 * Command1031 with the item id. Item id 30 skips confirmation and jumps to the shop's exchange tab
 * instead.
 */
package cn.zalleren.dialog;

import cn.zalleren.AppLog;
import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.c.empire.EmpireRoom;
import cn.zalleren.model.PlayerData;
import cn.zalleren.net.command.lobby.Command1031;

class GoodsItem extends Sprite implements ClickListener
{
	ImageSprite backImage = new ImageSprite("shop/goodsback.png");
	PlayerData goods;
	int count;
	ImageSprite icon;
	ImageSprite numberBack;
	TextLabel2 nameLabel;
	TextLabel2 descLabel;
	TextLabel2 countLabel;
	Button3 useButton;
	
	public GoodsItem(PlayerData item, int quantity)
	{
		addChild(backImage);
		setWidth(backImage.getWidth());
		// The extra 3 pixels of height add a gap between stacked rows.
		setHeight(backImage.getHeight() + 3);
		
		goods = item;
		count = quantity;
		
		// If loading by path throws, icon stays null, and that null is what triggers the remote
		// retry below.
		try
		{
			AppLog.logDebug(null, "prop.icon==" + item.icon);
			icon = new ImageSprite(item.icon);
			icon.setX(12);
			icon.setY((getHeight() - icon.getHeight()) / 2);
			addChild(icon);
		}
		catch(Exception exception) { }
		// Fall back to loading the icon from a remote address
		if(icon == null && (item.icon).substring(0, 4).equals("http"))
		{
			try
			{
				icon = new ImageSprite(item.icon, true);
				icon.setX(12);
				icon.setY((getHeight() - icon.getHeight()) / 2);
				addChild(icon);
			}
			catch(Exception exception1) { }
		}
		
		numberBack = new ImageSprite("shop/numberback.png");
		numberBack.setX(79);
		numberBack.setY(50);
		addChild(numberBack);
		
		nameLabel = new TextLabel2(item.name, 0xFFFFFFFF, 20);
		nameLabel.setX(128);
		// Name and description are mirrored around the row's middle. With row height 100 and label
		// height 20, name y = (100 - 40) * 2 / 5 = 24 and description y = 100 - 24 - 20 = 56.
		nameLabel.setY((getHeight() - nameLabel.getHeight() * 2) * 2 / 5);
		addChild(nameLabel);
		
		descLabel = new TextLabel2(item.description, 0xFF23C9FF, 20);
		descLabel.setX(128);
		descLabel.setY(getHeight() - (getHeight() - descLabel.getHeight() * 2) * 2 / 5 - descLabel.getHeight());
		addChild(descLabel);
		
		countLabel = new TextLabel2("" + count, 0xFFFFFFFF, 20);
		// Centres the count in a 35-pixel slot that starts at x = 79, over numberBack. A 15-wide
		// label gives (35 - 15) / 2 + 79 = 89.
		countLabel.setX((35 - countLabel.getWidth()) / 2 + 79);
		countLabel.setY(57);
		addChild(countLabel);
		
		useButton = new Button3(
				GameEngine.createTextureFromPath("shop/use0.png"), 
				GameEngine.createTextureFromPath("shop/use1.png"),
				null);
		useButton.setX(580);
		useButton.setY((getHeight() - useButton.getHeight()) / 2);
		useButton.clickEvents.addListener(this);
		addChild(useButton);
	}
	
	@Override
	public boolean onClick(Sprite sprite, int x, int y)
	{
        EmpireRoom.playSound(24);
		// This branch is reached only after MessageBox.show was called with this row as listener,
		// so goods is the item the player confirmed.
		if(sprite == MessageBox.confirmButton)
		{
			Command1031 useCommand = new Command1031(goods.id);
			HallApp.instance().send(useCommand);
		}
		else
		if(sprite == useButton)
		{
			if(goods.id == 30)
			{
				HallApp.instance().enterShop();
				// Simulates a tap on the exchange tab so the shop opens on that tab rather than
				// its default one.
				HallApp.instance().shopScreen.onClick(HallApp.instance().shopScreen.exchangeTab, 0, 0);
			}
			else
			{
				MessageBox.show("您确认使用" + goods.name + "？\r\n" + goods.description, this);
			}
		}
		
		return true;
	}
}
