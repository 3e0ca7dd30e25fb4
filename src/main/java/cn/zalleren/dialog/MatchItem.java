/*
 * Renders one match in a scrollable list and turns taps into match actions. The constructor lays
 * out the name, the start-time text and two buttons at the same spot, of which setSignedUp shows
 * one. It also parses the room's feeConfig into MatchReward options. onTouchDown and onTouchMove
 * decide whether the gesture was a drag, and onClick ignores every click while dragged is set.
 * Clicks open the match detail, sign up through Command1556 after checking today's sign-up window,
 * quit through Command1557, or open the shop from the coin prompt; the constructor and
 * refreshStartTime both write the computed start date into GameData.nextStartDate.
 */
package cn.zalleren.dialog;

import android.graphics.Point;

import java.util.Date;

import cn.zalleren.Logger;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.engine.TouchListener;
import cn.zalleren.model.GameData;
import cn.zalleren.model.RoomData;
import cn.zalleren.net.command.match.Command1556;
import cn.zalleren.net.command.match.Command1557;

// 比赛列表项（支持滚动，拖动时不响应点击）
public class MatchItem extends Sprite implements ClickListener, TouchListener {
	/**
	 * Reset on each touch down and set once the pointer moves more than 10 pixels; while set,
	 * onClick does nothing.
	 */
	private boolean dragged;
	RoomData match = null;
	/**
	 * Stored as item position plus local point, the same form onTouchMove uses, so both are
	 * measured from one origin.
	 */
	Point touchStart = new Point();
	ImageSprite background;
	/**
	 * 比赛名称
	 * */
	TextLabel2 idLabel;
	/**
	 * 开赛时间标题
	 * */
	TextLabel2 startTimeTitle;
	/**
	 * 开赛时间
	 * */
	TextLabel2 startTimeLabel;
	/**
	 * 报名
	 * */
	Button3 signupButton;
	/**
	 * 退赛
	 * */
	Button3 quitButton;
	/**
	 * 报名费选项数组
	 * */
	MatchReward[] rewards;
	/**
	 * Number of ';'-separated entries in feeConfig, equal to rewards.length.
	 */
	int rewardCount;
	/**
	 * 金币报名费（或免费）在数组中的下标
	 * */
	int coinRewardIndex;

