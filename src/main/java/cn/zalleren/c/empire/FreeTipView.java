/*
 * Collapsible tip banner in which a toggle button shows or hides a background with previous and
 * next arrows and a text frame holding one entry of GameData.tipList. It starts on a random tip,
 * and tick moves to the next tip once 15 seconds have passed since the last click or automatic
 * change. When tipList is null or empty, the constructor builds nothing and enabled stays false,
 * so tick does nothing.
 */
package cn.zalleren.c.empire;

import java.util.Date;
import java.util.Random;

import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.model.GameData;

public class FreeTipView extends Sprite implements ClickListener {

	ImageSprite background;
	
	Button3 toggleButton;
	
	Button3 nextButton;

	Button3 prevButton;
	
	Frame textBar;
 
	boolean enabled;
	
	long lastTime;
	
	int index;
	
	public FreeTipView() {
		super();
		if(GameData.tipList!=null&&GameData.tipList.length>0){
		enabled = true;
		
		toggleButton = new Button3("empire/light.png", "empire/light.png");
		toggleButton.clickListeners.add(this);
		addChild(toggleButton);

		background = new ImageSprite("empire/freetipsback.png");
		background.setX(10 + toggleButton.getWidth());
		// Aligns the background's bottom edge with the toggle button's, since the button's height
		// sets the view's height.
		background.setY(toggleButton.getHeight() - background.getHeight());
		addChild(background);

		setWidth(background.getX() + background.getWidth());
		setHeight(toggleButton.getHeight());
		
		prevButton = new Button3("empire/tleft0.png", "empire/tleft1.png");
		prevButton.setX(background.getX() + 20);
		prevButton.setY(background.getY() + (background.getHeight() - prevButton.getHeight()) / 2);
		prevButton.clickListeners.add(this);
		addChild(prevButton);
		
		nextButton = new Button3("empire/tright0.png", "empire/tright1.png");
		// Placed against the total width set just above, 20 pixels in from the background's right
		// edge.
		nextButton.setX(getWidth() - 20 - nextButton.getWidth());
		nextButton.setY(background.getY() + (background.getHeight() - nextButton.getHeight()) / 2);
		nextButton.clickListeners.add(this);
		addChild(nextButton);
		
		Random r = new Random();
		index = r.nextInt(GameData.tipList.length);
		textBar = new Frame(400, 38);
		textBar.setX(background.getX() + (background.getWidth() - textBar.getWidth()) / 2);
		textBar.setY(background.getY() + (background.getHeight() - textBar.getHeight()) / 2);
		updateTip();
		addChild(textBar);
		
		lastTime = new Date().getTime();
		refreshState();
		}
	}

	private void refreshState() {
		background.setVisible(enabled);
		prevButton.setVisible(enabled);
		nextButton.setVisible(enabled);
		textBar.setVisible(enabled);
	}
	
	private void updateTip() {
		// Resetting the size before setText gives every tip the same 400x38 frame and a wrap width
		// of 390.
		textBar.setSize(400, 38);
		textBar.setText(2, "游戏小贴士：" + GameData.tipList[index], 0xffffffff, 14, textBar.getWidth() - 10);
	}
	
	private void nextTip() {
		index++;
		// The index wraps around: with 5 tips, next takes index 4 back to 0, and prev takes 0 to
		// 4.
		if (index >= GameData.tipList.length) {
			index = 0;
		}
		updateTip();
	}
	
	public void tick(long currentTime) {
		// currentTime is compared with a Date.getTime timestamp, so callers must pass milliseconds
		// on that same clock.
		if (enabled && (currentTime - lastTime) > 15000L) {
			nextTip();
			lastTime = new Date().getTime();
		}
	}
	
	@Override
	public boolean onClick(Sprite source, int x, int y) {
		lastTime = new Date().getTime();
		if (source == toggleButton) {
			enabled = !enabled;
			refreshState();
			
		} else if (source == prevButton) {
			index--;
			if (index < 0) {
				index = GameData.tipList.length - 1;
			}
			updateTip();

		} else if (source == nextButton) {
			nextTip();
		}
		
		return true;
	}

}
