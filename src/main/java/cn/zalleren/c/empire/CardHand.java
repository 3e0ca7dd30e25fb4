/*
 * Holds a player's hand as PokerCard sprites, lays them out in value groups (a card's group is its
 * value shifted right by two) and shows selection by raising a card CARD_STEP pixels, so a card's
 * y and its selected flag must always change together. setCards rebuilds the sprites from a byte
 * array and registers this class for their touch events; onClick then picks cards, matching the
 * size of pendingCards when one is set. appendCards, replaceCards and removeSelected all go back
 * through setCards, which re-sorts and clears the selection. onClick and the select, deselect,
 * clear and remove methods end by calling the listener's isReady.
 */
package cn.zalleren.c.empire;

import cn.zalleren.Logger;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TouchListener;

public class CardHand extends CardHandBase implements ClickListener, TouchListener {
	public static final int MAX_HAND = 38;
	public static final int HALF_HAND = 19;
	public static final int MAX_SUIT_GAP = 28;
	public static final int CARD_STEP = 24;
	public static final int MAX_SPACING = 59;

	int pendingCount;
	/**
	 * selected[j] belongs to cards.get(j); it is sized for MAX_HAND cards, and flags past the
	 * hand's size are cleared by setCards and clearSelection.
	 */
	boolean[] selected = new boolean[MAX_HAND];
	Readyable listener = null;
	/**
	 * Cards that onClick matches in count and ranks against; null or empty makes a click pick the
	 * whole clicked group.
	 */
	public byte[] pendingCards = null;
	/**
	 * While this is -1 or 0, onClick ignores pendingCards and just picks the clicked group.
	 */
	public short roundState = -1;

	public CardHand(int x, int y, byte[] cards, Readyable listener) {
		super(x, y);
		this.listener = listener;
		setCards(cards);
	}

	/**
	 * Raises every unselected card of group i and lowers any other selected card, except groups 13
	 * and 14, which the code's own comments treat as jokers and which keep their state; it does
	 * not notify the listener.
	 */
	private void markValue(int i) {
		for (int j = 0; j < cards.size(); j++) {
			PokerCard card = cards.get(j);
			int v = card.getValue() >> 2;
			if (v == i) {
				if (!selected[j]) {
					selected[j] = true;
					card.setY(card.getY() - CARD_STEP);
				}
			} else if (v != 13 && v != 14 && selected[j]) {
				selected[j] = false;
				card.setY(card.getY() + CARD_STEP);
			}
		}
	}

	private boolean containsValue(byte[] values, byte value) {
		boolean found = false;
		for (int i = 0; i < values.length; i++) {
			if (values[i] != value)
				continue;
			found = true;
			break;
		}
		return found;
	}

	/**
	 * Counts group boundaries, then spaces neighbours f pixels apart (at most MAX_SPACING) with
	 * gap extra pixels at each boundary, widening past 524 only when the content needs it and
	 * centring in 800. Example: 10 cards in 4 groups at width 524 give groupGaps 3, gap
	 * (34-10)/2+9 = 21, f = (524-74-63)/9 = 43, contentWidth 63+387+74 = 524, offset 0. Since
	 * setWidth keeps the result, the next call starts from this width.
	 */
	void rearrangeCards() {
		int groupGaps = 0;
		int lastValue = -1;
		for (int i = 0; i < cards.size(); i++) {
			int value = cards.get(i).getValue() >> 2;
			if (lastValue != value) {
				if (lastValue != -1)
					groupGaps++;
				lastValue = value;
			}
		}
		Logger.logDebug("", "RearrangeCards:" + groupGaps);
		// extra space between groups of equal values
		int gap = (34 - cards.size()) / 2 + 9;
		float f;
		if (cards.size() > 1) {
			f = (getWidth() - 74 - gap * groupGaps) / (cards.size() - 1.0F);
		} else
			f = 0.0F;

		if (f > MAX_SPACING)
			f = MAX_SPACING;

		// Caps gap plus spacing at 67, so with f at MAX_SPACING 59 the group gap shrinks to 8.
		if (gap + f > 67.0F)
			gap = 67 - (int) f;

		float contentWidth = groupGaps * gap + ((cards.size() - 1) * f + 74.0F);
		float width;
		// Width never drops below 524; wider content makes offset zero.
		if (contentWidth > 524.0F)
			width = contentWidth;
		else
			width = 524.0F;

		setWidth((int) width);
		setX((int) ((800.0F - width) / 2.0F));
		float offset = (width - contentWidth) / 2.0F;
		// Every card goes to this unraised y; setCards calls this right after clearing every
		// selected flag, so no flag is left out of step with a card's position.
		int y = getHeight() - 96;
		int groupIndex = 0;
		int repeated = 0;
		int lastGroup = -1;
		for (int i = 0; i < cards.size(); i++) {
			PokerCard card = cards.get(i);
			int value = card.getValue() >> 2;
			if (lastGroup != value) {
				if (lastGroup != -1)
					groupIndex++;
				lastGroup = value;
			} else
				repeated++;

			// x grows by f per card plus gap per boundary passed, shifted by offset to centre the
			// content.
			card.setX((int) (i * f + offset + groupIndex * gap));
			card.setY(y);
		}
	}

