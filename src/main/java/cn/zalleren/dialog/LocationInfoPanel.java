/*
 * Shows a modal region picker over a translucent dark overlay, with a scrolling list of region
 * names from MediaPicker.regionNames and a close button. show() builds a new panel each time,
 * stores it in the static instance and hands it to the game view as a dialog. Tapping a name
 * passes its index to LocationPanel.show. The close button and the Android back key both close the
 * dialog.
 */
package cn.zalleren.dialog;

import android.view.KeyEvent;

import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;

class LocationInfoPanel extends Screen implements ClickListener
{
	public static LocationInfoPanel instance;
	ImageSprite background;
	Frame linesList;
	Button3 closeButton;
	TextLabel2 lineLabels [];
	ImageSprite lineDividers [];
	/**
	 * Starts at -1, meaning no row is chosen.
	 */
	int selectedIndex = -1;
	
	/**
	 * The constructor is private, so panels are created only through show().
	 */
	private LocationInfoPanel()
	{
		super(0x9F000000);
		background = new ImageSprite("info/locationback.png");
		background.setY(36);
		background.setX(235);
		addChild(background);

		setHeight(background.getHeight());
		setWidth(background.getWidth());
		
		closeButton = new Button3(
				GameEngine.createTextureFromPath("info/close0.png"), 
				GameEngine.createTextureFromPath("info/close1.png"),
				null);
		// Centres the close button under the background, which itself starts at x = 235.
		closeButton.setX((background.getWidth() - closeButton.getWidth()) / 2 + 235);
		closeButton.setY(388);
		closeButton.clickEvents.addListener(this);
		addChild(closeButton);
		
		linesList = new Frame(330, 265);
		linesList.setX(235);
		linesList.setY(101);
		
		// Both arrays have 34 slots but slot 0 is never filled, so valid indices run from 1 to 33
		// and match the indices of regionNames.
		lineLabels = new TextLabel2[34];
		lineDividers = new ImageSprite[34];
		for(int i = 1; i < 34; i++)
		{
			lineLabels[i] = new TextLabel2(MediaPicker.regionNames[i], 0xFF000000, 25);
			lineLabels[i].setWidth(100);
			lineLabels[i].setX((330 - lineLabels[i].getWidth()) / 2);
			// Rows are stacked by index: with a label height of 30, row 3 gets y = 2 * 30 + 5 =
			// 65. Each divider uses the same y as its label.
			lineLabels[i].setY((i - 1) * lineLabels[i].getHeight() + 5);
			lineLabels[i].clickEvents.addListener(this);
			linesList.addAligned(lineLabels[i], 5);
			
			lineDividers[i] = new ImageSprite("info/line.png");
			lineDividers[i].setX(9);
			lineDividers[i].setY((i - 1) * lineLabels[i].getHeight() + 5);
			linesList.addAligned(lineDividers[i], 5);
		}
		addChild(linesList);
	}
	
	public static void show()
	{
		instance = new LocationInfoPanel();
		GameEngine.gameView.showDialog(instance);
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		if(sprite == closeButton)
			GameEngine.gameView.closeDialog();
        else if(linesList.isVisible())
        {
            // A tap sends the label's index to LocationPanel.show. The panel stays open until
            // close or back.
            for(int i = 1; i < 34; i++)
                if(sprite == lineLabels[i])
                {
                    LocationPanel.show(i);
                    return true;
                }
        }
		// Every click is reported as handled, including ones that match no sprite.
		return true;
	}

    @Override
    public void onKeyDown(int keyCode)
    {
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                GameEngine.gameView.closeDialog();
                break;
        }
    }
}
