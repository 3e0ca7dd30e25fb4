/*
 * Builds the match detail screen for one RoomData: fixed-position artwork, the room name as a
 * title, an award text parsed from rankRewards, the room details text, and an entry-fee line
 * parsed from feeConfig. Item ids other than -1 are turned into names by scanning
 * GameData.roomsByType for a PlayerData whose id matches. The quit button and key code 4 both open
 * a confirming MessageBox, and confirming sends Command1557 for this room and returns to the hall.
 * updateCountdown places the countdown digits just left of the player-count label.
 */
package cn.zalleren.dialog;

import java.util.Set;
import cn.zalleren.Logger;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.PlayerData;
import cn.zalleren.model.RoomData;
import cn.zalleren.net.command.match.Command1557;

public class MatchInfoFrame extends Screen implements ClickListener{


	/**
	 * Holds the room passed to the constructor; onClick reads its roomId when sending the
	 * withdrawal.
	 */
	RoomData matchInfo=null;
	ImageSprite background;
	ImageSprite frame;
	ImageSprite nameBack;
	ImageSprite awardFrame;
	ImageSprite flowFrame;
	ImageSprite countBack;
	Button3 quitButton;
	TextLabel2 titleLabel;
	Frame awardList;
	TextLabel2 awardTitle;
	TextLabel2 detailTitle;
	TextLabel2 countdownLabel;
	TextLabel2 playerCountLabel;
	TextLabel2 feeLabel;
	
