/*
 * Draws one seat's panel: avatar or role badge, nickname, coins, cards-left badge and a countdown
 * clock. isOnLeft (any seat except 1) picks top or bottom placement for each element.
 * startCountdown arms the clock, and tick, called every frame, recomputes the remaining time from
 * the start time. tick redraws the clock once per whole second and starts a shared warning sound
 * near the end. On expiry it notifies cardRecord listeners once. reset hides the clock and stops
 * the sound.
 */
package cn.zalleren.cards;

import android.graphics.Color;
import android.media.MediaPlayer;

import cn.zalleren.Logger;
import cn.zalleren.dialog.Listener;
import cn.zalleren.dialog.ListenerList;
import cn.zalleren.dialog.SettingsScreen;
import cn.zalleren.download.FileDownloader;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.UserData;

import java.util.Date;

public class PlayerPanel extends Sprite
{
	TextLabel2 cardsCountText;
	ImageSprite cardsCountBack;
	
	ImageSprite clockImage;
	/**
	 * Index 0 maps to "ddz/role1" and index 1 to "ddz/role0"; setRole appends ".png".
	 */
	static final String[] roleImages =new String[]{"ddz/role1","ddz/role0"};
	ImageSprite roleImage;

	TextLabel2 nameText, coinText;

	/**
	 * Listeners receive (this panel, null) when a countdown expires.
	 */
	public ListenerList cardRecord = new ListenerList();

	ImageSprite headImage;

	/**
	 * Also true before any countdown has started, since remainingMillis starts at 0.
	 */
	public boolean isExpired()
	{
		return remainingMillis <= 0;
	}

	UserData userData;

	TextLabel2 clockText;

	int remainingMillis;
	byte seat;
	int countdownMillis;
	long startTime;
	/**
	 * Static, so one warning player is shared by every panel; any panel's reset or expiry stops
	 * it.
	 */
	public static MediaPlayer ringPlayer;
	
	void updateClockText()
	{
		// Whole seconds, truncated: 4999 ms shows "4".
		clockText.setText("" + remainingMillis / 1000);
	}

	public static void stopRing()
	{
		if (ringPlayer != null)
		{
			ringPlayer.stop();
			ringPlayer.release();
			ringPlayer = null;
		}
	}
	
	public void reset()
	{
		this.clockImage.setVisible(false);
		this.clockText.setVisible(false);

		// Zero makes tick skip its body, so no expiry notice fires after a reset.
		remainingMillis = 0;

		if (ringPlayer != null)
		{
			ringPlayer.stop();
			ringPlayer.release();
			ringPlayer = null;
		}
	}

	public PlayerPanel(byte seat, Listener cardPlayer)
	{
		this.seat = seat;
		if (cardPlayer != null)
		{
			cardRecord.addListener(cardPlayer);
		}

		clockImage = new ImageSprite("ddz/clock.png");
		// Left-side panels put the clock 103 px down; seat 1 puts it at the top.
		clockImage.setY(isOnLeft() ? 103 : 0);
		addChild(clockImage);

		cardsCountBack = new ImageSprite("ddz/cardscount.png");
		cardsCountBack.setY(clockImage.getY());
		// The cards-left badge is right-aligned to x = 118 and stays hidden until setCardCount is
		// given a count of zero or more.
		cardsCountBack.setX(118-cardsCountBack.getWidth());
		addChild(cardsCountBack);
		cardsCountBack.setVisible(false);
		
		cardsCountText = new TextLabel2("",cardsCountBack.getHeight(), Color.WHITE, -1, 1, 16);
		cardsCountText.setY(cardsCountBack.getY());
		cardsCountText.setX(cardsCountBack.getX()+7);
		cardsCountText.setVisible(false);
		addChild(cardsCountText);
		
		this.clockImage.setX(0);
		this.clockText = new TextLabel2("", this.clockImage.getHeight(), Color.BLUE, Color.BLACK, 1, 20);
		this.clockText.setX(this.clockImage.getX() + 14);
		this.clockText.setY(this.clockImage.getY());

		this.clockImage.setVisible(false);
		this.clockText.setVisible(false);

		this.addChild(this.clockText);

		this.setHeight(158);
		this.setWidth(170);

		this.nameText = new TextLabel2("", Color.WHITE, Color.BLACK, 2, 16);
		nameText.setX(72 + 47);
		// The name sits at the top on left-side panels and at the bottom edge for seat 1.
		nameText.setY(isOnLeft() ? 0 : getHeight() - nameText.getHeight());
		addChild(nameText);

		this.coinText = new TextLabel2("", Color.WHITE, Color.BLACK, 2, 14);
		coinText.setX(72 + 67);
		coinText.setY(isOnLeft() ? 0 : getHeight() - coinText.getHeight());
		addChild(coinText);
	}

