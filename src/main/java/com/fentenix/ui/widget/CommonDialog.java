package com.fentenix.ui.widget;

import android.app.Dialog;
import android.content.Context;

import com.fentenix.ui.res.ResourceUtil;

/**
 * Dialog of the pay screens, built by CommonDialog$Builder: a title, a message or a content view,
 * and up to three buttons. Buttons do not dismiss it; their listeners do.
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		super(context, ResourceUtil.getStyle(context, "ipay_dialog"));
	}
}
