package cn.zalleren.mahjong.model;

import java.util.ArrayList;

/**
 * 对手的牌：只知道手牌张数和亮出的牌组（Meld）。
 */
public class Seat {
	public int handSize;
	public ArrayList melds = new ArrayList();
}
