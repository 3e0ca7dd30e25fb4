package com.fentenix.fastpay.ui;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final InputBankCarNoActivity activity;

    ClearClickListener(InputBankCarNoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.cardNumberEdit.setText("");
        activity.nextButton.setEnabled(false);
        activity.clearButton.setVisibility(View.INVISIBLE);
    }
}
