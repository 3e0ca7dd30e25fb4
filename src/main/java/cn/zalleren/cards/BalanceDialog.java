/*
 * Shows the end-of-round result screen. show copies the gains and totals, stores the table and the
 * five round scores in static fields, builds the private constructor's singleton and displays it.
 * The constructor reads only those statics, so show is the only valid entry point. It lays out a
 * summary row, column headers and up to three player rows with signed gains, totals and win or
 * loss icons. The start button sends Command1795 and the exit button sends Command1537 with room
 * -1.
 */
package cn.zalleren.cards;

import android.graphics.Color;

import cn.zalleren.GameEngine;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.net.command.lobby.Command1537;
import cn.zalleren.net.command.lobby.Command1795;

public class BalanceDialog extends Screen implements ClickListener
{
	ImageSprite title;
	ClickListener listener;
	Button3 startButton, exitButton;

	/**
	 * The static fields are filled by show immediately before the constructor reads them.
	 */
	static int[] totals;
	static int[] gains;
	
	static GameTable game;
	/**
	 * show fills these in the order base, call, bomb, rocket and reset score.
	 */
	static int[] summaryValues = new int[5];

	public static BalanceDialog instance;

	TextLabel2[] headerLabels = new TextLabel2[4];
	String[] headers = new String[] { "用户名", "积分", "金币", "胜负" };
	/**
	 * columnX values are passed to setY and rowY values to setX: each player row's x comes from
	 * rowY[i + 1], and each column's y comes from columnX.
	 */
	int[] columnX = new int[] { 295 + 5, 455, 535, 610 };
	int[] rowY = new int[] { 155, 205, 260, 315 };
	TextLabel2[] infoLabels = new TextLabel2[5];
	String[] infoTitles = new String[] { "底分：", "叫分：", "炸弹：", "春天：", "消耗：" };
	int[] infoY = new int[] { 160, 195, 230, 265, 300 };	
	ImageSprite balanceBack = new ImageSprite("ddz/balanceback.png");
	TextLabel2[] nameLabels, rowLabels, changeLabels, totalLabels;

	ImageSprite resultIcon, cupIcon;

	private BalanceDialog()
	{
		super(-1627389952);

		balanceBack.setY(135);
		balanceBack.setX(95);
		this.addChild(balanceBack);

		// Asset prefix from the running app; DoudizhuGame gives "ddz/button", so the images are
		// "ddz/button3.png" and "ddz/button0.png".
		String suff = HallApp.instance().getAppName() + "/button";

		this.startButton = new Button3(suff + "3.png", suff + "3.png", suff + "0.png", "开始", Color.WHITE, 32);
		startButton.setY(230);
		startButton.setX(360);
		this.addChild(startButton);
		this.startButton.listenerList.addListener(this);

		this.exitButton = new Button3(suff + "3.png", suff + "3.png", suff + "0.png", "离开", Color.WHITE, 32);
		exitButton.setY(420);
		exitButton.setX(360);
		this.addChild(exitButton);
		this.exitButton.listenerList.addListener(this);

		// Summary labels all share y = 150 and take their x from infoY, each one a title followed
		// by its value.
		for (int i = 0; i < 5; i++)
		{
			this.infoLabels[i] = new TextLabel2(infoTitles[i] + summaryValues[i], Color.WHITE, 20);
			this.infoLabels[i].setY(150);
			this.infoLabels[i].setX(infoY[i]);
			this.addChild(this.infoLabels[i]);
		}

		// When slot 3 is zero, label 3 takes label 4's text and label 4 is hidden, closing the
		// gap.
		if (summaryValues[3] == 0)
		{
			infoLabels[3].setText(infoLabels[4].getText());
			infoLabels[4].setVisible(false);
		}

		for (int i = 0; i < 4; i++)
		{
			this.headerLabels[i] = new TextLabel2(headers[i], Color.WHITE, 20);
			this.headerLabels[i].setY(columnX[i]);
			this.headerLabels[i].setX(rowY[0]);
			this.addChild(this.headerLabels[i]);
		}

		nameLabels = new TextLabel2[3];
		rowLabels = new TextLabel2[3];
		changeLabels = new TextLabel2[3];
		totalLabels = new TextLabel2[3];

		for (int i = 0; i < 3; i++)
		{
			this.nameLabels[i] = new TextLabel2("", Color.WHITE, 20);
			this.nameLabels[i].setY(columnX[0]);
			this.nameLabels[i].setX(rowY[i + 1]);
			this.addChild(nameLabels[i]);

			this.changeLabels[i] = new TextLabel2("", Color.WHITE, 20);
			this.changeLabels[i].setY(columnX[1]);
			this.changeLabels[i].setX(rowY[i + 1]);
			this.addChild(changeLabels[i]);

			this.totalLabels[i] = new TextLabel2("", Color.WHITE, 20);
			this.totalLabels[i].setY(columnX[2]);
			this.totalLabels[i].setX(rowY[i + 1]);
			this.addChild(totalLabels[i]);
		}

		// Caps the rows at three and at the shorter input array, so short arrays do not overrun.
		int length = Math.min(3, Math.min(totals.length, gains.length));

		for (int i = 0; i < length; i++)
		{
			// Row i is mapped through the table's toSeat, and an empty seat leaves that row blank.
			int seat = game.toSeat(i);
			
			if (game.seats[seat].userData != null)
			{
				nameLabels[i].setText(game.seats[seat].userData.nickname);

				// A positive gain gets a plus sign: 5 becomes "+5", while -5 and 0 print as is.
				String gain = (gains[i] > 0 ? "+" : "") + gains[i];
				this.changeLabels[i].setText(gain);

				// Only a positive gain shows the win icon and a cup 30 px lower; zero counts as a
				// loss.
				if (gains[i] > 0)
				{
					resultIcon = new ImageSprite("ddz/balancewin.png");
					resultIcon.setY(columnX[3]);
					resultIcon.setX(rowY[i + 1]);
					this.addChild(resultIcon);

					cupIcon = new ImageSprite("ddz/balancecup.png");
					cupIcon.setY(columnX[3] + 30);
					cupIcon.setX(rowY[i + 1]);
					this.addChild(cupIcon);
				}
				else
				{
					resultIcon = new ImageSprite("ddz/balancelost.png");
					resultIcon.setY(columnX[3]);
					resultIcon.setX(rowY[i + 1]);
					this.addChild(resultIcon);
				}

				String total = (totals[i] > 0 ? "+" : "") + totals[i];
				this.totalLabels[i].setText(total);
			}
		}
	}

