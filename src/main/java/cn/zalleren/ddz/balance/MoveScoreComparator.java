/*
 * Orders ScoredMove objects by descending score for MoveFinder's sort; elements of any other type
 * fail the cast with ClassCastException.
 */
package cn.zalleren.ddz.balance;

import java.util.Comparator;

public class MoveScoreComparator implements Comparator<Object> {
	
	final MoveFinder owner;
	public MoveScoreComparator(MoveFinder owner){
		this.owner = owner;
	}
	
	/**
	 * 按分数从高到低排序
	 */
	@Override
	public int compare(Object arg0, Object arg1) {
		ScoredMove a0 = (ScoredMove) arg0;
		ScoredMove a1 = (ScoredMove) arg1;

		return a1.score-a0.score;
	}
}
