/*
 * Builds a full-screen chat overlay with a text field, a send button and four tabs: emoji, VIP
 * emoji, preset phrases and recent messages. The chosen tab is saved under "chattab" and restored
 * when the panel opens. Free text goes out through HallApp as ChatMessage(0, text) and a preset
 * phrase as ChatMessage(2, index). Sent text is kept newest-first in the history list, saved under
 * "chathistory" and shown as tappable labels. onTouchBegin and onTouchMove set the moved flag,
 * which makes onClick ignore taps that ended a drag, and closing clears the in-memory history.
 */
package cn.zalleren.dialog;

import android.graphics.Point;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.engine.Button;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.InputField;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TabButton;
import cn.zalleren.engine.TabStyle;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.engine.TouchListener;
import cn.zalleren.c.empire.EmpireRoom;
import cn.zalleren.model.GameData;
import cn.zalleren.net.command.lobby.ChatMessage;
import cn.zalleren.prefs.Prefs;

public class ChatPanel extends Screen implements ClickListener,TouchListener {
	/**
	 * Replaced by each call to show(), so it refers to the most recently built panel.
	 */
	public static ChatPanel instance;
	ImageSprite background;
	ImageSprite chatBack;
	ImageSprite inputBack;
	InputField inputField;
	Button3 sendButton;
	TabButton emojiTab;
	TabButton phraseTab;
	TabButton historyTab;
	TabButton vipTab;
	ImageSprite[] unusedItems;

