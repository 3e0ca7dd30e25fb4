/*
 * Tracks one three-seat round as it moves from idle to bidding, doubling, playing and finished,
 * with seats 0..2 taking turns through nextTurn. dealCards opens bidding at a seat, bid settles
 * landlord and score and moves to doubling, chooseDouble gathers choices ending at the landlord
 * and starts play, and playCards updates remaining counts, the play to beat and the bomb count
 * until a seat runs out. bid, chooseDouble and playCards return false and change nothing when
 * called in another phase or by a seat whose turn it is not.
 */
package cn.zalleren.cards;

import cn.zalleren.Logger;
import cn.zalleren.ddz.balance.TileAnalyzer;
import cn.zalleren.model.GameData;

/**
 * 当前牌局的状态
 */
public class RoundState {
	/**
	 * dealCards tests status >= 0, so STATUS_IDLE must stay the only negative phase.
	 */
	public static final int STATUS_IDLE = -1;
	public static final int STATUS_BIDDING = 0;
	public static final int STATUS_DOUBLING = 1;
	public static final int STATUS_PLAYING = 2;
	public static final int STATUS_FINISHED = 3;

	/** 本周期完整的数据 */
	public byte buffer[];
	/** 3家是否选择加倍,0表示未选择 */
	public byte doubles[] = new byte[3];
	/** 当前所有未用的牌 */
	public byte spareBuffer[] = new byte[3];
	/** 3家手中的牌的个数 */
	public byte[] cardsLeft = new byte[3];
	/** 表示当前处于什么阶段 */
	public byte status;
	/** 本回合起叫者的座位号 */
	public short firstChair;
	/** 当前正在叫牌or加倍&出牌的是哪家 */
	public int currentChair;
	/** 当前所叫的分数 */
	public byte callScore;
	/** 当前的叫分者的座位号 */
	public short bidChair;
	/** 地主的座位号 */
	public int landlordChair;
	/** 上一个出牌的人 */
	public int lastChair;
	/** 上一个出牌者出的牌,也可以表示下一家需要接（管）的牌,出为空 */
	public byte[] lastCards;
	/** 地主已经出了几次牌 */
	public short landlordPlays;
	/** 农民已经出了几次牌 */
	public short farmerPlays;
	/** 本回合中已经出现过的炸弹(包括火箭)的数量 */
	public short bombCount;
	/** 是否随机选择的地主 */
	public boolean randomLandlord;

	/**
	 * Seats start with 17 cards, chair fields use -1 for none, and lastCards starts empty so the
	 * first play has nothing to beat.
	 */
	public RoundState() {
		for (int i = 0; i < 3; i++) {
			cardsLeft[i] = 17;
		}
		status = STATUS_IDLE;
		firstChair = -1;
		currentChair = -1;
		callScore = 0;
		bidChair = -1;
		landlordChair = -1;
		doubles = new byte[3];
		lastChair = -1;
		lastCards = new byte[0];
		landlordPlays = 0;
		farmerPlays = 0;
		bombCount = 0;
		randomLandlord = false;
	}

	/**
	 * Cycles currentChair 0, 1, 2, 0, and -1 becomes 0; the lastChair field is left as it is.
	 */
	public void nextTurn() {
		// 切换到下一家，但不改变上一家的信息
		int lastChair = currentChair;
		currentChair++;
		if (currentChair >= 3) {
			currentChair = 0;
		}
	}

	/**
	 * 叫地主 0不叫
	 * 
	 * @param chairID 叫分者的座位号
	 * @param score 所叫的分数
	 * @return 是否成功叫分
	 */
	public boolean bid(short chairID, byte score) {
		// A score that is not a raise or is above 3 returns false with no turn change.
		if (status == STATUS_BIDDING && chairID == currentChair) {
			if (score == 0) {
				// 不叫
				nextTurn();
			} else if (score > callScore && score <= 3) {
				callScore = score;
				bidChair = chairID;
				nextTurn();
			} else {
				return false;
			}
			// E.g. firstChair 1: seat 1 bids 1, seat 2 passes, seat 0 bids 2, the turn returns to
			// 1, so seat 0 is landlord and doubling starts at seat 1.
			if (score == 3
					|| currentChair == firstChair) {
				// 谁叫了3分或者已经连续轮了3轮
				status = STATUS_DOUBLING;// 进入加倍状态
				// With no bid every seat passed and the turn is back at firstChair, so that seat
				// becomes landlord at score 1.
				if (bidChair < 0) {
					// 如果谁都没叫地主，则由当前一家作为地主
					callScore = 1;
					landlordChair = currentChair;
					randomLandlord = true;
				} else {
					landlordChair = bidChair;
					currentChair = landlordChair;
				}
				// Doubling starts one seat after the landlord, so the landlord chooses last.
				nextTurn();
			}
			return true;
		}
		return false;
	}

