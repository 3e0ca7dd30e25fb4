/*
 * Shows a timed popup that offers two gift items for the prop id passed in: an egg (item id 20)
 * and a flower (item id 19). The constructor counts how many of each the player owns from
 * GameData.cache and looks up prices in GameData.roomsByType. It enables each button and lays out
 * the price labels, coin icons and owned-count badges. A click sends Command1030 with the chosen
 * item id and the prop id, then closes the dialog. onUpdate closes it 3500 ms after it was built,
 * and the back key closes it as well.
 */
package cn.zalleren.c.empire;

import android.graphics.Color;

import cn.zalleren.GameEngine;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.PlayerData;
import cn.zalleren.net.command.lobby.Command1030;

import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * Fixed 480x800 full-screen dialog; the constructor reads the current room, so it must be created
 * while HallApp's gameView2 is an EmpireRoom.
 */
class BuyPropDialog extends Screen implements ClickListener
{
	ImageSprite frame;
	
	Button3 eggButton;
	Button3 flowerButton;
	
	TextLabel2 eggPriceLabel;
	ImageSprite eggMoneyIcon;
	
	TextLabel2 flowerPriceLabel;
	ImageSprite flowerMoneyIcon;
	
	ImageSprite eggCountBack;
	TextLabel2 eggCountLabel;
	ImageSprite flowerCountBack;
	TextLabel2 flowerCountLabel;
	
	/**
	 * Set when the object is built, in milliseconds from Date.getTime; onUpdate measures the
	 * auto-close timeout from it.
	 */
	long openTime=new Date().getTime();
	/**
	 * Sent unchanged as the second argument of every Command1030 this dialog creates.
	 */
	int propId=0;
	int eggCount=0;
	int flowerCount=0;
	
