/*
 * Client-side tracker for one round at a five-seat table, with seats indexed 0 to 4. status gates
 * each handler: 0 allows handleEmperorAction, 1 allows setPlayerStatus, 2 allows handlePlay, and 3
 * marks a decided round. handlePlay counts down each seat's cards, records the first seat to play
 * card value 53 as guardSeat and tallies finishers to decide when the round ends. handlePass moves
 * the turn and clears the trick.
 */
package cn.zalleren.c.empire;

import java.util.ArrayList;

import cn.zalleren.Logger;
import cn.zalleren.dialog.HallApp;

public class GameState {
	//当前状态
	public byte status;
	//目前轮到的玩家
	public short currentPlayer;
	public byte lastAction;
	public short pendingSeat = -1;
	//最后的玩家
	public short lastPlayer;
	
	public byte[] lastCards = new byte[0];
	
	public byte[] pendingCards;
	
	// 各玩家的状态
	public int[] playerStatus;
	//当前登基位置
	public short currentEmperor;
	// 让位轮到此位置时进入结算状态
	public short stopSeat;
	//已经完成的玩家记录
	public ArrayList<Short> finishedPlayers; 
	
	public short guardSeat;
	// 各玩家剩余的牌数
	public byte[] remainingCards = new byte[5];
	
	public byte[] cardCounts;
	
	private EmpireRoom table;
	
	// 皇帝和侍卫走完牌的人数
	public int winnerCount;
	public int rebelFinishCount;
	
	public boolean pendingSkip;
	
	public boolean rebelsMayWin;
	
	// 侍卫已亮明身份（明保、明独），结算时据此显示“明”或“暗”
	public boolean singleRoomMode;
	
	public static boolean sandboxMode;
	
	public static boolean freePlayAllowed;
	
	public GameState(EmpireRoom dealer) {
		status = -1;
		currentPlayer = -1;
		pendingSeat = -1;
		
		table = dealer;
		
		playerStatus = new int[5];
		finishedPlayers = new ArrayList();
		// Each of the five seats starts with 33 cards, and handlePlay subtracts played cards from
		// these counts.
		remainingCards = new byte[5];
		
		for (int i = 0; i < 5; i++) {
			playerStatus[i] = 0;
			remainingCards[i] = 33;
		}
		winnerCount = 0;
		rebelFinishCount = 0;

		rebelsMayWin = false;

		guardSeat = -1;
		pendingSkip = false;
		
		resetCardCounts();
	}

	/**
	 * Index 0 starts at 13, indexes 10 and 11 at 4, and indexes 1 to 9 at 16, totalling 165, the
	 * same as five seats of 33 cards.
	 */
	public void resetCardCounts() {
		cardCounts = new byte[12];
		for (int i = 0; i < 12; i++) {
			if (i == 10 || i == 11) {
				cardCounts[i] = 4;
			} else if (i == 0) {
				cardCounts[i] = 13;
			} else {
				cardCounts[i] = 16;
			}
		}
	}

	public void handlePass(PlayerActionPacket packet) {
		EmpireRoom room = (EmpireRoom) HallApp.instance().gameView2;
		int targetSeat = room.toSeatPosition(packet.targetChair);
		room.toSeatPosition(packet.chairId);
        currentPlayer = (short) targetSeat;
        // actionType 1 starts a new trick, so the last played cards are dropped.
        if (packet.actionType == 1) {
        	lastPlayer = -1;
        	lastCards =  new byte[0];
        }
        
		// When the turn comes back to the seat that played last, every other seat has passed, so
		// the trick is cleared and that seat leads freely.
		if (currentPlayer == lastPlayer) {
			lastPlayer = -1;
			lastCards =  new byte[0];
		}
		
		if (null != table && currentPlayer >= 0) {
			// Clears the shown cards of the seat whose turn starts, when there is one.
			table.handCardViews[currentPlayer].setCards(new byte[0]);
		}
	}

