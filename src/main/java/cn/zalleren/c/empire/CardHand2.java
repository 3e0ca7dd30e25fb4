/*
 * Lays out a hand of PokerCard sprites centred in this sprite, removing the previous cards each
 * time setCards runs. Cards go in one row, or in two rows when there are twelve or more cards and
 * columns is above 1.
 */
package cn.zalleren.c.empire;

import java.util.ArrayList;

public class CardHand2 extends CardHandBase {

	public int spacing;
	public int cardWidth;
	public int cardHeight;
	public int columns;

	public CardHand2(int width, int height, byte[] cardArray, int columns) {
		this(width, height, cardArray, columns, 19, PokerCard.WIDTH_SMALL,
				PokerCard.HEIGHT_SMALL);
	}

	public CardHand2(int width, int height, byte[] cardArray, int columns, int spacing, int cardWidth,
			int cardHeight) {
		super(width, height);
		
		this.spacing = spacing;
		this.cardWidth = cardWidth;
		this.cardHeight = cardHeight;
		this.columns = columns;
		
		if (null != cardArray) {
			setCards(cardArray);
		}
	}

	@Override
	public void setCards(byte[] cardArray) {
		for (PokerCard card : (ArrayList<PokerCard>)cards) {
			removeChild(card);
		}

		cards.clear();

		if (null != cardArray) {
			int lines;
			if (cardArray.length >= 12 && columns > 1) {
				lines = 2;
			} else {
				lines = 1;
			}

			// Ceiling division: 13 cards in 2 lines gives 12/2+1 = 7 per line, so the first line
			// holds 7 cards and the second holds 6.
			int maxCardNumInALine = (cardArray.length - 1)
					/ lines + 1;
			// The last card adds its own width, cardWidth.
			int handWidth = (maxCardNumInALine - 1)
					* spacing + cardWidth;
			int x0 = (getWidth() - handWidth) / 2;
			
			int	y0 = getHeight() < cardHeight ? 0 :
						   (getHeight() - cardHeight) / 2;
			
			for (int i = 0; i < cardArray.length; i++) {
				PokerCard pc = new PokerCard(cardArray[i], cardWidth, cardHeight);
				cards.add(pc);
				pc.setX(x0 + (i % maxCardNumInALine) * spacing);
				// In two-line mode the first line sits at y=0 and the second at the bottom edge
				// (height minus cardHeight). y0 is only used for a single line.
				pc.setY(lines == 1 ? y0 : (i / maxCardNumInALine)
							* (getHeight() - cardHeight));
				addChild(pc);
			}
		}
	}

}
