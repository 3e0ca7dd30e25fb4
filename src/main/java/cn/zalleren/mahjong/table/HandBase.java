package cn.zalleren.mahjong.table;

import cn.zalleren.engine.Sprite;

import java.util.ArrayList;

/**
 * Base for one seat's tiles. shownTiles holds the sprites of revealed melds; each subclass keeps
 * its own hidden tiles. In SelfHand the last argument of kong, addKong and concealedKong is the
 * replacement tile drawn after the kong.
 */
public abstract class HandBase extends Sprite {

	public ArrayList shownTiles;
	
	public HandBase() {
		super();
		shownTiles = new ArrayList();
	}

	/**
	 * 吃牌
	 * @param value 吃入的牌值
	 * @param beginValue 起始牌值
	 */
	abstract public void chow(final byte value, final byte beginValue);
	/**
	 * 明杠
	 * @param value 杠的牌值
	 * @param beginValue 起始牌值
	 * @param newTile 摸入的牌值
	 */
	abstract public void kong(final byte value, final byte beginValue, final byte newTile);

	/** 
	 * 碰牌
	 * @param value 碰的牌值
	 * @param beginValue 起始牌值
	 */
	abstract public void pung(final byte value, final byte beginValue);
	
	/** 
	 * 加杠
	 * @param value 杠牌值
	 */
	abstract public void addKong(final byte value, final byte p2);
	
	/** 
	 * 暗杠
	 * @param value 杠牌值
	 */
	abstract public void concealedKong(final byte value, final byte p2);
	
}