	public MatchItem(RoomData match) {
		this.match = match;
		background = new ImageSprite("match/matchitem.png");
		background.clickListeners.add(this);
		addChild(background);
		setWidth(background.getWidth());
		setHeight(background.getHeight());

		idLabel = new TextLabel2(match.roomName + "", 0xffffffff, 26);
		
		idLabel.setWidth(450);
		idLabel.setHeight(background.getHeight());
		idLabel.setX(341 - idLabel.getWidth() / 2);
		idLabel.setY(32);
		idLabel.clickListeners.add(this);
		addChild(idLabel);

		StringBuilder sb = new StringBuilder();
		// Scheduled matches show the next start as month, day and zero-padded time, e.g. "3月5日
		// 09:07"; a null next start leaves the label empty. Other matches show "满N人即开" with N =
		// maxPlayers.
		if (match.isScheduled()) {
			Date startDate = match.nextStartTime(GameData.getServerTime());
			if (startDate != null) {
				GameData.nextStartDate = startDate;
				// Date months count from zero, hence the +1.
				sb.append((startDate.getMonth() + 1) + "月");
				sb.append((startDate.getDate()) + "日 ");
				int h = startDate.getHours();
				int m = startDate.getMinutes();
				sb.append((h < 10 ? "0" : "") + h + ":");
				sb.append((m < 10 ? "0" : "") + m);
			}
		} else {
			sb.append("满");
			sb.append(match.maxPlayers + "");
			sb.append("人即开");
		}
		startTimeTitle = new TextLabel2("开赛时间：", 0xffffffff, 18);
		startTimeTitle.setX(20);
		startTimeTitle.setY(21);
		addChild(startTimeTitle);
		
		startTimeLabel = new TextLabel2(sb.toString(), 0xffffffff, 18);
		startTimeLabel.setX(20);
		startTimeLabel.setY(46);
		addChild(startTimeLabel);

		signupButton = new Button3("match/signup1.png", "match/signup2.png");
		signupButton.setX(568);
		signupButton.setY(20);
		signupButton.clickListeners.add(this);
		addChild(signupButton);

		// Placed exactly over signupButton and hidden at first; setSignedUp swaps which of the two
		// is visible.
		quitButton = new Button3("match/quitmatch1.png", "match/quitmatch2.png");
		quitButton.setX(568);
		quitButton.setY(20);
		quitButton.clickListeners.add(this);
		addChild(quitButton);
		quitButton.setVisible(false);

		// Only scheduled matches read their signed-up state from signedUpMatches. Others start with the
		// sign-up button shown.
		if (match.isScheduled()) {
			this.setSignedUp(GameData.signedUpMatches.containsKey(match.roomId));
		}
		// 解析报名费选项，格式为 "类型:数量;类型:数量"，类型 -1 表示金币
		String[] texts = match.feeConfig.split(";");
		// For feeConfig "-1:0;2:3" this yields "免    费" at index 0, which also becomes the coin
		// index, and "3张黄铜宝箱". Types other than 1, 2, 4, 6 and 7 keep the bare "N张" label. A
		// malformed entry throws from the constructor, since nothing here catches it.
		rewardCount = texts.length;
		rewards = new MatchReward[rewardCount];
		for (int i = 0; i < rewardCount; i++) {
			String[] o = texts[i].split(":");
			rewards[i] = new MatchReward(this);
			rewards[i].rewardType = Integer.parseInt(o[0]);
			rewards[i].count = Integer.parseInt(o[1]);
			if (rewards[i].rewardType == -1) {
				if (rewards[i].count == 0) {
					rewards[i].label = "免    费";
				} else {
					rewards[i].label = rewards[i].count + "个金币";
				}
				// If several coin entries exist the last one wins; with none, the index stays 0
				// and sign-up uses rewards[0].
				coinRewardIndex = i;
			} else {
				rewards[i].label = rewards[i].count + "张";
				if (rewards[i].rewardType == 1) {
					rewards[i].label += "白铜宝箱";
				} else if (rewards[i].rewardType == 2) {
					rewards[i].label += "黄铜宝箱";
				} else if (rewards[i].rewardType == 4) {
					rewards[i].label += "白银宝箱";
				} else if (rewards[i].rewardType == 6) {
					rewards[i].label += "黄金宝箱";
				} else if (rewards[i].rewardType == 7) {
					rewards[i].label += "铂金宝箱";
				}
			}
		}
		touchListeners.add(this);
	}
	
	public RoomData getMatch(){
		return match;
	}

