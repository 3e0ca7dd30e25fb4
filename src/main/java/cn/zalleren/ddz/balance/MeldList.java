/*
 * Holds one way of splitting a hand into plays as a list of packed pattern codes, and rates that
 * split. score sums a value per code by type, and countMissingTiles counts how many turns the
 * split needs once triples carry kickers.
 */
package cn.zalleren.ddz.balance;

import java.util.Vector;

/**
 * 一种出牌分组
 */
public class MeldList {

	private static int WEIGHTS[];
	static {
		WEIGHTS = (new int[] {
				0, 1, 2, 3, 4, 5, 6, 7, 8, 10,
				14, 20, 28, 40, 56, 80, 120
		});
	}

	/** 各组的牌张数和类型代码 */
	public Vector codes;

	public MeldList() {
		codes = new Vector();
	}

	public MeldList copy() {
		MeldList outSet = new MeldList();
		outSet.codes = (Vector)codes.clone();
		return outSet;
	}

	int score() {
		int score = 0;
		for (int i = 0; i < codes.size(); i++) {
			int num = ((Integer)codes.get(i)).intValue();
			int type = 0xff00 & num;
			//炸弹
			if (type == 0xc000) {
				score += 0xed8;
				continue;
			}
			//王炸
			if (type == 0xd000) {
				score += 0xfa0;
				continue;
			}

			// numberOfCard keeps the length still shifted left by four, so a single 3 (0x1011)
			// scores 16 * WEIGHTS[1] and a pair of 5s (0x2015) scores 2 * 16 * WEIGHTS[3].
			int numberOfCard = num & 0xf0;
			int cardType = num & 0xf;
			//顺
			if (type == 0x1000) {
				score += numberOfCard * WEIGHTS[cardType];
				continue;
			}
			//2.连对
			else if (type == 0x2000) {
				score += 2 * (numberOfCard * WEIGHTS[cardType - 2]);
				continue;
			}
			//3.三张、飞机
			else if (type == 0x3000) {
				score += 3 * (numberOfCard * WEIGHTS[cardType - 2]);
			}
		}

		return score;
	}

	int countMissingTiles() {
		// 下标 1=单张，2=对子，3=三张总数
		byte typeCount[] = new byte[4];
		for (int i = 0; i < codes.size(); i++) {
			int code = ((Integer)codes.get(i)).intValue();
			//张数
			int length = code >> 4 & 0xf;
			switch (code >> 12)
			{
				case 1:
					if (length == 1)
						typeCount[1]++;
					break;

				case 2:
					if (length == 1)
						typeCount[2]++;
					break;

				case 3:
					typeCount[3] += length;
					break;
			}
		}

		// Each triple unit can carry one single or pair, so e.g. a single, a pair and one triple
		// give 3 - min(2, 1) = 2.
		return codes.size() - Math.min(typeCount[2] + typeCount[1], typeCount[3]);
	}

}
