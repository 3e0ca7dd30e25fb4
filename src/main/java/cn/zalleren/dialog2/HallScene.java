/*
 * The main hall screen: fixed-position buttons, a player head image with name and coin labels, and
 * up to six room tiles. The tiles are added one at a time by addRoomItem, refreshed by
 * updateItems, and removed together by clearRoomItems. Every button and the head image report to
 * this screen's onClick, which passes each action to the HallApp singleton. The quit button and
 * the back key both open a MessageBox with this screen as listener, so the box's OK click comes
 * back here and exits the game.
 */
package cn.zalleren.dialog2;

import android.view.KeyEvent;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.ItemInfo;
import cn.zalleren.model.RoomData;
import cn.zalleren.model.UserData;
import cn.zalleren.net.command.lobby.Command1282;

import com.umeng.analytics.MobclickAgent;

public class HallScene extends Screen implements ClickListener {
	/**
	 * Six tile slots laid out two per row over three rows; a null slot is free, and addRoomItem
	 * fills the lowest free index.
	 */
	RoomItem[] rooms=new RoomItem[6];
	
	ImageSprite background=new ImageSprite("hall/back.jpg");
	Button3 helpButton;
	Button3 quitButton;
	Button3 shopButton;
	Button3 packageButton;
	Button3 settingButton;
	Button3 quickStartButton;
	ImageSprite headImage;
	Button3 freeTab, matchTab, roomTab;
	TextLabel2 userNameLabel;
	TextLabel2 coinLabel;
	Button3 shareButton;
	
	public HallScene(){
		addChild(background);
		helpButton=new Button3(GameEngine.createTextureFromPath("hall/help0.png"), GameEngine.createTextureFromPath("hall/help1.png"), null);
		helpButton.setX(689);
		helpButton.setY(8);
		helpButton.touchHandler.addListener(this);
		addChild(helpButton);
		
		quitButton=new Button3(GameEngine.createTextureFromPath("hall/quit0.png"), GameEngine.createTextureFromPath("hall/quit1.png"), null);
		quitButton.setX(36);
		quitButton.setY(8);
		quitButton.touchHandler.addListener(this);
		addChild(quitButton);
		
		shopButton=new Button3(GameEngine.createTextureFromPath("hall/shop0.png"), GameEngine.createTextureFromPath("hall/shop1.png"), null);
		shopButton.setX(619);
		shopButton.setY(392);
		shopButton.touchHandler.addListener(this);
		addChild(shopButton);
		
		packageButton=new Button3(GameEngine.createTextureFromPath("hall/package0.png"), GameEngine.createTextureFromPath("hall/package1.png"), null);
		packageButton.setX(529);
		packageButton.setY(392);
		packageButton.touchHandler.addListener(this);
		addChild(packageButton);
		
		settingButton=new Button3(GameEngine.createTextureFromPath("hall/setting0.png"), GameEngine.createTextureFromPath("hall/setting1.png"), null);
		settingButton.setX(709);
		settingButton.setY(392);
		settingButton.touchHandler.addListener(this);
		addChild(settingButton);
		
		quickStartButton=new Button3(GameEngine.createTextureFromPath("hall/quickstart0.png"), GameEngine.createTextureFromPath("hall/quickstart1.png"), null);
		// Centres the button horizontally: its x is half of the width the screen has left beside
		// it.
		quickStartButton.setX((getWidth()-quickStartButton.getWidth())/2);
		quickStartButton.setY(401);
		quickStartButton.touchHandler.addListener(this);
		addChild(quickStartButton);
		
		// Gender 0 uses headimage0 and any other value uses headimage1; refreshHeadImage repeats
		// the same choice after a change.
		if(GameData.gender == 0){
			headImage=new ImageSprite("hall/headimage0.png");
		} else {
			headImage=new ImageSprite("hall/headimage1.png");
		}
		headImage.setX(52);
		headImage.setY(396);
		headImage.touchHandler.addListener(this);
		addChild(headImage);
		
		freeTab=new Button3(GameEngine.createTextureFromPath("hall/tab_free0.png"), GameEngine.createTextureFromPath("hall/tab_free1.png"), null);
		freeTab.setY(8);
		freeTab.setX(327);
		freeTab.touchHandler.addListener(this);
		addChild(freeTab);
		
		matchTab=new Button3(GameEngine.createTextureFromPath("hall/tab_match0.png"), GameEngine.createTextureFromPath("hall/tab_match1.png"), null);
		matchTab.setY(8);
		matchTab.setX(499);
		matchTab.touchHandler.addListener(this);
		addChild(matchTab);
		// The match and room tabs are created and registered but start hidden; the room tab shares
		// the free tab's x of 327.
		matchTab.setVisible(false);
		
		roomTab=new Button3(GameEngine.createTextureFromPath("hall/tab_room0.png"), GameEngine.createTextureFromPath("hall/tab_room1.png"), null);
		roomTab.setY(8);
		roomTab.setX(327);
		roomTab.touchHandler.addListener(this);
		addChild(roomTab);
		roomTab.setVisible(false);
		
		userNameLabel=new TextLabel2("用户名：" + GameData.nickname, 0xFFFFFFFF, 16);
		addChild(userNameLabel);
		// The coin figure shown is GameData.pingDelay, and updateCoinLabel and the room range
		// checks read the same field.
		coinLabel=new TextLabel2("金币："+GameData.pingDelay, 0xFFFFFF00, 16);
		addChild(coinLabel);
		// temp is two fifths of the head image's spare height once both labels are taken out, and
		// it is used as a margin at top and bottom. For example, a 100 px head with two 20 px
		// labels gives (100-40)*2/5 = 24. The name label then sits 24 px below the head's top, and
		// the coin label's bottom sits 24 px above the head's bottom.
		int temp=(headImage.getHeight()-coinLabel.getHeight()-userNameLabel.getHeight())
				*2/5;
		coinLabel.setX(headImage.getRight()+16);
		coinLabel.setY(headImage.getBottom()-coinLabel.getHeight()-temp);
		userNameLabel.setX(headImage.getRight()+16);
		userNameLabel.setY(temp+headImage.getTop());
		
		shareButton=new Button3(GameEngine.createTextureFromPath("hall/share1.png"), GameEngine.createTextureFromPath("hall/share2.png"), null);
		shareButton.setY(393);
		shareButton.setX(0);
		shareButton.touchHandler.addListener(this);
		addChild(shareButton);
	}
	
