/*
 * Holds a card byte buffer, a length and the MoveSearcher it was created for; data starts null and
 * length starts at zero until they are set.
 */
package cn.zalleren.cards;

public class SearchContext {
		
		byte[] data;
		int length;
		final MoveSearcher searcher;
		public SearchContext(MoveSearcher searcher){
			this.searcher=searcher;
			}
	}
