/*
 * Shows a full-screen overlay with a looping two-frame animation centred on an 800x480 area, which
 * the user dismisses by tapping the background or pressing Back. show builds the panel only while
 * the static instance is null, so repeated calls do nothing while it is open. close detaches the
 * listener, removes both sprites, closes the screen and clears instance, so the next show builds a
 * fresh panel.
 */
package cn.zalleren.dialog;

import android.view.KeyEvent;

import cn.zalleren.GameEngine;
import cn.zalleren.engine.AnimatedSprite;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;

public class AnimationPanel extends Screen implements ClickListener {
	public static AnimationPanel instance;
	ImageSprite background;
	AnimatedSprite animation;
	private AnimationPanel() {
		super(0x9F000000);
		background = new ImageSprite("shop/blank.png");
		background.setWidth(800);
		background.setHeight(480);
		background.touch.setListener(this);
		addChild(background);
		//加载动画
		String[] names = new String[2];
		for (int i = 0; i < names.length; i++) {
			// Frame paths come from HallApp's base URL, giving the names enter_0.png and
			// enter_1.png under it.
			names[i] = HallApp.instance().getBaseUrl() + "/enter_" + i + ".png";
		}
		animation = new AnimatedSprite(names);
		// Centres the animation using its own size; for example, a 200x100 frame lands at
		// (300,190).
		animation.setX((800 - animation.getWidth()) / 2);
		animation.setY((480 - animation.getHeight()) / 2);
		animation.looping = true;
		addChild(animation);
	}
 
	public static void show() {
		if (instance == null) {
			instance = new AnimationPanel();
			GameEngine.gameView.showScreen(instance);
		}
	}
 
	@Override
	public void onTick(long ms) {
		if (animation != null) {
			// The null check keeps ticks that arrive after close from touching the released
			// sprite.
			animation.update(ms);
		}
	}
	
	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		if (sprite == background) {
			close();
		}
		return false;
	}

	@Override
	public void onKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			close();
			break;
		default:
			break;
		}
	}

	public void close() {
		// 释放资源
		if (instance != null) {
			background.touch.removeListener(this);
			removeChild(background);
			removeChild(animation);
			background = null;
			animation = null;
			GameEngine.gameView.closeScreen();
			instance = null;
	  }
	}

}
