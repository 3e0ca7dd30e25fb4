/*
 * Side toolbar with a status frame and four buttons. Chat opens ChatPanel and settings opens
 * SettingsScreen. Auto calls the owner's onEnter and exit calls its onReset, and both do nothing
 * without an owner. Every click, including one on the status frame, is reported as handled.
 */
package cn.zalleren.cards;

import cn.zalleren.dialog.BasePopup;
import cn.zalleren.dialog.ChatPanel;
import cn.zalleren.dialog.SettingsScreen;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;

public class TopBar extends Sprite implements ClickListener
{
	ImageSprite statusIcon;
	ImageSprite tipLabel;

	TextLabel2 levelLabel;

	ImageSprite[] toolIcons = new ImageSprite[5];
	BasePopup owner;

	ImageSprite avatarFrame;
	Button3 exitButton, autoButton, chatButton, settingButton;

	public TopBar(BasePopup owner)
	{
		this.owner = owner;

		
		avatarFrame= new ImageSprite("ddz/status.png" );
		avatarFrame.listenerList.addListener(this);
		addChild(avatarFrame);

		// The bar takes its size from the frame image, and the buttons sit at fixed y offsets
		// inside it.
		this.setHeight(avatarFrame.getHeight());
		this.setWidth(avatarFrame.getWidth());
		
		exitButton = new Button3("ddz/exit.png", "ddz/exit.png");
		exitButton.setY(40);
		exitButton.listenerList.addListener(this);
		addChild(exitButton);

		autoButton = new Button3("ddz/auto.png", "ddz/auto.png");
		autoButton.setY(116);
		autoButton.listenerList.addListener(this);
		addChild(autoButton);
	
		chatButton = new Button3("ddz/chat.png", "ddz/chat.png");
		chatButton.setY(298);
		chatButton.listenerList.addListener(this);
		addChild(chatButton);

		settingButton = new Button3("ddz/setting.png", "ddz/setting.png");
		settingButton.setY(374);
		settingButton.listenerList.addListener(this);
		addChild(settingButton);
	}

	@Override
	public boolean onClick(Sprite sender, int xx, int yy)
	{
		if (sender == chatButton)
		{
			
			ChatPanel.show();
		}
		else if (sender == this.autoButton)
		{
			if (owner != null)
			{
				owner.onEnter();
			}
		}		
		else if (sender == this.exitButton)
		{
			if (owner != null)
			{
				owner.onReset();
			}
		}
		else if (sender == settingButton)
		{
			SettingsScreen.open();
		}

		// Returns true for every sender, including the frame, which has no branch.
		return true;
	}
}
