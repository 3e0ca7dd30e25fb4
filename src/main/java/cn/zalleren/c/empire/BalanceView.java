/*
 * Builds and shows the end-of-round result screen for five seats. The static show method copies
 * the per-seat score and money arrays and stores the room and the consumption before it constructs
 * the screen, because the constructor reads those statics. Rows come first from finishedPlayers
 * and then from the remaining seats. Each row shows a name, a title, the money change, the score
 * change and a win, loss or draw icon. Both buttons detach this listener before they act. Leave
 * sends a room-leave command and closes the screen. Start resets the table and, depending on the
 * room mode and the ping threshold, may send a command.
 */
package cn.zalleren.c.empire;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.dialog.MessageBox;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.net.command.lobby.Command1537;
import cn.zalleren.net.command.lobby.Command1795;
import cn.zalleren.net.command.lobby.Command1815;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 结算界面
 */
public class BalanceView extends Screen implements ClickListener {
	private BalanceView() {
		super(0x9F000000);

		// The same test makes SeatView.setUserData show score instead of money.
		if (GameData.singleRoomMode
				&& GameData.getCurrentRoom().roomType == 0) {
			// 保留赛
			balanceIcon = new ImageSprite("empire/reservationbalance.png");
		} else {
			// 非保留赛
			balanceIcon = new ImageSprite("empire/balanceback.png");
		}
		balanceIcon.setX(86);
		balanceIcon.setY(20);
		addChild(balanceIcon);

		// 消耗分值
		consumeText = new TextLabel2("消耗：" + consumption, 0xffffffff, 20);
		consumeText.setX(110);
		consumeText.setY(80);

		addChild(consumeText);

		String appName = HallApp.instance().getAppName();
		// Each button gets the current app's images with suffixes 1, 2 and 0, passed in that order
		// to Button3.
		String imageName = appName + "/button";
		startButton = new Button3(imageName + "1.png", imageName + "2.png",
				imageName + "0.png", "开始", 0xffffffff, 24);
		startButton.setX(243);
		startButton.setY(382);
		this.addChild(startButton);
		startButton.listeners.addListener(this);

		// 离开按钮
		leaveButton = new Button3(imageName + "1.png", imageName + "2.png",
				imageName + "0.png", "离开", 0xffffffff, 24);
		leaveButton.setX(430);
		leaveButton.setY(382);
		this.addChild(leaveButton);
		leaveButton.listeners.addListener(this);
		// Each array has one slot per row. Row m takes its Y from xPositions[m + 1], and each
		// column takes its X from columnX.
		nameLabels = new TextLabel2[5];
		extraLabels = new TextLabel2[5];
		valueLabels = new TextLabel2[5];
		changeLabels = new TextLabel2[5];
		titleLabels = new TextLabel2[5];
		frames = new ImageSprite[5];
		for (int m = 0; m < 5; m++) {
			nameLabels[m] = new TextLabel2("", 0xffffffff, 20);
			nameLabels[m].setX(columnX[1]);
			nameLabels[m].setY(xPositions[m + 1]);
			this.addChild(nameLabels[m]);
			titleLabels[m] = new TextLabel2("", 0xffffffff,
					20);
			titleLabels[m].setX(columnX[2]);
			titleLabels[m].setY(xPositions[m + 1]);
			this.addChild(titleLabels[m]);
			changeLabels[m] = new TextLabel2("", 0xffffffff, 20);
			changeLabels[m].setX(columnX[3]);
			changeLabels[m].setY(xPositions[m + 1]);
			this.addChild(changeLabels[m]);
			valueLabels[m] = new TextLabel2("", 0xffffffff, 20);
			valueLabels[m].setX(columnX[4]);
			valueLabels[m].setY(xPositions[m + 1]);
			this.addChild(valueLabels[m]);
			// The own-seat frame starts hidden and is shown below only on the row whose local seat
			// is 0.
			frames[m] = new ImageSprite("empire/myselfframe.png");
			frames[m].setX(199);
			frames[m].setY(rowX[m] + 1);
			addChild(frames[m]);
			frames[m].setVisible(false);
		}
		// 按位置重新生成升降级信息
		int[] scoreChanges = new int[5];
		int[] scores = new int[5];
		// The arrays passed to show are indexed by m, and toSeatPosition maps m to the local index
		// used by seatViews. The local scoreChanges shadows the static one, which is why the
		// static is read with the BalanceView prefix. If the mapping repeats a position, some
		// local entries stay 0.
		for (byte m = 0; m < 5; m++) {
			// 位置
			int p = gameFrame.toSeatPosition(m);
			scoreChanges[p] = BalanceView.scoreChanges[m];
			scores[p] = BalanceView.moneyChanges[m];
		}

		// Collects the indices 0 to 4 not found in finishedPlayers, in ascending order, to fill the rows
		// after the listed ones. For example, finishedPlayers [3,1] gives [0,2,4], so the rows are
		// 3,1,0,2,4.
		ArrayList<Short> ranks = new ArrayList<Short>();
		for (short i = 0; i < 5; i++) {
			boolean exists = false;
			for (short j = 0; j < gameFrame.gameData.finishedPlayers.size(); j++) {
				if (i == gameFrame.gameData.finishedPlayers.get(j)) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				ranks.add(i);
			}
		}
		// 填充用户名
		for (int m = 0; m < 5; m++) {
			short rank;
			// finishedPlayers must hold distinct values from 0 to 4. With duplicates or out-of-range
			// values, ranks runs short and ranks.get throws.
			if (m < gameFrame.gameData.finishedPlayers.size()) {
				rank = gameFrame.gameData.finishedPlayers.get(m).shortValue();
			} else {
				rank = ranks.get(m - gameFrame.gameData.finishedPlayers.size());
			}
			Logger
					.logDebug(
							null,
							"m=" + m + ",rank=" + rank + "_gameFrame._gameData[rank]="
									+ gameFrame.gameData.playerStatus[rank]);
			// A seat without userData leaves its row blank and gets no result icon.
			if (gameFrame.seatViews[rank].userData != null) {
				nameLabels[m].setText(gameFrame.seatViews[rank].userData.nickname);
				if (rank == 0) {
					// 自己
					frames[m].setVisible(true);
				}
				// If currentEmperor and guardSeat are the same seat, the title is 明独 or 暗独. If only
				// currentEmperor matches, it is 皇帝. If only guardSeat matches, it is 明保 or 暗保.
				// Everyone else is 革命党.
				if (gameFrame.gameData.currentEmperor == rank) {
					if (gameFrame.gameData.guardSeat == rank) {
						// 明独或暗独
						if (gameFrame.gameData.singleRoomMode)
							titleLabels[m].setText("明独");
						else
							titleLabels[m].setText("暗独");
					} else {
						// 皇帝
						titleLabels[m].setText("皇帝");
					}
				} else if (gameFrame.gameData.guardSeat == rank) {
					// 明保或暗保
					if (gameFrame.gameData.singleRoomMode)
						titleLabels[m].setText("明保");
					else
						titleLabels[m].setText("暗保");
				} else {
					titleLabels[m].setText("革命党");
				}

				// A positive score gets a plus sign: 3 shows "+3", 0 shows "0" and -2 shows "-2".
				String scoreText2 = "+" + scoreChanges[rank];
				if (scoreChanges[rank] <= 0) {
					scoreText2 = scoreChanges[rank] + "";
				}
				valueLabels[m].setText(scoreText2);
				// resultIcon is reassigned for every filled row. Every icon stays added as a
				// child, but the field keeps only the last one.
				if (scoreChanges[rank] > 0) {
					// 胜利
					resultIcon = new ImageSprite("empire/balancewin.png");
					resultIcon.setX(columnX[5]);
					resultIcon.setY(xPositions[m + 1]);
					addChild(resultIcon);
				} else if (scoreChanges[rank] < 0) {
					resultIcon = new ImageSprite("empire/balancelost.png");
					resultIcon.setX(columnX[5]);
					resultIcon.setY(xPositions[m + 1]);
					addChild(resultIcon);
				} else {
					resultIcon = new ImageSprite("empire/balanceping.png");
					resultIcon.setX(columnX[5]);
					resultIcon.setY(xPositions[m + 1]);
					addChild(resultIcon);
				}
				// The money column gets a "+" when the score is positive and the money is not
				// negative: a score of 2 with money 0 shows "+0". When the score is not positive
				// and money is 0, the label moves to x 470.
				String scoreText = "+" + scores[rank];
				if (scoreChanges[rank] <= 0 || scores[rank] < 0) {
					scoreText = scores[rank] + "";
					if (scores[rank] == 0) {
						changeLabels[m].setX(470);
					}
				}
				changeLabels[m].setText(scoreText);
			}

		}
	}