	/**
	 * Parallel arrays filled from feeConfig, one slot per fee option, with count holding their
	 * shared length.
	 */
	int[] types;
	int[] amounts;
	int count;
	
	
	ImageSprite freeIcon;
	Frame feeList;
	public MatchInfoFrame(RoomData room){

		
		matchInfo = room;

		background = new ImageSprite("match/back.png");
		// The screen takes its size from the background image, so every fixed position below is
		// relative to that artwork.
		this.setWidth(background.getWidth());
		this.setHeight(background.getHeight());

		this.addChild(background);
		
		frame = new ImageSprite("match/matchframe.png");
		frame.setY(64);
		frame.setX(6);
		this.addChild(frame);
		
		nameBack = new ImageSprite("match/nameback.png");
		// Centres on x=400; for example, a 300-wide image lands at x=250.
		nameBack.setX(400-nameBack.getWidth()/2);
		nameBack.setY(5);
		this.addChild(nameBack);
		
		awardFrame = new ImageSprite("match/awardframe.png");
		awardFrame.setX(41);
		awardFrame.setY(93);
		this.addChild(awardFrame);
		
		flowFrame = new ImageSprite("match/matchflow.png");
		flowFrame.setX(41);
		flowFrame.setY(303);
		this.addChild(flowFrame);
		
		countBack = new ImageSprite("match/countback.png");
		countBack.setX(454);
		countBack.setY(161);
		this.addChild(countBack);
		
		quitButton = new Button3("match/framequitmatch1.png","match/framequitmatch2.png");
		quitButton.setX(489);
		quitButton.setY(353);
		quitButton.clickHandler.addListener(this);
		this.addChild(quitButton);
	

		
		// Appending "" means a null roomName shows as the text "null" instead of throwing.
		titleLabel = new TextLabel2(room.roomName+"", 0xffffffff, 26);
		titleLabel.setX(400-titleLabel.getWidth()/2);
		titleLabel.setY(28);
		this.addChild(titleLabel);
		
		
		
		String guizAwards;
		
		guizAwards = "" ;
		
		// award entries look like "rank,id:count+id:count;..."; id -1 stands for coins
		try {
			
			// Any parse failure here, such as a missing comma or colon or a non-numeric id, is
			// caught below, and the award frame shows whatever text was built before it.
			String list[] = room.rankRewards.split(";");
			
			for(int i = 0;i < list.length; i++){
				// Ranks are separated by newlines, with none before the first.
				if(i != 0){
					guizAwards=guizAwards+"\n";
				}
				String item[] = list[i].split(",");
				
				// Example: "1,-1:500+7:2" gives the rank heading for 1, then "500金币", then "、2个"
				// plus the name of the PlayerData whose id is 7.
				guizAwards=guizAwards+"第"+item[0]+"名:";
				
				String gifts[] = item[1].split("\\+");
				
				for(int j=0;j<gifts.length;j++){
					String gift[] = gifts[j].split(":");
					
					int giftId = Integer.parseInt(gift[0]);  
					
					int giftCount = Integer.parseInt(gift[1]);
					
					
					if(giftId==-1){
						guizAwards= guizAwards+ (j==0?"":"、")+ giftCount+"金币";
					}else{
						// When roomsByType is null, non-coin gifts add nothing, and an id with no
						// matching entry also adds nothing.
						if(GameData.roomsByType!= null){
							for (Integer key : (Set<Integer>) GameData.roomsByType.keySet()) {
								PlayerData playerData = (PlayerData) GameData.roomsByType.get(key.intValue());
								if(playerData.id == giftId){
									guizAwards=guizAwards+  (j==0?"":"、")+giftCount+"个"+playerData.name;
								}
							}
						}
					}
				}		
			}
			
			
		} catch (Exception e) {
		}		
	

		awardList = new Frame(310,150);
		awardList.setX(55);
		awardList.setY(130);
		awardList.addText(10, ""+guizAwards, -1, 20);
		this.addChild(awardList);
		
		awardTitle = new TextLabel2("奖励方案", 0xffffffff, 26);
		// Centres the title horizontally inside awardFrame and puts it 8 px below that frame's
		// top.
		awardTitle.setX(awardFrame.getX()+(awardFrame.getWidth()-awardTitle.getWidth())/2);
		awardTitle.setY(awardFrame.getY()+8);
		this.addChild(awardTitle);
		
		feeList = new Frame(315,90);
		feeList.setX(55);
		feeList.setY(345);
		
		// Room details are wrapped at width 310 inside the 315-wide frame.
		feeList.addTextWithWidth(5, ""+room.details, -1, 20, 310);
		
		this.addChild(feeList);
		
		detailTitle = new TextLabel2("比赛详情", 0xffffffff, 26);
		detailTitle.setX(flowFrame.getX()+(flowFrame.getWidth()-detailTitle.getWidth())/2);
		detailTitle.setY(flowFrame.getY()+8);
		this.addChild(detailTitle);

		countdownLabel = new TextLabel2("", 0xffffffff, 30);
		countdownLabel.setX(500);
		countdownLabel.setY(175);
		this.addChild(countdownLabel);
		
		
		// Starts at the same x as countdownLabel; updateCountdown moves the countdown left so the
		// two read as one "N/max" figure.
		playerCountLabel = new TextLabel2("/"+room.maxPlayers+"(人满开赛)", 0xffffffff, 30);
		playerCountLabel.setX(500);
		playerCountLabel.setY(175);
		this.addChild(playerCountLabel);
		
		
		// entry fee entries look like "id:amount;..."; id -1 stands for coins
		String[] split = room.feeConfig.split(";");
		StringBuilder builder = new StringBuilder();
		count = split.length;
		this.types = new int[count];
		this.amounts = new int[count];
		
		for (int i = 0; i < split.length; i++) {
			
			String[] split1 = split[i].split(":");
			int id = Integer.parseInt(split1[0]);
			int amount = Integer.parseInt(split1[1]);
			
			types[i]=id;
			amounts[i]=amount;
			// Options are joined with "或", with nothing before the first.
			if(i!=0){
				builder.append("或");
			}
			// Example: "-1:0;5:1" gives "免费", then "或", then "1张" plus the name of the entry whose
			// id is 5.
			if(id==-1){
				if(amount==0){
					builder.append("免费");
				}else{
					builder.append(amount+"金币报名费");
				}
			}else{
				for (Integer key : (Set<Integer>) GameData.roomsByType.keySet()) {
					PlayerData playerData = (PlayerData) GameData.roomsByType.get(key.intValue());
					if (playerData.id == id) {
						builder.append(amount + "张" + playerData.name);
					}
				}
			}
		}

		freeIcon = new ImageSprite("match/free.png");
		freeIcon.setY(277);
		freeIcon.setX(465);
		this.addChild(freeIcon);
		
		feeLabel = new TextLabel2(builder.toString(), 0xffffffff, 25);
		// Centres the text in a 218-wide band starting at x=467; a 118-wide label lands at x=517.
		feeLabel.setX((218-feeLabel.getWidth())/2+467);
		feeLabel.setY(287);
		this.addChild(feeLabel);
	}

	@Override
	public boolean onClick(Sprite sprite, int arg1, int arg2) {
		
		// Passing this as listener routes the MessageBox confirm click back into this method.
		if(sprite ==quitButton){
			
			MessageBox.show("您确定要退赛吗？", this);
		}else if(sprite == MessageBox.confirmButton){
			
			// Confirm path: send the withdrawal for matchInfo.roomId, then go back to the hall.
			Logger.logDebug(null, "发送退赛信息");
			Command1557 unregister = new Command1557();
			unregister.roomId=matchInfo.roomId;
			HallApp.instance().sendCommand(unregister);

			HallApp.instance().enterHall();
			Logger.logDebug(null, "发送退赛信息成功");
		}

		return true;
	}


	@Override
	public void onKey(int keyCode) {
		switch (keyCode) {
		// Key 4 behaves exactly like a quit-button click; all other keys are ignored.
		case 4:

			onClick(quitButton, 0, 0);
			break;

		default:
			break;
		}
	}
	
	public void updateCountdown(int time){
		countdownLabel.setText(time+"");
		// Example: playerCountLabel at x=500 and a countdown 40 wide puts the digits at x=460,
		// ending where the "/max" text begins.
		countdownLabel.setX(playerCountLabel.getX()-countdownLabel.getWidth());
	}


}
