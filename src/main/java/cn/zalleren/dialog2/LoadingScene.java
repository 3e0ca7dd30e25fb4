/*
 * A full-screen loading view with a background, a text strip, a two-frame spinner, a status label
 * and a cancel button. update advances the spinner. setStatus changes the text and the mode, and
 * the mode decides whether the cancel button shows and what pressing it does.
 */
package cn.zalleren.dialog2;

import cn.zalleren.GameEngine;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.engine.AnimatedSprite;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;

import com.umeng.analytics.MobclickAgent;

public class LoadingScene extends Screen implements ClickListener {
	public static final String LOADING_BACKGROUND="loading/back.jpg";
	/**
	 * Fraction of the screen height at which the text strip's top is placed; on a 480 px high
	 * screen it gives y = 321.
	 */
	public static float textScale=0.66875f;
	public static final int MODE_NONE=-1;
	public static final int MODE_LOADING=0;
	public static final int MODE_ENTER_ROOM=1;
	
	int mode;
	ImageSprite backImage;
	ImageSprite textBackImage;
	AnimatedSprite spinner;
	TextLabel2 loadingText;
	Button3 cancelButton;
	
	public LoadingScene(){
		mode=MODE_LOADING;
		backImage=new ImageSprite(LOADING_BACKGROUND);
		addChild(backImage);
		textBackImage=new ImageSprite("loading/textback.png");
		textBackImage.setY((int)(textScale*getHeight()));
		addChild(textBackImage);
		String[] names=new String[2];
		for(int i=0;i<names.length;i++){
			// The spinner frames are loading0.png and loading1.png, taken from a folder named
			// after HallApp's channel.
			names[i]=HallApp.getInstance().getChannel()+"/loading"+i+".png";
		}
		spinner=new AnimatedSprite(names);
		addChild(spinner);
		// The label is given the full screen width, and its y centres it vertically inside the
		// text strip.
		loadingText=new TextLabel2("正在加载中...", getWidth(), 0xFFFFFFFF, -16777216, 4, 32);
		loadingText.setY(textBackImage.getTop()+(textBackImage.getHeight()-loadingText.getHeight())/2);
		addChild(loadingText);
		cancelButton=new Button3(GameEngine.createTextureFromPath("loading/cancel0.png"), GameEngine.createTextureFromPath("loading/cancel1.png"), null);
		cancelButton.setY(textBackImage.getBottom()+16);
		cancelButton.setX((getWidth()-cancelButton.getWidth())/2);
		cancelButton.touchHandler.addListener(this);
		addChild(cancelButton);
	}

	@Override
	public void update(long elapse){
		if(spinner!=null){
			spinner.update(elapse);
		}
	}
	
	/**
	 * The cancel button shows only for a mode of 0 or more, so MODE_NONE (-1) hides it. The mode
	 * is stored so that onClick knows what cancelling means.
	 */
	public void setStatus(String status, int mode){
		loadingText.setText(status);
		cancelButton.setVisible(mode>=0);
		this.mode=mode;
	}
	
	@Override
	public boolean onClick(Sprite button, int x, int y) {
		if(button==cancelButton){
			// In loading mode, cancel exits the game. While entering a room, it returns to the
			// hall. In any other mode, the click does nothing.
			if(mode==LoadingScene.MODE_LOADING){
				HallApp.getInstance().exitGame();
				MobclickAgent.onEvent(GameEngine.activity, "LoadingCancel");
			}else if(mode==LoadingScene.MODE_ENTER_ROOM){
				HallApp.getInstance().enterHall();
				MobclickAgent.onEvent(GameEngine.activity, "EnterRoomCancel");
			}
		}
		return true;
	}

}