	@Override
	public void onTick(long l) {
	}

	/**
	 * Each button first removes this listener from both buttons, so a second tap cannot repeat the
	 * action. Only the renewal-message path adds the listeners back. The click is always reported
	 * as handled.
	 */
	@Override
	public boolean onButtonClick(Sprite sprite, int newx, int newy) {
		if (sprite == leaveButton) {
			if (gameFrame != null) {
				gameFrame.refreshSeat(0);
				if (startButton != null)
					startButton.listeners.removeListener(this);
				if (leaveButton != null)
					leaveButton.listeners.removeListener(this);
				// 退出房间
				Command1537 leaveCommand = new Command1537();
				// The leave command carries roomId -1 and the user id cast to int.
				leaveCommand.userId = (int) GameData.userId;
				leaveCommand.roomId = -1;
				HallApp.instance().send(leaveCommand);
			}
			// This runs even when gameFrame is null, so Leave always closes the screen.
			GameEngine.gameView.dismissTop();
			// 友盟统计代码
			MobclickAgent.onEvent(GameEngine.activity, "BalanceExit");
		} else if (sprite == startButton) {
			if (gameFrame != null) {

				if (startButton != null)
					startButton.listeners.removeListener(this);
				if (leaveButton != null)
					leaveButton.listeners.removeListener(this);
				// 重设新牌局
				gameFrame.resetTable();
				if (GameData.singleRoomMode) {
					// A command goes out only when pingDelay has reached the room's
					// readyThreshold; below that the screen just closes. With a private room
					// (privateRoomId >= 0), Command1815 is sent and the screen closes. Otherwise a
					// renewal message appears, the screen stays and its buttons are re-armed.
					if (GameData.pingDelay >= GameData
							.getCurrentRoom().readyThreshold) {
						if (gameFrame.privateRoomId >= 0) {
							// 发送自建房房间准备
							Command1815 command = new Command1815();
							HallApp.instance().send(command);
							Logger.logDebug(null, "发送自建房准备消息");
							GameEngine.gameView.dismissTop();
						} else {
							MessageBox.show(
									"您的房间时间已到，要继续开始请点击续费按钮！", null, -1,
									false);
							startButton.listeners.addListener(this);
							leaveButton.listeners.addListener(this);

						}
					} else {
						GameEngine.gameView.dismissTop();
					}
				} else {
					// Outside single-room mode, Command1795 is sent under the same threshold test,
					// and the screen closes either way.
					if (GameData.pingDelay >= GameData
							.getCurrentRoom().readyThreshold) {
						Command1795 command = new Command1795();
						HallApp.instance().send(command);
					}
					GameEngine.gameView.dismissTop();
				}
			}
			// 友盟统计代码
			MobclickAgent.onEvent(GameEngine.activity, "BalanceStart");
		}
		return true;
	}

