/*
 * Draws the left opponent's hand as a vertical column stepped 13 units per slot, with melds
 * filling slots from the top and the face-up placeholder tiles below them. Each meld call takes
 * the hand sprites off the display and places the meld's shown tiles in the next three slots. It
 * then drops hand sprites from the front of the list, records the meld in the Seat, and re-places
 * and re-adds what is left through tilePosition. That method reads meldSet.melds, so the meld
 * list, shownTiles and the hand layout must change together.
 */
package cn.zalleren.mahjong.table;

import cn.zalleren.engine.Sprite;
import cn.zalleren.mahjong.model.AddedKong;
import cn.zalleren.mahjong.model.Chow;
import cn.zalleren.mahjong.model.ConcealedKong;
import cn.zalleren.mahjong.model.Meld;
import cn.zalleren.mahjong.model.OpenKong;
import cn.zalleren.mahjong.model.Pung;
import cn.zalleren.mahjong.model.Seat;

import java.util.ArrayList;
import java.util.Iterator;

public class LeftHand extends HandBase {
	/**
	 * Hand sprites in slot order; each meld call drops sprites from index 0.
	 */
	ArrayList tiles;
	/**
	 * Only melds.size() is read for layout: each recorded meld takes three 13-unit slots, whatever
	 * its kind.
	 */
	Seat meldSet;
	
	public LeftHand() {
		setWidth(TileSprite.BACK_WIDTHS[TileSprite.SIDE_LEFT]);
		setHeight(getWidth());
		
		meldSet = new Seat();
		meldSet.handSize = TileSprite.HAND_SIZE;
		tiles = new ArrayList();
		
		for(int i = 0; i < meldSet.handSize; i++) {
			TileSprite to = new TileSprite((byte)0, TileSprite.SIDE_LEFT,true);
			to.setY(i * 13); 
			addChild(to);
			tiles.add(to);
		}
		
	}
	
	/**
	 * Slot is melds*3+offset; from slot 13 on the base jumps from 2 to 26*2/3=17, leaving a wider
	 * gap. With one meld, offset 9 gives 2+12*13=158, but offset 10 gives 17+13*13=186.
	 */
	public int tilePosition(int offset) {
		int pos = 2;
		if(meldSet.melds.size() * 3 + offset >= TileSprite.HAND_SIZE) pos = TileSprite.FACE_HEIGHTS[TileSprite.SIDE_LEFT]*2/3;
		return pos + (meldSet.melds.size() * 3 + offset) * 13;
	}
	
	/**
	 * The called tile goes first and the rest of the run follows. The meld is recorded before
	 * re-layout so that the hand moves down past it.
	 */
	@Override
	public void chow(byte value, byte beginValue) {
		for(Iterator it = tiles.iterator(); it.hasNext();) {
			TileSprite t = (TileSprite)it.next();
			removeChild(t);
		}
		
		// 第一张吃牌
		TileSprite t0 = new TileSprite(value, TileSprite.SIDE_LEFT, false);
		// First free slot: with two melds already recorded, 6*13=78.
		t0.setY(meldSet.melds.size() * 3 * 13);
		addChild(t0);
		shownTiles.add(t0);
		
		// 中间3张
		int k = 1;
		// For value 4 and beginValue 3 with no melds: 4 at y 0, then 3 at y 13 and 5 at y 26,
		// since k only advances for tiles that are actually shown.
		for(int i = 0; i < 3; i++) {
			byte v = (byte) (beginValue + i);
			// 显示第一牌后，就不需要再显示原来位置的这张牌
			if(v == value) continue;
			
			TileSprite t = new TileSprite(v, TileSprite.SIDE_LEFT,false);
			t.setY((k + meldSet.melds.size() * 3) * 13);
			shownTiles.add(t);
			addChild(t);
			k++;
		}
		
		tiles.remove(tiles.get(0));
		tiles.remove(tiles.get(0));

		// Must precede the loop below, because tilePosition counts this meld.
		meldSet.melds.add(new Chow(beginValue, value));
		
		for(int i = 0; i < tiles.size(); i++) {
			((TileSprite)tiles.get(i)).setY(tilePosition(i));
			addChild((Sprite)tiles.get(i));
		}
		
	}

