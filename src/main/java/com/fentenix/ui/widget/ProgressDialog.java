/*
 * Wraps an IPayLoadingDialog that shows a message and is not cancelable; each constructor builds
 * it and calls show at once unless the Activity is already finishing. dismiss and isShowing
 * forward to it behind a null check.
 */
package com.fentenix.ui.widget;

import android.app.Activity;

public class ProgressDialog {
    private IPayLoadingDialog dialog = null;

    public ProgressDialog(Activity context, int resourceId) {
        dialog = new IPayLoadingDialog(context);
        dialog.setMessage(context.getText(resourceId));
        dialog.setCancelable(false);
        if(!context.isFinishing()) {
        	dialog.show();
        }
    }

    
    public ProgressDialog(Activity context, String msg) {
        dialog = new IPayLoadingDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        if(!context.isFinishing()) {
        	dialog.show();
        }
    }
    
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        // Returns false when no dialog exists; otherwise whatever the wrapped dialog reports.
        return dialog != null ? dialog.isShowing() : false;
    }
}
