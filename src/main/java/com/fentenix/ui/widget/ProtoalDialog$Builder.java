/*
 * Collects a title, one kind of content, up to three button labels with callbacks, an optional
 * check tip and a cancelable flag; show() then inflates aipay_protocal_dialog into a new
 * ProtoalDialog and wires it. Setters only store values and return the builder for chaining, and
 * no view is touched before show(). The Protoal*Listener classes read the callback fields and
 * checkBox straight from this builder at click time, which is why those fields are
 * package-private.
 */
package com.fentenix.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.fentenix.ui.res.ResourceUtil;

public class ProtoalDialog$Builder  {
	private CharSequence title;
	private CharSequence message;
	private CharSequence checkTips;
	private CharSequence positiveText;
	private CharSequence negativeText;
	private CharSequence neutralText;
	
	private View contentView;
	private ListAdapter listAdapter;
	
	/**
	 * Defaults to true and is passed to the dialog only in show().
	 */
	private boolean cancelable = true;
	
	private Context context;
	/**
	 * Read by the button listeners when a click happens, so calling a setter later changes the
	 * callback of an open dialog but not its label.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	DialogInterface.OnClickListener neutralListener;
	/**
	 * Called with the clicked list position as its which argument, just before the dialog is
	 * dismissed.
	 */
	DialogInterface.OnClickListener itemClickListener;
	
	/**
	 * Null until show() runs with a non-empty check tip; only that branch assigns it.
	 */
	CheckedTextView checkBox;
	
	public ProtoalDialog$Builder(Context context) {
		this.context = context;
	}
	
	/**
	 * Precondition: show() has already run with a non-empty check tip, because checkBox is
	 * assigned nowhere else.
	 */
	public boolean getCheckStat() {
		return checkBox.isChecked();
	}
	
	/**
	 * show() uses the adapter only when no message is set.
	 */
	public ProtoalDialog$Builder setAdapter(ListAdapter listAdapter, DialogInterface.OnClickListener listener) {
	    this.listAdapter = listAdapter;
	    this.itemClickListener = listener;
	    return this;
	}

	public ProtoalDialog$Builder setCancelable(boolean cancelable) {
	    this.cancelable = cancelable;
	    return this;
	}
	
	/**
	 * show() binds the check box only when the tip is non-empty according to TextUtils.isEmpty;
	 * null and "" both skip it.
	 */
	public ProtoalDialog$Builder setCheckMesssageTips(int resourceId) {
		checkTips = context.getText(resourceId);
		return this;
	}

	public ProtoalDialog$Builder setCheckMesssageTips(CharSequence messageTips) {
		checkTips = messageTips;
		return this;
	}
	
	/**
	 * Used by show() only when neither a message nor a list adapter is set.
	 */
	public ProtoalDialog$Builder setContentView(View v) {
		contentView = v;
		return this;
	}
	
	public ProtoalDialog$Builder setMessage(int resourceId) {
		message = context.getText(resourceId);
		return this;
	}

	public ProtoalDialog$Builder setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	/**
	 * The resource is resolved through context.getText right away, so the label is fixed at this
	 * call.
	 */
	public ProtoalDialog$Builder setNegativeButton(int resourceId, DialogInterface.OnClickListener listener) {
		negativeText = context.getText(resourceId);
		this.negativeListener = listener;
		return this;
	}

	public ProtoalDialog$Builder setNegativeButton(String buttonText, DialogInterface.OnClickListener listener) {
		negativeText = buttonText;
		this.negativeListener = listener;
		return this;
	}

	public ProtoalDialog$Builder setNeutralButton(int resourceId, DialogInterface.OnClickListener listener) {
		neutralText = context.getText(resourceId);
		this.neutralListener = listener;
		return this;
	}

	public ProtoalDialog$Builder setNeutralButton(String buttonText, DialogInterface.OnClickListener listener) {
		neutralText = buttonText;
		this.neutralListener = listener;
		return this;
	}

	public ProtoalDialog$Builder setPositiveButton(int resourceId, DialogInterface.OnClickListener listener) {
		positiveText = context.getText(resourceId);
		this.positiveListener = listener;
		return this;
	}

	public ProtoalDialog$Builder setPositiveButton(String buttonText, DialogInterface.OnClickListener listener) {
		positiveText = buttonText;
		positiveListener = listener;
		return this;
	}