	/**
	 * Three tiles stand in the meld's three slots. The fourth goes on the third slot, raised by
	 * the left back height.
	 */
	@Override
	public void kong(byte value, byte beginValue, byte p3) {
		for(Iterator it = tiles.iterator(); it.hasNext();) {
			TileSprite t = (TileSprite)it.next();
			removeChild(t);
		}
		
		for(int i = 0; i < 4; i++) {
			TileSprite t = new TileSprite(value, TileSprite.SIDE_LEFT, false);
			// With no melds: (0+2)*13-20=6, overlapping the tile at y 26.
			if(i == 3) t.setY((meldSet.melds.size() * 3 + 2) * 13 - TileSprite.BACK_HEIGHTS[TileSprite.SIDE_LEFT]);
			else t.setY((meldSet.melds.size() * 3 + i) * 13);
			shownTiles.add(t);
			addChild(t);
		}
		
		tiles.remove(tiles.get(0));
		tiles.remove(tiles.get(0));
		
		meldSet.melds.add(new OpenKong(TileSprite.SIDE_FRONT, value));
		
		for(int i = 0; i < tiles.size(); i++) {
			((TileSprite)tiles.get(i)).setY(tilePosition(i));
			addChild((Sprite)tiles.get(i));
		}
		
	}

	/**
	 * Three equal tiles in the next three slots, then the same re-layout as chow.
	 */
	@Override
	public void pung(byte value, byte beginValue) {
		for(Iterator it = tiles.iterator(); it.hasNext();) {
			TileSprite t = (TileSprite)it.next();
			removeChild(t);
		}
		
		for(int i = 0; i < 3; i++) {
			TileSprite t = new TileSprite(value, TileSprite.SIDE_LEFT, false);
			t.setY((meldSet.melds.size() * 3 + i) * 13);
			shownTiles.add(t);
			addChild(t);
		}
		
		tiles.remove(tiles.get(0));
		tiles.remove(tiles.get(0));
		
		meldSet.melds.add(new Pung(TileSprite.SIDE_FRONT, value));
		
		for(int i = 0; i < tiles.size(); i++) {
			((TileSprite)tiles.get(i)).setY(tilePosition(i));
			addChild((Sprite)tiles.get(i));
		}
		
	}

	/**
	 * Only the first Pung with this tile is upgraded; if there is none, nothing changes. Hand
	 * sprites are not touched.
	 */
	@Override
	public void addKong(byte value, byte p2) {
		int idx = 0;
		for(Iterator it = meldSet.melds.iterator(); it.hasNext();idx++) {
			Meld meld = (Meld)it.next();
			if(meld instanceof Pung && ((Pung)meld).tile==value) {
				TileSprite t = new TileSprite(value, TileSprite.SIDE_LEFT, false);
				// Mirrors the fourth kong tile: for the meld at index 0, 2*13-20=6.
				t.setY((idx*3+2) * 13 - TileSprite.BACK_HEIGHTS[TileSprite.SIDE_LEFT]);
				addChild(t);
				shownTiles.add(t);
				// Replaced in place, so the meld keeps its index and slots.
				meldSet.melds.set(idx, new AddedKong(value));
				break;
			}
		}
		
	}

	/**
	 * Same layout as kong, but every sprite has value 0, so each one shows the back texture. This
	 * call takes three hand sprites.
	 */
	@Override
	public void concealedKong(byte value, byte p2) {
		for(Iterator it = tiles.iterator(); it.hasNext();) {
			TileSprite t = (TileSprite)it.next();
			removeChild(t);
		}
		
		for(int i = 0; i < 4; i++) {
			TileSprite t = new TileSprite((byte)0, TileSprite.SIDE_LEFT, false);
			if(i == 3) t.setY((meldSet.melds.size() * 3 + 2) * 13 - TileSprite.BACK_HEIGHTS[TileSprite.SIDE_LEFT]);
			else t.setY((meldSet.melds.size() * 3 + i) * 13);
			shownTiles.add(t);
			addChild(t);
		}
		
		tiles.remove(tiles.get(0));
		tiles.remove(tiles.get(0));
		tiles.remove(tiles.get(0));
		
		meldSet.melds.add(new ConcealedKong(value));
		
		for(int i = 0; i < tiles.size(); i++) {
			((TileSprite)tiles.get(i)).setY(tilePosition(i));
			addChild((Sprite)tiles.get(i));
		}
		
	}

}
