/*
 * Analyzes hands for the card game by packing each play into an int code: type in bits 12 to 15 (a
 * kicker sub-type in bits 8 to 11), group length in bits 4 to 7 and a rank in bits 0 to 3. Hands
 * first become per-rank counts through TileCount or countTileFrequencies. enumerateHandPatterns
 * lists every legal play, collectDecompositions lists every split of a hand into plays,
 * classifyHand codes one given play, and isHigherType compares two codes so a play can be checked
 * against the one on the table.
 */
package cn.zalleren.ddz.balance;

import android.util.Log;

import java.util.ArrayList;

public class TileAnalyzer {
	/**
	 * Type bits of a code; SEQ_FLAG also marks single cards, SEQ2_FLAG single pairs and SEQ3_FLAG
	 * single triples, told apart by a length of 1.
	 */
	public static final int NONE = 0;
	public static final int SEQ_FLAG = 0x1000;
	public static final int SEQ2_FLAG = 0x2000;
	public static final int SEQ3_FLAG = 0x3000;
	public static final int SEQ_MIX_FLAG = 0x3100;
	public static final int SEQ_MIX2_FLAG = 0x3200;
	public static final int TRIPLET_FLAG = 0x4000;
	public static final int TRIPLET_MIX_FLAG = 0x4100;
	public static final int TRIPLET_MIX2_FLAG = 0x4200;
	public static final int HONOR_FLAG = 0xC000;
	public static final int SPECIAL_FLAG = 0xD000;

	/**
	 * Lowest rank index: counts keep 3 to K at 3..13, A at 14, 2 at 15, and the small and big
	 * joker at 16 and 17.
	 */
	public static final int FIRST_TILE_INDEX = 3;
	/**
	 * Slots of countTileFrequencies' result: A/B hold how many ranks appear once and the highest
	 * of them, C/D the same for twice, E/F for three times, G/H for four times.
	 */
	static final int EXTRA_SLOT_A = 18;
	static final int EXTRA_SLOT_B = 19;
	static final int EXTRA_SLOT_C = 20;
	static final int EXTRA_SLOT_D = 21;
	static final int EXTRA_SLOT_E = 22;
	static final int EXTRA_SLOT_F = 23;
	static final int EXTRA_SLOT_G = 24;
	static final int EXTRA_SLOT_H = 25;

	private static int[] RANK_TABLE = {
			0, 0xc0, 0xd0, 0x10, 0x20, 0x30, 0x40, 0x50, 0x60, 0x70, 0x80, 0x90, 0xa0, 0xb0, 0, 0,
			0, 0xc1, 0xd1, 0x11, 0x21, 0x31, 0x41, 0x51, 0x61, 0x71, 0x81, 0x91, 0xa1, 0xb1, 0, 0,
			0, 0xc2, 0xd2, 0x12, 0x22, 0x32, 0x42, 0x52, 0x62, 0x72, 0x82, 0x92, 0xa2, 0xb2, 0, 0,
			0, 0xc3, 0xd3, 0x13, 0x23, 0x33, 0x43, 0x53, 0x63, 0x73, 0x83, 0x93, 0xa3, 0xb3, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0xe4, 0xf4
	};

	/**
	 * Compares two raw tile bytes by their RANK_TABLE entries; a left tile outside the table never
	 * wins, and a right tile outside it loses to any valid left tile.
	 */
	private static boolean compareRank(byte leftTile, byte rightTile) {
		if (leftTile < 0 || leftTile >= RANK_TABLE.length)
			return false;
		// 右侧牌无效时视为左侧更大
		if (rightTile < 0 || rightTile >= RANK_TABLE.length)
			return true;
		return RANK_TABLE[leftTile] > RANK_TABLE[rightTile];
	}

