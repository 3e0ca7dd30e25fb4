/*
 * A TextView with pass-through constructors and one override. TextView starts its marquee only for
 * a view that reports focus, so text set to ellipsize as a marquee scrolls without real focus.
 */
package com.fentenix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Always reports focus so the marquee keeps scrolling.
	@Override
	public boolean isFocused() {
		return true;
	}
}
