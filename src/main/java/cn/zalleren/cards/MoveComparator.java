/*
 * Orders Move objects by descending score, returning the second move's score minus the first.
 */
package cn.zalleren.cards;

import java.util.Comparator;

public class MoveComparator implements Comparator {
		final MoveSearcher searcher;
		public MoveComparator(MoveSearcher s){
			searcher = s;
			}
		@Override
		public int compare(Object arg0, Object arg1) {
			return ((Move)arg1).score-((Move)arg0).score;
			}
	}
