/*
 * Draws one player seat: head picture and frame, name, score or money, a card-count badge, a rank
 * badge, a role picture with flag and smoke, and a countdown clock. setUserData or setPlayerData
 * fill the seat, and setUserData also starts a background avatar download. setRole hides the head
 * behind a role picture. startClock arms the clock, and updateClock, called with the current time
 * in milliseconds, counts it down and notifies timeoutHandler when it reaches zero. A single
 * static tick player is shared by all seats, so stopping it from any seat silences it for all.
 */
package cn.zalleren.c.empire;

import android.media.MediaPlayer;

import cn.zalleren.Logger;
import cn.zalleren.dialog.Listener;
import cn.zalleren.dialog.ListenerList;
import cn.zalleren.dialog.MediaPicker;
import cn.zalleren.dialog.SettingsScreen;
import cn.zalleren.engine.AnimatedImage;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.PlayerEntry;
import cn.zalleren.model.UserData;
import cn.zalleren.util.FileDownloader;

import java.io.File;
import java.util.Date;

/**
 * 座位视图，显示玩家的头像、倒计时和身份等
 */
public class SeatView extends Sprite {
	/**
	 * Set by setPlayerData only; setUserData leaves it as it was.
	 */
	PlayerEntry playerData;

	/**
	 * 用户数据是否已填充
	 */
	boolean dataLoaded;

	/**
	 * 烟圈特效
	 */
	AnimatedImage smokeEffect;

	/**
	 * 总的倒计时毫秒数
	 */
	int clockDuration;

	/**
	 * 倒计时开始时间
	 */
	long clockStartTime;

	/**
	 * 剩余倒计时数
	 */
	int clockRemaining;

	/**
	 * 玩家VIP头像框
	 */
	ImageSprite vipFrame, vipIcon;
	public UserData userData;

	/**
	 * 角色索引
	 */
	public int roleIndex = -1;

	/**
	 * 时钟定时器到达处理程序。
	 */
	public ListenerList timeoutHandler = new ListenerList();
	/**
	 * 时钟声音播放器。
	 */
	public static MediaPlayer tickPlayer;
	/**
	 * A hidden clock still counts down and times out, but it never starts the tick sound.
	 */
	boolean clockVisible = true;

	/**
	 * 构造头像视图。
	 * 
	 * @param seatType
	 *            座位位置类型
	 */
	public SeatView(byte seatType, Listener timeoutHandler) {
		// Must be set first, because isLeftLayout decides every X position below.
		this.seatType = seatType;
		if (timeoutHandler != null)
			this.timeoutHandler.addListener(timeoutHandler);
		headFrame = null;
		headImage = null;
		nameLabel = null;
		roleIcon = null;
		rankIcon = null;
		roleFlagIcon = null;

		// 头像边框背景图
		headFrame = new ImageSprite("empire/headframe.png");
		headFrame.setX(this.isLeftLayout() ? 3 : 97);
		headFrame.setY(11);
		addChild(headFrame);

		// 时钟背景图
		clockIcon = new ImageSprite("empire/clock.png");
		clockIcon.setX(this.isLeftLayout() ? 100 : 13);
		addChild(clockIcon);

		// 时钟倒计时数字
		clockLabel = new TextLabel2("", clockIcon.getWidth(), 0xffffffff,
				0xff000000, 1, 25);
		clockLabel.setY(clockIcon.getY() + 23);
		clockLabel.setX(clockIcon.getX());
		clockIcon.setVisible(false);
		clockLabel.setVisible(false);
		addChild(clockLabel);

		setWidth(150);
		setHeight(150);

		nameLabel = new TextLabel2("", 0xffffffff, 0xff000000,
				2, 16);
		nameLabel.setY(85);
		addChild(nameLabel);
		// 分数
		valueLabel = new TextLabel2("", 0xffffffff, 0xff000000,
				2, 14);
		valueLabel.setY(105);
		addChild(valueLabel);

		// 卡牌数量icon
		cardsCountIcon = new ImageSprite("empire/cardscount.png");
		cardsCountIcon.setX(this.isLeftLayout() ? 59 : 67);
		cardsCountIcon.setY(45);
		addChild(cardsCountIcon);
		cardsCountIcon.setVisible(false);

		// 卡牌数量
		cardsCountLabel = new TextLabel2("", 20, 0xffffffff,
				0xffffffff, 0, 20);
		cardsCountLabel.setY(cardsCountIcon.getY() + 7);
		cardsCountLabel.setVisible(false);
		addChild(cardsCountLabel);

		// 货币icon
		moneyIcon = new ImageSprite("empire/money.png");
		moneyIcon.setY(105);
		addChild(moneyIcon);
		moneyIcon.setVisible(false);
	}

