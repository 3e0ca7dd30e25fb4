/*
 * Runs after the grid has stored a tapped cell, so getSelectedAmount already holds that amount. It
 * shows the amount's virtual currency, then empties and unfocuses the typed amount field, hides
 * its cursor and closes the soft keyboard.
 */
package com.fentenix.ui.activity;

final class AmountSelectCallback
	implements SelectAmountActivity.onCallBackGridView{

	AmountSelectCallback(SelectAmountActivity selectAmountActivity) {
		activity = selectAmountActivity;
	}

	@Override
	public final void oncallBack(int pos) {
		activity.refreshVirtualCurrency(activity.gridView.getSelectedAmount());
		activity.amountInput.setText("");
		activity.amountInput.clearFocus();
		activity.amountInput.setCursorVisible(false);
		activity.closedSoftKeyBoard();
	}

	private final SelectAmountActivity activity;
}
