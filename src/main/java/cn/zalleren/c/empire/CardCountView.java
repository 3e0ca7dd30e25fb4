/*
 * Sprite showing twelve count labels over a background image. setCounts fills the labels from a
 * 12-byte array. Clicking the background or any label hides the EmpireRoom's card count view and
 * shows the top bar's count button again.
 */
package cn.zalleren.c.empire;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;

public class CardCountView extends Sprite implements ClickListener{

	ImageSprite background;

	static final char FORM_FEED = 0x0C;

	TextLabel2[] digitSprites = new TextLabel2[12];
	
	public CardCountView(byte[] cardCount){
		super();
	
		background = new ImageSprite("empire/cardcount.png");
		background.setY(0);
		background.setX(0);
		background.clickListeners.add(this);
		addChild(background);

		setWidth(background.getWidth());
		setHeight(background.getHeight());
		
		for(int i=0;i<12;i++){
			digitSprites[i] = new TextLabel2("0", 0xffffffff, 20);
			digitSprites[i].setY(2);
			// Labels sit 24 pixels apart starting at x=3, so label 11 starts at x=267.
			digitSprites[i].setX(i*24+3);
			digitSprites[i].clickListeners.add(this);
			addChild(digitSprites[i]);
		}
		
		setCounts(cardCount);
	}
	
	public void showDefaultCounts(){
		for(int i=0;i<12;i++){
			if(i == 0 || i ==1){
				// Two-character strings keep single-digit counts aligned with two-digit ones,
				// matching the space padding that setCounts uses.
				digitSprites[i].setText(" 4");
			}else if(i == 11){
				digitSprites[i].setText("13");
			}else{
				digitSprites[i].setText("16");
			}
		}
	}
	
	/**
	 * 是否允许输入当前字符，总是允许。
	 */
	public boolean isAllowedChar(char input, char filledChar){
		return true;
	}
	
	@Override
	public boolean onClick(Sprite source, int x, int y) {
		for(int i=0;i<12;i++){
			if(source == background || source == digitSprites[i]){
				EmpireRoom room = (EmpireRoom)HallApp.instance().gameView2;
				room.topBar.countButton.setVisible(true);
				room.cardCountView.setVisible(false);
			}
		}
		return true;
	}

	/**
	 * Fills the labels in reverse, so counts[0] goes to the rightmost label 11, and a value of 7
	 * shows as " 7". Returns false and leaves the labels unchanged unless the array is non-null
	 * with exactly 12 entries.
	 */
	public boolean setCounts(byte[] counts){
		if(counts != null && counts.length == 12){
			for(int i=0;i<12;i++){
				if(counts[i] <10){
					digitSprites[11-i].setText(" " + counts[i]);
				}else{
					digitSprites[11-i].setText(counts[i]+"");
				}
			}
			return true;
		}else{
			return false;
		}
	}
	
}