	/**
	 * The gains and totals are copied element by element, so later changes to the caller's arrays
	 * do not affect the dialog.
	 */
	public static void show(GameTable game, int[] gains, int[] totals, int bombScore, int rocketScore,int baseScore, int callScore, int resetScore)
	{
		BalanceDialog.totals = new int[totals.length];
		for (int i = 0; i < totals.length; i++)
		{
			BalanceDialog.totals[i] = totals[i];
		}

		BalanceDialog.gains = new int[gains.length];
		for (int i = 0; i < gains.length; i++)
		{
			BalanceDialog.gains[i] = gains[i];
		}

		BalanceDialog.game = game;

		summaryValues[0] = baseScore;
		summaryValues[1] = callScore;
		summaryValues[2] = bombScore;
		summaryValues[3] = rocketScore;
		summaryValues[4] = resetScore;

		instance = new BalanceDialog();
		GameEngine.dialogManager.show(instance);

		// Runs after the dialog is already on screen.
		BalanceDialog.game.resetButtons();
	}

	/**
	 * Closes whatever dialog is on top, but only once a balance dialog has been created.
	 */
	public static void dismiss()
	{
		if (instance != null)
		{
			GameEngine.dialogManager.dismissTop();
		}
	}

	@Override
	public boolean onClick(Sprite sender, int xx, int yy)
	{
		// Both buttons close the dialog and detach this listener before sending their command, so
		// the dialog no longer responds to clicks.
		if (sender == this.exitButton)
		{
			GameEngine.dialogManager.dismissTop();
			
			if(this.startButton!=null)
				this.startButton.listenerList.removeListener(this);
			if(exitButton!=null)
				this.exitButton.listenerList.removeListener(this);

			// leave the table
			Command1537 cmd = new Command1537();
			cmd.userId = (int)GameData.userId;
			// Room id -1 is what this dialog sends to leave the table.
			cmd.roomId=-1;
			HallApp.instance().send(cmd);
		}
		else if (sender == this.startButton)
		{
			GameEngine.dialogManager.dismissTop();
			
			if(this.startButton!=null)
				this.startButton.listenerList.removeListener(this);
			if(exitButton!=null)
				this.exitButton.listenerList.removeListener(this);
			
			// Sent with no fields set.
			Command1795 cmd = new Command1795();
			
			HallApp.instance().send(cmd);
		}
		return true;
	}

	@Override
	public void onKeyDown(int keyCode)
	{
		switch (keyCode)
		{
			case 4: // back key
				// Back takes the same path as the exit button, leaving the table.
				this.onClick(exitButton, 0, 0);
				break;
		}
	}
}
