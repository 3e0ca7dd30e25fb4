/*
 * Ranks the plays available to the hand in state.buffer. findBestMoves enumerates candidate hands
 * from the card counts and keeps only those that beat state.lastCards. Each kept hand is removed
 * from the counts for a trial, the rest of the hand is split into groups and the best result is
 * scored, and then the counts are restored. The moves are returned sorted from best to worst.
 */
package cn.zalleren.cards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class MoveSearcher {
		public RoundState state;
		public MoveSearcher(RoundState s){
			state = s;
			}
		private int evaluateCards(CardGroup group){
			return 0;
			}
		/**
		 * Joins the byte values with commas, for example {3,4} gives "3,4", and a null array gives
		 * the text "null".
		 */
		public static String formatBytes(byte[] c){
			if(c != null){
				StringBuilder b = new StringBuilder();
				for(int i= 0; i < c.length;i ++){
					b.append(c[i]);
					if(i!=c.length-1)
						b.append(",");
				}
				return b.toString();
			}
			return "null";
			}
		private void clearCache(){}
		private void reset(){}
		public ArrayList getCandidates(){
			return null;
		}
		/**
		 * Turns a move's hand back into the concrete card bytes taken from state.buffer.
		 */
		public byte[] encodeMove(Move m){
			return CardRules.extractCards(m.hand, state.buffer);
		}
		public ArrayList findBestMoves(){
			CardCounts cnts = new CardCounts(state.buffer);
			int last = CardRules.detectType(state.lastCards);
			ArrayList MM = CardRules.enumerateMoves(cnts);
			ArrayList ms = new ArrayList();
			for(Iterator it=MM.iterator();it.hasNext();){
				Hand m = (Hand)it.next(); //每个可能的出牌走法
				if(CardRules.canBeat(m.strength, last)){
					// 当走法能够大过上一手牌时，计算该走法得分最大值，并取得剩余牌最少者
					cnts.subtract(m); // 出牌
					int fewestCards = state.buffer.length;
					int max = Integer.MIN_VALUE;
					ArrayList subMoves = CardRules.enumerateCombinations(cnts);
					for(Iterator it2 = subMoves.iterator(); it2.hasNext();){
						CardGroup cc = (CardGroup)it2.next();
						int rest = cc.countMoves();// 出牌后剩余的手数
						if(rest < fewestCards) fewestCards = rest;
						int score=0;
						// The score favours splits that leave fewer hands to play; for example, 2
						// remaining hands, 3 cards played and a group score of 50 give
						// 20000-2000+3+50 = 18053, while emptying the hand gives 30000.
						if(rest==0) // 剩余手数为0时得分最高
							score = 30000;
						else
							score = (20000 // 比剩余手数为0时的得分少，保证剩余手数为0的得分最高
								- rest*1000 // 剩余手数越少越好
								+ m.cards.length // 鼓励本轮用最多的牌
								+ cc.score() // 加上剩余牌组合的得分
								);
						if(score > max) max = score;
					}
					// Each move keeps only the best score over all ways to split the remaining
					// cards.
					ms.add(new Move(m, max));
					cnts.add(m); // 撤销，准备尝试下一步
				}
			}
			// Sorted best first by MoveComparator.
			Collections.sort(ms,new MoveComparator(this));
			return ms;
		}
	}
