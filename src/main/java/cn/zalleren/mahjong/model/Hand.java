package cn.zalleren.mahjong.model;

import java.util.ArrayList;

/**
 * 自家的牌：手牌牌值（Byte）和亮出的牌组（Meld）。
 */
public class Hand {
	public ArrayList tiles = new ArrayList();
	public ArrayList melds = new ArrayList();
}