	/**
	 * Stops and releases the shared tick sound whichever seat started it; clearing the field lets
	 * updateClock start a new one.
	 */
	public static void stopTicker() {
		if (tickPlayer != null) {
			tickPlayer.stop();
			tickPlayer.release();
			tickPlayer = null;
		}
	}

	/**
	 * 设置玩家的剩余卡牌数
	 * 
	 * @param count
	 *            卡牌数
	 */
	public void setCardsCount(int count) {
		// Counts from 0 to 10 show the badge, and any other value hides it. A count of 10 starts 2
		// pixels further left than one-digit counts.
		if (count >= 0 && count <= 10) {
			cardsCountIcon.setVisible(true);
			cardsCountLabel.setVisible(true);
			cardsCountLabel.setX(cardsCountIcon.getX()
					+ (count >= 10 ? 11 : 13));
			cardsCountLabel.setText(count + "");
		} else {
			cardsCountIcon.setVisible(false);
			cardsCountLabel.setVisible(false);
		}
	}

	/**
	 * 卡牌数量标签
	 */
	TextLabel2 cardsCountLabel;

	/**
	 * 卡牌数量图标
	 */
	ImageSprite cardsCountIcon;

	/**
	 * 时钟图标
	 */
	ImageSprite clockIcon;

	/**
	 * 定时器剩余数值
	 */
	TextLabel2 clockLabel;

	/**
	 * 开始倒计时
	 * 
	 * @param seconds
	 *            倒计时总秒数
	 * @param visible
	 *            时钟是否显示
	 */
	public void startClock(int seconds, boolean visible) {
		Logger.logDebug(null, "开始倒计时," + this + ",seconds=" + seconds
				+ ",clockVisible=" + visible);
		// Zero or negative seconds leave the clock, its visibility and its state unchanged.
		if (seconds > 0) {
			clockStartTime = new Date().getTime();

			clockDuration = seconds * 1000;
			clockRemaining = clockDuration;
			clockVisible = visible;
			clockIcon.setVisible(visible);
			clockLabel.setVisible(visible);
			updateClockLabel();
		}
	}

	public void updateClock(long now) {
		// 更新烟圈效果
		if (smokeEffect != null)
			smokeEffect.update(now);

		if (clockRemaining > 0) {
			// The label and the sound react only when the whole-second value changes. Example:
			// with a duration of 10000 started at 1000, now 5500 gives 5500 remaining, so second 6
			// becomes 5 and the label shows 5.
			int old = clockRemaining / 1000;
			clockRemaining = clockDuration
					- (int) (now - clockStartTime);
			if (clockRemaining < 0)
				clockRemaining = 0;
			if (old != clockRemaining / 1000) {
				updateClockLabel();
				// 最后几秒播放时钟声音
				if (old <= 5 && clockVisible && tickPlayer == null
						&& SettingsScreen.isMusicOn()
						&& this.seatType == 0) {
					tickPlayer = FileDownloader.loadSound(EmpireRoom
							.getSoundPath(1), true);
				}
			}
			// This fires once per countdown: remaining is now 0, so the outer test fails on later
			// calls until startClock runs again.
			if (this.isClockFinished()) {
				// 分派时间到达事件
				if (tickPlayer != null) {
					tickPlayer.stop();
					tickPlayer.release();
					tickPlayer = null;
				}
				timeoutHandler.notifyListeners(this, null);
			}
		}
	}

