package com.fentenix.fastpay.ui;

import android.view.View;

final class CommonWebBackListener implements View.OnClickListener {
    final CommonWebActivity activity;

    CommonWebBackListener(CommonWebActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.release();
        activity.finish();
    }
}