	/**
	 * Lists every play the counts allow as HandPattern copies, in the order straights, consecutive
	 * pairs, bombs, rocket, triples with kickers and planes, pairs, then singles. The counts are
	 * only read.
	 */
	public static ArrayList enumerateHandPatterns(TileCount tileCount) {
		ArrayList arrayList = new ArrayList();
		HandPattern playerHand;
		byte counts[] = tileCount.counts;
		int i, j;
		//顺子
		for (i = FIRST_TILE_INDEX; i <= 0xa; i++) {
			// Straights start at 3..10 and stop before index 15, so 2s and jokers never join; one
			// entry per length from 5 up, e.g. ranks 3..8 held once give 3–7 (0x1053) and 3–8
			// (0x1063) from i=3, then 4–8 (0x1054) from i=4.
			byte tmp[] = counts;
			int tmpIndex = i;
			if (tmp[tmpIndex] > 0 &&
					counts[(byte) tmpIndex + 1] > 0 &&
					counts[(byte) tmpIndex + 2] > 0 &&
					counts[(byte) tmpIndex + 3] > 0) {
				playerHand = new HandPattern();
				playerHand.tileCounts[i] = 1;
				playerHand.tileCounts[(byte) i + 1] = 1;
				playerHand.tileCounts[(byte) i + 2] = 1;
				playerHand.tileCounts[(byte) i + 3] = 1;
				for (j = (byte) i + 4; j < 0xf; j = (byte) j + 1) {
					if (counts[j] <= 0)
						break;
					playerHand.tileCounts[j] = 1;
					playerHand.code = (j - i + 1 << 4 | 0x1000 | i);
					// playerHand keeps growing one rank per step, so copying on each add leaves
					// earlier entries at their shorter length.
					arrayList.add(playerHand.copy());
				}

			}
		}

		//连对
		for (i = FIRST_TILE_INDEX; i <= 0xc; i++) {
			// Consecutive pairs need three ranks at least, since the first add only happens at j =
			// i + 2, and they also stop before 2s.
			byte tmp[] = counts;
			int tmpIndex = i;
			if (tmp[tmpIndex] > 1 && counts[(byte) tmpIndex + 1] > 1) {
				playerHand = new HandPattern();
				playerHand.tileCounts[i] = 2;
				playerHand.tileCounts[(byte) i + 1] = 2;
				for (j = (byte) i + 2; j < 0xf; j = (byte) j + 1) {
					if (counts[j] <= 1)
						break;
					playerHand.tileCounts[j] = 2;
					playerHand.code = (j - i + 1 << 4 | 0x2000 | i);
					arrayList.add(playerHand.copy());
				}

			}
		}

		//炸弹
		byte tmp[];
		int tmpIndex;
		for (i = FIRST_TILE_INDEX; i <= 0xf; i = (byte) i + 1) {
			tmp = counts;
			tmpIndex = i;
			if (tmp[tmpIndex] > 3) {
				playerHand = new HandPattern();
				playerHand.tileCounts[i] = 4;
				// Bombs include 2s; the code has no length bits, but isHigherType's mask still
				// leaves exactly HONOR_FLAG.
				playerHand.code = 0xc000 | i;
				arrayList.add(playerHand.copy());
			}
		}

		//王炸
		if (counts[16] > 0 && counts[17] > 0) {
			// A rocket needs both jokers and carries no rank, only SPECIAL_FLAG.
			playerHand = new HandPattern();
			playerHand.tileCounts[16] = 1;
			playerHand.tileCounts[17] = 1;
			playerHand.code = SPECIAL_FLAG;
			arrayList.add(playerHand.copy());
		}

		//三张
		for (i = FIRST_TILE_INDEX; i < 0x10; i = (byte) i + 1) {
			tmp = counts;
			tmpIndex = i;
			if (tmp[tmpIndex] > 2) {
				playerHand = new HandPattern();
				playerHand.tileCounts[i] = 3;
				// A bare triple is rank | 0x3010, the same code classifyHand gives three equal
				// tiles.
				playerHand.code = i | 0x3010;
				arrayList.add(playerHand.copy());
				int temp4 = i;
				// Kickers are any other rank from 3 to 17, jokers included, held one to three
				// times. A rank held once gives only a single kicker (0x3110); one held two or
				// three times gives both a single (0x3110) and a pair (0x3210). Ranks held four
				// times are skipped.
				for (j = FIRST_TILE_INDEX; j < 18; j = (byte) j + 1) {
					int temp5 = j;
					if (j != temp4 && counts[temp5] > 0 && counts[temp5] < 4) {
						HandPattern temp6 = playerHand.copy();
						if (counts[temp5] == 1) {
							temp6.tileCounts[temp5] = 1;
							temp6.code = i | 0x3110;
							arrayList.add(temp6);
							continue;
						}
						temp6.tileCounts[temp5] = 1;
						temp6.code = i | 0x3110;
						arrayList.add(temp6);
						temp6 = playerHand.copy();
						temp6.tileCounts[temp5] = 2;
						temp6.code = i | 0x3210;
						arrayList.add(temp6);
					}
				}

				//飞机带翅膀
				for (j = (byte) i + 1; j < 0xf; j = (byte) j + 1) {
					// Planes extend upward while each next rank below 15 is held three or more
					// times; e.g. triples at 5, 6, 7 add 5–6 (0x3025) and then 5–7 (0x3035), the
					// wings below being built only for the two-triple step.
					int temp7 = j;
					if (counts[temp7] <= 2)
						break;
					playerHand.tileCounts[temp7] = 3;
					playerHand.code = (j - i + 1 << 4 | 0x3000 | i);
					arrayList.add(playerHand.copy());
					// Wings are only added to two-triple planes, when j - i is 1.
					if (j - i != 1)
						continue;
					byte temp9 = FIRST_TILE_INDEX;
					do
					{
						if (temp9 >= 18)
							break;
						int temp8 = temp9;
						// temp8 and the inner temp10, which starts at temp8, walk unordered rank
						// pairs, skipping both plane ranks, absent ranks and ranks held four
						// times.
						if (temp8 != temp4 && temp8 != j && counts[temp8] != 0 && counts[temp8] != 4) {
							int k = temp9;
							do
							{
								if (k >= 18)
									break;
								int temp10 = k;
								if (temp10 != temp4 && temp10 != j && counts[temp10] != 0 && counts[temp10] != 4)
									if (temp8 == temp10) {
										if (counts[temp8] > 1) {
											HandPattern temp12 = playerHand.copy();
											temp12.tileCounts[temp8] = 2;
											temp12.code = i | 0x3120;
											arrayList.add(temp12);
										}
									}
									else {
										HandPattern temp11 = playerHand.copy();
										temp11.tileCounts[temp8] = 1;
										temp11.tileCounts[temp10] = 1;
										temp11.code = i | 0x3120;
										arrayList.add(temp11);
										// Pair wings need both ranks held twice or more and take
										// code i | 0x3220.
										if (counts[temp8] > 1 && counts[temp10] > 1) {
											temp11 = playerHand.copy();
											temp11.tileCounts[temp8] = 2;
											temp11.tileCounts[temp10] = 2;
											temp11.code = i | 0x3220;
											arrayList.add(temp11);
										}
									}
								k = (byte) (k + 1);
							} while (true);
						}
						temp9 = (byte) (temp9 + 1);
						continue;
					} while (true);
				}

			}
		}

		//对
		for (i = FIRST_TILE_INDEX; i < 0x10; i = (byte) i + 1) {
			tmp = counts;
			tmpIndex = i;
			// Pairs include 2s; code rank | 0x2010, length 1 and rank unshifted.
			if (tmp[tmpIndex] > 1) {
				playerHand = new HandPattern();
				playerHand.tileCounts[i] = 2;
				playerHand.code = i | 0x2010;
				arrayList.add(playerHand.copy());
			}
		}

		//单
		for (i = FIRST_TILE_INDEX; i < EXTRA_SLOT_A; i = (byte) i + 1) {
			tmp = counts;
			tmpIndex = i;
			if (tmp[tmpIndex] > 0) {
				playerHand = new HandPattern();
				playerHand.tileCounts[i] = 1;
				// Singles store rank - 2 so the jokers still fit in four bits; e.g. a 3 is 0x1011
				// and the big joker 0x101F.
				playerHand.code = i - 2 | 0x1010;
				arrayList.add(playerHand.copy());
			}
		}

		return arrayList;
	}

