package cn.zalleren.mahjong.table;

import cn.zalleren.mahjong.model.AddedKong;
import cn.zalleren.mahjong.model.Chow;
import cn.zalleren.mahjong.model.ConcealedKong;
import cn.zalleren.mahjong.model.Meld;
import cn.zalleren.mahjong.model.OpenKong;
import cn.zalleren.mahjong.model.Pung;
import cn.zalleren.mahjong.model.Seat;

import java.util.ArrayList;

/**
 * Front (opposite) hand at the top of the table: standing backs in a row at ROW_OFFSET, with
 * revealed melds three slots each at its left, as in LeftHand but across. The fourth tile of a
 * kong lies over the middle slot at y 0, as in SelfHand. Tiles taken from hand per call are those
 * of LeftHand, counting the replacement tile drawn after a kong.
 */
public class HandView extends HandBase {
	ArrayList tiles;
	Seat meldSet;

	public HandView() {
		setWidth((TileSprite.HAND_SIZE + 2) * TileSprite.FACE_WIDTHS[TileSprite.SIDE_FRONT]);
		setHeight(TileSprite.FACE_HEIGHTS[TileSprite.SIDE_FRONT] + TileSprite.ROW_OFFSET);

		meldSet = new Seat();
		meldSet.handSize = TileSprite.HAND_SIZE;
		tiles = new ArrayList();
		for(int i = 0; i < meldSet.handSize; i++) {
			TileSprite t = new TileSprite((byte)0, TileSprite.SIDE_FRONT, true);
			t.setY(TileSprite.ROW_OFFSET);
			addChild(t);
			tiles.add(t);
		}
		layout();
	}

	/**
	 * X of the hidden tile at offset, after the meld slots; a slot at HAND_SIZE or beyond gets a
	 * half-width gap, as in SelfHand.
	 */
	public int tilePosition(int offset) {
		int pos = 2;
		if(meldSet.melds.size() * 3 + offset >= TileSprite.HAND_SIZE) pos = TileSprite.FACE_WIDTHS[TileSprite.SIDE_FRONT]/2;
		return pos + (meldSet.melds.size() * 3 + offset) * TileSprite.FACE_WIDTHS[TileSprite.SIDE_FRONT];
	}

	/** Shows a tile of the meld at index meld: slot 0 to 2, or 3 for the fourth tile of a kong. */
	private void showTile(byte value, int meld, int slot) {
		TileSprite t = new TileSprite(value, TileSprite.SIDE_FRONT, false);
		t.setX((meld * 3 + (slot == 3 ? 1 : slot)) * TileSprite.FACE_WIDTHS[TileSprite.SIDE_FRONT]);
		t.setY(slot == 3 ? 0 : TileSprite.ROW_OFFSET);
		addChild(t);
		shownTiles.add(t);
	}

	/** Backs carry no value, so the first count hidden tiles stand for those used. */
	private void hideTiles(int count) {
		for(int i = 0; i < count; i++) {
			removeChild((TileSprite)tiles.remove(0));
		}
	}

	private void layout() {
		for(int i = 0; i < tiles.size(); i++) {
			((TileSprite)tiles.get(i)).setX(tilePosition(i));
		}
	}

	@Override
	public void chow(byte value, byte beginValue) {
		int n = meldSet.melds.size();
		showTile(value, n, 0);
		int k = 1;
		for(int i = 0; i < 3; i++) {
			byte v = (byte) (beginValue + i);
			if(v == value) continue;
			showTile(v, n, k++);
		}
		hideTiles(2);
		meldSet.melds.add(new Chow(beginValue, value));
		layout();
	}

	@Override
	public void kong(byte value, byte beginValue, byte newTile) {
		for(int i = 0; i < 4; i++) showTile(value, meldSet.melds.size(), i);
		hideTiles(2);
		meldSet.melds.add(new OpenKong(beginValue, value));
		layout();
	}

	@Override
	public void pung(byte value, byte beginValue) {
		for(int i = 0; i < 3; i++) showTile(value, meldSet.melds.size(), i);
		hideTiles(2);
		meldSet.melds.add(new Pung(beginValue, value));
		layout();
	}

	@Override
	public void addKong(byte value, byte p2) {
		for(int idx = 0; idx < meldSet.melds.size(); idx++) {
			Meld meld = (Meld)meldSet.melds.get(idx);
			if(meld instanceof Pung && ((Pung)meld).tile == value) {
				showTile(value, idx, 3);
				meldSet.melds.set(idx, new AddedKong(value));
				break;
			}
		}
	}

	@Override
	public void concealedKong(byte value, byte p2) {
		// A concealed kong shows all four tiles as backs (value 0), as in LeftHand.
		for(int i = 0; i < 4; i++) showTile((byte)0, meldSet.melds.size(), i);
		hideTiles(3);
		meldSet.melds.add(new ConcealedKong(value));
		layout();
	}
}
