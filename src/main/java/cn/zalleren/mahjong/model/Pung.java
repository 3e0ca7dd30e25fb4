package cn.zalleren.mahjong.model;

/**
 * 碰：side 为打出这张牌的座位（TileSprite.SIDE_*），tile 为牌值。
 */
public class Pung extends Meld {
	public byte side;
	public byte tile;

	public Pung(byte side, byte tile) {
		this.side = side;
		this.tile = tile;
	}
}
