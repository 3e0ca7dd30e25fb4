package com.fentenix.ui.activity;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only digits into the amount field.
 */
final class AmountKeyFilter extends NumberKeyListener {

	AmountKeyFilter(SelectAmountActivity activity) {
	}

	@Override
	protected final char[] getAcceptedChars() {
		return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	}

	public final int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