	/**
	 * 玩家数据
	 * 
	 * @param data
	 *            以包含头像、昵称的玩家数据
	 */
	public void setPlayerData(PlayerEntry data) {
		// data must not be null, because data.player is read first.
		this.userData = data.player;
		dataLoaded = true;
		playerData = data;

		// Old head, rank and VIP pictures are removed first so that repeated calls do not stack
		// children.
		if (headImage != null) {
			removeChild(headImage);
			headImage = null;
		}
		if (rankIcon != null) {
			removeChild(rankIcon);
			rankIcon = null;
		}
		if (vipFrame != null) {
			removeChild(vipFrame);
			vipFrame = null;
		}
		if (vipIcon != null) {
			removeChild(vipIcon);
			vipIcon = null;
		}
		if (playerData != null) {
			// 要显示头像
			headImage = new ImageSprite("info/head"
					+ playerData.player.avatarId + ".png", 74, 75);
			headImage.setX(this.isLeftLayout() ? 3 : 97);
			headImage.setY(11);
			addChild(headImage);

			// VIP state here comes from state.vipTime. setUserData reads it from the records
			// entry instead, through updateVipFrame.
			if (playerData.state.vipTime > 0) {
				headFrame.setImage("empire/vipheadframe.png");

				vipFrame = new ImageSprite("empire/vipframe.png");
				vipFrame.setX(headFrame.getX());
				vipFrame.setY(headFrame.getY());
				addChild(vipFrame);
				vipIcon = new ImageSprite("empire/vipicon.png");
				vipIcon.setX(headFrame.getX());
				vipIcon.setY(headFrame.getY());
				addChild(vipIcon);
			} else {
				headFrame.setImage("empire/headframe.png");
				if (vipFrame != null) {
					removeChild(vipFrame);
					vipFrame = null;
				}
				if (vipIcon != null) {
					removeChild(vipIcon);
					vipIcon = null;
				}
			}

			// Removing and re-adding the name label puts it above the head and VIP pictures just
			// added.
			if (nameLabel != null)
				removeChild(nameLabel);
			nameLabel.setText(playerData.player.nickname);
			// On the right layout, X comes from the width of the text just set, so the name's
			// right edge sits at seat width plus 18.
			nameLabel.setX(this.isLeftLayout() ? 3 : getWidth()
					- nameLabel.getWidth() + 18);

			addChild(nameLabel);
			// In this path the value shows playerData.roundId next to the score icon.
			valueLabel.setText(playerData.roundId + "");
			valueLabel.setX(this.isLeftLayout() ? moneyIcon.getWidth() + 3 : getWidth()
					- valueLabel.getWidth() + 18);
			moneyIcon.setImage("match/score.png");
			moneyIcon.setX(this.isLeftLayout() ? 3 : getWidth()
					- moneyIcon.getWidth() - valueLabel.getWidth() + 18);

			moneyIcon.setVisible(true);
		} else {
			removeChild(headImage);
			headImage = null;
			headFrame.setImage("empire/headframe.png");
			nameLabel.setText("");
			valueLabel.setText("");
		}
	}

	/**
	 * 填充玩家数据
	 * 
	 * @param data
	 *            用户数据
	 */
	public void setUserData(UserData data) {
		this.userData = data;
		if (headImage != null) {
			removeChild(headImage);
			headImage = null;
		}
		if (vipFrame != null) {
			removeChild(vipFrame);
			vipFrame = null;
		}
		if (vipIcon != null) {
			removeChild(vipIcon);
			vipIcon = null;
		}
		// Null clears the head, the labels, the rank badge and the money icon. Otherwise the head,
		// VIP state, name and value are rebuilt.
		if (userData != null) {
			// 要显示头像
			headImage = new ImageSprite("info/head"
					+ this.userData.avatarId + ".png", 74, 75);
			headImage.setX(this.isLeftLayout() ? 3 : 97);
			headImage.setY(11);
			// A role picture shown takes the head's place, as setRole does.
			headImage.setVisible(roleIcon == null);
			addChild(headImage);

			// 下载头像，如果已存在则不下载
			File file = new File(MediaPicker.cacheDir + "userinfohead"
					+ data.userId + ".jpg");
			// 启动头像下载任务
			AvatarLoadThread loader = new AvatarLoadThread(this, file);
			loader.start();

			// Relies on userData, which was assigned at the top of this method.
			updateVipFrame();

			nameLabel.setText(userData.nickname);
			nameLabel.setX(this.isLeftLayout() ? 3 : getWidth()
					- nameLabel.getWidth() + 18);
			// In single-room mode with room type 0, the score from the records entry at
			// GameData.gameId is shown with a score icon. Otherwise money is shown.
			if (GameData.singleRoomMode
					&& GameData.getCurrentRoom().roomType == 0) {
				valueLabel
						.setText(userData.records
								.get((int) GameData.gameId).score
								+ "");
				moneyIcon.setImage("match/score.png");
			} else {
				valueLabel.setText(userData.coins + "");
				moneyIcon.setImage("empire/money.png");
			}
			// The icon's X uses valueLabel's width, so the value text must be set first. On the
			// right layout the icon ends where the value begins; on the left layout the value
			// begins after the icon.
			moneyIcon.setX(this.isLeftLayout() ? 3 : getWidth()
					- moneyIcon.getWidth() - valueLabel.getWidth() + 18);
			valueLabel.setX(this.isLeftLayout() ? moneyIcon.getWidth() + 3 : getWidth()
					- valueLabel.getWidth() + 18);

			moneyIcon.setVisible(true);
			// A rank badge from an earlier round is cleared when new user data arrives.
			if (rankIcon != null) {
				removeChild(rankIcon);
				rankIcon = null;
			}
		} else {
			Logger.logDebug(null, "this._userData==null");
			if (headImage != null) {
				removeChild(headImage);
				headImage = null;
			}
			if (nameLabel != null)
				nameLabel.setText("");
			valueLabel.setText("");

			if (rankIcon != null) {
				removeChild(rankIcon);
				rankIcon = null;
			}
			headFrame.setImage("empire/headframe.png");
			moneyIcon.setVisible(false);
		}
	}

