package cn.zalleren.mahjong.model;

/**
 * 加杠：在已碰的牌上加第四张。
 */
public class AddedKong extends Meld {
	public byte tile;

	public AddedKong(byte tile) {
		this.tile = tile;
	}
}