	/**
	 * Decides whether checkCode may be played over tableCode; a NONE table accepts any play but
	 * NONE, and a rocket beats anything.
	 */
	public static boolean isHigherType(int checkCode, int tableCode) {
		/*
		 * 出牌类型优先级: 1.王炸 2.炸弹 3.其他相同的类型
		 */
		if (tableCode == NONE) {
			if (checkCode == NONE)
				return false;
			else
				return true;
		}
		/*
		 * 王炸可以接任何牌型
		 */
		if (checkCode == SPECIAL_FLAG)
			return true;

		// Masking off the low nibble keeps type and length, so only plays of the same shape
		// compare by rank; e.g. 0x1053 (3–7) against 0x1054 (4–8) gives equal masks, then 3 > 4 is
		// false.
		int checkHigherRank = checkCode & 0xfffff0;
		int tableHigherRank = tableCode & 0xfffff0;
		//炸弹可以接除炸弹、王炸以外的牌型
		if (checkHigherRank == HONOR_FLAG) {
			if (tableHigherRank != HONOR_FLAG && tableHigherRank != SPECIAL_FLAG)
				return true;
		}
		//其余情况类型与长度必须相同
		if (checkHigherRank != tableHigherRank) {
			return false;
		}

		checkCode &= 0xf;
		tableCode &= 0xf;
		return checkCode > tableCode;
	}