	/**
	 * Sets the head picture's image, so a head picture must already exist from setUserData or
	 * setPlayerData.
	 */
	public void setName(String name) {
		headImage.setImage(name);
	}

	/**
	 * 时钟是否已停止。
	 * 
	 * @return 已停止返回true
	 */
	public boolean isClockFinished() {
		return clockRemaining <= 0;
	}

	/**
	 * 停止倒计时
	 */
	public void stopClock() {
		// This also stops the shared tick sound, even if another seat started it.
		clockIcon.setVisible(false);
		clockLabel.setVisible(false);
		clockRemaining = 0;
		if (tickPlayer != null) {
			tickPlayer.stop();
			tickPlayer.release();
			tickPlayer = null;
		}
	}

	/**
	 * 开始倒计时,默认剩余时钟数显示
	 * 
	 * @param seconds
	 *            倒计时秒数
	 */
	public void startClockDefault(int seconds) {
		this.startClock(seconds, true);
	}

	/**
	 * 设置玩家角色
	 * 
	 * @param role
	 *            角色索引，小于0时只清除角色图标
	 */
	public void setRole(int role) {
		// Passing the current role does nothing, so the smoke and sound play only on a change.
		if (roleIndex != role) {
			roleIndex = role;
			if (roleIcon != null) {
				this.removeChild(roleIcon);
				roleIcon = null;
				if (headImage != null)
					headImage.setVisible(true);
			}
			if (roleFlagIcon != null) {
				this.removeChild(roleFlagIcon);
				roleFlagIcon = null;
			}
			// The old smoke is taken off before a new one may be added.
			if (smokeEffect != null)
				removeChild(smokeEffect);
			if (role >= 0) {
				String roleName;
				String flagName = null;
				// Roles 1 to 4 and 6 pick their own picture and flag, and 6 uses the same ones as
				// 4. Any other value, such as 0 or 5, gets the same pictures as 3.
				switch (role) {
				case 1:
					roleName = "empire/role" + "3" + ".png";
					flagName = "empire/roleflag_" + "1" + ".png";
					break;
				case 2:
					roleName = "empire/role" + "2" + ".png";
					flagName = "empire/roleflag_" + "2" + ".png";
					break;
				case 3:
					roleName = "empire/role" + "0" + ".png";
					flagName = "empire/roleflag_" + "3" + ".png";
					break;
				case 4:
					roleName = "empire/role" + "1" + ".png";
					flagName = "empire/roleflag_" + "4" + ".png";
					break;
				case 6:
					roleName = "empire/role" + "1" + ".png";
					flagName = "empire/roleflag_" + "4" + ".png";
					break;
				default:
					roleName = "empire/role" + "0" + ".png";
					flagName = "empire/roleflag_" + "3" + ".png";
				}

				Logger.logDebug(null, "更新头像" + roleName);
				if (headImage != null) {
					headImage.setVisible(false);
				}
				// 显示的头像
				roleIcon = new ImageSprite(roleName, 66, 86,
						this.isLeftLayout() ? 0 : 5);
				roleIcon.setX(this.isLeftLayout() ? 7 : 100);
				roleIcon.setY(0);
				addChild(roleIcon);

				// Re-adding the VIP icon keeps it drawn above the new role picture.
				if (vipIcon != null) {
					this.removeChild(vipIcon);
					addChild(vipIcon);
				}

				roleFlagIcon = new ImageSprite(flagName);
				roleFlagIcon.setX(this.isLeftLayout() ? 0 : 145);
				roleFlagIcon.setY(55);
				addChild(roleFlagIcon);
				// 显示烟圈
				smokeEffect = new AnimatedImage("empire/smoke.gif",
						0, 1, this.isLeftLayout() ? 0
								: 90, 10);
				addChild(smokeEffect);
				// 播放音效
				EmpireRoom.playSound(23);
			}
		}
	}

