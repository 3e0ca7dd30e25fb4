/*
 * Asks the player to bind a phone number before signing up for a match room. show() stores the
 * sign-up command in the static callback, builds a new dialog and opens it. The bind button sends
 * that stored command and then a BindPhoneCommand carrying the typed number, in that order, and
 * closes the dialog. Cancel and the Android back key close it without sending either command.
 */
package cn.zalleren.dialog;

import android.view.KeyEvent;

import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.InputField;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.net.command.match.BindPhoneCommand;
import cn.zalleren.net.command.match.Command1556;

public class PhoneBindDialog extends Screen implements ClickListener
{
	public static PhoneBindDialog instance;
	/**
	 * Static, so only the command from the latest show() call is kept, and it is shared by every
	 * instance.
	 */
	static Command1556 callback;

	ImageSprite dialogFrame = new ImageSprite("msgbox/msgframe.png");
	ImageSprite titleImage;
	Frame descriptionText;
	ImageSprite phoneInputBack;
	InputField phoneInput;
	
	Button3 bindButton;
	Button3 cancelButton;
	
	private PhoneBindDialog()
	{
		super(0x9F000000);
		// The frame is centred on (400, 240). The title is placed 20 pixels below the frame's top,
		// so the frame must be positioned before the title reads getY().
		dialogFrame.setX(400 - dialogFrame.getWidth() / 2);
		dialogFrame.setY(240 - dialogFrame.getHeight() / 2);
		addChild(dialogFrame);

		titleImage = new ImageSprite("msgbox/title.png");
		titleImage.setX(400 - titleImage.getWidth() / 2);
		titleImage.setY(dialogFrame.getY() + 20);
		addChild(titleImage);
		
		// A 430 by 95 text frame centred horizontally holds the wrapped instructions, using a wrap
		// width equal to the frame width.
		descriptionText = new Frame(430, 95);
		descriptionText.setX(400 - descriptionText.getWidth() / 2);
		descriptionText.setY(135);
		descriptionText.addText(5, "    该比赛房需要先绑定符合要求的手机号码才能报名,具体要求请参见比赛详情.\n请输入您的手机号进行绑定:" , 0xFFFFFFFF, 20, 430);
		addChild(descriptionText);
		
		phoneInputBack = new ImageSprite("reservation/inputlong.png");
		phoneInputBack.setX(400 - phoneInputBack.getWidth() / 2);
		phoneInputBack.setY(250);
		addChild(phoneInputBack);
		
		phoneInput = new InputField(298, 39, "", 0xFF7F7F7F, true, 20, 2, "", 22, this);
		// The input copies its background's position so the typed number appears inside the field
		// image.
		phoneInput.setX(phoneInputBack.getX());
		phoneInput.setY(phoneInputBack.getY());
		addChild(phoneInput);
		
		bindButton = new Button3(
			GameEngine.createTextureFromPath("empire/button1.png"),
			GameEngine.createTextureFromPath("empire/button2.png"),
			"报名", 0xFFFFFFFF, 22);
		bindButton.setX(224);
		bindButton.setY(310);
		bindButton.clickEvents.addListener(this);
		addChild(bindButton);
		
		cancelButton = new Button3(
				GameEngine.createTextureFromPath("empire/button1.png"),
				GameEngine.createTextureFromPath("empire/button2.png"),
				"取消", 0xFFFFFFFF, 22);
		cancelButton.setY(310);
		cancelButton.setX(455);
		cancelButton.clickEvents.addListener(this);
		addChild(cancelButton);
	}
	
	public static void show(Command1556 command)
	{
		callback = command;
		instance = new PhoneBindDialog();
		GameEngine.gameView.showDialog(instance);
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y)
	{
		if(sprite == bindButton)
		{
			// The only check is that the text is not empty, so any non-empty string is sent as the
			// phone number. An empty field shows a toast and keeps the dialog open.
			if(!phoneInput.getText().equals(""))
			{
				// Sends the stored sign-up command before the bind command. If show() was never
				// called, callback is whatever an earlier call left behind.
				HallApp.instance().send(callback);
				BindPhoneCommand command = new BindPhoneCommand();
				command.phoneNumber = phoneInput.getText();
				HallApp.instance().send(command);
				GameEngine.gameView.closeDialog();
			}
			else
				GameEngine.gameView.showToast("手机号不能为空！", 3);
		}
		else if(sprite == cancelButton)
		{
			// Cancelling leaves callback set but does not send it.
			GameEngine.gameView.closeDialog();
		}
		return false;
	}
	
	@Override
	public void onKeyDown(int keyCode)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// The back key reuses the cancel branch, so both exits behave the same.
			onClick(cancelButton, 0, 0);
			break;
		}
	}
	
}