	ImageSprite resultIcon;

	/**
	 * 消耗标签
	 */
	TextLabel2 consumeText;

	@Override
	public void onKeyDown(int keyCode) {
		switch (keyCode) {
		case 4: // BACK 按钮被按下
			// 点击离开按钮
			this.onButtonClick(leaveButton, 0, 0);
			break;
		}
	}

	ImageSprite balanceIcon;

	ImageSprite titleIcon;

	ClickListener clickListener;

	TextLabel2[] columnLabels = new TextLabel2[6];

	/**
	 * 打开结算对话框并静态保存参数。
	 * 
	 * @param frame
	 *            传入的游戏实例
	 * @param multiples
	 *            传入的位置分数变更值
	 * @param moneyChange
	 *            传入的位置钱变更值
	 * @param consumption
	 *            传入的房间消耗
	 * @param postEvent
	 *            是否显示结算界面
	 */
	public static void show(EmpireRoom frame, int[] multiples, int[] moneyChange,
			int landlord, int consumption,boolean postEvent) {
		// 保存单局结束时的钱变更参数
		BalanceView.moneyChanges = new int[moneyChange.length];
		for (int m = 0; m < moneyChange.length; m++) {
			BalanceView.moneyChanges[m] = moneyChange[m];
		}
		// 保存单局结束时的分数变更参数
		BalanceView.scoreChanges = new int[multiples.length];
		for (int m = 0; m < multiples.length; m++) {
			BalanceView.scoreChanges[m] = multiples[m];
		}
		BalanceView.consumption = consumption;
		BalanceView.gameFrame = frame;
		// This must follow the static assignments above. The screen is built even when postEvent
		// is false; it is then kept in instance but not shown.
		BalanceView.instance = new BalanceView();
		if (postEvent) {
			GameEngine.gameView.showScreen(BalanceView.instance);
		}
		// 隐藏控制按钮
		BalanceView.gameFrame.hideRoleButtons();
	}

	public static BalanceView instance;
	public static EmpireRoom gameFrame;

	static int[] moneyChanges;
	static int[] scoreChanges;
	/**
	 * 消耗房间分数
	 */
	static int consumption;

	/**
	 * 关闭结算对话框。
	 */
	public static void dismiss() {
		// The screen closes only when it is on top, so any screen above it is left alone.
		if (instance != null && GameEngine.gameView.current() == instance) {
			GameEngine.gameView.dismissTop();
		}
	}

	/**
	 * 开始按钮
	 */
	Button3 startButton;

	/**
	 * 离开按钮
	 */
	Button3 leaveButton;

	/**
	 * 名字标签
	 */
	TextLabel2[] nameLabels, extraLabels, valueLabels, changeLabels, titleLabels;

	/**
	 * 自己框
	 */
	ImageSprite[] frames;

	/**
	 * Row Y positions; row m uses entry m + 1.
	 */
	int[] xPositions = new int[] { 146, 170, 210, 256, 299, 342 };

	/**
	 * Column X positions: 1 name, 2 title, 3 money change, 4 score change, 5 result icon.
	 */
	int[] columnX = new int[] { 143, 216, 366, 446, 566, 641 };

	/**
	 * Own-seat frame Y for each row, to which the constructor adds 1.
	 */
	int[] rowX = new int[] { 158, 201, 244, 287, 330 };
}
