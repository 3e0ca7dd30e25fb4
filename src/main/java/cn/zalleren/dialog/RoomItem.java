package cn.zalleren.dialog;

import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.RoomData;

/**
 * 大厅娱乐场的一个房间：名称、在线人数、金币准入范围和底分。点击进入房间，金币不足时弹出快捷购买。
 */
class RoomItem extends Sprite implements ClickListener {
	RoomData roomData;
	ImageSprite icon;
	TextLabel2 countLabel;

	public RoomItem(RoomData room) {
		roomData = room;
		// maxCoin equal to Integer.MAX_VALUE means no upper limit, so only the minimum is shown.
		String range = room.maxCoin == Integer.MAX_VALUE ? formatCoins(room.minCoin) + "金币以上准入"
				: formatCoins(room.minCoin) + "-" + formatCoins(room.maxCoin) + "金币准入";

		icon = new ImageSprite("hall/item0.png");
		setWidth(icon.getWidth());
		setHeight(icon.getHeight());
		addChild(icon);

		TextLabel2 titleLabel = new TextLabel2(room.roomName, 0xFFFFFFFF, 28);
		titleLabel.setX(18);
		titleLabel.setY(10);
		addChild(titleLabel);

		TextLabel2 baseScoreLabel = new TextLabel2("底分" + room.baseScore + "金币", 0xFFFFFFFF, 21);
		baseScoreLabel.setX(getWidth() - baseScoreLabel.getWidth() - 18);
		baseScoreLabel.setY(15);
		addChild(baseScoreLabel);

		countLabel = new TextLabel2(room.signedCount + "人在线", 0xFFFFFF00, 18);
		countLabel.setX(18);
		countLabel.setY(54);
		addChild(countLabel);

		TextLabel2 rangeLabel = new TextLabel2(range, 0xFFFFFF00, 18);
		rangeLabel.setX(getWidth() - rangeLabel.getWidth() - 18);
		rangeLabel.setY(54);
		addChild(rangeLabel);

		clickListeners.add(this);
	}

	public RoomData getRoom() {
		return roomData;
	}

	public void setPlayerCount(int count) {
		countLabel.setText(count + "人在线");
	}

	/**
	 * Only whole multiples of 10000 are shortened: 30000 gives "3万", while 15000 stays "15000".
	 */
	static String formatCoins(int x) {
		if (x >= 10000 && x % 10000 == 0) {
			return (x / 10000) + "万";
		}
		return x + "";
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		HallApp.instance().enterRoom(roomData, false, null, null, false);
		return true;
	}
}