	Frame emojiGrid;
	Frame vipGrid;
	Frame phraseGrid;
	TextLabel2[] phraseItems;
	Frame historyGrid;
	TextLabel2[] historyItems;
	/**
	 * Each entry starts with a number and "、". That prefix is two characters for indices 0–8 and
	 * three for indices 9–11, and it is cut off before the text goes into history.
	 */
	public static String[] presetPhrases = { "1、不要吵了，有什么好吵的,专心玩游戏吧。",
			"2、不要走，决战到天亮！", "3、大家好，很高兴见到各位!", "4、各位，真不好意思，我要离开一会儿。", "5、跟你合作真是太愉快了！",
			"6、快点吧，我等得花儿也谢了~", "7、你的牌打得太好了！", "8、你是MM，还是哥哥？", "9、我们交个朋友吧，能不能告诉我你的联系方法呀？",
			"10、下次再玩吧，我要走了，拜拜~~", "11、再见了，我会想念大家的！", "12、又断线了，网络怎么这么差～" };
	cn.zalleren.engine.ClickListener listener;
	/**
	 * Caps the history list and sets the size of historyItems, so refreshHistoryItems never
	 * indexes past the array.
	 */
	public static byte maxHistory = 24;
	/**
	 * Holds the newest entry at index 0; it is filled by loadHistory and changed by addHistory.
	 */
	List history;
/**
 * loadHistory must run before refreshHistoryItems reads history, and historyItems must be
 * allocated before that call indexes it; the saved tab is applied only after all four grids exist.
 */
private ChatPanel(){
	background=new ImageSprite("shop/blank.png");
	background.setWidth(800);
	background.setHeight(480);
	background.clickListeners.add(this);
	addChild(background);
	
	chatBack=new ImageSprite("chat/back.png");
	chatBack.setX(124);
	chatBack.setY(51);
	chatBack.clickListeners.add(this);
	addChild(chatBack);
	inputBack=new ImageSprite("chat/input.png");
	inputBack.setX(160);
	inputBack.setY(75);
	addChild(inputBack);
	inputField=new InputField(386, 39, "",0xFF7F7F7F, true, 20, 0, "", 22, this);
	inputField.setX(160);
	inputField.setY(75);
	inputField.imeAction=4;
	// In rooms with flag 0x2000 the field gets this as click listener, so tapping it reaches onClick(),
	// which shows the "chat not allowed" box instead of sending.
	if(EmpireRoom.hasFlagBit0x2000(GameData.getCurrentRoom().flags)){
		inputField.lock();
		inputField.clickListeners.add(this);
	}
	addChild(inputField);
	sendButton=new Button3("hall/noticesend.png","hall/noticesend_f.png");
	sendButton.setX(566);
	sendButton.setY(76);
	sendButton.clickListeners.add(this);
	addChild(sendButton);
	
	emojiTab = new TabButton(113, 50, 1,
			new cn.zalleren.engine.BitmapSprite("chat/chattab0.png"), new cn.zalleren.engine.BitmapSprite("chat/chattab1.png"), "表情",
			18, 2, 50,this);
	// The phrase tab sits at x=400, emoji one tab width left of it, VIP two widths left and
	// history one width right. With getWidth()=113 that is 287, 400, 174 and 513.
	emojiTab.setX(400-emojiTab.getWidth());
	emojiTab.setY(120);
	addChild(emojiTab);
		
	phraseTab=new TabButton(113, 50, 1,
		new cn.zalleren.engine.BitmapSprite("chat/chattab0.png"), new cn.zalleren.engine.BitmapSprite("chat/chattab1.png"), "常用语",
		18, 2, 50,this);
	phraseTab.setX(400);
	phraseTab.setY(120);
	addChild(phraseTab);
	
	vipTab=new TabButton(113, 50, 1,
			new cn.zalleren.engine.BitmapSprite("chat/chattab0.png"), new cn.zalleren.engine.BitmapSprite("chat/chattab1.png"), "VIP表情",
			18, 2, 50,this);
	vipTab.setX(400- emojiTab.getWidth() *2);
	vipTab.setY(120);
	addChild(vipTab);

	historyTab=new TabButton(113, 50, 1,
			new cn.zalleren.engine.BitmapSprite("chat/chattab0.png"), new cn.zalleren.engine.BitmapSprite("chat/chattab1.png"), "最近的话",
			18, 2, 50,this);
	historyTab.setX( emojiTab.getWidth()+400);
	historyTab.setY(120);
	addChild(historyTab);

	emojiGrid = new Frame(508, 210);
	emojiGrid.setX(146);
	emojiGrid.setY(175);
	// EmojiPanel pages 0–2 fill the regular emoji grid and pages 3–4 the VIP grid; only the first
	// page in each grid uses the one-argument addItem.
	for (int i = 0; i < 3; i++) {
		EmojiPanel item = new EmojiPanel(i);
		if (i == 0)
			emojiGrid.addItem(item);
		else
			emojiGrid.addItem(item, 10);
	}
	addChild(emojiGrid);
	vipGrid = new Frame(508, 210);
	vipGrid.setX(146);
	vipGrid.setY(175);
	for (int i = 3; i < 5; i++) {
		EmojiPanel item = new EmojiPanel(i);
		if (i == 3)
			vipGrid.addItem(item);
		else
			vipGrid.addItem(item, 10);
	}
	addChild(vipGrid);

	
	phraseGrid = new Frame(508, 210);
	phraseGrid.setX(146);
	phraseGrid.setY(182);
	phraseItems = new TextLabel2[38];
	// Labels are stacked 37 px apart, so the twelfth phrase sits at y=407. Each label registers
	// this panel so that onClick can find it by identity in phraseItems.
	for (int i = 0; i < 12; i++) {
		phraseItems[i] = new TextLabel2(presetPhrases[i],
				0xFFFFFFFF, 20);
		phraseItems[i].setX(10);
		phraseItems[i].setY(i * 37);
		phraseItems[i].clickListeners.add(this);
		if (i == 0)
			phraseGrid.addItem(phraseItems[i]);
		else
			phraseGrid.addItem(phraseItems[i], 10);
	}
	addChild(phraseGrid);
	historyGrid = new Frame(508, 210);
	historyGrid.setX(146);
	historyGrid.setY(182);
	loadHistory();
	historyItems = new TextLabel2[maxHistory];
	addChild(historyGrid);

	refreshHistoryItems();
	
	// A value of 0 selects the emoji tab, 1 VIP, 2 phrases and 3 history. Any other value leaves
	// every grid hidden and no tab selected.
	int selectedTab = Prefs.getInt("chattab");
	
	((TabStyle) vipTab.styles.get(0)).selected =(selectedTab==1);
	vipGrid.setVisible(selectedTab==1);
	vipTab.label.setColor(selectedTab == 1 ? 0xFFFFFFFF : 0xFF23C9FF);
	
	((TabStyle) emojiTab.styles.get(0)).selected =(selectedTab==0);
	emojiGrid.setVisible(selectedTab==0);
	emojiTab.label.setColor(selectedTab == 0 ? 0xFFFFFFFF : 0xFF23C9FF);
	
	
	((TabStyle) phraseTab.styles.get(0)).selected =( selectedTab==2);
	phraseGrid.setVisible(selectedTab==2);
	phraseTab.label.setColor(selectedTab == 2 ? 0xFFFFFFFF : 0xFF23C9FF);
	
	((TabStyle) historyTab.styles.get(0)).selected =( selectedTab==3);
	historyGrid.setVisible(selectedTab==3);
	historyTab.label.setColor(selectedTab == 3 ? 0xFFFFFFFF : 0xFF23C9FF);

	// closeButton is static and created hidden; onBackPressed passes it to onClick to close the
	// panel.
	closeButton = new Button3("setting/close.png", "setting/close1.png");
	closeButton.setX(620);
	closeButton.setY(95);
	closeButton.clickListeners.add(this);
	addChild(closeButton);
	closeButton.setVisible(false);
	// The touch listener feeds the moved flag that onClick checks before handling a tap.
	clickListeners.add(this);
	touchListeners.add(this);
}

/**
 * Moves msg to the front of history, drops the oldest past maxHistory, and saves the entries that
 * do not contain "cmx", joined by "cmx". Empty text, or text already first, changes nothing. Only the last earlier copy is
 * removed.
 */
private void addHistory(String msg){

	if(msg.length()>0&&history.lastIndexOf(msg)!=0){
		int idx= history.lastIndexOf(msg);
		if(idx>0){
			history.remove(idx);
		}
		
		history.add(0, msg);
		// With 24 stored entries, adding a new one makes 25, and the entry at index 24, the
		// oldest, is removed.
		if(history.size()>maxHistory){
			history.remove(maxHistory);
		}
		refreshHistoryItems();
		StringBuilder hsb=new StringBuilder();
		boolean firstEntry=true;
		// Entries containing the separator are left out because loadHistory would split them into
		// several pieces.
		for(Iterator iterator=history.iterator();iterator.hasNext();){
			String entry=(String)iterator.next();
			if(entry.contains("cmx"))continue;
			if(!firstEntry)hsb.append("cmx");else {
				firstEntry=false;
			}
			
				hsb.append(entry);
			
		}
		Prefs.putString("chathistory", hsb.toString());
	}
}
	/**
	 * Every call builds a fresh panel, which reloads history from Prefs in its constructor.
	 */
	public static void show(){
		instance=new ChatPanel();
		GameEngine.gameView.showOverlay(instance);
	}
	
