package com.fentenix.fastpay.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

/**
 * Opens the soft keyboard for the field, on the field's own thread.
 */
final class ShowSoftKeyboardTask extends TimerTask {
    final BaseActivity activity;
    final EditText editView;

    ShowSoftKeyboardTask(BaseActivity activity, EditText editView) {
        this.activity = activity;
        this.editView = editView;
    }

    @Override
    public final void run() {
        editView.post(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editView, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
