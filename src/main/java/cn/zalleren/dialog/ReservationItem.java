/*
 * Shows one reservation row, with entry fee, player count out of 5, time until start and flag
 * icons, and opens the password dialog for it on a tap. The row listens to its own touches and
 * clicks. Touch down stores the start point and clears moved, and touch move sets moved once the
 * finger strays. onClick acts only while moved is still false, so a drag does not count as a tap.
 */
package cn.zalleren.dialog;

import android.graphics.Point;

import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.engine.TouchListener;
import cn.zalleren.model.GameData;
import cn.zalleren.model.ReservationInfo;

class ReservationItem extends Sprite implements ClickListener, TouchListener {
	
	@Override
	public boolean onClick(Sprite sender, int localX, int localY) {
		// sender is checked because the constructor registers this row as its own listener.
		if (!moved && sender == this) {
			PasswordDialog.show(reservation.id);
		}
		return false;
	}
	
	private boolean moved;
	@Override
	public boolean onTouchDown(Sprite sender, int localX, int localY) {
		moved = false;
		// Points are kept in parent coordinates by adding the row's position to the local offset.
		touchStart.x = getX() + localX;
		touchStart.y = getY() + localY;
		return true;
	}

	@Override
	public boolean onTouchMove(Sprite sender, int localX, int localY) {
		Point p = new Point(getX() + localX , getY() + localY);
		// The squared distance is compared with 100, so straying more than 10 pixels marks a drag.
		// For example, 6 across and 8 down gives exactly 100 and still counts as a tap.
		int diff = (p.x - touchStart.x) * (p.x - touchStart.x)
				+ (p.y - touchStart.y) * (p.y - touchStart.y);
		if (diff > 50 * 2) {
			moved = true;
		}
		return true;
	}

	
	@Override
	public boolean onTouchUp(Sprite sender, int localX, int localY) {
		// moved is not cleared here; the next touch down resets it.
		return true;
	}
	
	Point touchStart = new Point();
	ReservationInfo reservation;
	ImageSprite background;
	TextLabel2 titleLabel;
	ImageSprite moneyIcon;
	TextLabel2 countLabel;
	ImageSprite peopleIcon;
	TextLabel2 peopleLabel;
	ImageSprite timeIcon;
	TextLabel2 timeLabel;
	ImageSprite scoreIcon;
	ImageSprite bieIcon;
	ImageSprite dubaoIcon;

	public ReservationItem(ReservationInfo r, boolean isCash) {
		reservation = r;
		// isCash picks one of two backgrounds. Each child below is centred vertically at (row
		// height - child height) / 2.
		background = new ImageSprite(isCash ? "reservation/item0.png" : "reservation/item1.png");
		setWidth(background.getWidth());
		setHeight(background.getHeight());
		addChild(background);
		
		titleLabel = new TextLabel2(r.title, 0xFFFFFFFF, 18);
		titleLabel.setX(20);
		titleLabel.setY((getHeight() - titleLabel.getHeight()) / 2);
		addChild(titleLabel);
		
		moneyIcon = new ImageSprite("reservation/money.png");
		moneyIcon.setX(225);
		moneyIcon.setY((getHeight() - moneyIcon.getHeight()) / 2);
		addChild(moneyIcon);
		
		countLabel = new TextLabel2(r.entryFee + "", 0xFFFFFFFF, 18);
		countLabel.setX(255);
		countLabel.setY((getHeight() - countLabel.getHeight()) / 2);
		addChild(countLabel);
		
		peopleIcon = new ImageSprite("reservation/people.png");
		peopleIcon.setX(370);
		peopleIcon.setY((getHeight() - peopleIcon.getHeight()) / 2);
		addChild(peopleIcon);
		
		int total = 5;
		peopleLabel = new TextLabel2(r.playerCount + "/" + total, 0xFFFFFFFF, 18);
		peopleLabel.setX(400);
		peopleLabel.setY((getHeight() - peopleLabel.getHeight()) / 2);
		addChild(peopleLabel);
		
		timeIcon = new ImageSprite("reservation/time.png");
		timeIcon.setX(490);
		timeIcon.setY((getHeight() - timeIcon.getHeight()) / 2);
		addChild(timeIcon);
		
		// Time left is measured against the server clock. 5,400,000 ms gives hour 1 and min 30,
		// shown as "1小时30分". 300,000 ms gives "05分", since a zero hour is omitted and minutes are
		// padded to two digits.
		long diff = r.startTime.getTime() - GameData.getServerTime().getTime();
		long hour = diff / 3600000L;
		long min = (diff - 1000L * hour * 60L * 60L) / 60000L;
		timeLabel = new TextLabel2((hour > 0 ? hour + "小时" : "") + (min >= 10 ? min : "0" + min) + "分", 0xFFFFFFFF, 18);
		timeLabel.setX(520);
		timeLabel.setY((getHeight() - timeLabel.getHeight()) / 2);
		addChild(timeLabel);
		
		bieIcon = new ImageSprite("reservation/bie6.png");
		bieIcon.setX(615);
		bieIcon.setY((getHeight() - bieIcon.getHeight()) / 2);
		addChild(bieIcon);
		// Flag bits 0x100 and 0x200 each toggle one icon.
		bieIcon.setVisible((r.flags & 0x100) == 0x100);

		dubaoIcon = new ImageSprite("reservation/dubao.png");
		dubaoIcon.setX(665);
		dubaoIcon.setY((getHeight() - dubaoIcon.getHeight()) / 2);
		addChild(dubaoIcon);
		dubaoIcon.setVisible((r.flags & 0x200) == 0x200);

		scoreIcon = new ImageSprite("reservation/score.png");
		scoreIcon.setX(715);
		scoreIcon.setY((getHeight() - scoreIcon.getHeight()) / 2);
		addChild(scoreIcon);
		// The score icon is shown only when the entry fee is zero.
		scoreIcon.setVisible(r.entryFee == 0 ? true : false);
		
		this.clickListeners.add(this);
		this.touchListeners.add(this);
	}
	
}
