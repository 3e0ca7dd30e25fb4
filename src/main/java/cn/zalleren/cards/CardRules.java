/*
 * Recognises, compares and enumerates plays over rank indices where 3..13 stay as they are, ace
 * and 2 become 14 and 15, and the jokers 16 and 17. A play is an int strength: a type flag from
 * bit 8 up, usually the group length in bits 4..7, and the lowest rank in bits 0..3, with singles
 * storing rank minus 2. detectType builds a count table with toCountTable and matches its shape,
 * and isLargerThan feeds two strengths to canBeat. enumerateMoves lists candidate plays as Hand
 * objects, enumerateCombinations recursively splits a whole hand into CardGroup code lists, and
 * sortCards and extractCards work on raw card bytes.
 */
package cn.zalleren.cards;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class CardRules {
	/**
	 * Lowest rank index in every count array; slots 1 and 2 are zeroed once the ace and 2 move up.
	 */
	public static final int MIN_RANK = 3;
	/** 空牌 */
	public static final int NONE = 0x0000;
	/** 顺子 */
	public static final int FLAG_STRAIGHT = 0x1000;
	/** 连对 */
	public static final int FLAG_PAIR_STRAIGHT = 0x2000;
	/** 飞机 */
	public static final int FLAG_TRIPLE_STRAIGHT = 0x3000;
	/** 三带一，带主牌 */
	public static final int FLAG_TRIPLE_WITH_SINGLE = 0x3100;
	/** 三带一对，带主牌 */
	public static final int FLAG_TRIPLE_WITH_PAIR = 0x3200;
	/** 普通炸弹 */
	public static final int FLAG_PLAIN_BOMB = 0x4000;
	/** 四带两只，带主牌 */
	public static final int FLAG_FOUR_WITH_SINGLES = 0x4100;
	/** 四带两对，带主牌 */
	public static final int FLAG_FOUR_WITH_PAIRS = 0x4200;
	/** 所有炸弹的标志 */
	public static final int FLAG_BOMB = FLAG_PLAIN_BOMB + 0x8000;
	/** 王炸 */
	public static final int FLAG_ROCKET = FLAG_BOMB + 0x1000;
	// 下面是计数表中各类组的数量及其最大点数所在的下标

	static final int SINGLE_COUNT_SLOT = 18;
	static final int SINGLE_VALUE_SLOT = 19;
	static final int PAIR_COUNT_SLOT = 20;
	static final int PAIR_VALUE_SLOT = 21;
	static final int TRIPLE_COUNT_SLOT = 22;
	static final int TRIPLE_VALUE_SLOT = 23;
	static final int QUAD_COUNT_SLOT = 24;
	static final int QUAD_VALUE_SLOT = 25;

	/**
	 * Sort key per card byte, read only by shouldSwap; indices the static block never sets keep 0
	 * and so sort below every set one.
	 */
	private static int[] TYPE_PRIORITY = new int[80];
	static {
		TYPE_PRIORITY[1]=0xc0;
		TYPE_PRIORITY[2]=0xd0;
		TYPE_PRIORITY[3]=0x10;
		TYPE_PRIORITY[4]=0x20;
		TYPE_PRIORITY[5]=0x30;
		TYPE_PRIORITY[6]=0x40;
		TYPE_PRIORITY[7]=0x50;
		TYPE_PRIORITY[8]=0x60;
		TYPE_PRIORITY[9]=0x70;
		TYPE_PRIORITY[10]=0x80;
		TYPE_PRIORITY[11]=0x90;
		TYPE_PRIORITY[12]=0xa0;
		TYPE_PRIORITY[13]=0xb0;


		TYPE_PRIORITY[17]=0xc1;
		TYPE_PRIORITY[18]=0xd1;
		TYPE_PRIORITY[19]=0x11;
		TYPE_PRIORITY[20]=0x21;
		TYPE_PRIORITY[21]=0x31;
		TYPE_PRIORITY[22]=0x41;
		TYPE_PRIORITY[23]=0x51;
		TYPE_PRIORITY[24]=0x61;
		TYPE_PRIORITY[25]=0x71;
		TYPE_PRIORITY[26]=0x81;
		TYPE_PRIORITY[27]=0x91;
		TYPE_PRIORITY[28]=0xa1;
		TYPE_PRIORITY[29]=0xb1;


		TYPE_PRIORITY[33]=0xc2;
		TYPE_PRIORITY[34]=0xd2;
		TYPE_PRIORITY[35]=0x12;
		TYPE_PRIORITY[36]=0x22;
		TYPE_PRIORITY[37]=0x32;
		TYPE_PRIORITY[38]=0x42;
		TYPE_PRIORITY[39]=0x52;
		TYPE_PRIORITY[40]=0x62;
		TYPE_PRIORITY[41]=0x72;
		TYPE_PRIORITY[42]=0x82;
		TYPE_PRIORITY[43]=0x92;
		TYPE_PRIORITY[44]=0xa2;
		TYPE_PRIORITY[45]=0xb2;


		TYPE_PRIORITY[49]=0xc3;
		TYPE_PRIORITY[50]=0xd3;
		TYPE_PRIORITY[51]=0x13;
		TYPE_PRIORITY[52]=0x23;
		TYPE_PRIORITY[53]=0x33;
		TYPE_PRIORITY[54]=0x43;
		TYPE_PRIORITY[55]=0x53;
		TYPE_PRIORITY[56]=0x63;
		TYPE_PRIORITY[57]=0x73;
		TYPE_PRIORITY[58]=0x83;
		TYPE_PRIORITY[59]=0x93;
		TYPE_PRIORITY[60]=0xa3;
		TYPE_PRIORITY[61]=0xb3;


		TYPE_PRIORITY[78]=0xe4;
		TYPE_PRIORITY[79]=0xf4;

	}

	/**
	 * Builds each candidate as a Hand whose cards[] holds per-rank counts and whose strength uses
	 * the detectType code, e.g. 3-4-5-6-7 gives 0x1000 | 5<<4 | 3 = 0x1053. The input counts are
	 * only read, never changed.
	 */
	public static ArrayList enumerateMoves(CardCounts cc) {
		// 列出手上的牌所有可能的出法
		ArrayList result = new ArrayList();
		CardCounts counts = cc;
		Hand temp;
		// Four ranks from i seed a straight and each further rank below 15 extends it, adding one
		// entry per length from five up to the first missing rank, so 3..8 yields 3-7 and 3-8;
		// temp grows in place, hence the copy on add.
		for (byte i = CardRules.MIN_RANK; i <= 10; i++) {
			if (counts.counts[i] > 0 && counts.counts[i + 1] > 0
					&& counts.counts[i + 2] > 0 && counts.counts[i + 3] > 0) {
				temp = new Hand();
				temp.cards[i] = 1;
				temp.cards[i + 1] = 1;
				temp.cards[i + 2] = 1;
				temp.cards[i + 3] = 1;
				for (byte n = (byte) (i + 4); n < 15; n++) {
					if (counts.counts[n] > 0) {
						temp.cards[n] = 1;
						temp.strength = CardRules.FLAG_STRAIGHT
								| ((byte) (n - i + 1)) << 4 | i;
						result.add(temp.copy());
					} else {
						break;
					}
				}
			}
		}

		// Two adjacent pairs seed the run and each further pair below 15 adds an entry, so every
		// run added has three or more pairs.
		for (byte i = CardRules.MIN_RANK; i <= 12; i++) {
			if (counts.counts[i] > 1 && counts.counts[i + 1] > 1) {
				temp = new Hand();
				temp.cards[i] = 2;
				temp.cards[i + 1] = 2;
				for (byte j = (byte) (i + 2); j < 15; j++) {
					if (counts.counts[j] > 1) {
						temp.cards[j] = 2;
						temp.strength = CardRules.FLAG_PAIR_STRAIGHT
								| ((j) - i + 1) << 4 | i;
						result.add(temp.copy());
					} else {
						break;
					}
				}
			}
		}

		// A bomb strength carries no length bits, only FLAG_BOMB and the rank, which is the form
		// canBeat tests for.
		for (byte i = CardRules.MIN_RANK; i <= 15; i++) {
			if (counts.counts[i] > 3) {
				temp = new Hand();
				temp.cards[i] = 4;
				temp.strength = CardRules.FLAG_BOMB | i;
				result.add(temp.copy());
			}
		}

		if (counts.counts[16] > 0 && counts.counts[17] > 0) {
			temp = new Hand();
			temp.cards[16] = 1;
			temp.cards[17] = 1;
			temp.strength = CardRules.FLAG_ROCKET;
			result.add(temp.copy());
		}
		// For each rank with three or more cards: the bare trio first, then the trio with one
		// kicker, then planes growing upward from it.
		for (byte i = CardRules.MIN_RANK; i < 16; i++) {
			if (counts.counts[i] > 2) {
				temp = new Hand();
				Hand threes = temp;
				temp.cards[i] = 3;
				threes.strength = CardRules.FLAG_TRIPLE_STRAIGHT | 1 << 4 | i;
				result.add(threes.copy());

				// Kicker ranks holding four cards are skipped; a rank with two or three cards
				// offers both a single and a pair kicker. This loop must run before the plane loop
				// below, which writes further triples into threes.
				for (byte r = CardRules.MIN_RANK; r < 18; r++) {
					if (r != i && counts.counts[r] > 0 && counts.counts[r] < 4) {
						temp = threes.copy();
						Hand former = temp;
						if (counts.counts[r] == 1) {
							temp.cards[r] = 1;
							former.strength = CardRules.FLAG_TRIPLE_WITH_SINGLE
									| 1 << 4 | i;
							result.add(former);
						} else {
							// count == 2 or count == 3
							temp.cards[r] = 1;
							former.strength = CardRules.FLAG_TRIPLE_WITH_SINGLE
									| 1 << 4 | i;
							result.add(former);

							temp = threes.copy();
							temp.cards[r] = 2;
							temp.strength = CardRules.FLAG_TRIPLE_WITH_PAIR
									| 1 << 4 | i;
							result.add(temp);
						}
					}
				}

				// Each further rank with three cards is written into threes, so the plane grows
				// one triple per step and the first short rank ends it.
				for (byte j = (byte) (i + 1); j < 15; j++) {
					if (counts.counts[j] > 2) {
						threes.cards[j] = 3;
						threes.strength = CardRules.FLAG_TRIPLE_STRAIGHT
								| ((byte) (j - i + 1)) << 4 | i;
						result.add(threes.copy());
					} else {
						break;
					}

					// Wings are only added to two-triple planes: two distinct ranks as singles or
					// as pairs, or two cards of one rank counted as two singles. second starts at
					// first so each unordered choice is visited once.
					if ((j - i) == 1) {

						for (byte first = MIN_RANK; first < 18; first++) {
							if (first != i && first != j && counts.counts[first] != 0
									&& counts.counts[first] != 4) {
								for (byte second = first; second < 18; second++) {
									if (second != i && second != j
											&& counts.counts[second] != 0
											&& counts.counts[second] != 4) {
										if (first != second) {
											temp = threes.copy();
											temp.cards[first] = 1;
											temp.cards[second] = 1;
											temp.strength = CardRules.FLAG_TRIPLE_WITH_SINGLE
													| 2 << 4 | i;
											result.add(temp);
											if (counts.counts[first] > 1
													&& counts.counts[second] > 1) {
												temp = threes.copy();
												temp.cards[first] = 2;
												temp.cards[second] = 2;
												temp.strength = CardRules.FLAG_TRIPLE_WITH_PAIR
														| 2 << 4 | i;
												result.add(temp);
											}
										} else {
											if (counts.counts[first] > 1) {
												temp = threes.copy();
												temp.cards[first] = 2;
												temp.strength = CardRules.FLAG_TRIPLE_WITH_SINGLE
														| 2 << 4 | i;
												result.add(temp);
											}
										}
									}
								}
							}
						}
					}
				}

			}
		}

		// Single pairs reuse the pair-run flag with length 1, e.g. a pair of 9 gives 0x2019.
		for (byte i = CardRules.MIN_RANK; i < 16; i++) {
			if (counts.counts[i] > 1) {
				temp = new Hand();
				temp.cards[i] = 2;
				temp.strength = CardRules.FLAG_PAIR_STRAIGHT | 1 << 4 | i;
				result.add(temp.copy());
			}
		}
		// Singles store rank minus 2 so the top rank 17 still fits in four bits: rank 3 gives
		// 0x1011 and rank 17 gives 0x101F.
		for (byte i = CardRules.MIN_RANK; i < 18; i++) {
			if (counts.counts[i] > 0) {
				temp = new Hand();
				temp.cards[i] = 1;
				temp.strength = CardRules.FLAG_STRAIGHT | 1 << 4 | (i - 2);
				result.add(temp.copy());
			}
		}
		return result;
	}

	/**
	 * True when first is a valid index and either second is not or first has the larger key, so
	 * bytes below 0 or from 80 up act as the lowest keys.
	 */
	private static boolean shouldSwap(byte first, byte second) {
		if (first >= 0 && first < TYPE_PRIORITY.length
				&& (second < 0 || second >= TYPE_PRIORITY.length || TYPE_PRIORITY[first] > TYPE_PRIORITY[second])) {
			return true;
		}
		return false;
	}

	/**
	 * With nothing to beat any nonzero move wins; the rocket wins even against another rocket.
	 */
	public static boolean canBeat(int moveValue, int lastValue) {
		if (lastValue == NONE) {
			return moveValue != 0;
		}
		if (moveValue == FLAG_ROCKET) {
			return true;
		}
		// Masking drops the rank nibble but keeps type and length, so only same type and length
		// compare by rank, e.g. pair 5 (0x2015) beats pair 4 (0x2014).
		int move = moveValue & 0xfffff0;
		int last = lastValue & 0xfffff0;
		// A bomb, coded as FLAG_BOMB plus rank with no length bits, beats any non-bomb; two bombs
		// fall through to the rank test.
		if (move == FLAG_BOMB && last != FLAG_BOMB && last != FLAG_ROCKET) {
			return true;
		}
		return move == last && (moveValue & 0xf) > (lastValue & 0xf);
	}

	/**
	 * Checks count consecutive slots downward from value, e.g. value 7, count 3, limit 2 tests
	 * table[7], table[6] and table[5] for 55 66 77; count 0 returns true.
	 */
	static boolean allAtLeast(byte[] table, int value, int count, int limit) {
		for (int i = 0; i < count; i++) {
			if (table[value] < limit) {
				return false;
			}
			value--;
		}
		return true;
	}

	/**
	 * An unrecognised play never wins, and a null or empty previous play loses to any recognised
	 * one.
	 */
	public static boolean isLargerThan(byte cards[], byte[] lastCards) {
		int typeValue1 = detectType(cards);
		Log.d(null,"isLargeThan.typeValue1=" + typeValue1);
		if (typeValue1 == NONE) {
			return false;
		} else if (lastCards == null || lastCards.length == 0) {
			return true;
		} else {
			int typeValue2 = CardRules.detectType(lastCards);
			Log.d(null,"isLargeThan.typeValue2=" + typeValue2);
			return canBeat(typeValue1, typeValue2);
		}
	}

	/**
	 * Walks ranks 3..17 and, for each rank the Hand asks for, takes the first matching bytes in
	 * cards order, remapping low nibbles like CardCounts (1 and 2 to 14 and 15, 14 and 15 to 16
	 * and 17). If cards hold fewer of a rank than asked, only those found are taken; the scratch
	 * buffer holds 20, so the Hand must ask for no more.
	 */
	public static byte[] extractCards(Hand hand, byte[] cards) {
		byte[] result = new byte[20];
		int index = 0;
		for (int i = 3; i < 18; i++) {
			int j = hand.cards[i];
			if (j != 0) {
				for (byte card : cards) {
					byte rank = (byte) (card & 0xf);
					if (rank >= 14) {
						rank += 2;
					}
					if (rank < 3 && rank > 0) {
						rank += 13;
					}
					if (rank == i) {
						j--;
						result[index] = card;
						index++;
						if (j == 0) {
							break;
						}
					}
				}
			}
		}
		byte[] subResult = new byte[index];
		System.arraycopy(result, 0, subResult, 0, index);
		return subResult;
	}

	/**
	 * 把牌统计学化成按组装数组,牌型字段参见CardRules.SINGLE_VALUE_SLOT
	 * 
	 * @param cards 要统计的牌
	 * @return 计数表
	 */
	static byte[] toCountTable(byte[] cards) {
		int index = 0;
		byte temp = 0;
		// 第0位统计无效牌的数量，第3-17位为各点数的张数;
		// 18/19、20/21、22/23、24/25依次为单张、对子、三张、四张的组数及其中最大的点数
		byte[] result = new byte[40];
		// Any byte whose low nibble is 0 lands in slot 0, which detectType rejects; the remap
		// below mirrors CardCounts.
		for (int i = 0, size = cards.length; i < size; i++) {
			index = cards[i];
			result[index & 0xf] += 1;
		}
		// 大小鬼
		result[17] = result[15];
		result[15] = result[2];
		result[2] = 0;
		result[16] = result[14];
		result[14] = result[1];
		result[1] = 0;
		// 遍历每一个点数，将其统计数量逐个放入相应的元素
		for (int i = 3; i < 18; i++) {
			if (result[i] > 0) {
				temp = (byte) 16;
				if (result[i] > 0) {
					// A rank with c cards bumps slot 16+2c and overwrites slot 17+2c with the
					// rank; ranks rise, so the value slot ends with the highest such rank. E.g.
					// 5,5,9 gives slot 20=1, 21=5, 18=1, 19=9.
					result[result[i] * 2 + temp]++;
					result[result[i] * 2 + temp + 1] = (byte) i;
				}
			}
		}
		return result;
	}

	/**
	 * 计算手上的所有可能的组合，把所有可能的组合一网打尽
	 * 
	 * @param cc 各点数的张数
	 * @return 所有组合
	 */
	public static ArrayList enumerateCombinations(CardCounts cc) {
		// Each CardGroup returned is one split of the whole hand: a run is taken, the rest is
		// recursed on, and the run's code is appended to each group that comes back, so outer runs
		// sit last in codes. A split can appear more than once when its runs can be taken in
		// either order.
		ArrayList result = new ArrayList();
		CardCounts counts = cc;

		ArrayList combination;
		CardCounts rest;
		// Straights start at 3..10 here. rest shrinks with every extension, and each recursion gets
		// its own copy.
		for (byte i = MIN_RANK; i <= 10; i++) {
			if (counts.counts[i] > 0 && counts.counts[i + 1] > 0
					&& counts.counts[i + 2] > 0 && counts.counts[i + 3] > 0) {
				rest = counts.copy();
				rest.counts[i]--;
				rest.counts[i + 1]--;
				rest.counts[i + 2]--;
				rest.counts[i + 3]--;

				for (byte other_rank = (byte) (i + 4); other_rank < 15; other_rank++) {
					// Extension tests the original counts, which still include cards already
					// removed from rest.
					if (counts.counts[other_rank] > 0) {
						rest.counts[other_rank]--;
						combination = enumerateCombinations(rest.copy());

						for (Iterator it = combination.iterator(); it
								.hasNext();) {
							CardGroup cs = (CardGroup) it.next();
							cs.codes.add(FLAG_STRAIGHT
									| (other_rank - i + 1) << 4 | i);
						}
						result.addAll(combination);
					} else {
						break;
					}
				}
			}
		}

		// Pair runs start at 3..12 and take at least three pairs.
		for (byte i = MIN_RANK; i <= 12; i++) {
			if (counts.counts[i] > 1 && counts.counts[i + 1] > 1) {
				rest = counts.copy();
				rest.counts[i] -= 2;
				rest.counts[i + 1] -= 2;

				for (byte r = (byte) (i + 2); r < 15; r++) {
					if (counts.counts[r] > 1) {

						rest.counts[r] -= 2;
						combination = enumerateCombinations(rest.copy());
						for (Iterator it = combination.iterator(); it
								.hasNext();) {
							CardGroup cs = (CardGroup) it.next();
							cs.codes.add(FLAG_PAIR_STRAIGHT | (r - i + 1) << 4
									| i);
						}
						result.addAll(combination);
					} else {
						break;
					}
				}
			}
		}

		// Triple runs start below 14 and need two or more consecutive triples; they carry no
		// wings, so leftover cards become basic groups.
		for (byte i = MIN_RANK; i < 14; i++) {
			if (counts.counts[i] > 2) {

				rest = counts.copy();
				rest.counts[i] -= 3;

				for (byte r = (byte) (i + 1); r < 15; r++) {
					if (counts.counts[r] > 2) {
						rest.counts[r] -= 3;
						combination = enumerateCombinations(rest.copy());
						for (Iterator it = combination.iterator(); it
								.hasNext();) {
							CardGroup cs = (CardGroup) it.next();
							cs.codes.add(FLAG_TRIPLE_STRAIGHT | (r - i + 1)
									<< 4 | i);
						}
						result.addAll(combination);
					} else {
						break;
					}
				}
			}
		}

		// Adds the split that takes no more runs, with each remaining rank as one basic group.
		result.addAll(enumerateBasicMoves(counts));
		return result;
	}

	/**
	 * These wrappers build CardCounts from raw card bytes first, so a null array yields empty
	 * counts.
	 */
	public static ArrayList enumerateMovesOf(byte[] cs) {
		return enumerateMoves(new CardCounts(cs));
	}

	public static ArrayList enumerateCombinationsOf(byte[] cs) {
		return enumerateCombinations(new CardCounts(cs));
	}

	public static ArrayList enumerateBasicMovesOf(byte[] cs) {
		return enumerateBasicMoves(new CardCounts(cs));
	}

	/**
	 * The list always holds exactly one CardGroup; ranks 3..15 add a code by count: 1 as a single
	 * (rank minus 2), 2 a pair, 3 a trio, 4 a bomb with length 1, and more than four adds nothing.
	 */
	public static ArrayList enumerateBasicMoves(CardCounts cc) {
		ArrayList result = new ArrayList();
		result.add(new CardGroup());

		for (int i = MIN_RANK; i < 16; i++) {
			switch (cc.counts[i]) {
			case 1:
				for (Iterator it = result.iterator(); it.hasNext();) {
					CardGroup cs = (CardGroup) it.next();
					cs.codes.add(FLAG_STRAIGHT | 1 << 4 | (i - 2));
				}
				break;
			case 2:
				for (Iterator it = result.iterator(); it.hasNext();) {
					CardGroup cs = (CardGroup) it.next();
					cs.codes.add(FLAG_PAIR_STRAIGHT | 1 << 4 | i);
				}
				break;
			case 3:
				for (Iterator it = result.iterator(); it.hasNext();) {
					CardGroup cs = (CardGroup) it.next();
					cs.codes.add(FLAG_TRIPLE_STRAIGHT | 1 << 4 | i);
				}
				break;
			case 4:
				for (Iterator it = result.iterator(); it.hasNext();) {
					CardGroup cs = (CardGroup) it.next();
					cs.codes.add(FLAG_BOMB | 1 << 4 | i);
				}
				break;
			}
		}
		// Both jokers together add only the rocket and return; otherwise each joker present is a
		// single coded 14 or 15, its rank minus 2.
		if (cc.counts[16] > 0 && cc.counts[17] > 0) {
			for (Iterator it = result.iterator(); it.hasNext();) {
				CardGroup cs = (CardGroup) it.next();
				cs.codes.add(FLAG_ROCKET);
			}
			return result;
		}
		if (cc.counts[16] > 0) {
			for (Iterator it = result.iterator(); it.hasNext();) {
				CardGroup cs = (CardGroup) it.next();
				cs.codes.add(FLAG_STRAIGHT | 1 << 4 | 14);
			}
		}
		if (cc.counts[17] > 0) {
			for (Iterator it = result.iterator(); it.hasNext();) {
				CardGroup cs = (CardGroup) it.next();
				cs.codes.add(FLAG_STRAIGHT | 1 << 4 | 15);
			}
		}
		return result;
	}

	/**
	 * 
	 * @param cards
	 *            非法值应在进入该方法前验证
	 * @return 牌类型，无效类型时返回特定参数
	 */
	public static int detectType(byte[] cards) {
		// Checks the largest group first, any quad, else any triple, else pairs, else singles,
		// judging the shape by total length and the count table; 0 means no shape fits.
		if (null == cards || cards.length == 0) {
			return CardRules.NONE;
		}
		
		byte[] countTable = toCountTable(cards);
		
		if (countTable[NONE]>0) {
			return CardRules.NONE;
		} else if (countTable[CardRules.QUAD_COUNT_SLOT]>0) {
			// 4炸
			if (cards.length == 4) {
				return CardRules.FLAG_BOMB | countTable[CardRules.QUAD_VALUE_SLOT];
			} else if (cards.length == 6) {
				// Four with two: the other two cards are a pair or two singles, e.g. 8888 3 J
				// gives 0x4108.
				if (countTable[CardRules.PAIR_COUNT_SLOT]==1 || countTable[CardRules.SINGLE_COUNT_SLOT]==2) {
					return CardRules.FLAG_FOUR_WITH_SINGLES | countTable[CardRules.QUAD_VALUE_SLOT];
				}
			} else if (cards.length == 8) {
				// Two pairs or two quads read as four with pairs, keyed on the higher quad, e.g.
				// 6666 9999 gives 0x4209.
				if (countTable[CardRules.PAIR_COUNT_SLOT]==2 || countTable[CardRules.QUAD_COUNT_SLOT]==2) {
					return CardRules.FLAG_FOUR_WITH_PAIRS | countTable[CardRules.QUAD_VALUE_SLOT];
				} else if (countTable[CardRules.TRIPLE_COUNT_SLOT]==1 && countTable[CardRules.SINGLE_COUNT_SLOT]==1) {
					// 有三张不在炸里
					if (Math.abs(countTable[CardRules.TRIPLE_VALUE_SLOT] - countTable[CardRules.QUAD_VALUE_SLOT])==1) {
						// 两个三张连着
						int cardValue = Math.max(countTable[CardRules.QUAD_VALUE_SLOT], countTable[CardRules.TRIPLE_VALUE_SLOT]);
						// Two adjacent triples, one taken from the quad, with two single wings.
						// Example: 5555 666 9 gives 5 | 0x3100 | 32 = 0x3125. A plane may not end
						// at 2 (15).
						if (cardValue != 15) {
							return (cardValue - 1) | CardRules.FLAG_TRIPLE_WITH_SINGLE | 32;
						}
					}
				}
			} else if (cards.length > 8) {
				// Triples plus quads must equal the wing count and form a run below 15 ending at
				// the higher of the top triple and top quad. E.g. 3333 444 555 9 J: wingCount 3,
				// last 5, slots 5, 4, 3 hold three or more, giving 3 | 0x3100 | 0x30 = 0x3133.
				if (cards.length % 4 == 0) {
					int lastCardValue = Math.max(countTable[CardRules.QUAD_VALUE_SLOT], countTable[CardRules.TRIPLE_VALUE_SLOT]);
					int wingCount = cards.length / 4;
					if (lastCardValue != 15 && wingCount == (countTable[CardRules.TRIPLE_COUNT_SLOT]+countTable[CardRules.QUAD_COUNT_SLOT]) && allAtLeast(countTable, lastCardValue, wingCount, 3)) {
						// 4+3的飞机
						return ((lastCardValue - wingCount + 1) | CardRules.FLAG_TRIPLE_WITH_SINGLE | (wingCount << 4));
					}
				} 
				// Tried after the divide-by-4 reading; only triples count here, and the wing cards
				// are not checked for pairs, so 333 444 5555 gives 0x3223.
				if (cards.length % 5 == 0) {
					int wingCount = cards.length / 5;
					int lastCardValue = countTable[CardRules.TRIPLE_VALUE_SLOT];
					if (lastCardValue != 15 && wingCount == (countTable[CardRules.TRIPLE_COUNT_SLOT]) && allAtLeast(countTable, lastCardValue, wingCount, 3)) {
						// 3+2的飞机
						return ((lastCardValue - wingCount + 1) | CardRules.FLAG_TRIPLE_WITH_PAIR | (wingCount << 4));
					}
				}
			}

		} else if (countTable[CardRules.TRIPLE_COUNT_SLOT]>0) {
			// 三个
			if (cards.length % 3 == 0) {
				int count = cards.length / 3;
				int lastCardValue = countTable[CardRules.TRIPLE_VALUE_SLOT];
				if (lastCardValue != 15 || count == 1) {
					if (allAtLeast(countTable, lastCardValue, count, 3)) {
						return ((lastCardValue - count + 1) | CardRules.FLAG_TRIPLE_STRAIGHT|(count<<4));
					}
				}
			}
			// Trio or plane with single wings, e.g. 777 9 gives 7 | 0x3100 | 0x10 = 0x3117.
			if (cards.length % 4 == 0) {
				int count = cards.length / 4;
				int lastCardValue = countTable[CardRules.TRIPLE_VALUE_SLOT];
				if (lastCardValue != 15 || count == 1) {
					if (allAtLeast(countTable, lastCardValue, count, 3)) {
						return ((lastCardValue - count + 1) | CardRules.FLAG_TRIPLE_WITH_SINGLE|(count<<4));
					}
				}
			}
			
			
			if (cards.length % 5 == 0) {
				int count = cards.length / 5;
				int lastCardValue = countTable[CardRules.TRIPLE_VALUE_SLOT];
				if (lastCardValue != 15 || count == 1) {
					// Wings must be exactly count pairs, e.g. 333 55 gives 0x3213.
					if (countTable[CardRules.PAIR_COUNT_SLOT] == count && allAtLeast(countTable, lastCardValue, count, 3)) {
						return ((lastCardValue - count + 1) | CardRules.FLAG_TRIPLE_WITH_PAIR|(count<<4));
					}
				}
			}

		} else if (countTable[CardRules.PAIR_COUNT_SLOT]>0) {
			// 对
			if (cards.length == 2) {
				// E.g. a pair of 9 gives 0x2019, the same code enumerateMoves uses.
				return (countTable[CardRules.PAIR_VALUE_SLOT] | CardRules.FLAG_PAIR_STRAIGHT | 1 << 4);
			} else if (cards.length >= 6) {
				// Pair runs need three or more pairs, no other cards and none at rank 15; four
				// cards such as 3344 match nothing.
				int count = cards.length / 2;
				int lastCardValue = countTable[CardRules.PAIR_VALUE_SLOT];
				if (cards.length % 2 == 0 && lastCardValue != 15 && countTable[CardRules.PAIR_COUNT_SLOT] == count && allAtLeast(countTable, lastCardValue, count, 2)) {
					return ((lastCardValue - count + 1) | CardRules.FLAG_PAIR_STRAIGHT|(count<<4));
				}
			}
		} else if (countTable[CardRules.SINGLE_COUNT_SLOT]>0) {
			// 单张
			if (cards.length == 1) {
				// A lone 2, rank 15, gives 0x101D.
				return (countTable[CardRules.SINGLE_VALUE_SLOT] -2 | CardRules.FLAG_STRAIGHT | 1 << 4);
			} else if (cards.length == 2) {
				// 王炸
				if (countTable[16] > 0 && countTable[17] > 0) {
					return CardRules.FLAG_ROCKET;
				}
			} else if (cards.length >= 5) {
				// Five or more distinct ranks ending below 15, which also keeps jokers out.
				int lastCardValue = countTable[CardRules.SINGLE_VALUE_SLOT];
				if (lastCardValue < 15 && countTable[CardRules.SINGLE_COUNT_SLOT] == cards.length && allAtLeast(countTable, lastCardValue, cards.length, 1)) {
					return ((lastCardValue - cards.length + 1) | CardRules.FLAG_STRAIGHT|(cards.length << 4));
				}
			}
		}
		return CardRules.NONE;
	}

	/**
	 * 对传入的牌进行一次排序，排序后各张牌按牌力从大到小排列
	 * 
	 * @param cards 要排序的牌
	 */
	public static void sortCards(byte[] cards) {
		// Each card i is compared with every earlier slot and swapped forward when shouldSwap says
		// so, leaving slots 0..i ordered after each pass; the sort is in place and quadratic.
		if (cards == null) {
			return;
		}
		byte temp;
		for (int i = 1; i < cards.length; i++) {
			for (int j = 0; j < i; j++) {
				if (shouldSwap(cards[i], cards[j])) {
					temp = cards[i];
					cards[i] = cards[j];
					cards[j] = temp;
				}
			}
		}
	}

}