	public BuyPropDialog(long propId)
	{
		super(1);
	
		this.propId=(int)propId;
		
		this.frame=new ImageSprite("empire/propframe.png");
		// Centres the frame on x = 210 and on the vertical middle (y = 400) of the 800-high
		// screen.
		this.frame.setX(210-frame.getWidth()/2);
		this.frame.setY(800/2-frame.getHeight()/2);
		this.addChild(frame);
		
		this.setWidth(480);
		this.setHeight(800);
		this.setX(0);
		this.setY(0);
		
		this.eggButton = new Button3("empire/gift_egg_0.png", "empire/gift_egg_1.png", "empire/gift_egg_2.png");
		this.eggButton.setX(161);
		this.eggButton.setY(287);
		this.eggButton.listenerList.addListener(this);
		
		// The cast throws ClassCastException if the active game view is not an EmpireRoom.
		EmpireRoom room=(EmpireRoom)HallApp.instance().gameView2;
		
		this.flowerButton = new Button3("empire/gift_flower_0.png", "empire/gift_flower_1.png", "empire/gift_flower_2.png");
		this.flowerButton.setX(161);
		this.flowerButton.setY(430);
		this.flowerButton.listenerList.addListener(this);
		
		// count the eggs and flowers the player already owns
		for(Integer key:GameData.cache.keySet()){
			// Ids with no entry in roomsByType are skipped, as in the bag.
			PlayerData item=GameData.roomsByType.get(key.intValue());
			if(item==null)
				continue;
			if(item.id==20)
			{
				this.eggCount=GameData.cache.get(key);
			}
			else if(item.id==19)
			{
				this.flowerCount=GameData.cache.get(key);
			}
		}
		
		// With no catalogue entry for id 20 the price falls back to 0, so the button is then
		// enabled whenever pingDelay - multiplier*24 is positive.
		PlayerData item=GameData.roomsByType.get(20);
		
		// For example, pingDelay 500, multiplier 10 and price 200 give 500 - 240 = 260 > 200, so
		// the egg is enabled; owning any egg enables it regardless of price.
		if(GameData.pingDelay-room.config.multiplier*24>(item != null ? item.price : 0) || this.eggCount>0)//游戏币足够，或者拥有蛋
		{
			this.eggButton.setEnabled(true);
		}
		else
		{
			this.eggButton.setEnabled(false);
		}
		
		this.addChild(eggButton);
		
		PlayerData ele1=GameData.roomsByType.get(20);
		
		// Missing catalogue entries show and compare as price 0 instead of failing.
		int price1 = ele1 != null ? ele1.price : 0;
		
		PlayerData ele2=GameData.roomsByType.get(19);
		
		int price2 = ele2 != null ? ele2.price : 0;
		
		eggPriceLabel = new TextLabel2(""+price1, Color.WHITE, 18);
		// The price label starts 5 px right of the button's centre and is centred vertically on
		// the button.
		eggPriceLabel.setX(this.eggButton.getCenterX()+5);
		eggPriceLabel.setY(this.eggButton.getY() + (eggButton.getHeight() - this.eggPriceLabel.getHeight()) / 2);
		this.addChild(eggPriceLabel);
		
		eggMoneyIcon=new ImageSprite("empire/money.png");
		// Centres the coin icon over the label and sits it directly above: a 30 px icon over a 20
		// px label gets x = labelX - 5.
		eggMoneyIcon.setX(this.eggPriceLabel.getX()-(eggMoneyIcon.getWidth()-this.eggPriceLabel.getWidth())/2);
	    
	    eggMoneyIcon.setY(this.eggPriceLabel.getY()-eggMoneyIcon.getHeight());

	    this.addChild(eggMoneyIcon);
	    
	    if(GameData.pingDelay-room.config.multiplier*24>price2 || this.flowerCount>0)//游戏币足够，或者拥有花
		{
			this.flowerButton.setEnabled(true);
		}
		else
		{
			this.flowerButton.setEnabled(false);
		}
	    
	    this.addChild(flowerButton);
	    
	    this.flowerPriceLabel = new TextLabel2(""+price2, Color.WHITE, 18);
		// Reuses the egg label's x so both price columns line up.
		this.flowerPriceLabel.setX(this.eggPriceLabel.getX());
		this.flowerPriceLabel.setY(flowerButton.getY() + (flowerButton.getHeight() - this.flowerPriceLabel.getHeight()) / 2);
		this.addChild(flowerPriceLabel);
		
		this.flowerMoneyIcon=new ImageSprite("empire/money.png");
		this.flowerMoneyIcon.setX(this.flowerPriceLabel.getX()-(flowerMoneyIcon.getWidth()-this.flowerPriceLabel.getWidth())/2);
	    
	    this.flowerMoneyIcon.setY(this.flowerPriceLabel.getY()-flowerMoneyIcon.getHeight());

	    this.addChild(flowerMoneyIcon);
	    
	    // The owned-count badge is drawn only for a nonzero count, centred on the button; the
	    // label is then centred inside the badge.
	    if(this.eggCount!=0)
		{
			this.eggCountBack=new ImageSprite("shop/numberback.png");
			this.eggCountBack.setY(this.eggButton.getCenterY()-eggCountBack.getHeight()/2);
			this.eggCountBack.setX(this.eggButton.getCenterX()-eggCountBack.getWidth()/2);
			this.addChild(eggCountBack);
			this.eggCountLabel = new TextLabel2(""+this.eggCount, Color.WHITE, 20);
			this.eggCountLabel.setY(this.eggCountBack.getY()+(this.eggCountBack.getHeight()-this.eggCountLabel.getHeight())/2);
			this.eggCountLabel.setX(this.eggCountBack.getX()+(this.eggCountBack.getWidth()-this.eggCountLabel.getWidth())/2);
			this.addChild(eggCountLabel);
		}
	    
	    if(this.flowerCount!=0)
		{
			this.flowerCountBack=new ImageSprite("shop/numberback.png");
			this.flowerCountBack.setY(this.flowerButton.getCenterY()-flowerCountBack.getHeight()/2);
			this.flowerCountBack.setX(this.flowerButton.getCenterX()-flowerCountBack.getWidth()/2);
			this.addChild(flowerCountBack);
			this.flowerCountLabel = new TextLabel2(""+this.flowerCount, Color.WHITE, 20);
			this.flowerCountLabel.setY(this.flowerCountBack.getY()+(this.flowerCountBack.getHeight()-this.flowerCountLabel.getHeight())/2);
			this.flowerCountLabel.setX(this.flowerCountBack.getX()+(this.flowerCountBack.getWidth()-this.flowerCountLabel.getWidth())/2);
			this.addChild(flowerCountLabel);
		}
		
		// Records one analytics event each time the dialog is shown.
		MobclickAgent.onEvent(GameEngine.activity, "BuyPropInGameShow");
	}

	@Override
	public void onUpdate(long updateTime)
	{
		// updateTime is compared with a Date-based timestamp, so it must be in the same
		// milliseconds; the dialog dismisses itself 3.5 s after opening even if nothing was
		// clicked.
		if(updateTime - openTime > 3500)
		{
			GameEngine.dialogManager.dismissTop();
		}
	}

	@Override
	public boolean onClick(Sprite sender, int xx, int yy)
	{
		// The click sound plays for any sender, before the buy request.
		EmpireRoom.playSound(24);
		
		if(sender == eggButton)
		{
			// Requests item 20 for the stored prop id; the button state decides whether this
			// branch can be reached.
			Command1030 cmd = new Command1030(20,this.propId);
			HallApp.instance().send(cmd);
			MobclickAgent.onEvent(GameEngine.activity, "EggBuy");
		}
		else if(sender == flowerButton)
		{
			Command1030 cmd = new Command1030(19,this.propId);
			HallApp.instance().send(cmd);
			MobclickAgent.onEvent(GameEngine.activity, "FlowerBuy");
		}
		
		// Every click closes the dialog, so at most one buy request is sent per dialog.
		GameEngine.dialogManager.dismissTop();
		return true;
	}

	@Override
	public void onKeyDown(int keyCode)
	{
		switch(keyCode)
		{
		case 4: // back key
			GameEngine.dialogManager.dismissTop();
			break;
		}
	}
}
