package cn.zalleren.mahjong.model;

/**
 * 吃：begin 为顺子的起始牌值，tile 为吃入的牌值。
 */
public class Chow extends Meld {
	public byte begin;
	public byte tile;

	public Chow(byte begin, byte tile) {
		this.begin = begin;
		this.tile = tile;
	}
}
