/*
 * Full-screen sprite that lists up to 24 entries of GameData.rewardList as text labels inside a
 * rounded background. refreshRecords rebuilds the list on each call, and a tap on the blank
 * backdrop hides the panel.
 */
package cn.zalleren.dialog;

import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;

class ChatRecordPanel extends Sprite implements ClickListener {
	ImageSprite recordBack;
	Frame recordList;
	ImageSprite blank;
public ChatRecordPanel(){
	setWidth(800);
	setHeight(480);
	blank=new ImageSprite("shop/blank.png");
	blank.setWidth(800);
	blank.setHeight(480);
	blank.clickListeners.add(this);
	addChild(blank);
	
	
	
	recordBack=new ImageSprite("hall/chatrecordback.png");
	recordBack.setX(51);
	recordBack.setY(116);
	addChild(recordBack);
	
	recordList= new Frame(620,180);
	recordList.setX(56);
	recordList.setY(121);
	addChild(recordList);
	
	
}
public void refreshRecords(){
	// Resets the frame before adding labels; with 30 rewards only the first 24 are shown.
	recordList.reset(620,180);
	int c=GameData.rewardList.size()>24?24:GameData.rewardList.size();
	for(int i=0;i<c;i++){
		TextLabel2 tl=new TextLabel2((String)GameData.rewardList.get(i),0xFFFFFFFF,16);
		recordList.addItem(tl);
	}
}
@Override
public boolean onClick(Sprite sender, int x, int y) {
	if(sender==blank){
		setVisible(false);
	}
	// Returns false on every tap, including the one that hides the panel.
	return false;
}
}
