package com.fentenix.fastpay.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fentenix.interfaces.bean.PayConfigHelper;

/**
 * Opens the list of supported banks.
 */
final class ViewBankListClickListener implements DialogInterface.OnClickListener {
    final InputBankCarNoActivity activity;

    ViewBankListClickListener(InputBankCarNoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity, CommonWebActivity.class);
        intent.putExtra("title", CommonWebActivity.BANK_LIST);
        intent.putExtra("key", PayConfigHelper.getInstance().get("bank_list_url"));
        activity.startActivity(intent);
    }
}
