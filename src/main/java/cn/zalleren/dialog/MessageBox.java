/*
 * Shows a modal message box over a translucent backdrop. The latest instance is kept in current,
 * and its buttons in static fields so other screens can compare touches against them. The show
 * overloads cancel pending touches, build the box and hand it to the game view. mode selects the
 * behaviour: -1 is a plain message, -2 relabels the buttons for reconnecting, and a positive mode
 * is the room id of a match invite. Any mode except -1 counts down from 10 and then simulates a
 * cancel touch. Each button touch closes the box and forwards the touch to the optional listener.
 */
package cn.zalleren.dialog;

import java.util.Date;

import android.view.KeyEvent;
import cn.zalleren.GameEngine;
import cn.zalleren.engine.ButtonBase;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Layer;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.SpriteButton;
import cn.zalleren.engine.TextBox;
import cn.zalleren.engine.TextSprite;
import cn.zalleren.engine.UiListener;
import cn.zalleren.engine.Widget;
import cn.zalleren.c.empire.EmpireRoom;
import cn.zalleren.model.GameData;
import cn.zalleren.model.ItemInfo;
import cn.zalleren.model.RoomData;
import cn.zalleren.model.RoomInfo;
import cn.zalleren.net.command.match.SignUpCommand;

public class MessageBox extends Layer implements UiListener{
	public static MessageBox current;
	public boolean dismissed = false;
	int secondsLeft = 10;
	UiListener listener;
	int mode;
	public static int state = -1;
	ImageSprite frameImage;
	ImageSprite hintImage;
	/**
	 * These are static and reassigned by every constructor, so references elsewhere see the
	 * buttons of the most recently built box.
	 */
	public static ButtonBase cancelButton;
	public static ButtonBase confirmButton;
	public static ButtonBase hintButton;
	public static ButtonBase closeButton;
	TextBox messageBox;
	long lastTick;
	TextSprite countdownText;
	Widget messageLabel;
	
	
	private MessageBox(String message,UiListener listen,int modes,boolean single,boolean closeButtonVisible){
		super(0x9F000000);
		listener  = listen;
		mode = modes;
		MessageBox.state = -1;
		
		frameImage = new ImageSprite("msgbox/msgframe.png");
		frameImage.setX(150);
		frameImage.setY(76);
		addChild(frameImage);
		
		hintImage = new ImageSprite("msgbox/hint0.png");
		hintImage.setX(208);
		hintImage.setY(107);
		addChild(hintImage);
		
		closeButton = new SpriteButton("setting/close.png","setting/close1.png");
		closeButton.setX(562);
		closeButton.setY(100);
		closeButton.touchListener.add(this);
		closeButton.setVisible(closeButtonVisible);
		addChild(closeButton);
		
		messageBox = new TextBox(400, 120);
		messageBox.setX(frameImage.getX()+50);
		messageBox.setY(frameImage.getY()+100);
		addChild(messageBox);
		messageBox.setText(10,message, 0xFFFFFFFF, 25, frameImage.getWidth() - 100);
		
		
		
		// A positive mode labels confirm for joining, -2 for reconnecting, and any other mode gets
		// the plain OK label. The cancel label changes only for -2.
		String okText = (mode > 0?  "参加 ":"确定");
		
		okText = (mode == -2?"重新连接" : okText);
		
		confirmButton = new SpriteButton(GameEngine.createTextureFromPath("empire/button1.png"),GameEngine.createTextureFromPath("empire/button2.png"),okText,0xFFFFFFFF,22);
		confirmButton.setX(380);
		confirmButton.setY(310);
		confirmButton.touchListener.add(this);
		addChild(confirmButton);
		
		String cancelText = (mode == -2? "设置网络":"取消");
		
		cancelButton = new SpriteButton(GameEngine.createTextureFromPath("empire/button1.png"),GameEngine.createTextureFromPath("empire/button2.png"),cancelText,0xFFFFFFFF,22);
		cancelButton.setY(310);
		cancelButton.setX(455);
		cancelButton.touchListener.add(this);
		addChild(cancelButton);
		
		// single true puts confirm at x=224 and leaves cancel visible at x=455. single false moves
		// confirm to x=340 and hides cancel.
		if(single){
			confirmButton.setX(224);
		
		}else{
			confirmButton.setX(340);
			cancelButton.setVisible(false);
		}
		
		if(mode != -1){
			lastTick = new Date().getTime();
			countdownText = new TextSprite("倒计时："+secondsLeft, 0xFFFFFFFF, 25);
			countdownText.setX(450-countdownText.getWidth()/2);
			countdownText.setY(150-countdownText.getHeight()/2);
			addChild(countdownText);
		}
		

	}
	
