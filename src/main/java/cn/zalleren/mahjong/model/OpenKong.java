package cn.zalleren.mahjong.model;

/**
 * 明杠：参数顺序与 Pung 相同，side 为打出这张牌的座位，tile 为牌值。
 */
public class OpenKong extends Meld {
	public byte side;
	public byte tile;

	public OpenKong(byte side, byte tile) {
		this.side = side;
		this.tile = tile;
	}
}
