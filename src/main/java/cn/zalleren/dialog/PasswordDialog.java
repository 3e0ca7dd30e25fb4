/*
 * Asks for a room password in a modal box before joining a protected room. show() builds a dialog
 * for the given room id, stores it in the static instance and opens it. Confirm sends a
 * JoinGameCommand with the room id and typed password and then closes. The cancel button and the
 * Android back key close without sending.
 */
package cn.zalleren.dialog;

import android.view.KeyEvent;

import cn.zalleren.AppLog;
import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.InputField;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.net.command.lobby.JoinGameCommand;

class PasswordDialog extends Screen implements ClickListener
{
	public static PasswordDialog instance;
	/**
	 * Fixed when the dialog is built and copied into the join command on confirm.
	 */
	int roomId;
	ImageSprite frameBack;
	ImageSprite inputBack;
	InputField passwordInput;
	Button3 confirmButton;
	Button3 cancelButton;
	
	public PasswordDialog(int roomId)
	{
		super(0x9F000000);
		this.roomId = roomId;
		frameBack = new ImageSprite("reservation/passwordback.png");
		// Centres the frame on the point (400, 240); a 400 by 200 frame lands at (200, 140).
		frameBack.setX(400 - frameBack.getWidth() / 2);
		frameBack.setY(240 - frameBack.getHeight() / 2);
		addChild(frameBack);
		
		inputBack = new ImageSprite("reservation/inputlong.png");
		inputBack.setX(400 - inputBack.getWidth() / 2);
		inputBack.setY(208);
		addChild(inputBack);

		// The input is centred with the same 400 - width / 2 rule as the frame and placed at the
		// same y as its background, so the text sits inside it.
		passwordInput = new InputField(298, 39, "", 0xFF7F7F7F, true, 20, 5, "", 22, this);
		passwordInput.setX(400 - passwordInput.getWidth() / 2);
		passwordInput.setY(208);
		addChild(passwordInput);
		
		confirmButton = new Button3(
				GameEngine.createTextureFromPath("empire/button1.png"),
				GameEngine.createTextureFromPath("empire/button2.png"),
				"确定", 0xFFFFFFFF, 22);
		confirmButton.setX(232);
		confirmButton.setY(281);
		confirmButton.clickEvents.addListener(this);
		addChild(confirmButton);
		
		cancelButton = new Button3(
				GameEngine.createTextureFromPath("empire/button1.png"),
				GameEngine.createTextureFromPath("empire/button2.png"),
				"取消", 0xFFFFFFFF, 22);
		cancelButton.setX(442);
		cancelButton.setY(281);
		cancelButton.clickEvents.addListener(this);
		addChild(cancelButton);
	}
	
	public static void show(int roomId)
	{
		instance = new PasswordDialog(roomId);
		GameEngine.gameView.showDialog(instance);
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y)
	{
		if(sprite == confirmButton)
		{
			// An empty password keeps the dialog open and only shows a toast, so the command is
			// never sent without a password.
			if(!passwordInput.getText().equals(""))
			{
				JoinGameCommand joinCommand = new JoinGameCommand();
				joinCommand.roomId = roomId;
				joinCommand.password = passwordInput.getText();
				HallApp.instance().send(joinCommand);
				AppLog.logDebug(null, "发送自建房joingame");
				// The dialog closes after the command is queued; the join result is not handled
				// here.
				GameEngine.gameView.closeDialog();
			}
			else
				GameEngine.gameView.showToast("密码不能为空！", 3);
		}
		else if(sprite == cancelButton)
		{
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
			// Routing back through the cancel branch keeps back and cancel on one code path.
			onClick(cancelButton, 0, 0);
			break;
		}
	}
	
}