	/**
	 * Mode -1 with both buttons and the close button: a plain message with no countdown.
	 */
	public static void show(String message,UiListener listen){
		show(message,listen,-1,true,true);
	}
	
	public static void show(String message,UiListener listen,int mode){
		show(message,listen,mode,true,true);
	}
	
	public static void show(String message,UiListener listen,int mode,boolean single){
		Sprite.cancelTouch();
	
		MessageBox.current = new MessageBox(message,listen,mode,single,true);
		GameEngine.gameView.showDialog(MessageBox.current);
	}
	
	public static void show(String message,UiListener listen,int mode,boolean single,boolean closeButtonVisible){
		Sprite.cancelTouch();
	
		MessageBox.current = new MessageBox(message,listen,mode,single,closeButtonVisible);
		GameEngine.gameView.showDialog(MessageBox.current);
		
	}
	
	/**
	 * Passing a Boolean selects this overload and mode -2, the reconnect layout. Unboxing a null
	 * argument throws.
	 */
	public static void show(String message,UiListener listen,Boolean closeButtonVisible){
		show(message,listen,-2,true,closeButtonVisible.booleanValue());
	}
	
	@Override
	public void onTick(long time){
		// secondsLeft drops by one per redraw gap of at least 1000 ms. Only at exactly -1, about
		// 11 s in, is the text hidden and a cancel touch simulated, so this fires once; for an
		// invite it declines.
		if(time-lastTick>=1000 && mode != -1){
			lastTick = time;
			secondsLeft--;
			if(countdownText != null){
				if(secondsLeft >=0){
					countdownText.setText("倒计时："+secondsLeft);
				}else if(secondsLeft == -1){
					countdownText.setVisible(false);
					onClick(MessageBox.cancelButton,0,0);
				}
			}
		}
	}

	@Override
	public boolean onClick(Sprite target, int x, int y) {
		// The box closes before the listener runs, so the listener sees it already dismissed.
		GameEngine.gameView.closeDialog();
		// With no listener, the touch counts as handled and sound 24 is played.
		boolean onClickResult = (listener == null ? true : listener.onClick(target, x, y));
		if(listener == null){
			EmpireRoom.playSound(24);
		}
		
		// A match invite (mode > 0, the room id) answers the server with a SignUpCommand: accept true
		// on confirm, false on cancel. The close button sends neither.
		if(mode > 0){
			if(target == confirmButton){
				SignUpCommand command = new SignUpCommand();
				command.roomId = mode;
				command.accept = true;
				HallApp.instance().sendCommand(command);
				GameData.currentRoom = new RoomInfo();
				GameData.currentRoom.syncTime = GameData.syncTime;
				GameData.currentRoomId = mode;
				// The invited room is looked up in the second group of the hall tree's first
				// entry. Every RoomData with a matching roomId is selected and the waiting frame
				// is shown.
				ItemInfo group = (ItemInfo) GameData.hallTree.roomList.get(0);
				ItemInfo typeGoup = (ItemInfo) group.roomList.get(1);
				
				for(int index = 0 ; index < typeGoup.roomList.size(); index++){
					RoomData r = (RoomData) typeGoup.roomList.get(index);
					
					if(r.roomId == mode){
						HallApp.instance().selectMatchRoom(r);
						MatchWaitingFrame.show(-1, false);
					}
				}
				
				
			} else if(target == cancelButton){
				SignUpCommand command = new SignUpCommand();
				command.roomId = mode;
				command.accept = false;
				HallApp.instance().sendCommand(command);
			}
		}
		
		// Detaching from the static buttons keeps later touches on them from reaching this
		// dismissed box.
		if(confirmButton != null){
			confirmButton.touchListener.remove(this);
		}
		
		if(cancelButton != null){
			cancelButton.touchListener.remove(this);
		}
		
		
		return onClickResult;
	}
	

	@Override
	public void onKeyDown(int keyCode){
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			// Back acts as a close touch: the box closes, the listener receives closeButton, and
			// no SignUpCommand is sent.
			onClick(closeButton,0,0);
			break;
		
		}
	}
	
}
