/*
 * Click handler that flips the checked state of the builder's checkBox each time it is clicked.
 */
package com.fentenix.ui.widget;

import android.view.View;

final class CommonDialogCheckListener implements View.OnClickListener {
	final CommonDialog$Builder builder;

	CommonDialogCheckListener(CommonDialog$Builder builder) {
		this.builder = builder;
	}

	@Override
	public final void onClick(View v) {
		this.builder.checkBox.toggle();
	}
}
