/*
 * Shows a hand of cards as a centred, overlapping row and lets the player raise cards by tapping
 * or by sweeping across them. Each card has two flags: selected[i] marks it as raised and is kept
 * in step with a SELECT_OFFSET shift in Y, while the Card's own selected state is a highlight that
 * lasts for one press. onPenDown and onPenDrag set highlights, and onPenUp turns them into raised
 * cards, either one by one or by picking the largest swept combination that CardRules reports.
 * selected[] is indexed in parallel with cards, and setCards clears it whenever the row is
 * rebuilt.
 */
package cn.zalleren.cards;

import cn.zalleren.Logger;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Rect2;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TouchListener;
import java.util.ArrayList;

public class CardRow2 extends CardContainer implements ClickListener, TouchListener
{
	/**
	 * Matches the length of selected[], which is indexed by card position, so a row must not hold
	 * more cards than this.
	 */
	public static final int MAX_CARDS = 20;

	/**
	 * Largest gap in pixels between neighbouring cards' left edges; layoutCards caps spacing here
	 * for short rows.
	 */
	public static final int MAX_OVERLAP = 60;
	/**
	 * Pixels a raised card sits above the row; every raise subtracts it from Y and every lower
	 * adds it back, so the two must stay paired.
	 */
	public static final int SELECT_OFFSET = 24;

	/**
	 * Combinations last produced by findBestGroup; onPenUp reads them by the same index, so
	 * findBestGroup must run first.
	 */
	ArrayList groups;


	/**
	 * 选择
	 */
	boolean selected[] = new boolean[20];
	/**
	 * Press position from onPenDown, used by onPenDrag and onPenUp as the start point of the
	 * sweep.
	 */
	Rect2 pointer = new Rect2(0, 0, 0, 0);
	/**
	 * Number of card positions spanned by the last sweep, inclusive; getSelectedBytes and the
	 * raising loops stop after this many highlighted cards.
	 */
	int moveCount;
	/**
	 * Current distance between card left edges, which is also the width of each card's uncovered
	 * strip as tested in onPenDrag.
	 */
	float spacing = 0;
	Selectable refresher = null;
	GameTable rules = null;
	/**
	 * Index of the card under the press, or -1; onPenUp may replace -1 with an end card.
	 */
	int hitIndex = -1;

	public CardRow2(int x, int y, byte[] codes, Selectable selectable, GameTable r) {
		super(x, y);
		this.refresher = selectable;
		this.rules = r;
		Registry.register(this);
		setCards(codes);
	}

	/**
	 * Spreads left edges so the last card's left edge ends 97 px before the right edge, caps the
	 * gap at MAX_OVERLAP, then centres the row. For example, width 400 with 5 cards gives
	 * (400-97)/4 = 75.75, which is capped to 60; the total width is 60*4+97 = 337, the left margin
	 * is 31.5, and the cards sit at x 31, 91, 151, 211 and 271.
	 */
	void layoutCards() {
		if (cards.size() > 1) {
			spacing = (getWidth() - 97) / (cards.size() - 1.0f);
		}
		if (spacing > MAX_OVERLAP) {
			spacing = MAX_OVERLAP;
		}
		// With a single card, spacing keeps its old value but is multiplied by zero, so the card
		// is still centred.
		float w = spacing * (cards.size() - 1) + 97;
		float l = (getWidth() - w) / 2;
		int h = getHeight() - 127;

		for (int i = 0; i < cards.size(); i++) {
			Card c = (Card) cards.get(i);
			c.setX((int) (l + i * spacing));
			c.setY(h);
		}
	}

	/**
	 * Goes through appendCards, so the whole row is rebuilt and any raised state is dropped.
	 */
	void addCard(byte code) {
		byte[] newCodes = new byte[1];
		newCodes[0] = code;
		appendCards(newCodes);
	}

	/**
	 * Replaces every Card: old ones are unregistered from this listener and removed, new ones are
	 * built from the codes and registered, and all selected[] slots are cleared because old
	 * indices no longer match. A null array leaves the row empty without clearing selected[] or
	 * laying it out again.
	 */
	@Override
	public void setCards(byte[] codes) {
		for (Card c : (ArrayList<Card>) cards) {
			c.registry.unregister(this);
			removeCard(c);
		}
		this.cards.clear();

		if (codes != null) {
			CardRules.sortCards(codes);

			for (int i = 0; i < codes.length; i++) {
				Card c = new Card(codes[i], true);
				cards.add(c);
				attach(c);
				c.registry.register(this);
				c.setEnabled(true);
			}
			for (int i = 0; i < MAX_CARDS; i++) {
				selected[i] = false;
			}
			layoutCards();
		}
	}