	/**
	 * 出牌,当cards[] == new byte[]{}时表示过,不考虑牌的合法性
	 * 
	 * @param chairId 出牌者的座位号
	 * @param cards 出的牌
	 * @return 是否成功出牌
	 */
	public boolean playCards(short chairId, byte[] cards) {
		if (status != STATUS_PLAYING || chairId != currentChair) {
			// 已经结束或者叫分未完成或者不是当前玩家
			return false;
		}
		// E.g. seat 0 plays and seats 1 and 2 pass: the turn reaches 0, which equals lastChair, so
		// the lead is freed.
		if (cards.length == 0) {
			nextTurn();
			if (this.lastChair == currentChair) {
				// 牌局回到自己手上
				this.lastChair = -1;// 表示自由出牌
				this.lastCards = new byte[0];
			}
		} else {
			if (chairId == landlordChair) {
				landlordPlays++;
			} else {
				farmerPlays++;
			}
			// Masking with 0xfff0 drops the low nibble and anything above bit 15 before the
			// comparison with the two TileAnalyzer flags.
			int value = TileAnalyzer.classifyHand(cards);
			value &= 0xfff0;
			if (value == TileAnalyzer.HONOR_FLAG || value == TileAnalyzer.SPECIAL_FLAG) {
				bombCount++;
			}
			// Playing the last card ends the round and keeps the winner and its play in lastChair
			// and lastCards.
			cardsLeft[chairId] -= cards.length;
			if (cardsLeft[chairId] == 0) {
				// 出完了
				this.status = STATUS_FINISHED;
				currentChair = -1;
				this.lastChair = chairId;
				this.lastCards = cards;
			} else {
				
				// The turn does not advance here, so the same seat leads again with nothing to
				// beat.
				if(cards.length == 2 && (cards[0] == 78 || cards[0] == 79)) {
					// 王炸，出牌者继续自由出牌
					this.lastChair = -1;// 表示自由出牌
					this.lastCards = new byte[0];
				}else {
					nextTurn();
					this.lastChair = chairId;
					this.lastCards = cards;
				}
				
			}
		}
		return true;
	}

	/**
	 * 把地主牌合并到手中
	 * 
	 * @param cards 地主牌
	 * @return 总是返回true
	 */
	public boolean addLandlordCards(byte[] cards) {
		int userID = GameData.tableNo;
		// Adds three to the landlord's count, or only logs when no landlord is set yet.
		if (landlordChair >= 0) {
			cardsLeft[(int)landlordChair] += 3;
		} else {
			Logger.logDebug(null, "为什么????_Landlord=" + landlordChair);
		}
		return true;
	}

	public boolean dealCards(byte[] cards, byte currentPlayer) {
		Logger.logDebug(null, "发牌：_Status=" + status + ",currentPlayer = "
				+ currentPlayer + ",_CurrentUser=" + currentChair);
		// Only an idle state with a seat in 0..2 starts bidding; that seat is both firstChair and
		// the first to bid.
		if (status >= 0 || currentPlayer < 0 || currentPlayer >= 3) {
			Logger.logDebug(null, "发牌失败");
			return false;
		}
		status = STATUS_BIDDING;
		firstChair = currentPlayer;
		currentChair = currentPlayer;
		Logger.logDebug(null, "发牌成功");
		return true;
	}

	public boolean needsDouble() {
		// 0 marks an undecided seat, so a zero product means some seat has not chosen;
		// doublesDecided tests the opposite.
		return landlordChair != -1
				&& doubles[0] * doubles[1] * doubles[2] == 0;
	}

	public boolean chooseDouble(short chairId, byte choice) {
		Logger.logDebug(null, "加倍：_Status=" + status + ",_CurrentUser="
				+ currentChair + ",ChairID = " + chairId + ",UserID="
				+ currentChair + ",Double = " + choice + ",Landlord="
				+ landlordChair);
		if (status != STATUS_DOUBLING || chairId != currentChair) {
			// 非加倍阶段或者非当前玩家
			return false;
		}
		doubles[chairId] = choice;
		// Since doubling starts after the landlord, the landlord's choice closes the phase, and
		// play opens with the landlord as currentChair.
		if (chairId == landlordChair) {
			// 地主最后一个
			Logger.logDebug(null, "三家都已经喊了加倍或不加倍，游戏开始");
			status = STATUS_PLAYING;
		} else {
			// 农民决定后切换到下一家，若轮到地主时两个农民都不加倍则直接开始
			Logger.logDebug(null, "切换到下一家");
			nextTurn();
			// A product of 1, as when both farmers chose 1, skips the landlord's choice and
			// records 1 for it; currentChair is already the landlord, who plays first.
			if (currentChair == landlordChair
					&& doubles[(landlordChair + 1) % 3]
							* doubles[(landlordChair + 2) % 3] == 1) {
				// 两个农民都不加倍，则地主不再加倍
				Logger.logDebug(null, "两个农民都不加倍，地主不用加倍，游戏开始");
				status = STATUS_PLAYING;
				doubles[landlordChair] = 1;
			}
		}
		return true;
	}

	public boolean doublesDecided() {
		return landlordChair != -1
				&& doubles[0] * doubles[1] * doubles[2] != 0;

	}

	public String summary() {
		// The base score reads 0 when there is no current room.
		return "底分:" + (GameData.getCurrentRoom()==null?0:GameData.getCurrentRoom().baseScore) + "   叫分:" + callScore + "   炸弹:" + bombCount;
	}
}
