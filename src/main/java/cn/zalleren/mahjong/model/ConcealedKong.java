package cn.zalleren.mahjong.model;

/**
 * 暗杠：四张都是自己摸的牌。
 */
public class ConcealedKong extends Meld {
	public byte tile;

	public ConcealedKong(byte tile) {
		this.tile = tile;
	}
}