	/**
	 * Goes through appendCards, so the hand is re-sorted and the selection cleared.
	 */
	void addCard(byte value) {
		appendCards(new byte[] { value });
	}

	@Override
	public void setCards(byte[] values) {
		// Old sprites are unregistered and removed before the list is cleared, so no dropped card
		// keeps sending clicks.
		for (PokerCard card : cards) {
			card.touch.unregister(this);
			removeChild(card);
		}
		cards.clear();
		// With null the hand stays empty and neither the flags nor the layout are touched.
		if (values != null) {
			// Sorting first makes equal groups adjacent, which rearrangeCards relies on to count
			// boundaries.
			CardRules.sort(values);
			PokerCard card;
			for (int i = 0; i < values.length; ++i) {
				card = new PokerCard(values[i], true);
				cards.add(card);
				addChild(card);
				card.touch.register(this);
				card.setEnabled(true);
			}
			for (int i = 0; i < MAX_HAND; ++i)
				selected[i] = false;

			rearrangeCards();
		}
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		// A sprite that is not one of the hand's cards is ignored.
		int j = -1;
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i) == sprite) {
				j = i;
				break;
			}
		}
		if (j < 0) {
			return true;
		}
		PokerCard clickedCard = cards.get(j);

		// Clicking either of these two values sets autoSelect; in this class only setAutoSelect
		// clears it.
		if (clickedCard.getValue()==0x35 || clickedCard.getValue()==0x39){
            Logger.logDebug("HandLog","主动选中身份牌");
            autoSelect = true;
		}
		int m = clickedCard.getValue() >> 2;
		int k;
		// A selected card is just lowered, and an unselected group 13 or 14 card is raised on its
		// own without touching others.
		if (selected[j]) {
			selected[j] = false;
			cards.get(j).setY(cards.get(j).getY() + CARD_STEP);
		} else if (m == 13 || m == 14) {
			selected[j] = true;
			cards.get(j).setY(cards.get(j).getY() - CARD_STEP);
		} else {
			if (roundState == -1 || roundState == 0) {
				markValue(m);
				if (listener != null)
					listener.isReady();
				return true;
			}
			if (pendingCards == null || pendingCards.length <= 0) {
				markValue(m);
			}
			else {
				// minValue and maxValue become the lowest and highest groups in pendingCards.
				int minValue = pendingCards[0] >> 2;
				int maxValue = pendingCards[0] >> 2;
				for (int s = 1; s < pendingCards.length; s++) {
					k = pendingCards[s] >> 2;
					maxValue = k > maxValue ? k : maxValue;
					minValue = k < minValue ? k : minValue;
				}
				// A clicked group no higher than the lowest pending group, or a pending group 14,
				// falls back to picking the whole clicked group.
				if (m <= minValue || maxValue == 14) {
					markValue(m);
					if (listener != null)
						listener.isReady();
					return true;
				}
                // When pending tops at group 13, group-14 cards are raised from the right, one per
                // count held in bits 8 to 11 of CardRules.countOf; if too few are found, the
                // raised ones stay selected because markValue leaves group 14 alone, and the
                // clicked group is picked instead.
                if (maxValue == 13){
                    int jokerCount = (CardRules.countOf(pendingCards) & 0xf00) >> 8;
                    Logger.logDebug("HandLog","小王数量 " + jokerCount);
                    for (k = cards.size()-1; k >=0; --k){
                        PokerCard card = cards.get(k);
                        if ((card.getValue()>>2)==14 && !selected[k]){
                            Logger.logDebug("HandLog","弹出一个大王");
                            --jokerCount;
                            selected[k] = true;
                            card.setY(card.getY() - CARD_STEP);
                            if (jokerCount==0){
                                break;
                            }
                        }
                    }
                    if (jokerCount>0){
                        markValue(m);
                        if (listener != null)
                            listener.isReady();
                        return true;
                    } else {
                        Logger.logDebug("HandLog","大王数够压最后一手牌");
                    }
                }

				// The clicked card is raised, selected cards of other non-joker groups are
				// dropped, and selectedCount counts what stays.
				selected[j] = true;
                cards.get(j).setY(cards.get(j).getY() - CARD_STEP);


                int selectedCount = 0;
                for (j = 0; j < cards.size(); ++j) {
                    int v = cards.get(j).getValue() >> 2;
                    if (selected[j] && v != m && v != 13 && v != 14) {
                        selected[j] = false;
                        cards.get(j).setY(cards.get(j).getY() + CARD_STEP);
                    } else if (selected[j])
                        selectedCount++;
                }
                Logger.logDebug("HandLog","已经选中数量 "+selectedCount);

                // Raises more cards of the clicked group, left to right, until the count equals
                // pendingCards.length.
                if (selectedCount < pendingCards.length) {
                    for (j = 0; j < cards.size(); j++) {
                        PokerCard card = cards.get(j);
                        int v = card.getValue() >> 2;
                        if (v == m) {
                            if (!selected[j]) {
                                selected[j] = true;
                                card.setY(card.getY() - CARD_STEP);
                                if (++selectedCount == pendingCards.length)
                                    break;
                            }
                        }
                    }
                }

                // Counts unselected fillers: group 14 always, group 13 only when pendingCards
                // holds nothing above group 12.
                int jokers = 0;
                if (selectedCount < pendingCards.length) {
                    for (j = cards.size() - 1; j >= 0; j--)
                    {
                        if (selected[j]) continue;
                        int v = cards.get(j).getValue() >> 2;
                        if (v == 14) { // 所有的大王
                            jokers++;
                        } else if (maxValue < 13) { // 上一手牌没有王时小王也可以用
                            if (v == 13) {
                                jokers++;
                            }
                        }
                    }
                }

                // 选中的牌不够时用王补足
                if (selectedCount < pendingCards.length && jokers >= (pendingCards.length - selectedCount)) {
                    // Fillers are raised from the right only when there are enough to reach the
                    // pending count; otherwise the selection stays short. Example: pending three
                    // group-5 cards and a click on one of two group-7 cards with one group-14 card
                    // in hand gives 1, then 2, then 3 with the group-14 card.
                    for (j = cards.size() - 1; j >= 0 ; j--)
                    {
                        if (selected[j]) continue;
                        PokerCard card = cards.get(j);
                        int v = card.getValue() >> 2;
                        if (v == 14 || (maxValue < 13 && v == 13))
                        {
                            selected[j] = true;
                            card.setY(card.getY() - CARD_STEP);
                            if (++selectedCount == pendingCards.length)
                            {
                                break;
                            }
                        }
                    }
                }
			}
		}
		if (listener != null)
			listener.isReady();
		return true;
	}

	@Override
	public boolean onTouchDown(Sprite sprite, int i, int j) {
		return true;
	}

	/**
	 * For each value, lowers the first still-selected card with exactly that value, so a value
	 * listed twice lowers two equal cards; returns how many were lowered.
	 */
	int deselectCards(byte[] values) {
		int count = 0;
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < cards.size(); j++) {
				if (selected[j] && cards.get(j).getValue() == values[i]) {
					selected[j] = false;
					cards.get(j).setY(cards.get(j).getY() + CARD_STEP);
					count++;
					break;
				}
			}
		}

		if (listener != null)
			listener.isReady();
		return count;
	}

	@Override
	public boolean onTouchMove(Sprite sprite, int i, int j) {
		return true;
	}

	/**
	 * Counts first to size the array, then copies selected values in hand order.
	 */
	byte[] getSelectedCards() {
		int j = 0;
		int i = 0;
		while (i < cards.size()) {
			if (selected[i])
				j++;
			i++;
		}
		byte[] result = new byte[j];
		j = 0;
		i = 0;
		while (i < cards.size()) {
			if (selected[i]) {
				result[j] = cards.get(i).getValue();
				j++;
			}
			i++;
		}
		return result;
	}

	/**
	 * Raises the first unselected card per value and returns how many were raised; a value not in
	 * the hand adds nothing.
	 */
	int selectCards(byte[] values) {
		int count = 0;
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < cards.size(); j++) {
				if (!selected[j] && cards.get(j).getValue() == values[i]) {
					selected[j] = true;
					cards.get(j).setY(cards.get(j).getY() - CARD_STEP);
					count++;
					break;
				}
			}
		}

		if (listener != null)
			listener.isReady();
		return count;
	}

	@Override
	public boolean onTouchUp(Sprite sprite, int i, int j) {
		return true;
	}

	byte[] getCards() {
		final int size = cards.size();
		byte[] result = new byte[size];
		int i = 0;

		while (i < size) {
			result[i] = cards.get(i).getValue();
			i++;
		}

		return result;
	}

    /**
     * Set by clicking one of the two values checked in onClick.
     */
    private boolean autoSelect = false;

    public void setAutoSelect(boolean value) {
        this.autoSelect = value;
    }
    public boolean isAutoSelect() {
        return this.autoSelect;
    }
	/**
	 * setCards re-sorts the combined array and clears the selection, so appending drops any raised
	 * cards.
	 */
	void appendCards(byte[] values) {
		byte[] current = getCards();
		byte[] combined = new byte[values.length + current.length];
		System.arraycopy(current, 0, combined, 0, current.length);
		System.arraycopy(values, 0, combined, current.length, values.length);
		setCards(combined);
	}

	/**
	 * Selects the given values and removes them; the result is removeSelected's, the number of
	 * cards left, and each of the three steps notifies the listener.
	 */
	int replaceCards(byte[] values) {
		clearSelection();
		selectCards(values);

		return removeSelected();
	}

	/**
	 * Lowers raised cards and returns how many were lowered; flags past the hand's size are
	 * cleared as well.
	 */
	int clearSelection() {
		int j = 0;
		int i = 0;
		while (i < cards.size()) {
			if (selected[i]) {
				selected[i] = false;
				cards.get(i).setY(cards.get(i).getY() + CARD_STEP);
				j++;
			}
			i++;
		}
		for (i = cards.size(); i < MAX_HAND; selected[i] = false, i++)
		{
		}

		if (listener != null)
			listener.isReady();
		return j;
	}

	/**
	 * Keeps unselected values in hand order, rebuilds through setCards and returns how many were
	 * kept.
	 */
	int removeSelected() {
		int i = 0;
		int j = 0;
		while (j < cards.size()) {
			if (selected[j]) {
				i++;
			}
			j++;
		}
		byte[] remaining = new byte[cards.size() - i];
		j = 0;
		i = 0;
		while (i < cards.size()) {
			if (!selected[i]) {
				remaining[j] = cards.get(i).getValue();
				j++;
			}
			i++;
		}
		Logger.logDebug(null, "RemoveSelectedCards");
		setCards(remaining);

		if (listener != null)
			listener.isReady();
		return j;
	}
}