	@Override
	public boolean onClick(Sprite widget, int x, int y) {
		if (!dragged) {
			if (widget == idLabel) {
				// The detail uses the RoomData held in the sprite's tag, not the match field.
				RoomData match = (RoomData) this.tag;
				HallApp.instance().showMatchDetail(match);
			} else if (widget == signupButton) {
				Date date = GameData.getServerTime();
				Date signupStartTime = RoomData.parseTime(match.startTime);
				Date signupEndTime = RoomData.parseTime(match.endTime);
				// Rebuilds the sign-up start and end times on the server's current date so only
				// the time of day is compared; both ends are inclusive, so with a 10:00~22:00
				// window a tap at 22:00:00 still passes.
				Date signupStartTime1 = new Date(date.getYear(), date.getMonth(), date.getDate(), signupStartTime.getHours(), signupStartTime.getMinutes(), signupStartTime.getSeconds());
				Date signupEndTime1 = new Date(date.getYear(), date.getMonth(), date.getDate(), signupEndTime.getHours(), signupEndTime.getMinutes(), signupEndTime.getSeconds());
				if (!date.before(signupStartTime1) && !date.after(signupEndTime1)) {
					if (GameData.pingDelay >= rewards[coinRewardIndex].count) {
						// 发送报名指令
						Command1556 cmd = new Command1556();
						// The fee sent is always the option at coinRewardIndex.
						cmd.feeType = rewards[coinRewardIndex].rewardType;
						cmd.feeCount = rewards[coinRewardIndex].count;
						cmd.roomId = getMatch().roomId;
						// When flags bit 0x80 is set and GameData.isSilent is false, the prepared
						// command goes to PhoneBindDialog instead of being sent here.
						if ((getMatch().flags & 0x80) == 0x80 && !GameData.isSilent) {
							PhoneBindDialog.show(cmd);
						}else{
							Logger.logDebug(null, "发送比赛报名信息");
							HallApp.instance().showLoading("报名中，请稍后...", -1);
							HallApp.instance().sendCommand(cmd);
							Logger.logDebug(null, "发送比赛报名成功");
						}
					} else {
						// Passing this as the listener routes the box's confirm click back to
						// onClick, where it opens the shop.
						MessageBox.show("您的金币不足，赶快去商城充值吧！", this);
					}
				} else {
					// Shows the window as zero-padded HH:mm~HH:mm, with no listener.
					MessageBox.show("报名失败，当前不是比赛开放时间！报名时间为" + (signupStartTime.getHours() >= 10 ? signupStartTime.getHours() : "0" + signupStartTime.getHours()) + ":" + (signupStartTime.getMinutes() >= 10 ? signupStartTime.getMinutes() : "0" + signupStartTime.getMinutes()) + "~" + (signupEndTime.getHours() >= 10 ? signupEndTime.getHours() : "0" + signupEndTime.getHours()) + ":" + (signupEndTime.getMinutes() >= 10 ? signupEndTime.getMinutes() : "0" + signupEndTime.getMinutes()), null, -1, false);
				}
			} else if (widget == quitButton) {
				HallApp.instance().showLoading("退赛中，请稍后...", -1);
				Command1557 cmd = new Command1557(getMatch().roomId);
				HallApp.instance().sendCommand(cmd);
			} else if (widget == MessageBox.confirmButton) {
				HallApp.instance().openShop();
			}
		}
		return false;
	}

	@Override
	public boolean onTouchDown(Sprite widget, int x, int y) {
		dragged = false;
		touchStart.x = getX()+x;
		touchStart.y = getY()+y;
		return true;
	}

	/**
	 * Unlike the constructor, a null next start keeps the current label text instead of leaving it
	 * blank.
	 */
	public void refreshStartTime() {
		Date date = match.nextStartTime(GameData.getServerTime());
		if (date != null) {
			GameData.nextStartDate = date;
			StringBuilder sb = new StringBuilder();
			sb.append((date.getMonth() + 1) + "月");
			sb.append((date.getDate()) + "日 ");
			int h = date.getHours();
			int m = date.getMinutes();
			sb.append((h < 10 ? "0" : "") + h + ":");
			sb.append((m < 10 ? "0" : "") + m);
			startTimeLabel.setText(sb.toString());
		}
	}

	@Override
	public boolean onTouchMove(Sprite widget, int x, int y) {
		Point current = new Point(getX()+x, getY()+y);
		// Compares the squared distance, so no square root is needed; a move of 6 and 8 pixels
		// gives 100, which is not over the limit, while 8 and 8 gives 128 and marks a drag.
		int distance = (current.x - touchStart.x) * (current.x - touchStart.x) + (current.y - touchStart.y) * (current.y - touchStart.y);
		// 移动距离超过 10 像素视为拖动
		if (distance > 100) {
			dragged = true;
		}
		return true;
	}

	public void setSignedUp(boolean signedup) {
		signupButton.setVisible(!signedup);
		quitButton.setVisible(signedup);
	}

	@Override
	public boolean onTouchUp(Sprite widget, int x, int y) {
		// Leaves dragged as it is, so it is cleared only by the next onTouchDown.
		return true;
	}
}