	/**
	 * Checks upCount ranks counting down from startIndex; e.g. start 7, upCount 3, minCount 3
	 * needs indices 7, 6 and 5 each held three or more times.
	 */
	static boolean allAtLeast(byte tileCounts[], int startIndex, int upCount, int minCount) {
		for (int i = 0; i < upCount; i++, startIndex--) {
			if (tileCounts[startIndex] < minCount)
				return false;
		}
		return true;
	}

	/**
	 * Classifies both raw hands and compares their codes; an unclassifiable play always loses, and
	 * a null or empty table accepts any classifiable play.
	 */
	public static boolean isLargerThan(byte checkHand[], byte tableHand[]) {
		int tableTypeValue;
		int checkTypeValue = classifyHand(checkHand);
		Log.d(null, "isLargeThan.typeValue1=" + checkTypeValue);
		if (checkTypeValue == NONE)
			return false;
		if (tableHand == null || tableHand.length == 0)
			return true;
		tableTypeValue = classifyHand(tableHand);
		Log.d(null, "isLargeThan.typeValue2=" + tableTypeValue);
		boolean flag = isHigherType(checkTypeValue, tableTypeValue);
		return flag;
	}

	/**
	 * Picks real cards from handCards to match each rank's count in playerHand, scanning in hand
	 * order and leaving a rank once its count is met. The result is trimmed to the cards picked,
	 * fewer than the pattern needs if the hand lacks some.
	 */
	public static byte[] selectCardsForPattern(HandPattern playerHand, byte handCards[]) {
		byte selectedCards[] = new byte[20];
		int selectedCount = 0;
		label0:
		for (int i = FIRST_TILE_INDEX; i < 0x12; i = (byte) i + 1) {
			byte targetCount = playerHand.tileCounts[i];
			if (targetCount == 0) {
				continue;
			}
			for (int j = 0; j < handCards.length; j++) {
				byte targetCard = handCards[j];
				// Maps a raw value to a rank index as TileCount does: 14 and 15 become 16 and 17,
				// while 1 and 2 become 14 and 15. A value of 0 stays 0 and matches no rank.
				byte targetCardValue = (byte) (targetCard & 0xf);
				if (targetCardValue >= 14)
					targetCardValue = (byte) (targetCardValue + 2);
				if (targetCardValue < FIRST_TILE_INDEX && targetCardValue > 0)
					targetCardValue = (byte) (targetCardValue + 13);
				if (targetCardValue != i) {
					continue;
				}
				targetCount = (byte) (targetCount - 1);
				selectedCards[selectedCount++] = targetCard;
				if (targetCount != 0)
					continue;
				continue label0;
			}

		}

		byte _tmp[] = new byte[selectedCount];
		System.arraycopy(selectedCards, 0, _tmp, 0, selectedCount);
		return _tmp;
	}