	@Override
	public boolean onPenStart(Sprite sprite, int x, int y) {
		return true;
	}

	/**
	 * Scans from the highest index down, so where cards overlap the later card wins; it highlights
	 * that card and records its index and the press point for the rest of the gesture.
	 */
	@Override
	public boolean onPenDown(Sprite sprite, int x, int y) {
		int i = cards.size() - 1;
		hitIndex = -1;
		pointer.position.x = x;
		pointer.position.y = y;
		while (i >= 0) {
			if (((Card) cards.get(i)).getSprite().contains(x, y)) {
				((Card) cards.get(i)).setSelected(true);
				hitIndex = i;
				break;
			}
			i--;
		}
		moveCount = 0;
		return true;
	}

	/**
	 * For each code, lowers the first raised card with that code, so a code listed twice lowers
	 * two copies and a code with no raised match is skipped; returns how many cards were lowered.
	 */
	int unselectCards(byte[] codes) {
		int count = 0;

		for (int j = 0; j < codes.length; j++) {
			int i = 0;
			while (i < cards.size()) {
				if (selected[i] == true && ((Card) cards.get(i)).getCode() == codes[j]) {
					selected[i] = false;
					((Card) cards.get(i)).setY(((Card) cards.get(i)).getY() + SELECT_OFFSET);
					Logger.logDebug(null, "UnselectedCards i=" + i + ",j=" + j);
					count++;
					break;
				}
				i++;
			}
		}
		if (refresher != null) {
			refresher.isSelectable();
		}
		return count;
	}

	/**
	 * Re-highlights on every move. A card is lit when its left edge lies in [x1, x2) and its top
	 * is above y2, or else when x1 and y fall inside its uncovered strip, which keeps the card
	 * where the sweep began. For example, with spacing 60, a press at 120 dragged to 250 matches
	 * the cards at 151 and 211 by range and the card at 91 by its strip [91, 151).
	 */
	@Override
	public boolean onPenDrag(Sprite sprite, int x, int y) {
		int i = cards.size() - 1;
		int x2, x1, y2;

		// Normalise the drag rectangle: x1/y is the left/top corner, x2/y2 the right/bottom one
		if ((x - pointer.position.x) >= 0) {
			x1 = pointer.position.x;
			y2 = y;
			y = pointer.position.y;
			x2 = x;
		} else {
			x1 = x;
			y2 = pointer.position.y;
			x2 = pointer.position.x;
		}

		while (i >= 0) {
			if (((Card) cards.get(i)).getSprite().position.x >= x1 && ((Card) cards.get(i)).getSprite().position.x < x2
					&& (((Card) cards.get(i)).getSprite().position.y < y2)) {
				((Card) cards.get(i)).setSelected(true);
			} else {
				((Card) cards.get(i)).setSelected(false);
				if (x1 >= ((Card) cards.get(i)).getSprite().position.x
						&& x1 < ((Card) cards.get(i)).getSprite().position.x + spacing
						&& y >= ((Card) cards.get(i)).getSprite().position.y
						&& y < ((Card) cards.get(i)).getSprite().position.y
								+ ((Card) cards.get(i)).getSprite().size.height) {
					((Card) cards.get(i)).setSelected(true);
				}
			}
			i--;
		}
		return true;
	}


	/**
	 * Counts raised cards, then copies their codes in row order into an array of exactly that
	 * size.
	 */
	byte[] getSelectedCards() {
		int j = 0;

		for (int i = 0; i < cards.size(); i++) {
			if (selected[i]) {
				j++;
			}
		}

		byte[] codes = new byte[j];
		int i = 0;
		j = 0;

		while (i < cards.size()) {
			if (selected[i]) {
				codes[j] = ((Card) cards.get(i)).getCode();
				j++;
			}
			i++;
		}
		return codes;
	}

	/**
	 * Mirrors unselectCards: each code raises the first lowered card with that code, and the
	 * number of cards raised is returned.
	 */
	int selectCards(byte[] codes) {
		int count = 0;

		for (int j = 0; j < codes.length; j++) {
			int i = 0;
			while (i < cards.size()) {
				if (selected[i] == false && ((Card) cards.get(i)).getCode() == codes[j]) {
					selected[i] = true;
					((Card) cards.get(i)).setY(((Card) cards.get(i)).getY() - SELECT_OFFSET);
					Logger.logDebug(null, "SetSelectedCards i=" + i + ",j=" + j);
					count++;
					break;
				}
				i++;
			}

		}
		if (refresher != null) {
			refresher.isSelectable();
		}

		return count;
	}

