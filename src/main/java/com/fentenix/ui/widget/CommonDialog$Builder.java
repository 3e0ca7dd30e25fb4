package com.fentenix.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentenix.ui.res.ResourceUtil;

/**
 * Collects texts, listeners and content; show() inflates aipay_protocal_dialog, binds them and
 * displays the dialog. A button whose text is not set is hidden. Setters return this for chaining.
 */
public class CommonDialog$Builder {
	private Context context;
	private CharSequence title;
	private CharSequence message;
	private CharSequence positiveText;
	private CharSequence negativeText;
	private CharSequence neutralText;
	private View contentView;
	private boolean cancelable = true;
	private boolean messageCenter = false;
	private Button positiveButton;

	/** Read by the CommonDialog*Listener classes at click time. */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	DialogInterface.OnClickListener neutralListener;
	DialogInterface.OnClickListener adapterListener;
	CheckedTextView checkBox;

	public CommonDialog$Builder(Context context) {
		this.context = context;
	}

	public CommonDialog$Builder setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public CommonDialog$Builder setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public CommonDialog$Builder setMessageCenter(boolean messageCenter) {
		this.messageCenter = messageCenter;
		return this;
	}

	public CommonDialog$Builder setContentView(View v) {
		contentView = v;
		return this;
	}

	public CommonDialog$Builder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public CommonDialog$Builder setPositiveButton(String buttonText, DialogInterface.OnClickListener listener) {
		positiveText = buttonText;
		positiveListener = listener;
		return this;
	}

	public CommonDialog$Builder setNegativeButton(String buttonText, DialogInterface.OnClickListener listener) {
		negativeText = buttonText;
		negativeListener = listener;
		return this;
	}

	public CommonDialog$Builder setNeutralButton(String buttonText, DialogInterface.OnClickListener listener) {
		neutralText = buttonText;
		neutralListener = listener;
		return this;
	}

	/**
	 * After show(): gives the positive button the named drawable as background.
	 */
	public void setPositiveButton_bg(Context context, String drawableName) {
		if (positiveButton != null) {
			positiveButton.setBackgroundResource(ResourceUtil.getDrawableId(context, drawableName));
		}
	}

	private Button bindButton(View layout, String id, CharSequence text, View.OnClickListener listener) {
		Button button = (Button) layout.findViewById(ResourceUtil.getId(context, id));
		if (text != null) {
			button.setText(text);
			button.setOnClickListener(listener);
		} else {
			button.setVisibility(View.GONE);
		}
		return button;
	}

	public CommonDialog show() {
		CommonDialog dialog = new CommonDialog(context);
		View layout = LayoutInflater.from(context).inflate(ResourceUtil.getLayout(context, "aipay_protocal_dialog"), null);
		((TextView) layout.findViewById(ResourceUtil.getId(context, "tv_title"))).setText(title);
		positiveButton = bindButton(layout, "b_positive_button", positiveText, new CommonDialogPositiveListener(this, dialog));
		bindButton(layout, "b_negative_button", negativeText, new CommonDialogNegativeListener(this, dialog));
		bindButton(layout, "b_neutral_button", neutralText, new CommonDialogNeutralListener(this, dialog));
		if (message != null) {
			TextView messageView = (TextView) layout.findViewById(ResourceUtil.getId(context, "tv_message"));
			messageView.setText(message);
			messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
			if (messageCenter) {
				messageView.setGravity(Gravity.CENTER);
			}
		} else if (contentView != null) {
			layout.findViewById(ResourceUtil.getId(context, "ll_message")).setVisibility(View.GONE);
			FrameLayout contentLayout = (FrameLayout) layout.findViewById(ResourceUtil.getId(context, "fl_content"));
			contentLayout.removeAllViews();
			contentLayout.addView(contentView);
		}
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