	/**
	 * Builds a 40-slot summary of a raw hand: per-rank counts at 3..17 remapped like TileCount,
	 * then for each count c, slot 16 + 2c holds how many ranks appear c times and slot 17 + 2c the
	 * highest of them. Slot 0 counts tiles whose low nibble is 0.
	 */
	static byte[] countTileFrequencies(byte[] tiles) {
		byte[] counts = new byte[40];
		int len = tiles.length;
		byte commonCount;
		for (int i = 0; i < len; i++) {
			commonCount = tiles[i];
			counts[commonCount & 0x0f] += 1;
		}

		//统计数量并转换位置
		counts[17] = counts[15]; // 大王
		// Slot 15 was copied out to 17 just before, so overwriting it with the 2s loses nothing;
		// the same order protects 14 and 16 below.
		counts[15] = counts[2]; // 2
		counts[2] = 0; // 2

		counts[16] = counts[14]; // 小王
		counts[14] = counts[1]; // A
		counts[1] = 0; // A

		// The loop runs upward, so each rank slot ends at the highest matching rank; e.g.
		// 5,5,5,6,6,6,6,9 gives 18=1/19=9, 22=1/23=5, 24=1/25=6.
		for (byte i = FIRST_TILE_INDEX; i < 18; i += 1) {
			commonCount = counts[i];
			if (commonCount > 0) {
				int slotIndex = (commonCount << 1) + 16; // first slot is for 张数
				counts[slotIndex] += 1;
				counts[slotIndex + 1] = (byte) i;
			}
		}

		return counts;
	}

	/**
	 * 集合	= 所有能组成顺子、连对、飞机的组合
	 * 补充	= 单、对、三、炸弹、王
	 */
	public static ArrayList collectDecompositions(TileCount playerTileCount) {
		// Recursively lists every split of the counts into plays. For each run start and length it
		// removes the run from a copy, recurses on the rest, and appends the run's code to every
		// MeldList returned. The last entry takes no further runs and groups each leftover rank
		// alone; recursion ends because each call removes tiles.
		ArrayList combinedCards = new ArrayList();
		byte counts[] = playerTileCount.counts;
		int firstTileVal;
		int lastTileVal;
		int i;
		int j;
		// 顺子
		for (firstTileVal = 3; firstTileVal <= 0xa; firstTileVal++) {
			if (counts[firstTileVal] > 0 &&
					counts[(byte) firstTileVal + 1] > 0 &&
					counts[(byte) firstTileVal + 2] > 0 &&
					counts[(byte) firstTileVal + 3] > 0) {
				// The loop tests the original counts while tmpPlayerCards loses one tile per added
				// rank, so each recursion sees the hand minus exactly the current straight, e.g.
				// minus 3–8 after 3–7.
				TileCount tmpPlayerCards = playerTileCount.copy();
				tmpPlayerCards.counts[firstTileVal]--;
				tmpPlayerCards.counts[(byte) firstTileVal + 1]--;
				tmpPlayerCards.counts[(byte) firstTileVal + 2]--;
				tmpPlayerCards.counts[(byte) firstTileVal + 3]--;
				for (lastTileVal = (byte) firstTileVal + 4;
					 lastTileVal < 0xf && counts[lastTileVal] > 0;
					 lastTileVal++) {
					tmpPlayerCards.counts[lastTileVal] -= 1;
					ArrayList additionalSequences = collectDecompositions(tmpPlayerCards.copy());
					for (i = 0; i < additionalSequences.size(); i++) {
						MeldList meldlist = (MeldList) additionalSequences.get(i);
						// Run codes are appended after the recursion returns, so in each MeldList
						// the isolated groups come first and the outermost runs last.
						meldlist.codes.add(Integer.valueOf(lastTileVal - firstTileVal + 1 << 4 | 0x1000 | firstTileVal));
					}

					combinedCards.addAll(additionalSequences);
				}

			}
		}

		// 连对
		for (firstTileVal = 3; firstTileVal <= 0xc; firstTileVal++) {
			if (counts[firstTileVal] > 1 && counts[(byte) firstTileVal + 1] > 1) {
				TileCount tmpPlayerCards = playerTileCount.copy();
				// Pairs remove two tiles per rank, and the first recursion happens at three ranks.
				tmpPlayerCards.counts[firstTileVal] -= 2;
				tmpPlayerCards.counts[(byte) firstTileVal + 1] -= 2;
				for (lastTileVal = (byte) firstTileVal + 2; lastTileVal < 0xf && counts[lastTileVal] > 1; lastTileVal++) {
					tmpPlayerCards.counts[lastTileVal] -= 2;
					ArrayList additionalSequences = collectDecompositions(tmpPlayerCards.copy());
					for (j = 0; j < additionalSequences.size(); j++) {
						MeldList meldlist = (MeldList) additionalSequences.get(j);
						meldlist.codes.add(Integer.valueOf(lastTileVal - firstTileVal + 1 << 4 | 0x2000 | firstTileVal));
					}

					combinedCards.addAll(additionalSequences);
				}

			}
		}

		// 飞机（连续的三张）
		for (firstTileVal = 3; firstTileVal < 14; firstTileVal++) {
			if (counts[firstTileVal] > 2) {
				TileCount tmpPlayerCards = playerTileCount.copy();
				// Plane starts run from 3 to 13 and lengths begin at two triples; single triples
				// come from collectIsolatedPatterns instead.
				tmpPlayerCards.counts[firstTileVal] -= 3;
				for (lastTileVal = (byte) firstTileVal + 1; lastTileVal < 0xf && counts[lastTileVal] > 2; lastTileVal++) {
					tmpPlayerCards.counts[lastTileVal] -= 3;
					ArrayList additionalSequences = collectDecompositions(tmpPlayerCards.copy());
					for (j = 0; j < additionalSequences.size(); j++) {
						MeldList meldlist = (MeldList) additionalSequences.get(j);
						meldlist.codes.add(Integer.valueOf(lastTileVal - firstTileVal + 1 << 4 | 0x3000 | firstTileVal));
					}

					combinedCards.addAll(additionalSequences);
				}

			}
		}

		// 任意组合
		ArrayList additionalCombinations = collectIsolatedPatterns(playerTileCount);
		// Adds the split that takes no more runs from the current counts.
		combinedCards.addAll(additionalCombinations);
		return combinedCards;
	}