	@Override
	public boolean onPenUp(Sprite sprite, int x, int y) {
		// An empty row ignores the release, since the edge checks below read cards.get(0).
		int under = -1;

		ArrayList tmpPossibleCardGroups = new ArrayList();
		int cardsSize = cards.size();
		if (cardsSize == 0) {
			return true;
		}
		// Finds the card under the release point, topmost first.
		int i = cardsSize - 1;
		while (i >= 0) {
			if (((Card) cards.get(i)).getSprite().contains(x, y)) {
				under = i;
				break;
			}
			i--;
		}

		// When both press and release missed every card, a gesture lying wholly left of the first
		// card or wholly right of the last is ignored.
		if (hitIndex == -1 && under == -1) {
			if (pointer.position.x < ((Card) cards.get(0)).getSprite().position.x
					&& x < ((Card) cards.get(0)).getSprite().position.x) {
				return true;
			}
			if (pointer.position.x > ((Card) cards.get(cardsSize - 1)).getSprite().position.x
					+ ((Card) cards.get(cardsSize - 1)).getSprite().size.width) {
				if (x > ((Card) cards.get(this.cards.size() - 1)).getSprite().position.x
						+ ((Card) cards.get(cardsSize - 1)).getSprite().size.width) {
					return true;
				}
			}
		}
		// A press beside the row counts as a press on the nearest end card, which is then
		// highlighted.
		if (hitIndex == -1) {
			if (pointer.position.x < ((Card) cards.get(0)).getSprite().position.x) {
				hitIndex = 0;
				((Card) cards.get(0)).setSelected(true);
			} else if (pointer.position.x > ((Card) cards.get(cardsSize - 1)).getSprite().position.x
					+ ((Card) cards.get(cardsSize - 1)).getSprite().size.width) {
				{
					hitIndex = cardsSize - 1;
					((Card) cards.get(cardsSize - 1)).setSelected(true);
				}
			}
		}

		// Likewise, a release beside the row counts as a release on the nearest end card.
		if (under == -1) {
			if (x > ((Card) cards.get(cardsSize - 1)).getSprite().position.x
					+ ((Card) cards.get(cardsSize - 1)).getSprite().size.width) {
				under = cards.size() - 1;
			} else if (x < ((Card) cards.get(0)).getSprite().position.x) {
				under = 0;
			}
		}

		// Still no card, for example when the pointer stayed above or below the row, so nothing
		// changes.
		if (hitIndex == -1 && under == -1) {
			return true;
		}
		// Press and release on the same card act as a tap that toggles its raised state.
		if (hitIndex == under) {
			if (selected[hitIndex]) {
				selected[hitIndex] = false;
				((Card) cards.get(hitIndex)).setY(((Card) cards.get(hitIndex)).getY() + SELECT_OFFSET);
			} else {
				selected[hitIndex] = true;
				((Card) cards.get(hitIndex)).setY(((Card) cards.get(hitIndex)).getY() - SELECT_OFFSET);
			}
			((Card) cards.get(hitIndex)).setSelected(false);
			if (refresher != null) {
				refresher.isSelectable();
			}
			return true;
		}

		// Inclusive span; for example, a press on index 2 and a release on 5 give 4.
		moveCount = Math.abs(under - hitIndex) + 1;

		// findBestGroup reads moveCount and fills groups, and both are used further down, so these
		// calls must stay after moveCount is set.
		int selectType = checkSelectType();
		int cp = findBestGroup();

		// Only raised cards were swept: lowers the highlighted raised cards, stopping after
		// moveCount of them, and clears highlights on the lowered cards it passes.
		if (selectType == 1) {

			int j = 0;
			for (int k = 0; k < this.cards.size(); k++) {
				if (selected[k]) {
					if (((Card) cards.get(k)).isSelected()) {
						j++;
						selected[k] = false;
						((Card) cards.get(k)).setSelected(false);
						((Card) cards.get(k)).setY(((Card) cards.get(k)).getY() + SELECT_OFFSET);
						if (moveCount == j) {
							break;
						}
					}
				} else {
					if (((Card) cards.get(k)).isSelected()) {
						((Card) cards.get(k)).setSelected(false);
					}
				}
			}

			if (refresher != null) {
				refresher.isSelectable();
			}
			return true;
		} else if (cp == -1) {
			int j = 0;
			for (int k = 0; k < this.cards.size(); k++) {
				if (!selected[k]) {
					if (((Card) cards.get(k)).isSelected()) {
						j++;
						selected[k] = true;
						((Card) cards.get(k)).setSelected(false);
						((Card) cards.get(k)).setY(((Card) cards.get(k)).getY() - SELECT_OFFSET);
						if (this.moveCount == j) {
							break;
						}
					}
				} else {
					if (((Card) cards.get(k)).isSelected()) {
						((Card) cards.get(k)).setSelected(false);
					}
				}
			}

			if (refresher != null) {
				refresher.isSelectable();
			}

			return true;
		} else if (selectType == 4) {
			// Sweeping again over a picked group lowers every card.
			resetSelection();
			if (refresher != null) {
				refresher.isSelectable();
			}
			return false;
		} else if (selectType == 2 || selectType == 3) {
			unselectCards(getSelectedCards());
		}

		// Extracts each group again from the same swept bytes, so index cp matches the list
		// findBestGroup chose from.
		byte[] allCards = getSelectedBytes();
		for (int k = 0; k < groups.size(); k++) {
			tmpPossibleCardGroups.add(CardRules.extractCards((Hand) groups.get(k), allCards));
		}

		int pos = this.cards.size() - 1;
		int j = 0;
		// Walks highlighted cards from the right, raising only those whose code is in group cp and
		// clearing each highlight; it stops after moveCount highlighted cards.
		while (pos >= 0) {

			if (((Card) cards.get(pos)).isSelected()) {
				boolean selectedFlag = false;
				j++;
				for (int k = 0; k < ((byte[]) tmpPossibleCardGroups.get(cp)).length; k++) {
					if (((Card) cards.get(pos)).getCode() == ((byte[]) tmpPossibleCardGroups.get(cp))[k]) {
						selectedFlag = true;
						break;
					}
				}

				if (selectedFlag) {
					((Card) cards.get(pos)).setY(((Card) cards.get(pos)).getY() - SELECT_OFFSET);
					selected[pos] = true;
				}
				((Card) cards.get(pos)).setSelected(false);
				if (moveCount == j) {
					break;
				}
			}
			pos--;
		}

		if (refresher != null) {
			refresher.isSelectable();
		}

		return false;
	}

