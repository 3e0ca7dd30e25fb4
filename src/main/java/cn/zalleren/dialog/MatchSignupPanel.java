/*
 * Builds the sign-up screen for one match room. The constructor lays out fixed-position images and
 * buttons, parses the room's reward and fee strings into display text and the
 * signUpTypes/signUpCounts arrays, and, for scheduled rooms with a next start time, starts a
 * countdown. onTick redraws that countdown from server time, and onClick handles the back,
 * sign-up, withdraw and shop-confirm touches. onSignUpResult turns the server's answer into hints;
 * for room type 5 it also uses setSignUpState to swap which of two overlapping buttons is visible.
 */
package cn.zalleren.dialog;

import java.util.Date;
import java.util.Set;

import android.view.KeyEvent;
import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Layer;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.SpriteButton;
import cn.zalleren.engine.TextBox;
import cn.zalleren.engine.TextSprite;
import cn.zalleren.engine.UiListener;
import cn.zalleren.model.GameData;
import cn.zalleren.model.PlayerData;
import cn.zalleren.model.RoomData;
import cn.zalleren.net.command.match.Command1556;
import cn.zalleren.net.command.match.Command1557;

public class MatchSignupPanel extends Layer implements UiListener{
	long timestamp;
	cn.zalleren.model.RoomData matchData = null;
	ImageSprite backImage;
	ImageSprite frameImage;//边框
	ImageSprite nameBackImage;//名字背景
	ImageSprite awardFrameImage;
	ImageSprite flowImage;
	ImageSprite countBackImage;//倒计时背景
	SpriteButton signUpButton;
	SpriteButton quitMatchButton;
	SpriteButton quitButton;
	TextSprite roomIdText;
	TextBox rewardBox;
	TextSprite rewardTitle;
	TextBox feeBox;
	TextSprite detailTitle;
	/**
	 * Parallel arrays filled from feeConfig in the constructor: index i holds option i's fee type
	 * (-1 is gold) and its count. onClick only ever reads index 0.
	 */
	int signUpOptionCount;
	int[] signUpTypes;
	int[] signUpCounts;
	ImageSprite freeImage;
	TextSprite feeText;
	TextSprite startHintText;
	Date startDate;
	TextSprite countdownText;
	/**
	 * Seconds until startDate by server time, split into hours, minutes and seconds for the
	 * HH:MM:SS text. Hours are not capped at 24, so 90000 s shows as 25:00:00.
	 */
	long remainingSeconds;
	long remainingHours;
	long remainingMinutes;
	long remainingSecs;
	
	/**
	 * Device-clock millis of the last countdown redraw. It stays 0 unless the constructor found a
	 * start date, and onTick relies on that to avoid touching the then-null startDate and
	 * countdownText.
	 */
	long lastUpdate;
	