	public static ArrayList listHandPatterns(byte playerHand[]) {
		TileCount playerTile = new TileCount(playerHand);
		return enumerateHandPatterns(playerTile);
	}

	/**
	 * 补充：4 张、3 张 、2 张和1 张牌组合以及大小王
	 */
	public static ArrayList collectIsolatedPatterns(TileCount tileCount) {
		// Returns a list holding exactly one MeldList, since only the initial empty one is ever
		// added. Each rank from 3 to 15 held one to four times adds a single (rank - 2 | 0x1010),
		// pair, triple or bomb code (rank | type << 12 | 0x10). The jokers add a rocket if both
		// are held, otherwise a single each.
		ArrayList allPossibleGroups;
		allPossibleGroups = new ArrayList();
		allPossibleGroups.add(new MeldList());
		int currentRank = 3;
		do {
			if (currentRank >= 0x10)
				break;
			int _n = tileCount.counts[currentRank];
			int patternType;
			int cardCount;
			switch (_n) {
				default:
					break;

				case 1: // 1 张牌
					patternType = 1;
					cardCount = 1;
					for (int j = 0; j < allPossibleGroups.size(); j++) {
						MeldList eTitleList1 = (MeldList) allPossibleGroups.get(j);
						eTitleList1.codes.add(Integer.valueOf(currentRank - 2 | patternType << 12 | cardCount << 4));
					}

					break;

				case 2: // 2 张牌
					patternType = 2;
					cardCount = 1;
					for (int j = 0; j < allPossibleGroups.size(); j++) {
						MeldList meldList2 = (MeldList) allPossibleGroups.get(j);
						meldList2.codes.add(Integer.valueOf(currentRank | patternType << 12 | cardCount << 4));
					}

					break;

				case 3: // 3 张牌
					patternType = 3;
					cardCount = 1;
					for (int j = 0; j < allPossibleGroups.size(); j++) {
						MeldList meldList3 = (MeldList) allPossibleGroups.get(j);
						meldList3.codes.add(Integer.valueOf(currentRank | patternType << 12 | cardCount << 4));
					}

					break;

				case 4: // 4 张牌（炸弹）
					patternType = 0xc;
					cardCount = 1;
					for (int j = 0; j < allPossibleGroups.size(); j++) {
						MeldList meldListBomb = (MeldList) allPossibleGroups.get(j);
						meldListBomb.codes.add(Integer.valueOf(currentRank | patternType << 12 | cardCount << 4));
					}

					break;
			}
			currentRank++;
		} while (true);

		if (tileCount.counts[16] > 0 && tileCount.counts[17] > 0) {
			for (int k = 0; k < allPossibleGroups.size(); k++) {
				MeldList meldList4 = (MeldList) allPossibleGroups.get(k);
				meldList4.codes.add(Integer.valueOf(0xd000));
			}

			return allPossibleGroups;
		}
		else {
			if (tileCount.counts[16] > 0) {
				for (int l = 0; l < allPossibleGroups.size(); l++) {
					MeldList meldlist5 = (MeldList) allPossibleGroups.get(l);
					meldlist5.codes.add(Integer.valueOf(16 - 2 | 0x1010));
				}

			}
			if (tileCount.counts[17] > 0) {
				for (int i1 = 0; i1 < allPossibleGroups.size(); i1++) {
					MeldList meldList6 = (MeldList) allPossibleGroups.get(i1);
					meldList6.codes.add(Integer.valueOf(17 - 2 | 0x1010));
				}
			}

			return allPossibleGroups;
		}
	}