	/**
	 * Splits the saved string on "cmx", so "hicmxbye" becomes ["hi", "bye"] with the newest first;
	 * an empty string leaves the list empty.
	 */
	private void loadHistory() {
		String historyStr=Prefs.getString("chathistory") ;
		
		if(history==null){
			history= new ArrayList<String>();
		}else{
			history.clear();
		}
			
		if(historyStr.length()>0){
			String[] msgs=historyStr.split("cmx");
			for(Iterator iterator=Arrays.asList(msgs).iterator();iterator.hasNext();){
				history.add(((String)iterator.next()));
			}
			
		}
		
	}

	/**
	 * Set by the input-field event and read again from the field by the send button; with nothing
	 * pending the send button just closes the panel.
	 */
	String pendingMessage=null;
	public static Button closeButton;
	/**
	 * Dispatches on which sprite was tapped. isClose routes a branch to the shared close step at
	 * the end, and isOut is only logged.
	 */
	@Override
	public boolean onClick(Sprite sender, int x, int y) {
		boolean isOut=false;
		// A tap that ends a drag of more than 10 px is dropped and reported as unhandled, except
		// on the input field.
		if(moved&&sender!=inputField)return false;
		boolean isClose=false;
		if (sender == closeButton) {
			isClose=true;
		}else if(sender==inputField){
			if(EmpireRoom.hasFlagBit0x2000(GameData.getCurrentRoom().flags))
			{
			
				MessageBox.show("本场次不允许聊天",null,-1, false);
				inputField.lock();
			}else{
			 pendingMessage=inputField.getText();
				Logger.logDebug(null, "send msg="+pendingMessage);
				if(pendingMessage!=null&&pendingMessage.length()>0){
					ChatMessage msg=new ChatMessage(0, pendingMessage);
					HallApp.instance().send(msg);
					addHistory(pendingMessage);
					GameEngine.gameView.dismissOverlay();
					if (closeButton != null) 
						closeButton.clickListeners.remove(this);
					
				}
			}
		}else if(sender==chatBack){
			isClose=true;
		}else if(sender==sendButton){
			pendingMessage=inputField.getText();
			Logger.logDebug(null, "send msg="+pendingMessage);
			if(pendingMessage!=null&&pendingMessage.length()>0){
				ChatMessage msg=new ChatMessage(0, pendingMessage);
				HallApp.instance().send(msg);
				addHistory(pendingMessage);
				GameEngine.gameView.dismissOverlay();
				if (closeButton != null) 
					closeButton.clickListeners.remove(this);
				history.clear();
			}else{
				isClose=true;
			}
			
		}else if(sender==phraseTab){
			((TabStyle) vipTab.styles.get(0)).selected = false;
			((TabStyle) emojiTab.styles.get(0)).selected = false;
			((TabStyle) phraseTab.styles.get(0)).selected = true;
			((TabStyle) historyTab.styles.get(0)).selected = false;
			vipGrid.setVisible(false);
			emojiGrid.setVisible(false);
			phraseGrid.setVisible(true);
			historyGrid.setVisible(false);
			Prefs.putInt("chattab", 2);
			vipTab.label.setColor(0xFF23C9FF);
			emojiTab.label.setColor(0xFF23C9FF);
			phraseTab.label.setColor(0xFFFFFFFF);
			historyTab.label.setColor(0xFF23C9FF);
			MobclickAgent.onEvent(GameEngine.activity, "WordTab");
		}else if(sender==emojiTab){
			((TabStyle) vipTab.styles.get(0)).selected = false;
			((TabStyle) emojiTab.styles.get(0)).selected = true;
			((TabStyle) phraseTab.styles.get(0)).selected = false;
			((TabStyle) historyTab.styles.get(0)).selected = false;
			vipGrid.setVisible(false);
			emojiGrid.setVisible(true);
			phraseGrid.setVisible(false);
			historyGrid.setVisible(false);
			Prefs.putInt("chattab", 0);
			vipTab.label.setColor(0xFF23C9FF);
			emojiTab.label.setColor(0xFFFFFFFF);
			phraseTab.label.setColor(0xFF23C9FF);
			historyTab.label.setColor(0xFF23C9FF);
			MobclickAgent.onEvent(GameEngine.activity, "EmotionTab");
		}else if(sender==vipTab){
			((TabStyle) vipTab.styles.get(0)).selected = true;
			((TabStyle) emojiTab.styles.get(0)).selected = false;
			((TabStyle) phraseTab.styles.get(0)).selected = false;
			((TabStyle) historyTab.styles.get(0)).selected = false;
			vipGrid.setVisible(true);
			emojiGrid.setVisible(false);
			phraseGrid.setVisible(false);
			historyGrid.setVisible(false);
			Prefs.putInt("chattab", 1);
			vipTab.label.setColor(0xFFFFFFFF);
			emojiTab.label.setColor(0xFF23C9FF);
			phraseTab.label.setColor(0xFF23C9FF);
			historyTab.label.setColor(0xFF23C9FF);
			MobclickAgent.onEvent(GameEngine.activity, "VIPEmotionTab");
		}else if(sender==historyTab){
			((TabStyle) vipTab.styles.get(0)).selected = false;
			((TabStyle) emojiTab.styles.get(0)).selected = false;
			((TabStyle) phraseTab.styles.get(0)).selected = false;
			((TabStyle) historyTab.styles.get(0)).selected = true;
			vipGrid.setVisible(false);
			emojiGrid.setVisible(false);
			phraseGrid.setVisible(false);
			historyGrid.setVisible(true);
			Prefs.putInt("chattab", 3);
			vipTab.label.setColor(0xFF23C9FF);
			emojiTab.label.setColor(0xFF23C9FF);
			phraseTab.label.setColor(0xFF23C9FF);
			historyTab.label.setColor(0xFFFFFFFF);
			MobclickAgent.onEvent(GameEngine.activity, "HistoryTab");
		}else if(phraseGrid.isVisible()){
			isOut=true;
			for(int i=0;i<12;i++){
				if(sender==phraseItems[i]){// send message
					// In a room with flag 0x4000 a message box is shown and the panel stays open.
					if(EmpireRoom.hasFlagBit0x4000(GameData.getCurrentRoom().flags)){
						
						MessageBox.show("本场次不允许发送常用语言",null,-1, false);
						
						break;
					}
					// Strips the number prefix before storing: "10、" is three characters for
					// indices 9 and up, and "1、"–"9、" are two.
					addHistory(phraseItems[i].getText().substring(i>=9?3:2));
					sendPhrase(i);
					isOut=false;
					break;
				}
				
			}
		}else if(historyGrid.isVisible()){
			isOut=true;
			int c=history.size();
			for(int i=0;i<c;i++){
				if(sender==historyItems[i]){// send message
					if(EmpireRoom.hasFlagBit0x4000(GameData.getCurrentRoom().flags)){
						MessageBox.show("本场次不允许发送常用语言",null,-1, false);
						
						break;
					}
					String content=historyItems[i].getText();
					boolean isPhrase=false;
					int phraseId=0;
					// For example, text equal to presetPhrases[9] without "10、" sends
					// ChatMessage(2, 9). When nothing matches, phraseId ends at 12 but is not
					// used.
					for(phraseId=0;phraseId<presetPhrases.length;phraseId++){
						if(content.equals(presetPhrases[phraseId].substring(phraseId>=9?3:2))){isPhrase=true;break;}
					}
					ChatMessage msg=isPhrase?new ChatMessage(2, phraseId):new ChatMessage(0, content);
					
					HallApp.instance().send(msg);
					MobclickAgent.onEvent(GameEngine.activity, "SendFromHistory");
					addHistory(content);
					
					isClose=true;
					
					
					
					break;
				}
				
			}
		}else if(sender==background){
			isOut=true;
			isClose=true;
		}else{
			isOut=true;
		}
		Logger.logDebug(null, "isOut="+isOut);
		// Dismisses the overlay, detaches the panel from the static close button and empties the
		// in-memory history; the copy saved in Prefs stays and is reloaded by the next show().
		if(isClose){
			GameEngine.gameView.dismissOverlay();
			if (closeButton != null) 
				closeButton.clickListeners.remove(this);
			history.clear();
		}
		return true;
	}
	private boolean moved;
	Point touchStart=new Point();
	@Override
	public boolean onTouchBegin(Sprite sender, int x, int y) {
		moved=false;
		touchStart.x = getX() + x;
		touchStart.y = getY() + y;
		return true;
	}
	@Override
	public boolean onTouchMove(Sprite sender, int x, int y) {
		Point touchAt = new Point(getX()+ x, getY() + y);
		// Compares squared distance with 100 to avoid a square root, which means more than 10 px;
		// for example, dx=8 and dy=7 give 113, which counts as moved.
		if(((touchAt.x-touchStart.x)*(touchAt.x-touchStart.x)+(touchAt.y-touchStart.y)* (touchAt.y-touchStart.y))>100){
			moved=true;
		}
		return true;
	}
	@Override
	public boolean onTouchUp(Sprite sender, int x, int y) {
		return true;
	}
	/**
	 * Sends phrase index i (0–11) as a type-2 message, then closes the panel the same way as the
	 * shared close step in onClick.
	 */
	private void sendPhrase(int i) {
		ChatMessage msg=new ChatMessage(2, i);
		HallApp.instance().send(msg);
		MobclickAgent.onEvent(GameEngine.activity, "SendFromWord");
		GameEngine.gameView.dismissOverlay();
		if (closeButton != null) 
			closeButton.clickListeners.remove(this);
		history.clear();
	}
	/**
	 * Shows at most maxHistory entries and none when history is null. A slot gets a new label the
	 * first time it is used; after that only its text changes.
	 */
	private void refreshHistoryItems(){
		int c= history==null?0:history.size()>maxHistory?maxHistory:history.size();
		for(int i=0;i<c;i++){
			if(historyItems[i]==null){
				historyItems[i] = new TextLabel2((String)history.get(i),
						0xFFFFFFFF, 20);
				historyItems[i].setX(10);
				historyItems[i].setY(i * 37);
				historyItems[i].clickListeners.add(this);
				if (i == 0)
					historyGrid.addItem(historyItems[i]);
				else
					historyGrid.addItem(historyItems[i], 10);
			}else{
				historyItems[i].setText((String)history.get(i));
			}
		}
		
		
	}

	@Override
	public void onBackPressed(int keyCode) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			moved=false;
			onClick(closeButton, 0, 0);
			break;
		}
	}
}
