/*
 * Keeps the player's own hand as a horizontal row of face-up sprites, with shown melds laid left
 * to right along the same row. The byte values go into a Hand model; tilePosition places hand
 * sprites after melds.size()*3 slots. Each meld call moves matching hand sprites into shownTiles
 * as face-down copies, records the meld, and re-places the hand from index 0. Kong calls also
 * append a replacement tile. drawTile appends a sprite, which lands in the gapped slot when the
 * row holds 13 slots before it.
 */
package cn.zalleren.mahjong.table;

import cn.zalleren.engine.Sprite;
import cn.zalleren.mahjong.model.AddedKong;
import cn.zalleren.mahjong.model.Chow;
import cn.zalleren.mahjong.model.ConcealedKong;
import cn.zalleren.mahjong.model.Hand;
import cn.zalleren.mahjong.model.Meld;
import cn.zalleren.mahjong.model.OpenKong;
import cn.zalleren.mahjong.model.Pung;
import cn.zalleren.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 自家的手牌管理
 */
@SuppressWarnings("unused")
public final class SelfHand extends HandBase {
	/**
	 * Hand sprites in display order; meld calls remove them by value, and the first match wins.
	 */
	ArrayList tiles;
	/**
	 * Receives the initial values and the melds; melds.size() drives every x position.
	 */
	Hand meldSet;
	
	/**
	 * Any array length works; each value gets a face-up sprite at tilePosition(i), so 13 values
	 * end at x 2+12*26=314.
	 */
	public SelfHand(byte[] hand) {
		setWidth(Sprite.getScreenWidth());
		setHeight(TileSprite.FACE_HEIGHTS[TileSprite.SIDE_SELF]+TileSprite.BASE_OFFSET);
		
		meldSet = new Hand();
		tiles = new ArrayList();
		
		// 绘制手牌
		for(int i = 0; i < hand.length; i++) {
			meldSet.tiles.add(hand[i]);
			
			TileSprite to = new TileSprite(hand[i], TileSprite.SIDE_SELF, true);
			to.setX(tilePosition(i));
			to.setY(TileSprite.BASE_OFFSET);
			
			addChild(to);
			tiles.add(to);
		}

	}
	
	
	/**
	 * Slot is melds*3+offset; from slot 13 on the base becomes 26/2=13 instead of 2. With no
	 * melds, offset 12 gives 314 and offset 13 gives 13+338=351.
	 */
	public int tilePosition(int offset) {
		int pos = 2;
		if(meldSet.melds.size() * 3 + offset >= TileSprite.HAND_SIZE) pos = (TileSprite.FACE_WIDTHS[TileSprite.SIDE_SELF]/2);
		return pos + (meldSet.melds.size() * 3 + offset) * TileSprite.FACE_WIDTHS[TileSprite.SIDE_SELF];
	}
	
	/**
	 * Replaces every sprite with a fresh copy of the same value, side, face and position, keeping
	 * list order. The old sprite leaves the display and the copy joins it.
	 */
	public void sortTiles() {
		ArrayList tmpTiles = new ArrayList();
		for(Iterator it = tiles.iterator(); it.hasNext();) {
			TileSprite t = (TileSprite)it.next();
			TileSprite t2 = new TileSprite(t.value, t.side, t.faceUp);
			
			t2.setX(t.getX());
	        t2.setY(t.getY());
	        
	        removeChild(t);
			addChild(t2);
			tmpTiles.add(t2);
		}
		tiles = tmpTiles;
	}
	
	/**
	 * Appends at the end and re-places all sprites; with 13 in hand the new one lands at 351,
	 * after the half-tile gap.
	 */
	public void drawTile(byte p1) {
		TileSprite t = new TileSprite(p1, TileSprite.SIDE_SELF, true);
		t.setY(TileSprite.ROW_OFFSET);
		tiles.add(t);
		addChild(t);
		for(int i = 0; i < tiles.size(); i++) {
			((TileSprite)tiles.get(i)).setX(tilePosition(i));
		}
		sortTiles();
	}

