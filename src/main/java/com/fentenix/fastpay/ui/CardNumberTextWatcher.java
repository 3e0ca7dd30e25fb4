package com.fentenix.fastpay.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The next button and the clear icon are there only while a number is entered.
 */
final class CardNumberTextWatcher implements TextWatcher {
    final InputBankCarNoActivity activity;

    CardNumberTextWatcher(InputBankCarNoActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
        boolean entered = s.toString().trim().length() > 0;
        activity.nextButton.setEnabled(entered);
        activity.clearButton.setVisibility(entered ? View.VISIBLE : View.INVISIBLE);
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