	public static ArrayList listDecompositions(byte handCards[]) {
		TileCount tileCount = new TileCount(handCards);
		return collectDecompositions(tileCount);
	}

	public static ArrayList listIsolatedPatterns(byte playerHand[]) {
		TileCount playerTile = new TileCount(playerHand);
		return collectIsolatedPatterns(playerTile);
	}

	/**
	 * Returns a play's pattern code, or NONE. Runs are keyed by their lowest rank, as
	 * enumerateHandPatterns keys them, so the two codes compare.
	 */
	public static int classifyHand(byte tiles[]) {
		if (tiles == null || tiles.length == 0)
			return NONE;
		byte playerCards[] = countTileFrequencies(tiles);
		// Any tile whose low nibble is 0 makes the play invalid.
		if (playerCards[0] > 0)
			return NONE;
		// Branches go by the largest group held: quads first, then triples, pairs, singles, each
		// checked against the total length.
		if (playerCards[24] > 0) {
			if (tiles.length == 4)
				return 0xc000 | playerCards[25];
			if (tiles.length == 6) {
				// Six tiles: the quad plus one pair or two single ranks.
				if (playerCards[20] == 1 || playerCards[18] == 2)
					return TRIPLET_MIX_FLAG | playerCards[25];
			}
			else if (tiles.length == 8) {
				// Eight tiles: the quad plus two pairs, or two quads, ranked by the higher one in
				// slot 25.
				if (playerCards[20] == 2 || playerCards[24] == 2)
					return TRIPLET_MIX2_FLAG | playerCards[25];
				// Or a quad next to a triple, the quad read as a triple plus one wing; e.g.
				// 5,5,5,6,6,6,6,9 gives start 6 and code 5 | 0x3100 | 0x20 = 0x3125. A plane
				// reaching 2s is refused.
				if (playerCards[22] == 1 && playerCards[18] == 1 && Math.abs(playerCards[23] - playerCards[25]) == 1) {
					int start = Math.max(playerCards[25], playerCards[23]);
					if (start == 15)
						return NONE;
					return start - 1 | SEQ_MIX_FLAG | 2 << 4;
				}
			}
			else if (tiles.length > 8) {
				// Single-wing planes where quads count as triples: count must equal the number of
				// triple and quad ranks, running down from the higher of slots 23 and 25.
				if (tiles.length % 4 == 0) {
					int start = Math.max(playerCards[25], playerCards[23]);
					int count = tiles.length / 4;
					if (start != 15 && count == playerCards[22] + playerCards[24] && allAtLeast(playerCards, start, count, 3))
						return start - count + 1 | SEQ_MIX_FLAG | count << 4;
				}
				if (tiles.length % 5 == 0) {
					int count = tiles.length / 5;
					int start = playerCards[23];
					if (start == 15)
						return NONE;
					if (count == playerCards[22] && allAtLeast(playerCards, start, count, 3))
						return start - count + 1 | SEQ_MIX2_FLAG | count << 4;
				}
			}
		}
		else if (playerCards[22] > 0) {
			// Triples only: bare triples or planes first, then single wings, then pair wings; a
			// lone triple may be 2s, a plane may not. E.g. triples 5, 6, 7 plus three singles fail
			// the four-triple test and give 7 - 3 + 1 | 0x3100 | 0x30 = 0x3135.
			if (tiles.length % 3 == 0) {
				int count = tiles.length / 3;
				int start = playerCards[23];
				if ((start != 15 || count == 1) && allAtLeast(playerCards, start, count, 3))
					return start - count + 1 | SEQ3_FLAG | count << 4;
			}
			if (tiles.length % 4 == 0) {
				int count = tiles.length / 4;
				int start = playerCards[23];
				if ((start != 15 || count == 1) && allAtLeast(playerCards, start, count, 3))
					return start - count + 1 | SEQ_MIX_FLAG | count << 4;
			}
			if (tiles.length % 5 == 0) {
				int count = tiles.length / 5;
				int start = playerCards[23];
				if ((start != 15 || count == 1) && playerCards[EXTRA_SLOT_C] == count && allAtLeast(playerCards, start, count, 3))
					return start - count + 1 | SEQ_MIX2_FLAG | count << 4;
			}
		}
		else if (playerCards[EXTRA_SLOT_C] > 0) {
			if (tiles.length == 2)
				return playerCards[EXTRA_SLOT_D] | SEQ2_FLAG | 1 << 4;
			if (tiles.length >= 6) {
				int count = tiles.length / 2;
				int start = playerCards[EXTRA_SLOT_D];
				// Three or more consecutive pairs and no lone card, none of them a 2.
				if (start != 15 && tiles.length % 2 == 0 && playerCards[EXTRA_SLOT_C] == count && allAtLeast(playerCards, start, count, 2))
					return start - count + 1 | SEQ2_FLAG | count << 4;
			}
		}
		else if (playerCards[EXTRA_SLOT_A] > 0) {
			if (tiles.length == 1) {
				// A single stores rank - 2, matching enumerateHandPatterns.
				return (playerCards[EXTRA_SLOT_B] - 2) | SEQ_FLAG | 1 << 4;
			}
			else if (tiles.length == 2) {
				// Two different singles are valid only as both jokers.
				if (playerCards[16] > 0 && playerCards[17] > 0)
					return SPECIAL_FLAG;
				return NONE;
			}
			else if (tiles.length >= 5) {
				// A straight ends at A at the highest; 2 and the jokers never join one.
				if (playerCards[19] >= 15)
					return NONE;
				// Every rank must be held once and the tiles.length ranks ending at the highest
				// all present; e.g. 3..7 gives 7 - 5 + 1 = 3 and 0x1053.
				if (playerCards[EXTRA_SLOT_A] == tiles.length && allAtLeast(playerCards, playerCards[EXTRA_SLOT_B], tiles.length, 1))
					return playerCards[EXTRA_SLOT_B] - tiles.length + 1 | SEQ_FLAG | tiles.length << 4;
			}
		}
		return NONE;
	}

	/**
	 * Sorts raw tiles in place from highest to lowest RANK_TABLE value. tiles[i] swaps with each
	 * earlier entry it outranks, and the displaced value keeps moving right, so the first i + 1
	 * entries stay in descending order.
	 */
	public static void sortTiles(byte tiles[]) {
		if (tiles == null)
			return;
		for (int i = 1; i < tiles.length; i++) {
			for (int j = 0; j < i; j++)
				if (compareRank(tiles[i], tiles[j])) {
					byte c = tiles[i];
					tiles[i] = tiles[j];
					tiles[j] = c;
				}

		}

	}
}