	public MatchSignupPanel(cn.zalleren.model.RoomData roomData){
		super();
		matchData = roomData;
		
		backImage = new ImageSprite("match/back.png");
		// The panel takes the background's size, and every other child is positioned by fixed
		// offsets inside it.
		setWidth(backImage.getWidth());
		setHeight(backImage.getHeight());
		addChild(backImage);
		
		
		frameImage = new ImageSprite("match/matchframe.png");	
		frameImage.setY(64);
		frameImage.setX(6);
		addChild(frameImage);
		
		nameBackImage = new ImageSprite("match/nameback.png");
		nameBackImage.setX(400-nameBackImage.getWidth()/2);
		nameBackImage.setY(5);
		addChild(nameBackImage);
		
		awardFrameImage = new ImageSprite("match/awardframe.png");
		awardFrameImage.setX(41);
		awardFrameImage.setY(93);
		addChild(awardFrameImage);
		
		flowImage = new ImageSprite("match/matchflow.png");
		flowImage.setX(41);
		flowImage.setY(303);
		addChild(flowImage);
		
		countBackImage = new ImageSprite("match/countback.png");
		countBackImage.setX(454);
		countBackImage.setY(161);
		addChild(countBackImage);
		
		signUpButton = new SpriteButton("match/framesignup1.png","match/framesignup2.png");
		signUpButton.setX(489);
		signUpButton.setY(353);
		signUpButton.touchListener.add(this);
		addChild(signUpButton);
		
		// Sits at exactly the same position as signUpButton. setSignUpState keeps only one of the
		// two visible.
		quitMatchButton = new SpriteButton("match/framequitmatch1.png","match/framequitmatch2.png");
		quitMatchButton.setX(489);
		quitMatchButton.setY(353);
		quitMatchButton.touchListener.add(this);
		addChild(quitMatchButton);
		quitMatchButton.setVisible(false);
		
		quitButton = new SpriteButton(GameEngine.createTextureFromPath("hall/quit0.png"),GameEngine.createTextureFromPath("hall/quit1.png"),"返回",0xFFFFFFFF,22);
		quitButton.setX(8);
		quitButton.setY(6);
		quitButton.touchListener.add(this);
		addChild(quitButton);
		
		roomIdText = new TextSprite(roomData.roomName+"",0xFFFFFFFF,26);
		roomIdText.setX(400-roomIdText.getWidth()/2);
		roomIdText.setY(28);
		addChild(roomIdText);
		
	
		String rewardString = "";
		// rankRewards is split into ';' entries of "rank,rewards", with rewards joined by '+' and
		// each reward written "id:count". Example: "1,-1:500+7:2" gives a rank-1 line with 500
		// gold plus 2 of the roomsByType entry whose id is 7. Any exception stops parsing and
		// keeps the text built so far.
		try {

			String[] ranks = roomData.rankRewards.split(";");

			for (int i = 0; i < ranks.length; i++) {
				if (i != 0) {
					rewardString += "\n";
				}
				String[] config = ranks[i].split(",");

				rewardString += ("第" + config[0] + "名:");

				String[] rewards = config[1].split("\\+");

				for (int j = 0; j < rewards.length; j++) {

					int id = Integer.parseInt(rewards[j].split(":")[0]);
					int count = Integer.parseInt(rewards[j].split(":")[1]);
					if (id == -1) {

						// Rewards after the first are prefixed with "、". The prefix depends on the
						// index j, so it is added even when the reward before produced no text.
						rewardString += ((j == 0 ? "" : "、") + count + "金币");
					} else {

						if (GameData.roomsByType != null) {

							for(Integer key : (Set<Integer>) GameData.roomsByType.keySet()){
								PlayerData p = (PlayerData) GameData.roomsByType.get(key);
								if(p.id == id){
									rewardString +=((j == 0 ? "" : "、") + count + "个"+ p.name);
								}
							}
						}
						
					}
				}
				
			}
		} catch (Exception error) {

		}
		rewardBox = new TextBox(310, 150);
		rewardBox.setX(55);
		rewardBox.setY(130);
		rewardBox.setText(10,rewardString, 0xFFFFFFFF, 20);
		addChild(rewardBox);
		
		rewardTitle = new TextSprite("奖励方案", 0xFFFFFFFF, 26);
		rewardTitle.setX(awardFrameImage.getX()+(awardFrameImage.getWidth()-rewardTitle.getWidth())/2);
		rewardTitle.setY(awardFrameImage.getY()+8);
		addChild(rewardTitle);
		
		
		feeBox = new TextBox(315, 90);
		feeBox.setX(55);
		feeBox.setY(345);
		feeBox.setText(5,roomData.details, 0xFFFFFFFF, 20,310);
		addChild(feeBox);
		
	
		detailTitle = new TextSprite("比赛详情", 0xFFFFFFFF, 26);
		detailTitle.setX(flowImage.getX()+(flowImage.getWidth()-detailTitle.getWidth())/2);
		detailTitle.setY(flowImage.getY()+8);
		addChild(detailTitle);
		
		// fee options are "type:count" separated by ';', type -1 means gold
		String[] feeConfigs = roomData.feeConfig.split(";");
		StringBuilder fee = new StringBuilder();
		
		// Unlike the reward parsing above, this loop has no try/catch, so a malformed feeConfig
		// entry throws out of the constructor.
		signUpOptionCount = feeConfigs.length;
		signUpTypes = new int[signUpOptionCount];
		signUpCounts = new int[signUpOptionCount];
		for(int index = 0 ; index < feeConfigs.length; index++){
			String[] config = feeConfigs[index].split(":");
			int type = Integer.parseInt(config[0]);
			int count = Integer.parseInt(config[1]);
			
			signUpTypes[index] = type;
			signUpCounts[index] = count;
			
			// Options are joined with "或"; for example "-1:0;-1:200" becomes 免费或200金币报名费.
			if(index != 0){
				fee.append("或");
			}
			if(type == -1){
				if(count == 0){
					fee.append("免费");
				}else{
					fee.append(count+"金币报名费");
				}
			}else{
				
				// If no roomsByType entry has this id, the option contributes nothing except its
				// separator.
				for(Integer key : (Set<Integer>) GameData.roomsByType.keySet()){
					PlayerData p = (PlayerData) GameData.roomsByType.get(key);
					if(p.id == type){
						fee.append(count+"张"+p.name);
					}
				}
				
			}
		}
		
		freeImage = new ImageSprite("match/free.png");
		freeImage.setY(277);
		freeImage.setX(465);
		addChild(freeImage);
		
		feeText = new TextSprite(fee.toString(), 0xFFFFFFFF, 25);
		// Centers the fee text in a 218-pixel band starting at x=467.
		feeText.setX((218-feeText.getWidth())/2+467);
		feeText.setY(287);
		addChild(feeText);
		
		startHintText = new TextSprite("满"+roomData.maxPlayers+"人开赛", 0xFFFFFFFF, 30);
		// Centers the hint in a 240-pixel band starting at x=455.
		startHintText.setX((240-startHintText.getWidth())/2+455);
		startHintText.setY(175);
		addChild(startHintText);
		
		// For rooms with sign-up, the player-count text replaces the "满N人开赛" hint and the
		// countdown background is hidden. Which button shows depends on whether signedUpMatches holds
		// this room id.
		if(roomData.isScheduled()){
			setSignUpState(GameData.signedUpMatches.containsKey(roomData.roomId));
			countBackImage.setVisible(false);
			startHintText.setText("已报名人数："+roomData.signedCount);
			startHintText.setY(185);
			startHintText.setX(415);
			
			
			// nextStartTime may return null; then no countdown is created and lastUpdate stays 0.
			startDate = roomData.nextStartTime(GameData.getServerTime());
			if(startDate != null){
				lastUpdate =  new Date().getTime();
				// Example: 3725 s gives 1 hour, (3725-3600)/60 = 2 minutes and 5 seconds,
				// displayed as 01:02:05.
				remainingSeconds = (startDate.getTime()-GameData.getServerTime().getTime())/1000;
				
				remainingHours = remainingSeconds / 3600;
				remainingMinutes = (remainingSeconds - remainingHours*3600)/60;
				remainingSecs = remainingSeconds - remainingHours*3600 - remainingMinutes*60;
				countdownText = new TextSprite("开赛倒计时："+(remainingHours>=10? remainingHours : "0"+remainingHours)+":"+(remainingMinutes>=10? remainingMinutes : "0"+remainingMinutes)+":"+(remainingSecs>=10? remainingSecs : "0"+remainingSecs), 0xFFFFFFFF, 30);
				countdownText.setY(135);
				countdownText.setX(startHintText.getX());
				addChild(countdownText);									
			}
		}
	}
	
