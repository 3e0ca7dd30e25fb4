package com.fentenix.ui.widget;

import android.content.Context;

/**
 * Spinner dialog shown while a request of the pay screens runs.
 */
public class IPayLoadingDialog extends android.app.ProgressDialog {

	public IPayLoadingDialog(Context context) {
		super(context);
	}
}
