/*
 * A seat panel with avatar, role icon, name, coins, a card-count badge and a countdown clock.
 * startCountdown records a wall-clock start, and each onTick recomputes the remaining time from
 * it, updates the seconds label and, on expiry, notifies countdownHandler. The tick sound is
 * static, so all seats share one player.
 */
package cn.zalleren.ddz.balance;

import android.graphics.Color;
import android.media.MediaPlayer;

import cn.zalleren.Logger;
import cn.zalleren.dialog.Listener;
import cn.zalleren.dialog.ListenerList;
import cn.zalleren.dialog.SettingsScreen;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.UserData;
import cn.zalleren.util.FileDownloader;

import java.util.Date;

public class PlayerSeat extends Sprite {
	/**
	 * Shared by every seat; stopSound, reset and the expiry path in onTick stop it, release it and
	 * set it back to null.
	 */
	public static MediaPlayer tickSound = null;

	public static void stopSound() {
		if (tickSound != null) {
			tickSound.stop();
			tickSound.release();
			tickSound = null;
		}
	}

	public ListenerList countdownHandler = new ListenerList();

	ImageSprite headIcon;// 头像

	ImageSprite roleIcon;// 角色图标

	ImageSprite clockIcon;// 倒计时图标
	ImageSprite cardCountIcon;// 牌数量

	TextLabel2 cardCountLabel;// 牌数量文本
	TextLabel2 clockLabel;
	TextLabel2 nicknameLabel;// 昵称文本
	TextLabel2 goldLabel;// 金币文本
	byte role;
	UserData userInfo;

	static final String[] ROLE_ICONS = { "ddz/role1", "ddz/role0" };
	/**
	 * Zero or less means no countdown runs, so onTick does nothing and isTimeUp is true.
	 */
	int remainingMillis;// 剩余毫秒数
	int totalMillis;
	long startTime;

	public PlayerSeat(byte role, Listener listener) {
		this.role = role;
		if (listener != null) {
			countdownHandler.addListener(listener);
		}
		clockIcon = new ImageSprite("ddz/clock.png");
		// Seats other than role 1 put the clock at x 103 beside an avatar at 0; the role-1 seat
		// mirrors this with the clock at 0 and the avatar at 58.
		clockIcon.setX(isOnLeft() ? 103 : 0);
		addChild(clockIcon);
		// 设置图标的位置
		cardCountIcon = new ImageSprite("ddz/cardscount.png");
		cardCountIcon.setX(clockIcon.getX());
		cardCountIcon.setY(118 - cardCountIcon.getHeight());
		addChild(cardCountIcon);
		cardCountIcon.setVisible(false);

		// 加入文字
		cardCountLabel = new TextLabel2("", cardCountIcon.getWidth(), Color.WHITE,
				Color.WHITE, 1, 16);
		cardCountLabel.setX(cardCountIcon.getX());// left
		cardCountLabel.setY(cardCountIcon.getY() + 7);// top 数字位置
		cardCountLabel.setVisible(false);
		addChild(cardCountLabel);

		 // 设置图标的位置
		clockIcon.setY(0);
		// 加入文字
		clockLabel = new TextLabel2("", clockIcon.getWidth(), Color.BLUE,Color.BLACK, 1, 20);
		clockLabel.setY(clockIcon.getY() + 14);// top
		clockLabel.setX(clockIcon.getX());// left
		clockIcon.setVisible(false);
		clockLabel.setVisible(false);
		addChild(clockLabel);

		setWidth(158);
		setHeight(170);
		// 角色昵称
		nicknameLabel = new TextLabel2("", Color.WHITE, Color.BLACK, 2, 16);
		nicknameLabel.setY(119);
		nicknameLabel.setX(isOnLeft() ? 0 : (getWidth() - nicknameLabel.getWidth()));
		addChild(nicknameLabel);
		// 角色金币
		goldLabel = new TextLabel2("", Color.WHITE, Color.BLACK, 2, 14);
		goldLabel.setY(139);
		goldLabel.setX(isOnLeft() ? 0 : (getWidth() - goldLabel.getWidth()));
		addChild(goldLabel);
	}

	public void reset() {
		clockIcon.setVisible(false);
		clockLabel.setVisible(false);
		remainingMillis = 0;
		if (tickSound != null) {
			tickSound.stop();
			tickSound.release();
			tickSound = null;
		}
	}