	/**
	 * Handles the server's answer for roomId: type 0 is a sign-up and any other type is a
	 * withdrawal. Answers for other rooms are only logged, and room types other than 4 and 5 are
	 * ignored. For type 4, a successful sign-up shows a hint and opens the waiting screen. For
	 * type 5, the local signedCount is adjusted and the visible button is swapped.
	 */
	void onSignUpResult(int roomId,byte type,boolean result){
		
		if(matchData.roomId == roomId){
			Logger.logDebug(null, "已经找到对应比赛场数据,RoomType="+matchData.roomType);
			if(matchData.roomType == 4){
				
				
				if(type == 0){
				
					if(result){
						
					
					String fee = "";
					String[] feeConfigs = matchData.feeConfig.split(";");
					
					// The deducted amount is named only when feeConfig has exactly one option;
					// with several options the fee suffix stays empty.
					if(feeConfigs.length == 1){
						String[] config = feeConfigs[0].split(":");
						int roomType = Integer.parseInt(config[0]);
						int roomCount = Integer.parseInt(config[1]);
						
						if(roomType == -1 && roomCount != 0){
							fee = "，已扣除"+roomCount+"金币";
						}else{
							for(Integer key : (Set<Integer>) GameData.roomsByType.keySet()){
								PlayerData p = (PlayerData) GameData.roomsByType.get(key);
								if(p.id == roomType){
									fee = "，已扣除"+roomCount+"张"+p.name;
								}
							}
						}
					}

					
					
					
					GameEngine.gameView.showHint("报名成功，满"+matchData.maxPlayers+"人开赛"+fee, 3);
					
					Logger.logDebug(null, "人满赛报名成功");
					HallApp.instance().showMatchWaiting(matchData);
					
					}else{
						Logger.logDebug(null, "人满赛报名失败");
						Logger.logDebug(null, "没有找到对应比赛场数据");
						MessageBox.show("报名失败，请稍候重试", null, -1, false);
					}
				}else{
					if(result){	
						Logger.logDebug(null, "人满赛报名失败");
					
						GameEngine.gameView.showHint("退赛成功，报名费已返还", 3);
					}else{
						Logger.logDebug(null, "人满赛报名失败");
						GameEngine.gameView.showHint("退赛失败，请稍候重试", 3);
					}
				}
				
				
				
			}else if(matchData.roomType == 5){
				if(type == 0){
					if(result){
						// Adjusting the count locally lets updateSignedCount redraw the label
						// immediately.
						matchData.signedCount++;
						updateSignedCount();
						 
						String fee = "";
						String[] feeConfigs = matchData.feeConfig.split(";");
						
						if(feeConfigs.length == 1){
							String[] config = feeConfigs[0].split(":");
							int roomType = Integer.parseInt(config[0]);
							int roomCount = Integer.parseInt(config[1]);
							
							if(roomType == -1 && roomCount != 0){
								fee = "，已扣除"+roomCount+"金币";
							}else{
								for(Integer key : (Set<Integer>) GameData.roomsByType.keySet()){
									PlayerData p = (PlayerData) GameData.roomsByType.get(key);
									if(p.id == roomType){
										fee = "，已扣除"+roomCount+"张"+p.name;
									}
								}
							}
						}
						
						GameEngine.gameView.showHint("报名成功"+fee+"，比赛将准时开赛，请注意参赛", 3);
						setSignUpState(true);
					}else{
						GameEngine.gameView.showHint("报名失败，请稍候重试", 3);
					}
				}else{

					if(result){		
						matchData.signedCount--;
						updateSignedCount();
						GameEngine.gameView.showHint("退赛成功，报名费已返还", 3);
						setSignUpState(false);
					}else{
						GameEngine.gameView.showHint("退赛失败，请稍候重试", 3);
					}
				}
			}
		}else{
			Logger.logDebug(null, "没有找到对应比赛场数据");
		}
		
		
	
	}
	
