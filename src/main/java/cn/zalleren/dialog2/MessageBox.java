/*
 * A modal prompt shown as the game view's overlay, with a message, OK, cancel and close buttons
 * over a dimmed backdrop. show builds a new box every time and replaces the static instance and
 * button fields. Listeners find out what was chosen by comparing the sprite they receive with
 * MessageBox.okButton or the other static buttons. A click hides the overlay, forwards the click
 * to the caller's listener, and then detaches the box from its buttons.
 */
package cn.zalleren.dialog2;

import android.view.KeyEvent;

import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button2;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel;

public class MessageBox extends Screen implements ClickListener {
	ImageSprite backImage;
	ImageSprite hintIcon;
	TextLabel textLabel;
	/**
	 * These are static and are reassigned by each new box, so a comparison with
	 * MessageBox.okButton always refers to the box created most recently.
	 */
	public static Button2 cancelButton;
	public static Button2 okButton;
	public static Button2 closeButton;
	public static Button2 extraButton;
	ClickListener listener;
	public static MessageBox instance;
	
	private MessageBox(String message, ClickListener listener) {
		// The colour passed to Screen is a translucent black, which dims whatever is beneath the
		// overlay.
		super(0x9F000000);
		this.listener=listener;
		backImage=new ImageSprite("msgbox/back0.png");
		backImage.setX(111);
		backImage.setY(46);
		addChild(backImage);
		
		hintIcon=new ImageSprite("msgbox/hint0.png");
		hintIcon.setX(136);
		hintIcon.setY(66);
		addChild(hintIcon);
		
		closeButton=new Button3("msgbox/close0.png", "msgbox/close1.png");
		closeButton.setX(606);
		closeButton.setY(66);
		closeButton.touchHandler.addListener(this);
		addChild(closeButton);
		
		// The text area is the background's width minus 50 and its height minus 100.
		textLabel=new TextLabel(backImage.getWidth()-50, backImage.getHeight()-100, 10, message, 0xFFFFFFFF, 22);
		textLabel.setX(136);
		textLabel.setY(166);
		addChild(textLabel);
		
		okButton=new Button3("msgbox/ok0.png", "msgbox/ok1.png");
		okButton.setX(204);
		okButton.setY(328);
		okButton.touchHandler.addListener(this);
		addChild(okButton);
		
		cancelButton=new Button3("msgbox/cancel0.png", "msgbox/cancel1.png");
		cancelButton.setX(474);
		cancelButton.setY(328);
		cancelButton.touchHandler.addListener(this);
		addChild(cancelButton);
	}

	/**
	 * Both shorter forms call the four-argument show with -1 and true.
	 */
	public static void show(String message, ClickListener listener){
		show(message, listener, -1, true);
	}
	
	public static void show(String message, ClickListener listener, int buttons){
		show(message, listener, -1, true);
	}
	
	/**
	 * Resets the sprite touch state, builds the box, and then shows it as the gameView overlay.
	 */
	public static void show(String message, ClickListener listener, int buttons, boolean showCloseButton){
		Sprite.resetTouchState();
		instance=new MessageBox(message, listener);
		GameEngine.gameView.showOverlay(instance);
	}
	
	@Override
	public boolean onClick(Sprite button, int x, int y) {
		// The overlay is hidden before the listener runs, so a listener can open a new box or
		// change the screen without this one staying in front.
		GameEngine.gameView.hideOverlay();
		boolean result = true;
		// Returns the listener's result, or true when there is no listener.
		if(listener != null){
			result=listener.onClick(button, x, y);
		}
		if(okButton != null){
			okButton.touchHandler.removeListener(this);
		}
		if(cancelButton != null){
			cancelButton.touchHandler.removeListener(this);
		}
		if(closeButton != null){
			closeButton.touchHandler.removeListener(this);
		}
		if(extraButton != null){
			extraButton.touchHandler.removeListener(this);
		}
		return result;
	}

	@Override
	public void onKeyDown(int keyCode) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// The back key is treated as a press of the close button, so listeners never take it
			// for OK.
			onClick(closeButton, 0, 0);
			break;
		}
	}

}