	public boolean isOnLeft()
	{
		return this.seat != 1;
	}

	/**
	 * Clears any previous role badge and shows the avatar again. A valid index then adds the new
	 * badge and hides the avatar, so an out-of-range index such as -1 just clears the role.
	 */
	public void setRole(int roleIndex)
	{
		if(this.roleImage!=null)
		{
			removeChild(this.roleImage);
			this.roleImage=null;
			if (this.headImage != null)
				this.headImage.setVisible(true);
		}
		
		int headIndex=0;
		
		if(this.userData!=null)
			headIndex=this.userData.headIndex;
		
		if(roleIndex>=0 && roleIndex< roleImages.length)
		{
			String path=roleImages[roleIndex]+".png";
			Logger.logDebug(null, "更新头像"+path);
			
			roleImage = new ImageSprite(path, isOnLeft() ? 0 : 5);
			roleImage.setY(isOnLeft() ? 0 : 58);
			roleImage.setX( 0);
			addChild(roleImage);
			
			if (this.headImage != null)
				this.headImage.setVisible(false);
		}
	}

	/**
	 * Empty means no user, because setUser(null) drops the avatar image.
	 */
	public boolean isEmpty()
	{
		return headImage == null;
	}
	
	public void setUser(UserData user)
	{
		this.userData = user;

		if (this.headImage != null)
		{
			this.removeChild(headImage);
			headImage = null;
		}

		if (userData != null)
		{
			// The avatar path comes from the user's head index: 3 gives "info/head3.png".
			this.headImage = new ImageSprite("info/head" + userData.headIndex + ".png", 101, 118);
			this.headImage.setY(isOnLeft() ? 0 : 58);
			this.headImage.setX(0);
			this.addChild(headImage);

			nameText.setText(userData.nickname);
			
			// For seat 1 the text is re-placed 2 px above the bottom after its content changes.
			nameText.setY(isOnLeft() ? 0 : getHeight() - nameText.getHeight()-2);

			coinText.setText("金币：" + userData.coins);
			coinText.setY(isOnLeft() ? 0 : getHeight() - coinText.getHeight()-2);
		}
		else
		{
			Logger.logDebug(null, "this._userData==null");

			this.removeChild(headImage);
			headImage = null;

			nameText.setText("");

			coinText.setText("");
		}

	}

	public void setText(String text)
	{
		this.headImage.setText(text);
	}

	/**
	 * The argument is multiplied by 1000, so 15 starts a 15000 ms countdown; zero or negative
	 * leaves the clock unchanged.
	 */
	public void startCountdown(int milliseconds)
	{
		if (milliseconds > 0)
		{
			startTime = new Date().getTime();
			countdownMillis = milliseconds * 1000;

			remainingMillis = countdownMillis;

			clockImage.setVisible(true);
			clockText.setVisible(true);
			updateClockText();
		}
	}

	
	/**
	 * Any count of zero or more, including 0, shows the badge; a negative count hides it.
	 */
	public void setCardCount(int cardCount)
	{
		if(cardCount>=0)
		{
			this.cardsCountBack.setVisible(true);
			this.cardsCountText.setVisible(true);
			this.cardsCountText.setText(""+cardCount);
		}
		else
		{
			this.cardsCountBack.setVisible(false);
			this.cardsCountText.setVisible(false);
		}
	}
	
	/**
	 * updateTime must use the same millisecond clock as Date.getTime, because startTime comes from
	 * it.
	 */
	public void tick(long updateTime)
	{
		if (remainingMillis > 0)
		{
			int lastSeconds = remainingMillis / 1000;

			// Recomputed from elapsed time rather than decremented, so skipped frames cause no
			// drift.
			remainingMillis = countdownMillis - (int) (updateTime - startTime);

			// Example: on the frame where remaining drops from 5100 to 4800, lastSeconds 5 differs
			// from 4, so the text becomes "4" and the warning may start.
			if (lastSeconds != remainingMillis / 1000)
			{
				updateClockText();

				// warning sound for the last seconds
				if (lastSeconds <= 5 && ringPlayer == null && SettingsScreen.isMusicOn())
				{
					if (this.seat == 0)
					{
						ringPlayer = FileDownloader.play(GameTable.soundPath(1), true);
					}
				}
			}

			// After expiry remainingMillis is 0 or less, so the guard above stops later ticks and
			// listeners are notified only once per countdown.
			if (isExpired())
			{
				if (ringPlayer != null)
				{
					ringPlayer.stop();
					ringPlayer.release();
					ringPlayer = null;
				}

				cardRecord.notifyListeners(this, null);
			}
		}
	}
}
