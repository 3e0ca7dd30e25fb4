/*
 * Picker that shows each string as a centered label inside a rounded frame placed at x, y with
 * size w×h, over a full-screen blank catcher. Tapping a label stores its index in selectedIndex,
 * calls listener.onClick with this dialog as sender, and hides the dialog. Tapping outside the
 * list only hides it, without notifying the listener.
 */
package cn.zalleren.dialog;

import cn.zalleren.R;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;

public class ScoreDialog extends Screen implements ClickListener  {
ImageSprite frame;
Frame itemGrid;
TextLabel2[] items;
ClickListener listener;
ImageSprite blank;
public int selectedIndex = 0;
public ScoreDialog(int w,int h,int x,int y,ClickListener listener,String[] strings,boolean hasBankScore){
	this.listener=listener;
	blank=new ImageSprite("shop/blank.png");
	blank.setWidth(800);
	blank.setHeight(480);
	blank.clickListeners.add(this);
	addChild(blank);
	frame=new ImageSprite(R.drawable.roundrect2, w,h , 4);
	frame.setX(x);
	frame.setY(y);
	addChild(frame);
	itemGrid=new Frame(w-10,h-10);
	itemGrid.setX(x+5);
	itemGrid.setY(y+5);
	items = new TextLabel2[strings.length];
	for(int i=0;i<items.length;i++){
		// When hasBankScore is true, an entry "0" gets the label "临时积分", but its index still
		// points into strings.
		if(hasBankScore&&strings[i].equals("0"))
		    items[i] = new TextLabel2("临时积分", 0xFF000000, 20);
		else items[i] = new TextLabel2(strings[i], 0xFF000000, 20);
		// Centers each label in the grid's inner width; for example, w=200 and a label 80 px wide
		// give x=55.
		items[i].setX((w-10-items[i].getWidth())/2);
		items[i].clickListeners.add(this);
		itemGrid.addItem(items[i],5);
	}
	
	
	addChild(itemGrid);
	
	
	clickListeners.add(this);
}
@Override
public boolean onClick(Sprite sender, int x, int y) {
	if (sender == blank) {
		setVisible(false);
	}else {
		for(int i=0;i<items.length;i++){
			if (sender == items[i]) {
				
				selectedIndex=i;
				listener.onClick(this,0,0);
				setVisible(false);
			}
		}
	}
	return false;
}
}