	@Override
	public void onTick(long time){
		if(lastUpdate != 0){
			// The 1000 ms gap only throttles redraws. Each redraw recomputes the value from server
			// time rather than decrementing it.
			if(time - lastUpdate>=1000){
				lastUpdate = time;
				remainingSeconds = (startDate.getTime()-GameData.getServerTime().getTime())/1000;
				// The text stays on the about-to-start message for as long as the start time lies
				// in the past.
				if(remainingSeconds < 0){
					countdownText.setText("比赛即将开始！");
				}else{
					remainingHours = remainingSeconds / 3600;
					remainingMinutes = (remainingSeconds - remainingHours*3600)/60;
					remainingSecs = remainingSeconds - remainingHours*3600 - remainingMinutes*60;
					countdownText.setText("开赛倒计时："+(remainingHours>=10? remainingHours : "0"+remainingHours)+":"+(remainingMinutes>=10? remainingMinutes : "0"+remainingMinutes)+":"+(remainingSecs>=10? remainingSecs : "0"+remainingSecs));
				}
			}
		}
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		if(sprite == quitButton){
			HallApp.instance().enterHall();
			return true;
		}
		if(sprite == signUpButton){
			// The open window is startTime..endTime, moved onto the server's current date; only
			// the hours, minutes and seconds of the parsed times are used. With 09:00:00-21:00:00,
			// a server time of 21:00:01 is rejected.
			Date serverTime = GameData.getServerTime();
					
		
			Date beginTime = RoomData.parseTime(matchData.startTime);
			Date endTime = RoomData.parseTime(matchData.endTime);
			
			Date sTime = new Date(serverTime.getYear(), serverTime.getMonth(),serverTime.getDate(), beginTime.getHours(), beginTime.getMinutes(), beginTime.getSeconds());
			Date eTime = new Date(serverTime.getYear(), serverTime.getMonth(),serverTime.getDate(), endTime.getHours(), endTime.getMinutes(), endTime.getSeconds());
			
			if(serverTime.before(sTime) || serverTime.after(eTime)){
				MessageBox.show("报名失败，当前不是比赛开放时间！报名时间为"+(beginTime.getHours()>=10?beginTime.getHours():"0"+beginTime.getHours())+":"+(beginTime.getMinutes()>=10?beginTime.getMinutes():"0"+beginTime.getMinutes())+"~"+(endTime.getHours()>=10?endTime.getHours():"0"+endTime.getHours())+":"+(endTime.getMinutes()>=10?endTime.getMinutes():"0"+endTime.getMinutes()), null, -1, false);
				return true;
			}
			
			
			// Only the first fee option is sent, and the check compares GameData.pingDelay with
			// its count. If the check fails, the prompt is opened with this panel as its listener,
			// so that dialog's confirm touch comes back here and opens the shop.
			if(GameData.pingDelay >= signUpCounts[0]){
				Command1556 command = new Command1556();
				command.feeType = signUpTypes[0];
				command.feeCount = signUpCounts[0];
				command.roomId = matchData.roomId;
				
				
				 // When bit 0x80 of flags is set and GameData.isSilent is false, the command goes
				 // through PhoneBindDialog instead of being sent directly.
				 if((matchData.flags & 0x80) == 0x80 && !GameData.isSilent){
					 PhoneBindDialog.show(command);
				 }else{
					 Logger.logDebug(null, "发送比赛报名信息");
					 HallApp.instance().showLoading("报名中，请稍后...", -1);
					 HallApp.instance().sendCommand(command);
					 Logger.logDebug(null, "发送比赛报名成功");
				 }
				return true;
			}else{
				MessageBox.show("您的金币不足，赶快去商城充值吧！", this);
				return true;
			}
			
			
			
		}
		
		if(sprite == quitMatchButton){
			// Withdrawal shows no loading indicator, and the buttons change only when
			// onSignUpResult reports success.
			Command1557 command = new Command1557(matchData.roomId);
			HallApp.instance().sendCommand(command);
			
			return true;
		}
		
		// MessageBox.confirmButton is static, so this matches the confirm button of whichever
		// message box was created last.
		if(sprite == MessageBox.confirmButton){
			HallApp.instance().enterShop();
			return true;
		}
		// Every touch is reported as handled, matched or not.
		return true;
	}
	
	public void updateSignedCount(){
		if(startHintText != null){
			startHintText.setText("已报名人数："+matchData.signedCount);
		}
	}
	@Override
	public void onKeyDown(int keyCode){
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
		
			HallApp.instance().enterHall();
			break;
		}
	}
	
	
	/**
	 * Exactly one of the two overlapping buttons is shown: withdraw when signed up, sign-up
	 * otherwise.
	 */
	public void setSignUpState(boolean signedUp){
		signUpButton.setVisible(!signedUp);
		quitMatchButton.setVisible(signedUp);
	}
}