	public ProtoalDialog$Builder setTitle(int resourceId) {
		title = context.getText(resourceId);
		return this;
	}

	public ProtoalDialog$Builder setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	/**
	 * Builds a fresh dialog from the stored values on every call; calling it twice shows two
	 * dialogs and points checkBox at the second one.
	 */
	public ProtoalDialog show() {
		LayoutInflater inflater = (LayoutInflater) context.
		    		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// instantiate the dialog with the custom Theme
		final ProtoalDialog dialog = new ProtoalDialog(context);
		// The layout and every id below are looked up by name through ResourceUtil at run time.
		View layout = inflater.inflate(ResourceUtil.
				getLayout(context, "aipay_protocal_dialog"), null);

		// set the dialog title
		((TextView) layout.findViewById(ResourceUtil.getId(context, "tv_title"))).setText(this.title);
		// set the confirm button
		if (this.positiveText != null) {
			// Only a null label hides the button; an empty string still shows an empty button.
			Button positiveButton = (Button) layout.findViewById(ResourceUtil.getId(context, "b_positive_button"));
			positiveButton.setText(this.positiveText);
			// The listener calls positiveListener but does not dismiss, so closing is left to the
			// callback.
			positiveButton.setOnClickListener(new ProtoalDialogPositiveListener(this,  dialog));
		} else {
			// GONE rather than INVISIBLE, so a missing button takes no space in the row.
			layout.findViewById(ResourceUtil.getId(context, "b_positive_button")).setVisibility(View.GONE);
		}
		
		// set the cancel button
		if (this.negativeText != null) {
			Button negativeButton = (Button) layout.findViewById(ResourceUtil.getId(context, "b_negative_button"));
			negativeButton.setText(this.negativeText);
			negativeButton.setOnClickListener(new ProtoalDialogNegativeListener(this, dialog));
		} else {
			layout.findViewById(ResourceUtil.
					getId(context, "b_negative_button")).setVisibility(View.GONE);
		}
		
		// set the neutral button
		if (this.neutralText != null) {
			Button neutralButton = (Button) layout.findViewById(ResourceUtil.getId(context, "b_neutral_button"));
			neutralButton.setText(this.neutralText);
			neutralButton.setOnClickListener(new ProtoalDialogNeutralListener(this, dialog));
		} else {
			layout.findViewById(ResourceUtil.getId(context, "b_neutral_button")).setVisibility(View.GONE);
		}
		
		// set the message
		if (this.message != null) {
			// The message takes priority: when it is set, the list and the custom view are
			// ignored.
			TextView messageView = ((TextView) layout.findViewById(ResourceUtil.getId(context, "tv_message")));
			messageView.setText(this.message);
			// ScrollingMovementMethod lets a message longer than the view scroll inside the
			// TextView.
			messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
		} else if (this.listAdapter != null) {
			// The list replaces the message area, which is removed with GONE.
			layout.findViewById(ResourceUtil.getId(context, "ll_message")).setVisibility(View.GONE);
			ListView listView = (ListView) layout.findViewById(ResourceUtil.getId(context, "lv_list"));
			listView.setAdapter(this.listAdapter);
			// An item click calls itemClickListener with the position and then dismisses the
			// dialog.
			listView.setOnItemClickListener(new ProtoalDialogItemClickListener(this, dialog));
		} else if (this.contentView != null) {
			FrameLayout contentLayout = (FrameLayout) layout.findViewById(ResourceUtil.getId(context, "fl_content"));
			// Clears whatever the layout placed in fl_content; the custom view must not already
			// have a parent, or addView throws.
			contentLayout.removeAllViews();
			contentLayout.addView(this.contentView);
		}
		
		// set check message
		if (!TextUtils.isEmpty(this.checkTips)) {
			this.checkBox = (CheckedTextView) layout.findViewById(ResourceUtil.getId(context, "ctv_checkbox"));
			this.checkBox.setText(this.checkTips);
			this.checkBox.setVisibility(View.VISIBLE);
			// Each click toggles the checked state, which getCheckStat reads back.
			this.checkBox.setOnClickListener(new ProtoalDialogCheckListener(this));
		}
		
		// Content, cancel flag and show come last, once every view in the layout has been set up.
		dialog.setContentView(layout);
		dialog.setCancelable(this.cancelable);
		dialog.show();
		return dialog;
	}
}
