/*
 * A hall tile for one room. It shows the name, the online count, the base score drawn as digit
 * images, and the coin range needed to enter. A tap compares GameData.pingDelay with the room's
 * minCoin and maxCoin: it enters the room, asks HallApp for a room that fits, or opens a
 * MessageBox. state records why the box was opened, so the OK click that comes back here can
 * decide what to do next.
 */
package cn.zalleren.dialog2;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.ItemInfo;
import cn.zalleren.model.RoomData;
import cn.zalleren.net.command.lobby.Command1537;

class RoomItem extends Sprite implements ClickListener {
	/**
	 * These values record which check failed, so that a later OK click from MessageBox can act on
	 * it.
	 */
	public static final int STATE_NONE=0;
	public static final int STATE_TOO_POOR=1;
	public static final int STATE_TOO_RICH=2;
	ImageSprite icon;
	TextLabel2 idLabel;
	TextLabel2 titleLabel;
	TextLabel2 onlineLabel;
	TextLabel2 capLabel;
	TextLabel2 minCoinLabel;
	TextLabel2 rangeLabel;
	TextLabel2 baseScoreLabel;
	TextLabel2 goldLabel;
	ImageSprite digitIcon;
	int state;
	
	public RoomItem(RoomData room){
		this.data=room;
		String title=room.roomName;
		
		int count=room.signedCount;
		int baseScore=room.baseScore;
		// A maxCoin of Integer.MAX_VALUE means there is no upper limit. For example, a room with
		// min 10000 and no cap shows "1万", while min 5000 and max 20000 shows "5000-2万".
		String capString=(room.maxCoin==Integer.MAX_VALUE?"金币以上准入":"金币准入");
		String range=(room.maxCoin==Integer.MAX_VALUE?formatCoins(room.minCoin):formatCoins(room.minCoin)+"-"+formatCoins(room.maxCoin));
		
		icon=new ImageSprite("hall/item0.png");
		setWidth(icon.getWidth());
		setHeight(icon.getHeight());
		addChild(icon);
		idLabel=new TextLabel2(""+count, 0xFFFFff00, 18);
		// Right-aligns the count so that it ends at x=90, just left of the online label at 93;
		// updateCount keeps the same alignment.
		idLabel.setX(90-idLabel.getWidth());
		idLabel.setY(54);
		addChild(idLabel);
		
		titleLabel=new TextLabel2(title, 0xFFFFFFFF, 28);
		titleLabel.setX(18);
		titleLabel.setY(10);
		addChild(titleLabel);
		
		onlineLabel=new TextLabel2("人在线", 0xFFFFFFFF, 18);
		onlineLabel.setX(93);
		onlineLabel.setY(54);
		addChild(onlineLabel);
		
		minCoinLabel=new TextLabel2(capString, 0xFFFFFFFF, 18);
		// The caption is right-aligned 18 px from the tile's right edge, and the range text is
		// placed 2 px to its left.
		minCoinLabel.setX(getWidth()-minCoinLabel.getWidth()-18);
		minCoinLabel.setY(54);
		addChild(minCoinLabel);
		rangeLabel=new TextLabel2(range, 0xFFFFff00, 18);
		rangeLabel.setX(minCoinLabel.getLeft()-rangeLabel.getWidth()-2);
		rangeLabel.setY(54);
		addChild(rangeLabel);
		baseScoreLabel=new TextLabel2("底分", 0xFFFFFFFF, 21);
		baseScoreLabel.setX(191);
		baseScoreLabel.setY(15);
		addChild(baseScoreLabel);
		String tempString=baseScore+"";
		// Each digit of the base score is drawn with its own image and the run is right-aligned so
		// it ends at x=296, 16 px per digit. For example, 250 puts the digits at x=248, 264 and
		// 280.
		for(int i=0;i<tempString.length();i++){
			digitIcon=new ImageSprite("hall/"+tempString.charAt(i)+".png");
			digitIcon.setWidth(digitIcon.getWidth());
			digitIcon.setHeight(digitIcon.getHeight());
			digitIcon.setX(296-(tempString.length()-i)*16);
			digitIcon.setY(5);
			addChild(digitIcon);
		}
		goldLabel=new TextLabel2("金币", 0xFFFFFFFF, 21);
		goldLabel.setX(302);
		goldLabel.setY(15);
		addChild(goldLabel);
		
		touchHandler.addListener(this);
	}
	
	public RoomData getRoomInfo(){
		return (RoomData)data;
	}
	
	public String formatCoins(int x){
		// Only exact multiples of 10000, starting at 10000, are shortened. For example, 20000
		// becomes "2万", while 15000 and 5000 stay as plain numbers.
		if(x>=10000&&x%10000==0){
			return (x/10000)+"万";
		}
		return x+"";
	}
	
	@Override
	public boolean onClick(Sprite button, int x, int y) {
		if(button==this){
			RoomData room=(RoomData)data;
			if(room==null){
				return true;
			}
			// The bounds match those in HallScene.enterMatchingRoom: a balance equal to minCoin or
			// maxCoin is allowed in.
			if(GameData.pingDelay<room.minCoin){
				state=STATE_TOO_POOR;
				HallApp.getInstance().joinSpeedRoom(room, false);
			}else if(GameData.pingDelay>room.maxCoin){
				state=STATE_TOO_RICH;
				MessageBox.show("您的金币已经超出该房间上限，\n点击确定后将自动进入合适的房间。", this);
			}else{
				enterRoom();
			}
		}else if(button==MessageBox.okButton){
			switch(state){
			case STATE_TOO_POOR:
				HallApp.getInstance().showShop();
				break;
			case STATE_TOO_RICH:
				if(HallApp.getInstance().hallView!=null)
					HallApp.getInstance().hallView.quickStart();
				break;
			}
			
		}
		return true;
	}
	
	/**
	 * Records the room and its gameId in GameData before sending the join request with the
	 * player id narrowed to int. Nothing happens when data is null.
	 */
	void enterRoom(){
		ItemInfo room=(ItemInfo)data;
		if(room!=null){
			HallApp.getInstance().showLoading("正在进入房间...", -1);
			GameData.selectedRoom = room;
			GameData.gameId=room.gameId;
			HallApp.getInstance().sendCommand(new Command1537((int) GameData.userId, room.roomId));
		}
	}
	
	/**
	 * Redraws the count and moves the label so its right edge stays at x=90 as the number of
	 * digits changes.
	 */
	void updateCount(int count){
		idLabel.setText(""+count);
		idLabel.setX(90-idLabel.getWidth());
	}
}