	/**
	 * A negative count hides the badge.
	 */
	public void setCardCount(int cardCount) {
		if (cardCount >= 0) {
			cardCountIcon.setVisible(true);
			cardCountLabel.setVisible(true);
			cardCountLabel.setText("" + cardCount);
		} else {
			cardCountIcon.setVisible(false);
			cardCountLabel.setVisible(false);
		}
	}

	/**
	 * 更新用户数据对象，设置头像，玩家名称，金币
	 */
	public void setUserInfo(UserData info) {
		this.userInfo = info;
		if (headIcon != null) {
			removeChild(headIcon);
			headIcon = null;
		}
		if (userInfo != null) {
			headIcon = new ImageSprite("info/head" + userInfo.avatarId+".png", 101,
					118);

			headIcon.setX(isOnLeft() ? 0 : 58);
			headIcon.setY(0);
			addChild(headIcon);
			nicknameLabel.setText(userInfo.nickname);
			// Right-side labels are re-aligned after setText because their width follows the new
			// text.
			nicknameLabel.setX(isOnLeft() ? 0 : (getWidth()
					- nicknameLabel.getWidth() - 2));
			goldLabel.setText("金币：" + userInfo.coins);
			goldLabel.setX(isOnLeft() ? 0 : (getWidth()
					- goldLabel.getWidth() - 2));
		} else {
			Logger.logDebug(null, "this._userData==null");
			removeChild(headIcon);
			headIcon = null;
			// 角色昵称
			nicknameLabel.setText("");
			// 角色金币
			goldLabel.setText("");
		}
	}

	public void setHeadText(String value) {
		headIcon.setText(value);
	}

	/**
	 * Index 0 or 1 shows a role icon in place of the avatar; any other index only removes the old
	 * icon. Both paths call headIcon.setVisible, so setUserInfo with non-null data must come
	 * first.
	 */
	public void setRole(int index) {
		if (roleIcon != null) {
			removeChild(roleIcon);
			roleIcon = null;
			headIcon.setVisible(true);
		}
		if (userInfo != null) {
			byte x = userInfo.avatarId;
		}
		if (index >= 0 && index < ROLE_ICONS.length) {
			String x = ROLE_ICONS[index] + ".png";
			Logger.logDebug(null, "更新头像" + x);
			roleIcon = new ImageSprite(x, isOnLeft() ? 0 : 5);
			roleIcon.setX(isOnLeft() ? 0 : 58);

			roleIcon.setY(0);
			addChild(roleIcon);
			headIcon.setVisible(false);
		}
	}

	public boolean isTimeUp() {
		return remainingMillis <= 0;
	}

	void updateClockText() {
		clockLabel.setText("" + remainingMillis / 1000);
	}

	public void onTick(long currentTime) {
		if (remainingMillis > 0) {
			int old = remainingMillis / 1000;

			// Computed from elapsed time rather than decremented, so irregular ticks don't drift.
			// Example: when the displayed value drops from 5 to 4, old is 5, so a role-0 seat with
			// music on loads the tick sound.
			remainingMillis = totalMillis - (int) (currentTime - startTime);

			if (old != remainingMillis / 1000) {
				updateClockText();

				if (old <= 5 && tickSound == null
						&& SettingsScreen.isMusicOn()) {
					if (this.role == 0) {
						tickSound = FileDownloader.loadSound(
								GameTable.soundPath(1), true);
					}
				}
			}

			if (isTimeUp()) {
				if (tickSound != null) {
					tickSound.stop();
					tickSound.release();
					tickSound = null;
				}
				// This fires only once, because later ticks fail the remainingMillis > 0 guard.
				countdownHandler.notifyListeners(this, null);
			}
		}
	}

	public void startCountdown(int totalSecs) {
		if (totalSecs > 0) {
			// onTick must be given times on this same millisecond clock; non-positive seconds are
			// ignored.
			startTime = new Date().getTime();
			this.totalMillis = totalSecs * 1000;
			remainingMillis = totalMillis;
			clockIcon.setVisible(true);
			clockLabel.setVisible(true);
			updateClockText();
		}

	}

	/**
	 * 判断是否在左边
	 */
	public boolean isOnLeft() {
		return role != 1;
	}

	public boolean isVacant() {
		return headIcon == null;
	}
}