	/**
	 * For each occupied slot whose room id appears in the response's roomCounts, this stores the
	 * new count in the RoomData and redraws the tile's count. Empty slots, tiles without room data
	 * and ids missing from the map are left as they were.
	 */
	void updateItems(Command1282 response){
		for(int i=0;i<rooms.length;i++){
			if(rooms[i]==null){
				continue;
			}
			RoomData room=rooms[i].getRoomInfo();
			if(room==null){
				continue;
			}
			if(response.roomCounts.containsKey(room.roomId)){
				room.signedCount=(Integer)response.roomCounts.get(room.roomId);
				rooms[i].updateCount(room.signedCount);
			}
		}
	}
	
	/**
	 * Puts a new tile in the first null slot and leaves it there, so once all six slots are full
	 * further calls do nothing. The slot index gives the grid cell. For example, i=3 gives column
	 * 1 and row 1, which places the tile at x=1*364+42=406 and y=1*95+87=182. The room argument
	 * must be a RoomData, or the cast throws.
	 */
	void addRoomItem(String title, ItemInfo room){
		for(int i=0;i<rooms.length;i++){
			if(rooms[i]!=null){
				continue;
			}
			int col=i%2;
			int row=i/2;
			rooms[i]=new RoomItem((RoomData)room);
			rooms[i].setX(col*364+42);
			rooms[i].setY(row*95+87);
			rooms[i].data=room;
			addChild(rooms[i]);
			break;
		}
	}
	
	@Override
	public boolean onClick(Sprite button, int x, int y) {
		// Each branch matches the clicked sprite by reference. The last branch catches the OK
		// button of the quit confirmation, because MessageBox forwards its clicks to this screen.
		if(button==headImage){
			HallApp.getInstance().showHallList();
		}else if(button==shopButton){
			HallApp.getInstance().showShop();
		}else if(button==packageButton){
			HallApp.getInstance().showBag();
		}else if(button==helpButton){
			HallApp.getInstance().onLobbyReady();
		}else if(button==quitButton){
			MessageBox.show("您确定退出么？", this);
		}else if(button==settingButton){
			SettingsLayer.show();
		}else if(button==quickStartButton){
			enterMatchingRoom();
		}else if(button==MessageBox.okButton){
			MobclickAgent.onEvent(GameEngine.activity, "Exit");
			HallApp.getInstance().exitGame();
		}
		return true;
	}

	/**
	 * i from 0 to 2 and j from 0 to 1 give k = 0 to 5, so every slot is removed from the screen
	 * and then set to null so addRoomItem can reuse it.
	 */
	void clearRoomItems(){
		for(int i=0;i<3;i++){
			for(int j=0;j<2;j++){
				int k=i*2+j;
				removeChild(rooms[k]);
				rooms[k]=null;
			}
		}
	}
	
	
	@Override
	public void onKeyDown(int keyCode) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			MessageBox.show("您确定退出么？", this);
			break;
		}
	}

	void updateCoinLabel(){
		coinLabel.setText("金币："+GameData.pingDelay);
	}
	
	public void updateUserName()
	{
		userNameLabel.setText("用户名:"+GameData.nickname); 
	}
	
	/**
	 * Also copies the gender into this player's own UserData in GameData.friendTable, keyed by
	 * userId, when such an entry exists.
	 */
	public void refreshHeadImage(){
		if(GameData.gender == 0){
			headImage.setImage("hall/headimage0.png");
		} else {
			headImage.setImage("hall/headimage1.png");
		}
		//同步更新好友列表中自身数据
		UserData userData = (UserData) GameData.friendTable.get(GameData.userId);
		if(userData != null){
			userData.avatarId = GameData.gender;
		}
	}
	
	/**
	 * Scans from the last slot down to the first and enters the first room whose coin range holds
	 * GameData.pingDelay, with both bounds inclusive. With 3000 coins, slot 1 ranged 1000-5000 and
	 * slot 4 ranged 2000-10000, slot 4 is chosen. If no room fits, nothing happens.
	 */
	public void enterMatchingRoom(){
		for(int i=rooms.length-1;i>=0;i--){
			RoomItem item = rooms[i];
			if(item==null){
				continue;
			}
			RoomData room = item.getRoomInfo();
			if(room==null){
				continue;
			}
			if(GameData.pingDelay < room.minCoin || GameData.pingDelay > room.maxCoin)
			{
				continue;
			}
			item.enterRoom();
			break;
		}
	}
}
