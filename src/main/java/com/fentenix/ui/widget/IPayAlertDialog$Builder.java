package com.fentenix.ui.widget;

import android.content.DialogInterface;
import android.widget.CheckedTextView;

/**
 * State of an IPayAlertDialog that its listeners read at click time.
 */
public class IPayAlertDialog$Builder {
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener adapterListener;
	CheckedTextView checkBox;
}
