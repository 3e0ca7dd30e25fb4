/*
 * Draws the right opponent's hand as a vertical column. A separate drawn-tile slot sits at y 0,
 * and the placeholder tiles start further down. Each meld call removes the last three hand sprites
 * and takes every shown tile off the display. It then builds the new meld in the three slots right
 * after the remaining hand, inserting its sprites at the front of shownTiles, and re-adds all
 * shown tiles in list order. Earlier melds keep their y values, so the melds stack downward from
 * the hand. Every call ends by showing drawnTile.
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

public class RightHand extends HandBase {
	private final static int HAND_START_X = TileSprite.FACE_HEIGHTS[TileSprite.SIDE_RIGHT] + 169;
	ArrayList tiles;
	Seat meldSet;
	
	/**
	 * Created hidden in slot 0 and made visible after any meld call.
	 */
	TileSprite drawnTile;
	
	public RightHand() {
		setWidth(TileSprite.BACK_WIDTHS[TileSprite.SIDE_RIGHT]);
		setHeight(getWidth());
		
		meldSet = new Seat();
		meldSet.handSize = TileSprite.HAND_SIZE;
		
		// 最后一张摸牌比较特殊
		drawnTile = new TileSprite((byte)0, TileSprite.SIDE_RIGHT, true);
		// tilePosition(0) is always 0, kept apart from the hand slots.
		drawnTile.setY(tilePosition(0));
		drawnTile.setVisible(false);
		addChild(drawnTile);
		
		tiles = new ArrayList();
		for(int i = 0; i < meldSet.handSize; i++) {
			TileSprite to = new TileSprite((byte)0, TileSprite.SIDE_RIGHT,true);
			// Hand slots begin at 1: the first tile sits at 15+13=28 and the last at 15+13*13=184.
			to.setY(tilePosition(i+1)); 
			addChild(to);
			tiles.add(to);
		}

	}
	
	/**
	 * Slot 0 is special; any other offset maps to 26*2/3-2+offset*13 = 15+offset*13. Offset 10
	 * gives 145.
	 */
	public int tilePosition(int offset) {
		if(offset==0) return 0;
		return TileSprite.FACE_HEIGHTS[TileSprite.SIDE_RIGHT]*2/3-2+offset*13;
	}

	/**
	 * Needs at least three hand sprites, because the last three are removed unchecked. Positions
	 * depend only on tiles.size(), so they are computed after the removal.
	 */
	@Override
	public void chow(byte value, byte beginValue) {
		// 删除最后3张手牌
		removeChild((Sprite)tiles.get(tiles.size()-1)); 
		tiles.remove(tiles.get(tiles.size()-1));
		removeChild((Sprite)tiles.get(tiles.size()-1));
		tiles.remove(tiles.get(tiles.size()-1));
		removeChild((Sprite)tiles.get(tiles.size()-1));
		tiles.remove(tiles.get(tiles.size()-1));
		
		// 重排吃牌
		for(int i = 0; i < shownTiles.size(); i++)
		{
			// Taken off the display so that every shown tile, old and new, is re-added below in
			// list order.
			removeChild((Sprite)shownTiles.get(i));
		}
		
		TileSprite firstTile = new TileSprite(value, TileSprite.SIDE_RIGHT, false);
        // With 10 tiles left, slot 13: 15+169+4=188, the bottom of the new meld.
        firstTile.setY(tilePosition(tiles.size() + 3)+4);
        shownTiles.add(0, firstTile);

		// 中间3张
		int k = 2;
		// k counts 2 then 1 for the two tiles that differ from value. With 10 tiles left, they
		// land at 175 and 162, above the called tile.
		for(int i = 0; i < 3; i++) {
			byte v = (byte) (beginValue + i);
			// 显示第一牌后，就不需要再显示原来位置的这张牌
			if(v == value) continue;
			
			TileSprite t = new TileSprite(v, TileSprite.SIDE_RIGHT,false);
			t.setY(tilePosition(k + tiles.size() ) + 4);
			shownTiles.add(0, t);
			k--;
		}
		meldSet.melds.add(new Chow(beginValue, value));
		
		// shownTiles now starts with the newest meld, so that meld's tiles are added first.
		for(int i = 0; i < shownTiles.size(); i++) {
			addChild((Sprite)shownTiles.get(i));
		}
		drawnTile.setVisible(true);
		
	}

	/**
	 * Three tiles fill slots size+3 down to size+1. One more sits on the bottom slot, raised by
	 * 20. With 4 hand tiles left: 110, 97 and 84, plus 90 for the raised one.
	 */
	@Override
	public void kong(byte value, byte beginValue, byte p3) {
		
		// 删除最后3张手牌
		removeChild((Sprite)tiles.get(tiles.size()-1)); 
		tiles.remove(tiles.get(tiles.size()-1));
		removeChild((Sprite)tiles.get(tiles.size()-1));
		tiles.remove(tiles.get(tiles.size()-1));
		removeChild((Sprite)tiles.get(tiles.size()-1));
		tiles.remove(tiles.get(tiles.size()-1));
		
		// 重排吃牌
		for(int i = 0; i < shownTiles.size(); i++)
		{
			removeChild((Sprite)shownTiles.get(i));
		}
		
		TileSprite firstTile = new TileSprite(value, TileSprite.SIDE_RIGHT, false);
        // Raised form of slot tiles.size()+3.
        firstTile.setY(tilePosition(tiles.size() + 3)+4 - TileSprite.BACK_HEIGHTS[TileSprite.SIDE_LEFT]);
        shownTiles.add(0, firstTile);

		// 中间3张
		for(int i = 0, k = 3; i < 3; i++, k--) {
			TileSprite t = new TileSprite(value, TileSprite.SIDE_RIGHT,false);
			t.setY(tilePosition(k + tiles.size()) + 4);
			shownTiles.add(0, t);
		}
		
		meldSet.melds.add(new OpenKong(TileSprite.SIDE_FRONT, value));
		
		for(int i = 0; i < shownTiles.size(); i++) {
			addChild((Sprite)shownTiles.get(i));
		}
		drawnTile.setVisible(true);

	}

	/**
	 * Three equal tiles at slots size+3, size+2 and size+1, with no raised tile.
	 */
	@Override
	public void pung(byte value, byte beginValue) {
		// 删除最后3张手牌
		removeChild((Sprite)tiles.get(tiles.size()-1)); 
		tiles.remove(tiles.get(tiles.size()-1));
		removeChild((Sprite)tiles.get(tiles.size()-1));
		tiles.remove(tiles.get(tiles.size()-1));
		removeChild((Sprite)tiles.get(tiles.size()-1));
		tiles.remove(tiles.get(tiles.size()-1));
		
		// 重排吃牌
		for(int i = 0; i < shownTiles.size(); i++)
		{
			removeChild((Sprite)shownTiles.get(i));
		}
		
		// 中间3张
		for(int i = 0, k = 3; i < 3; i++, k--) {
			TileSprite t = new TileSprite(value, TileSprite.SIDE_RIGHT,false);
			t.setY(tilePosition(k + tiles.size()) + 4);
			shownTiles.add(0, t);
		}
		
		meldSet.melds.add(new Pung(TileSprite.SIDE_FRONT, value));
		
		for(int i = 0; i < shownTiles.size(); i++) {
			addChild((Sprite)shownTiles.get(i));
		}
		drawnTile.setVisible(true);

	}

	/**
	 * Finds the first Pung with this tile and adds a raised tile on that meld's bottom slot. It
	 * does not remove hand tiles.
	 */
	@Override
	public void addKong(byte value, byte p2) {
		int idx = 0;
		for(Iterator it = meldSet.melds.iterator(); it.hasNext();idx++) {
			Meld meld = (Meld)it.next();
			if(meld instanceof Pung && ((Pung)meld).tile==value) {
				TileSprite t = new TileSprite(value, TileSprite.SIDE_RIGHT, false);
				// 13-idx*3 is the pung's bottom slot when each earlier meld took three hand tiles.
				// For idx 1: 15+130+4-20=129, raised over that slot's 149.
				t.setY(tilePosition(13-idx*3)+4 - TileSprite.BACK_HEIGHTS[TileSprite.SIDE_LEFT]);
				addChild(t);
				shownTiles.add(t);
				meldSet.melds.set(idx, new AddedKong(value));
				break;
			}
		}
		drawnTile.setVisible(true);

	}

	/**
	 * Same layout as kong, but all four sprites use value 0 and so show backs.
	 */
	@Override
	public void concealedKong(byte value, byte p2) {
		// 删除最后3张手牌
		removeChild((Sprite)tiles.get(tiles.size()-1)); 
		tiles.remove(tiles.get(tiles.size()-1));
		removeChild((Sprite)tiles.get(tiles.size()-1));
		tiles.remove(tiles.get(tiles.size()-1));
		removeChild((Sprite)tiles.get(tiles.size()-1));
		tiles.remove(tiles.get(tiles.size()-1));
		
		// 重排吃牌
		for(Iterator it = shownTiles.iterator(); it.hasNext();) {
			removeChild((Sprite)it.next());
		}
		
		TileSprite t = new TileSprite((byte)0, TileSprite.SIDE_RIGHT, false);
		t.setY(tilePosition(tiles.size() + 3)+4 - TileSprite.BACK_HEIGHTS[TileSprite.SIDE_LEFT]);
        shownTiles.add(0, t);
		
		// 中间3张
		for(int i = 0, k = 3; i < 3; i++, k--) {
			t = new TileSprite((byte)0, TileSprite.SIDE_RIGHT,false);
			t.setY(tilePosition(k + tiles.size()) + 4);
			shownTiles.add(0, t);
		}
		
		meldSet.melds.add(new ConcealedKong(value));
		
		for(int i = 0; i < shownTiles.size(); i++) {
			addChild((Sprite)shownTiles.get(i));
		}
		drawnTile.setVisible(true);
	}

}
