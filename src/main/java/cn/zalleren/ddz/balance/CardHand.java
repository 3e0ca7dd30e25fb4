/*
 * Shows the player's own cards as an overlapping row of Card sprites and turns taps and sweeps
 * into raised cards. Each card has two states: the selected array, indexed like the cards list,
 * marks cards raised by SELECT_OFFSET, while each Card's own selected flag marks cards highlighted
 * during the current touch. onTouchBegin records the press, onTouchMove highlights the swept
 * range, and onTouchUp turns highlights into raised cards, by toggling one card or, for a sweep,
 * lowering, raising or snapping to a pattern from TileAnalyzer. Every rebuild goes through
 * setCards, which sorts, recreates the sprites, clears the raised flags and lays the row out.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.Logger;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TouchListener;

import java.util.ArrayList;

/**
 * 该类表示手中的牌。
 *
 */
public class CardHand extends CardGroup implements ClickListener,
		TouchListener {
	/**
	 * Sizes the selected array, which is indexed by card index, so the hand must never hold more
	 * cards than this.
	 */
	public static final int MAX_CARDS = 20;
	public static final int MAX_SPACING = 60;// 相邻两张牌的最大间隔

	/**
	 * Raising subtracts this from a card's Y and lowering adds it back, so every change to
	 * selected is paired with one such move.
	 */
	public static final int SELECT_OFFSET = 24;

	boolean[] selected = new boolean[MAX_CARDS];

	public CardHand(int x, int y, byte[] cards, Activatable listener,
			GameTable callback) {
		super(x, y);
		this.listener = listener;
		this.callback = callback;

		touchListeners.add(this);

		setCards(cards);
	}

	cn.zalleren.engine.Rect2 touchPoint = new cn.zalleren.engine.Rect2(0, 0, 0, 0);

	// 对中心点进行重新定位
	void layoutCards() {
		// Spreads the cards over the width, capped at MAX_SPACING, then centres the row. Example:
		// width 800 with 3 cards gives (800-97)/2 = 351.5, capped to 60, a row width of 217 and a
		// left edge of 291.5. With one card, spacing keeps its previous value, which is harmless
		// since only index 0 is placed.
		if (cards.size() > 1)
			spacing = (getWidth() - 97) / (cards.size() - 1.0f);
		if (spacing > MAX_SPACING)
			spacing = MAX_SPACING;
		float width = spacing * (cards.size() - 1) + 97;

		float x = (getWidth() - width) / 2.0f;
		int y = getHeight() - 127;

		for (int i = 0; i < cards.size(); i++) {
			((Card) cards.get(i)).setX((int) (x + i * spacing));
			((Card) cards.get(i)).setY(y);
		}
	}

	float spacing = 0;
	Activatable listener = null;
	GameTable callback = null;

	void addCard(byte card) {
		appendCards(new byte[] { card });
	}

	@Override
	public void setCards(byte[] cards) {
		// The old sprites are removed from the view and this hand is unregistered from them before
		// the list is cleared.
		for (Card x : this.cards) {
			x.listeners.remove(this);
			removeChild(x);
		}
		this.cards.clear();

		if (cards != null) {
			// Sorting first makes index order follow TileAnalyzer's order; a null array empties
			// the hand but leaves the flags and layout untouched.
			TileAnalyzer.sortTiles(cards);
			for (int iter = 0; iter < cards.length; iter++) {
				Card x = new Card(cards[iter], true);
				this.cards.add(x);
				addChild(x);
				x.listeners.add(this);
				x.setVisible(true);
			}

			// The new sprites sit at the unraised Y, so all raised flags are cleared to match.
			for (int i = 0; i < MAX_CARDS; i++)
				selected[i] = false;

			layoutCards();
		}
	}

	int pressedIndex = -1;

	@Override
	public boolean onClick(Sprite sender, int x, int y) {
		return true;
	}

	@Override
	public boolean onTouchBegin(Sprite sender, int x, int y) {
		int index = cards.size() - 1;

		pressedIndex = -1;

		touchPoint.origin.x = x;
		touchPoint.origin.y = y;

		// Scanning from the highest index makes the higher-index card win where bounds overlap;
		// pressedIndex stays -1 if nothing is hit.
		for (; index >= 0; index--) {
			if (cards.get(index).getBounds().contains(x, y)) {

				cards.get(index).setSelected(true);

				pressedIndex = index;

				break;
			}
		}
		steps = 0;
		return true;
	}

	/**
	 * Lowers, for each given value, the first raised card holding it. Returns the count and
	 * notifies listener.
	 */
	int deselectCards(byte[] cards) {
		int count = 0;

		for (int j = 0; j < cards.length; j++)
			for (int i = 0; i < this.cards.size(); i++)
				if (selected[i] && this.cards.get(i).getValue() == cards[j]) {
					selected[i] = false;
					this.cards.get(i).setY(this.cards.get(i).getY() + SELECT_OFFSET);
					count++;

					Logger.logDebug(null, "UnselectedCards i=" + i + ",j=" + j);

					break;
				}
		if (listener != null)
			listener.isActive();

		return count;
	}

	@Override
	public boolean onTouchMove(Sprite sender, int x, int y) {
		int index = cards.size() - 1;
		int left;
		int right;
		int top;

		// Dragging right uses the current y as the top limit and tests single cards at the press
		// point; dragging left uses the press y and the current point.
		if (x - touchPoint.origin.x >= 0) {
			left = touchPoint.origin.x;
			right = x;
			top = y;
			// 向右拖动时，单张检测使用按下位置
			x = touchPoint.origin.x;
			y = touchPoint.origin.y;
		} else {
			left = x;
			right = touchPoint.origin.x;
			top = touchPoint.origin.y;
		}

		for (; index >= 0; index--) {
			// A card is highlighted when its left edge lies in [left, right) above top. Example:
			// press x 100, current x 250 takes left edges 100 to 249.
			if (cards.get(index).getBounds().origin.x >= left
					&& cards.get(index).getBounds().origin.x < right
					&& cards.get(index).getBounds().origin.y < top) {

				cards.get(index).setSelected(true);
			} else {
				cards.get(index).setSelected(false);

				// Otherwise the card is still highlighted if the test point falls in its exposed
				// strip, spacing wide and full height, so the card under that point counts even
				// when its left edge lies outside the band.
				if (x >= cards.get(index).getBounds().origin.x
						&& x < cards.get(index).getBounds().origin.x + spacing
						&& y >= cards.get(index).getBounds().origin.y
						&& y < cards.get(index).getBounds().origin.y
								+ cards.get(index).getBounds().size.y) {
					cards.get(index).setSelected(true);
				}

			}
		}

		return true;
	}

	byte[] getSelectedCards() {
		int count = 0;

		for (int i = 0; i < cards.size(); i++)
			if (selected[i])
				count++;

		byte[] cards = new byte[count];
		int j = 0;
		for (int i = 0; i < this.cards.size(); i++)
			if (selected[i]) {
				cards[j] = this.cards.get(i).getValue();
				j++;
			}

		return cards;
	}

	/**
	 * Example: values {5, 5} with two cards of value 5 raise both, because the first is flagged
	 * before the second lookup.
	 */
	int selectCards(byte[] cards) {
		int count = 0;

		for (int j = 0; j < cards.length; j++)
			for (int i = 0; i < this.cards.size(); i++)
				if (!selected[i] && this.cards.get(i).getValue() == cards[j]) {
					selected[i] = true;
					this.cards.get(i).setY(this.cards.get(i).getY() - SELECT_OFFSET);
					count++;

					Logger.logDebug(null, "SetSelectedCards i=" + i + ",j=" + j);

					break;
				}
		if (listener != null)
			listener.isActive();
		return count;
	}

	@Override
	public boolean onTouchUp(Sprite sender, int x, int y) {
		// Fills in a missing press or release index from the side of the row it fell on, then
		// treats differing indices as a sweep and equal ones as a tap.
		int index = -1;
		ArrayList<byte[]> set = new ArrayList<byte[]>();
		int count = cards.size();

		// 查找点击位置的牌
		for (int i = cards.size() - 1; i >= 0; i--) {
			if (cards.get(i).getBounds().contains(x, y)) {
				index = i;

				break;
			}
		}

		// 点击不在牌上
		if (pressedIndex == -1 && index == -1) {
			if (count == 0)
				return true;

			// 点击牌左边
			if (touchPoint.origin.x < cards.get(0).getBounds().origin.x
					&& x < cards.get(0).getBounds().origin.x)
				return true;

			if (touchPoint.origin.x > cards.get(count - 1).getBounds().origin.x
					+ cards.get(count - 1).getBounds().size.x
					&& x > cards.get(cards.size() - 1).getBounds().origin.x
							+ cards.get(count - 1).getBounds().size.x)
				return true;
		}

		// 计算按下位置
		if (pressedIndex == -1) {
			// A press left of the row counts as the first card and one right of it as the last; a
			// press between cards that hit nothing stays -1.
			if (touchPoint.origin.x < cards.get(0).getBounds().origin.x) {
				pressedIndex = 0;
				cards.get(0).setSelected(true);
			} else if (touchPoint.origin.x > cards.get(count - 1).getBounds().origin.x
					+ cards.get(count - 1).getBounds().size.x) {
				pressedIndex = count - 1;
				cards.get(count - 1).setSelected(true);
			}
		}

		// 计算放开位置
		if (index == -1) {
			if (x > cards.get(count - 1).getBounds().origin.x
					+ cards.get(count - 1).getBounds().size.x) {
				index = cards.size() - 1;
			} else if (x < cards.get(0).getBounds().origin.x) {
				index = 0;
			}
		}

		if (pressedIndex != index) {
			// Example: press on card 3 and release on card 7 give steps 5.
			steps = Math.abs(index - pressedIndex) + 1;

			int selectType = getSelectionType();
			int range = findBestHint();

			// Type 1: only raised cards are highlighted, so up to steps of them are lowered in
			// index order.
			if (selectType == 1) {
				int motion = 0;

				for (int i = 0; i < cards.size(); i++)

					if (selected[i]) {
						if (cards.get(i).isSelected()) {
							motion++;

							selected[i] = false;
							cards.get(i).setSelected(false);
							cards.get(i).setY(cards.get(i).getY() + SELECT_OFFSET);

							if (steps == motion)
								break;
						}
					} else {
						if (cards.get(i).isSelected())
							cards.get(i).setSelected(false);
					}

				if (listener != null)
					listener.isActive();

				return true;
			}

			// No pattern covered: up to steps highlighted unraised cards are raised in index
			// order.
			if (range == -1) {
				int motion = 0;

				for (int i = 0; i < cards.size(); i++)

					if (!selected[i]) {
						if (cards.get(i).isSelected()) {
							motion++;

							selected[i] = true;
							cards.get(i).setSelected(false);
							cards.get(i).setY(cards.get(i).getY() - SELECT_OFFSET);

							if (steps == motion)
								break;
						}
					} else {
						if (cards.get(i).isSelected())
							cards.get(i).setSelected(false);
					}

				if (listener != null)
					listener.isActive();

				return true;
			}

			// Type 1 has already returned. Sweeping again over a picked pattern (type 4) lowers
			// every card. For types 2 and 3 the old selection gives way to the pattern; type 0 has
			// nothing to clear.
			if (selectType == 4) {
				resetSelection();
				if (listener != null)
					listener.isActive();
				return false;
			}
			if (selectType == 2 || selectType == 3) {
				deselectCards(getSelectedCards());
			}

			// getTailCards reads only highlights, which deselectCards leaves alone, and hints
			// still holds findBestHint's list, so set lines up with range.
			byte[] cards = getTailCards();

			for (int i = 0; i < hints.size(); i++) {
				set.add(TileAnalyzer.selectCardsForPattern((HandPattern) hints.get(i), cards));
			}

			int motion = 0;
			boolean find = false;

			// Visits up to steps highlighted cards from the highest index down, raising those in
			// the chosen pattern and clearing every visited highlight.
			for (int i = this.cards.size() - 1; i >= 0; i--) {

				if (this.cards.get(i).isSelected()) {
					motion++;
					find = false;

					for (int j = 0; j < set.get(range).length; j++)
						if (this.cards.get(i).getValue() == set.get(range)[j]) {
							find = true;

							break;
						}

					if (find) {
						this.cards.get(i).setY(this.cards.get(i).getY() - SELECT_OFFSET);
						selected[i] = true;
					}

					this.cards.get(i).setSelected(false);

					if (steps == motion)
						break;
				}
			}

			if (listener != null)
				listener.isActive();

			return false;
		}

		// A press and release that both miss every card select nothing.
		if (pressedIndex == -1)
			return true;

		if (selected[pressedIndex]) {
			selected[pressedIndex] = false;
			cards.get(pressedIndex)
					.setY(cards.get(pressedIndex).getY() + SELECT_OFFSET);
		} else {
			selected[pressedIndex] = true;
			cards.get(pressedIndex)
					.setY(cards.get(pressedIndex).getY() - SELECT_OFFSET);
		}

		cards.get(pressedIndex).setSelected(false);

		if (listener != null)
			listener.isActive();

		return true;
	}

	byte[] getCards() {
		byte[] cards = new byte[this.cards.size()];

		for (int i = 0; i < this.cards.size(); i++)
			cards[i] = this.cards.get(i).getValue();

		return cards;
	}

	public int findCardAt(int x, int y) {
		for (int i = cards.size() - 1; i >= 0; i--)
			if (cards.get(i).getBounds().contains(x, y))
				return i;
		return -1;
	}

	/**
	 * The result is the number of cards left in the hand.
	 */
	int playCards(byte[] cards) {
		resetSelection();
		selectCards(cards);
		return removeSelectedCards();
	}

	public boolean onClickCard(Sprite sender, int x, int y) {
		int index = -1;

		for (int i = 0; i < cards.size(); i++)
			if (cards.get(i) == sender) {
				index = i;

				break;
			}
		Logger.logDebug(null, "PenClickEventHandleHandle index=" + index);
		if (index >= 0) {
			int suit = cards.get(index).getValue() >> 2;

			if (selected[index]) {
				selected[index] = false;
				cards.get(index)
						.setY(cards.get(index).getY() + SELECT_OFFSET);
				Logger.logDebug(null, "PenClickEventHandle index=" + index);
			} else {
				selected[index] = true;
				cards.get(index)
						.setY(cards.get(index).getY() - SELECT_OFFSET);
				Logger.logDebug(null, "PenClickEventHandle2 index=" + index);
			}

			if (listener != null)
				listener.isActive();
		}

		return true;
	}

	void appendCards(byte[] cards) {
		byte[] a = getCards();
		byte[] b = new byte[a.length + cards.length];

		System.arraycopy(a, 0, b, 0, a.length);
		System.arraycopy(cards, 0, b, a.length, cards.length);

		setCards(b);
	}

	int resetSelection() {
		int count = 0;
		int i;

		for (i = 0; i < cards.size(); i++) {
			if (selected[i]) {
				selected[i] = false;
				cards.get(i).setY(cards.get(i).getY() + SELECT_OFFSET);
				count++;
			}
			if (cards.get(i).isSelected())
				cards.get(i).setSelected(false);
		}

		for (i = cards.size(); i < MAX_CARDS; i++)
			selected[i] = false;

		return count;
	}

	/**
	 * Rebuilds from the unraised values; returns how many cards are kept, not removed.
	 */
	int removeSelectedCards() {
		int count = 0;
		int totalCount = 0;

		for (int i = 0; i < cards.size(); i++)
			if (selected[i])
				count++;

		byte[] carsSet = new byte[cards.size() - count];

		totalCount = 0;
		for (int i = 0; i < cards.size(); i++)
			if (!selected[i]) {
				carsSet[totalCount] = cards.get(i).getValue();
				totalCount++;
			}

		setCards(carsSet);

		if (listener != null)
			listener.isActive();

		return totalCount;
	}

	/**
	 * Returns 0 when nothing is raised or nothing is highlighted, 1 when only raised cards are
	 * highlighted, 2 when only unraised ones are, 3 when both are and a raised card lies outside
	 * the sweep, and 4 when both are and every raised card is inside it.
	 */
	int getSelectionType() {
		int type = 0;

		// 判断是否有选牌
		byte[] cards = getSelectedCards();

		if (cards.length == 0)
			return 0;

		// 判断选中状态
		int output = 0, are = 0, can = 0;

		for (int i = this.cards.size() - 1; i >= 0; i--) {

			if (this.cards.get(i).isSelected()) {

				if (selected[i]) {
					output |= (1 << 1);
				} else {
					are |= (1 << 0);
				}
			} else {
				if (selected[i]) {
					can |= (1 << 2);
				}
			}
		}

		if (output != 0 && are == 0)
			return 1;
		if (output == 0 && are != 0)
			return 2;
		if (output != 0 && are != 0 && can != 0)
			return 3;
		if (output != 0 && are != 0 && can == 0)
			return 4;
		return type;
	}

	int steps;
	/**
	 * Set by findBestHint and read again by onTouchUp with that call's index, so it must not
	 * change in between.
	 */
	ArrayList hints;

	/**
	 * Returns the index of the longest pattern of five or more cards whose every value is on a
	 * highlighted card; ties keep the first, and -1 means none.
	 */
	int findBestHint() {
		int range = -1;
		ArrayList<byte[]> set = new ArrayList<byte[]>();

		byte[] cards = getTailCards();

		hints = TileAnalyzer.listHandPatterns(cards);

		for (int i = 0; i < hints.size(); i++) {
			set.add(TileAnalyzer.selectCardsForPattern((HandPattern) hints.get(i), cards));
		}

		for (int i = 0; i < set.size(); i++) {
			if (set.get(i).length >= 5) {
				int j;

				for (j = 0; j < set.get(i).length; j++) {
					int k;

					for (k = this.cards.size() - 1; k >= 0; k--)
						if (this.cards.get(k).isSelected()
								&& this.cards.get(k).getValue() == set.get(i)[j])
							break;

					if (k < 0)
						break;
				}

				if (j == set.get(i).length) {
					if (range == -1)
						range = i;
					else if (set.get(i).length > set.get(range).length)
						range = i;
				}
			}
		}

		return range;
	}

	/**
	 * If fewer than steps cards are highlighted, the remaining slots keep the default 0.
	 */
	byte[] getTailCards() {
		byte[] cards = new byte[steps];
		int motion = 0;

		for (int i = this.cards.size() - 1; i >= 0; i--) {

			if (this.cards.get(i).isSelected()) {
				cards[motion] = this.cards.get(i).getValue();
				motion++;

				if (steps == motion)
					break;
			}
		}

		return cards;
	}
}
