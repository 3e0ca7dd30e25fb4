/*
 * Lays out card sprites centered in one row, or in two rows when there are many cards, with a
 * fixed horizontal spacing so that neighbouring cards overlap.
 */
package cn.zalleren.cards;

import java.util.Iterator;

public class CardRow extends CardContainer {

		public int cardSpacing, cardWidth, cardHeight,rowCount;
		
		
		public CardRow(int w, int h, byte[] cards, int rows){
			// Defaults to 19 pixels of spacing and the normal 58x76 card size.
			this(w, h, cards, rows, 19, Card.NORMAL_X, Card.NORMAL_Y);
		}
		
		public CardRow(int w, int h, byte[] cards, int rows, int spacing, int cardWidth, int cardHeight) {
			super(w, h);
			cardSpacing = spacing;
			this.cardWidth = cardWidth;
			this.cardHeight = cardHeight;
			rowCount = rows;
			if(cards != null)
				setCards(cards);
		}
		@Override
		public void setCards(byte[] cds){
			// Old cards are removed from the display before the list is cleared, so repeated calls
			// do not leave stale sprites; a null array just empties the row.
			for(Iterator it = cards.iterator();it.hasNext();)
				removeChild((Card)it.next());
			cards.clear();
			if(cds == null)
				return;
			int rows = 1;
			// Two rows are used only for 12 or more cards and only when the row allows more than
			// one row.
			if(cds.length>= 12 && rowCount > 1)
				rows = 2;
			// With 17 cards in 2 rows, cols = 16/2+1 = 9, so the first row takes 9 cards and the
			// second takes 8; the row is then 19*8+58 = 210 pixels wide.
			int cols = (cds.length-1) / rows + 1; // 每行牌数，向上取整
			int width = cardSpacing * (cols-1) + cardWidth; // 每行宽度
			int x0 = (getWidth() - width)/2; // 每行起始x
			int y0 = getHeight()<cardHeight?0:(getHeight() - cardHeight)/2; // 每行起始y
			
			for(int i = 0; i < cds.length; i++){
				Card c = new Card(cds[i], cardWidth, cardHeight);
				cards.add(c);
				c.setX(x0 + i % cols * cardSpacing);
				// In two-row mode the first row sits at the top (y=0) and the second row is flush
				// with the bottom edge, at height minus card height.
				c.setY(rows==1?y0:(i/cols) *(getHeight() - cardHeight));
				addChild(c);
			}
		}
	}
