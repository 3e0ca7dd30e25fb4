package com.fentenix.fastpay.ui;

import android.view.View;

import com.fentenix.sdk.main.SDKMain;

/**
 * Looks the card number up; the answer comes to the screen's ResultHandler (arg1 20110 known
 * card, 20113 refused, 20111 lookup failed). An empty number is refused here.
 */
final class NextStepClickListener implements View.OnClickListener {
    final InputBankCarNoActivity activity;

    NextStepClickListener(InputBankCarNoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        String cardNo = activity.cardNumberEdit.getText().toString().replace(" ", "");
        if (cardNo.length() == 0) {
            activity.nextButton.setEnabled(false);
            return;
        }
        activity.closedSoftKeyBoard();
        SDKMain.getInstance().queryBankCard(cardNo, activity.handler);
    }
}