	/**
	 * Only the tiles of the run other than value come from the hand. If none with that value is
	 * found, it simply does not appear.
	 */
	@Override
	public void chow(byte value, byte beginValue) {
		// 第一张吃牌
		TileSprite t0 = new TileSprite(value, TileSprite.SIDE_SELF, false);
		// Each earlier meld is three tile widths: 78 units for one meld.
		t0.setX(meldSet.melds.size() * 3 * TileSprite.FACE_WIDTHS[TileSprite.SIDE_SELF]);
		t0.setY(TileSprite.ROW_OFFSET);
		
		addChild(t0);
		shownTiles.add(t0);

		// 中间3张
		for(int i = 0; i < 3; i++) {
			byte v = (byte) (beginValue + i);
			// 显示第一牌后，就不需要再显示原来位置的这张牌
			if(v == value) continue;
			
			// Removing through the list while iterating works only because the loop breaks right
			// after.
			for(Iterator it = tiles.iterator(); it.hasNext();) {
				TileSprite t = (TileSprite)it.next();
				
				if(t.value == v) {
					tiles.remove(t);
	
					removeChild(t);
					
					TileSprite t2 = new TileSprite(t.value,TileSprite.SIDE_SELF,false);
		            // One width to the right of the last shown tile, for example 26 and 52 after a
		            // called tile at 0.
		            t2.setX(((TileSprite)shownTiles.get(shownTiles.size() - 1)).getX() + TileSprite.FACE_WIDTHS[TileSprite.SIDE_SELF]);
		            t2.setY(TileSprite.ROW_OFFSET);
		            
		            shownTiles.add(t2);
		            addChild(t2);
		            
		            break;
				}
			}
		}
		
		// Recorded before re-layout, so the hand restarts at slot 3 per meld: x 80 after the first
		// meld.
		meldSet.melds.add(new Chow(beginValue, value));
		
		for(int i = 0; i < tiles.size(); i++) {
			((TileSprite)tiles.get(i)).setX(tilePosition(i));
		}
	}

	/**
	 * Three matching hand tiles follow the called tile. The next tile shares its x and is left at
	 * its constructed y, so with X0 for the start the x values are X0, X0+26, X0+26 and X0+52.
	 */
	@Override
	public void kong(byte value, byte beginValue, byte newTile) {
		TileSprite t0 = new TileSprite(value, TileSprite.SIDE_SELF, false);
        t0.setX(meldSet.melds.size() * 3 * TileSprite.FACE_WIDTHS[TileSprite.SIDE_SELF]);
        t0.setY(TileSprite.ROW_OFFSET);

        addChild(t0);
        shownTiles.add(t0);

        for(int i = 0; i < 3; i++) {
        	for(Iterator it = tiles.iterator(); it.hasNext();) {
	        	TileSprite t = (TileSprite)it.next();
	        	
	        	if(t.value != value) continue;
	        	tiles.remove(t);

				removeChild(t);
				
	            TileSprite t2 = new TileSprite(value, TileSprite.SIDE_SELF, false);
	            if (i == 1)
	            {
	            	t2.setX(((TileSprite)shownTiles.get(shownTiles.size() - 1)).getX());
	            }
	            else
	            {
	            	t2.setX(((TileSprite)shownTiles.get(shownTiles.size() - 1)).getX() + TileSprite.FACE_WIDTHS[TileSprite.SIDE_SELF]);
		            t2.setY(TileSprite.ROW_OFFSET);
	            }
	            shownTiles.add(t2);
	            addChild(t2);
	            
	            break;
        	}
        }
        
        
        
        // 补充一张新的牌
        TileSprite t2 = new TileSprite(newTile, TileSprite.SIDE_SELF, true);
        t2.setY(TileSprite.ROW_OFFSET);
        // The replacement joins the hand list so the re-layout below places it.
        tiles.add(t2);
        addChild(t2);
        
        // Recorded before re-layout, like the other melds.
        meldSet.melds.add(new OpenKong(beginValue, value));
        
        for(int i = 0; i < tiles.size(); i++) {
        	((TileSprite)tiles.get(i)).setX(tilePosition(i));
        }
	}

	/**
	 * The called tile plus up to two matching hand tiles at consecutive widths.
	 */
	@Override
	public void pung(byte value, byte beginValue) {
		TileSprite t0 = new TileSprite(value, TileSprite.SIDE_SELF, false);
        t0.setX(meldSet.melds.size() * 3 * TileSprite.FACE_WIDTHS[TileSprite.SIDE_SELF]);
        t0.setY(TileSprite.ROW_OFFSET);

        addChild(t0);
        shownTiles.add(t0);

        for(int i = 0; i < 2; i++) {
        	for(Iterator it = tiles.iterator(); it.hasNext();) {
	        	TileSprite t = (TileSprite)it.next();
	        	
	        	// Logs every compared tile, matches or not.
	        	Logger.logDebug(null, "t.Value=" + t.value + ",Value=" + value);
	        	if(t.value != value) continue;
	        	tiles.remove(t);

				removeChild(t);
				
	            TileSprite t2 = new TileSprite(value, TileSprite.SIDE_SELF, false);
	            t2.setY(TileSprite.ROW_OFFSET);
	            t2.setX(((TileSprite)shownTiles.get(shownTiles.size() - 1)).getX() + TileSprite.FACE_WIDTHS[TileSprite.SIDE_SELF]);
	            
	            shownTiles.add(t2);
	            addChild(t2);
	            
	            break;
        	}
        }
        
        
        
        meldSet.melds.add(new Pung(beginValue, value));
        
        for(int i = 0; i < tiles.size(); i++) {
        	((TileSprite)tiles.get(i)).setX(tilePosition(i));
        }
	}