	/**
	 * 如果没有头像则返回真。
	 */
	public boolean hasNoHead() {
		return headImage == null;
	}

	/**
	 * 前景头像
	 */
	ImageSprite headImage;

	/**
	 * 用户名标签
	 */
	TextLabel2 nameLabel;

	/**
	 * 角色图标
	 */
	ImageSprite roleIcon;

	/**
	 * 排名图标
	 */
	ImageSprite rankIcon;
	/**
	 * 角色旗帜
	 */
	ImageSprite roleFlagIcon;

	void updateClockLabel() {
		clockLabel.setText((clockRemaining / 1000) + "");
	}

	/**
	 * Seat types 1 and 2 use the mirrored right layout; every other type, 0 included, is laid out
	 * on the left.
	 */
	public boolean isLeftLayout() {
		return this.seatType != 1 && this.seatType != 2;
	}

	/**
	 * 座位的类型。
	 */
	byte seatType;

	/**
	 * 玩家分数或金币值
	 */
	public TextLabel2 valueLabel;

	/**
	 * 货币icon
	 */
	ImageSprite moneyIcon;

	/**
	 * 为排名。
	 * 
	 * @param i
	 *            排名从1开始
	 */
	public void setRank(int i) {
		if (rankIcon != null) {
			removeChild(rankIcon);
			rankIcon = null;
		}
		// Ranks 1 to 5 show a badge and hide the card count; any other value only clears the
		// existing badge.
		if (i >= 1 && i <= 5) {
			cardsCountIcon.setVisible(false);
			cardsCountLabel.setVisible(false);
			String imageName = "empire/rank" + i + ".png";
			rankIcon = new ImageSprite(imageName, 37, 91, 0);
			rankIcon.setX(this.isLeftLayout() ? 92 : 45);
			rankIcon.setY(0);
			addChild(rankIcon);
		}
	}

	/**
	 * 更新VIP状态图片
	 */
	public void updateVipFrame() {
		// userData must be non-null. VIP state is read from the records entry at
		// GameData.gameId.
		if (userData.records.get((int) GameData.gameId).vipTime > 0) {
			headFrame.setImage("empire/vipheadframe.png");

			if (vipFrame == null) {
				vipFrame = new ImageSprite("empire/vipframe.png");
				vipFrame.setX(headFrame.getX());
				vipFrame.setY(headFrame.getY());
				addChild(vipFrame);
			}

			// 将角色头像置于顶层
			if (this.roleIcon != null) {
				this.removeChild(roleIcon);
				addChild(roleIcon);
			}

			// An existing icon is moved to the top rather than recreated.
			if (vipIcon != null) {
				this.removeChild(vipIcon);
			} else {
				vipIcon = new ImageSprite("empire/vipicon.png");
				vipIcon.setX(headFrame.getX());
				vipIcon.setY(headFrame.getY());
			}

			addChild(vipIcon);

			// 将角色旗帜置于顶层
			if (this.roleFlagIcon != null) {
				this.removeChild(roleFlagIcon);
				addChild(roleFlagIcon);
			}
		} else {
			headFrame.setImage("empire/headframe.png");
			if (vipFrame != null) {
				removeChild(vipFrame);
				vipFrame = null;
			}
			if (vipIcon != null) {
				removeChild(vipIcon);
				vipIcon = null;
			}
		}
	}

	/**
	 * 边框精灵
	 */
	ImageSprite headFrame;
}
