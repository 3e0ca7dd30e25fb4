package com.fentenix.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Alert dialog the IPayAlertDialog*Listener classes report to.
 */
public class IPayAlertDialog extends Dialog {

	public IPayAlertDialog(Context context) {
		super(context);
	}
}