	/**
	 * Codes of all cards in row order.
	 */
	byte[] getAllCards() {
		byte[] buf = new byte[cards.size()];
		for (int i = 0; i < cards.size(); i++) {
			buf[i] = ((Card) cards.get(i)).getCode();
		}
		return buf;
	}

	public int indexAt(int x, int y) {
		int under = -1;
		for (int i = cards.size() - 1; i >= 0; i--) {
			if (((Card) cards.get(i)).getSprite().contains(x, y)) {
				under = i;
				break;
			}
		}
		return under;
	}

	/**
	 * Raises exactly the cards matching codes, one per listed code, then removes them; returns how
	 * many cards remain.
	 */
	int reselect(byte[] codes) {
		resetSelection();
		selectCards(codes);
		return removeSelected();
	}

	/**
	 * Matches sprite by identity against the cards list; a sprite that is not one of them is
	 * ignored, and otherwise the card's raised state is toggled.
	 */
	public boolean onPenClick(Sprite sprite, int x, int y) {
		int index = -1;
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i) == sprite) {
				index = i;
				break;
			}
		}
		Logger.logDebug(null, "PenClickEventHandleHandle index=" + index);
		if (index >= 0) {
			int s = ((Card) cards.get(index)).getCode() >> 2;
			if (selected[index]) {
				selected[index] = false;
				((Card) cards.get(index)).setY(((Card) cards.get(index)).getY() + SELECT_OFFSET);
				Logger.logDebug(null, "PenClickEventHandle index=" + index);
			} else {
				selected[index] = true;
				((Card) cards.get(index)).setY(((Card) cards.get(index)).getY() - SELECT_OFFSET);
				Logger.logDebug(null, "PenClickEventHandle2 index=" + index);
			}
			if (refresher != null) {
				refresher.isSelectable();
			}

		}
		return true;
	}

	/**
	 * Joins the current and new codes and rebuilds the row, so the raised state of existing cards
	 * is dropped.
	 */
	void appendCards(byte[] codes) {
		byte[] existing = getAllCards();
		byte[] total = new byte[existing.length + codes.length];
		System.arraycopy(existing, 0, total, 0, existing.length);
		System.arraycopy(codes, 0, total, existing.length, codes.length);
		setCards(total);
	}

	/**
	 * Lowers each raised card, clears every highlight, then clears the slots past the last card up
	 * to MAX_CARDS; returns how many cards were lowered. Unlike the other helpers, it does not
	 * notify refresher.
	 */
	int resetSelection() {
		int j = 0;

		int i = 0;
		while (i < cards.size()) {
			if (selected[i]) {
				selected[i] = false;
				((Card) cards.get(i)).setY(((Card) cards.get(i)).getY() + SELECT_OFFSET);
				j++;
			}
			if (((Card) cards.get(i)).isSelected()) {
				((Card) cards.get(i)).setSelected(false);
			}
			i++;

		}
		while (i < MAX_CARDS) {
			selected[i] = false;
			i++;
		}
		return j;
	}

	/**
	 * Rebuilds the row from the codes of cards that are not raised and returns how many there are;
	 * setCards then clears selected[] for the new row.
	 */
	int removeSelected() {
		int j = 0;
		for (int i = 0; i < cards.size(); i++) {
			if (selected[i]) {
				j++;
			}
		}
		byte[] codes = new byte[cards.size() - j];
		j = 0;
		int i = 0;
		while (i < cards.size()) {
			if (!selected[i]) {
				codes[j] = ((Card) cards.get(i)).getCode();
				j++;
			}
			i++;
		}
		setCards(codes);
		if (refresher != null) {
			refresher.isSelectable();
		}
		return j;
	}

	/**
	 * 0: nothing selected, 1: only raised cards swept, 2: only lowered cards swept,
	 * 3: both swept with raised cards outside the sweep, 4: both swept.
	 */
	int checkSelectType() {
		boolean selectedFlag = false;
		boolean unSelectedFlag = false;
		boolean gapFlag = false;
		// With nothing raised the result is 0 whatever is highlighted, so onPenUp never lowers
		// cards for such a sweep.
		if (this.getSelectedCards().length == 0) {
			return 0;
		}

		int i = cards.size() - 1;

		while (i >= 0) {

			// A highlighted card sets selectedFlag if it is raised and unSelectedFlag if not; a
			// raised card outside the highlight sets gapFlag.
			if (((Card) cards.get(i)).isSelected()) {
				if (selected[i]) {
					selectedFlag = true;
				} else {
					unSelectedFlag = true;
				}
			} else {

				if (selected[i]) {
					gapFlag = true;
				}
			}

			i--;
		}

		if (selectedFlag) {
			if (!unSelectedFlag)
				return 1;
		}

		if (!selectedFlag) {
			if (unSelectedFlag) {
				return 2;
			}
		}

		if (selectedFlag && unSelectedFlag) {
			if (gapFlag)
				return 3;
			return 4;
		}

		// Reached when cards are raised but none of them is highlighted.
		return 0;
	}

	/**
	 * Asks CardRules for combinations among the swept cards and keeps those of five or more cards
	 * whose every code matches a highlighted card. Returns the index of the largest, with the
	 * earlier one winning a tie because the comparison is strict, or -1 if none qualifies. Also
	 * replaces groups.
	 */
	int findBestGroup() {
		ArrayList tmpPossibleCardGroups = new ArrayList();

		byte[] allCards = getSelectedBytes();
		groups = CardRules.enumerateMovesOf(allCards);
		for (int i = 0; i < groups.size(); i++) {
			tmpPossibleCardGroups.add(CardRules.extractCards((Hand) groups.get(i), allCards));
		}

		int cp = -1;
		int i = 0;
		while (i < tmpPossibleCardGroups.size()) {
			byte[] gpCards = (byte[]) tmpPossibleCardGroups.get(i);

			if (gpCards.length >= 5) {
				boolean flag = true;
				int j = 0;
				while (j < gpCards.length) {
					boolean flag1 = false;
					int k = cards.size() - 1;
					while (k >= 0) {
						if (((Card) cards.get(k)).isSelected() && ((Card) cards.get(k)).getCode() == gpCards[j]) {
							flag1 = true;
							break;
						}
						k--;
					}
					if (flag1 == false) {
						flag = false;
						break;
					}
					j++;
				}

				if (j != gpCards.length) {
					flag = false;
				}

				if (flag) {
					// 从小到大选用最合适的牌型，提出最大牌型
					if (cp == -1 || gpCards.length > ((byte[]) tmpPossibleCardGroups.get(cp)).length) {
						cp = i;
					}
				}
			}
			i++;
		}
		return cp;
	}

	/**
	 * Collects highlighted codes from the right, at most moveCount of them; the array always has
	 * moveCount slots, so with fewer highlighted cards the tail stays zero.
	 */
	byte[] getSelectedBytes() {
		byte[] tmp = new byte[moveCount];
		int count = 0;
		int i = cards.size() - 1;
		while (i >= 0) {
			if (((Card) cards.get(i)).isSelected()) {
				tmp[count] = ((Card) cards.get(i)).getCode();
				count++;
				if (moveCount == count) {
					break;
				}
			}
			i--;
		}
		return tmp;
	}

}