	public boolean handleEmperorAction(int seat, byte actionType) {
		Logger.logDebug(null, "登基让位处理，Pos=" + seat 
				+ ",Action=" + actionType 
				+ ",_Status=" + status + ",_CurrentEmperor=" + currentEmperor);

		boolean result = false;
		if (status == 0 || freePlayAllowed) {
			lastAction = actionType;
             
			if (seat == currentEmperor) {
				if (actionType == 1) {
					playerStatus[currentEmperor] = 4;
					if (!freePlayAllowed) {
						status = 1;
					}
					result = true;
				} else if (actionType == 2) {
					// Passing moves the emperor seat to the previous seat, wrapping 0 to 4.
					// Reaching stopSeat ends the round with status 3 and no current player.
					currentEmperor--;
					if (currentEmperor < 0) {
						currentEmperor += 5;
					}
					if (currentEmperor == stopSeat) {
						status = 3;
						currentPlayer = -1;
					} else {
						currentPlayer = currentEmperor;
					}
					result = true;
				}
			}
		}

		return result;
	}
	
	public boolean handlePlay(PlayerActionPacket packet, short seat, byte[] cards) {
		boolean result = false;
		if (status == 2) {
			EmpireRoom table = (EmpireRoom)HallApp.instance().gameView2;
			currentPlayer = (short) table.toSeatPosition(packet.targetChair);
			// An empty card array is a pass, which only moves the turn.
			if (cards.length == 0) {
				// 不出
				Logger.logDebug(null, "不出，this._LastPlayer=" 
				  + lastPlayer + ",this._CurrentPlayer=" + currentPlayer);
				handlePass(packet);
				result = true;
			} else {
				// 出牌
				// 检查是否出了牌值为53的牌
				if (guardSeat == -1) {
					for (int i = 0; i < cards.length; i++) {
						if (cards[i] == 53) {
							guardSeat = seat;
							break;
						}
					}
				}
				
				remainingCards[seat] -= cards.length;
				lastPlayer = seat;
				lastCards = cards;
				Logger.logDebug(null, "ChairID = " + seat + ",出牌张数"
						+ cards.length + ",还剩" + remainingCards[seat] + "张");
				
				// 牌已出完
				if (remainingCards[seat] <= 0) {
					finishedPlayers.add(seat);
					if (seat == currentEmperor) {
						// 皇帝走完牌
						Logger.logDebug(null, "皇帝走完牌");
						winnerCount++;
					}
					if (seat == guardSeat) {
						// 侍卫走完牌
						Logger.logDebug(null, "侍卫走完牌");
						winnerCount++;
					}
					if (seat != currentEmperor && seat != guardSeat) {
						Logger.logDebug(null, "革命党("+seat+")走完牌");
						rebelFinishCount++;
					}
					
					// The round ends when the emperor and the guard have both finished, or when
					// three rebels have. If the emperor is also the guard, it ends after one rebel
					// finishes when rebelsMayWin is set, or after two otherwise.
					if(winnerCount==2||rebelFinishCount==3
							||guardSeat==currentEmperor&&rebelsMayWin&&rebelFinishCount>0
							||guardSeat==currentEmperor&&!rebelsMayWin&&rebelFinishCount>=2){
						status = 3;
						currentPlayer = -1;
						//表示已经分出胜负，那么该结算了
						Logger.logDebug(null, "已经分出胜负，该结算了");
						return true;
					}
				}
				
				// An unbeatable play clears the trick so the next play is free. handlePass runs
				// only when the seat has no cards left.
				if (CardRules.isUnbeatable(cards)) {
					lastCards = new byte[0];
					lastPlayer = -1;
					
					if (remainingCards[seat] <= 0) {
						handlePass(packet);
					} 
				} else {
					handlePass(packet);
				}
				
				result = true;
			} // 出牌
		} // END play
		
		return result;
	}
	
	/**
	 * Returns false and changes nothing outside status 1. In status 1, flag 2 together with status
	 * 6 or 2 also marks the seat as guard.
	 */
	public boolean setPlayerStatus(short id, byte status, byte flag) {
		boolean result = false;
		if (this.status == 1) {
			result = true;
			this.playerStatus[id] = status;
			
			if (flag == 2 && (status == 6 || status == 2)) {
				guardSeat = id;
			}
		}
		
		return result;
	}

}