	/**
	 * The stacked tile goes at (idx*3+1)*26, over the pung's middle tile; it is 26 for idx 0, and
	 * its y stays as constructed.
	 */
	@Override
	public void addKong(byte value, byte newTile) {
		int idx = 0;
		for(Iterator it = meldSet.melds.iterator(); it.hasNext();idx++) {
			Meld meld = (Meld)it.next();
			if(meld instanceof Pung && ((Pung)meld).tile==value) {
				TileSprite t = new TileSprite(value, TileSprite.SIDE_SELF, false);
				t.setX((idx*3+1) * TileSprite.FACE_WIDTHS[TileSprite.SIDE_SELF]);
				addChild(t);
				shownTiles.add(t);
				meldSet.melds.set(idx, new AddedKong(value));
				break;
			}
		}
		
		// 从手牌中移除加杠的牌
		for(Iterator it = tiles.iterator(); it.hasNext();) {
			TileSprite t = (TileSprite)it.next();
			if(t.value == value) {
				// Runs whether or not a pung was found, removing the first hand tile with this
				// value.
				tiles.remove(t);
				removeChild(t);
				break;
			}
		}
		
		// 补充一张新的牌
        TileSprite t2 = new TileSprite(newTile, TileSprite.SIDE_SELF, true);
        t2.setY(TileSprite.ROW_OFFSET);
        tiles.add(t2);
        addChild(t2);
        
        for(int i = 0; i < tiles.size(); i++) {
        	((TileSprite)tiles.get(i)).setX(tilePosition(i));
        }
	}

	/**
	 * Backs use value 0, so TileSprite draws the back texture; only the third tile shows the
	 * value.
	 */
	@Override
	public void concealedKong(byte value, byte newTile) {
		// Four tiles come from hand. The first, second and fourth are shown as backs; the third is
		// face up at the previous tile's x, stacked on it. The first starts the meld's slots, as in
		// the other melds (the last shown tile may be an added kong's fourth); later ones follow it.
		for(int i = 0; i < 4; i++) {
        	for(Iterator it = tiles.iterator(); it.hasNext();) {
	        	TileSprite t = (TileSprite)it.next();
	        	
	        	if(t.value != value) continue;
	        	tiles.remove(t);

				removeChild(t);
				
				TileSprite t2;
	            if(i != 2)
	            {
	                t2 = new TileSprite((byte)0, TileSprite.SIDE_SELF, false);
	                // For a second meld: x 78, then 104, 104 for the stacked third, and 130.
	                t2.setX(i == 0 ? meldSet.melds.size() * 3 * TileSprite.FACE_WIDTHS[TileSprite.SIDE_SELF] : 
	                	(((TileSprite)shownTiles.get(shownTiles.size() - 1)).getX() + TileSprite.FACE_WIDTHS[TileSprite.SIDE_SELF]));
	                t2.setY(TileSprite.ROW_OFFSET);
	                
	            }
	            else
	            {
	                t2 = new TileSprite(value, TileSprite.SIDE_SELF, false);
	                t2.setX(((TileSprite)shownTiles.get(shownTiles.size() - 1)).getX());
	            }
	            shownTiles.add(t2);
	            addChild(t2);
	            
	            break;
        	}
        }
        
		// 补充一张新的牌
        TileSprite t2 = new TileSprite(newTile, TileSprite.SIDE_SELF, true);
        t2.setY(TileSprite.ROW_OFFSET);
        tiles.add(t2);
        addChild(t2);
        
        // Appended after the replacement tile, so the re-layout counts this meld.
        meldSet.melds.add(new ConcealedKong(value));
        
        for(int i = 0; i < tiles.size(); i++) {
        	((TileSprite)tiles.get(i)).setX(tilePosition(i));
        }
	}

}
