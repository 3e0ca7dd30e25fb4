package com.fentenix.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentenix.ui.adapter.TextItemAdapter;

import java.util.Arrays;

/**
 * Drop-down list of actions (the cashier's "more" menu). A tap goes to the item listener, which
 * dismisses the menu; a tap outside dismisses it too.
 */
public class ListActionWidget extends PopupWindow {
	private final ListView listView;

	public ListActionWidget(Context context, String[] actions) {
		super(context);
		listView = new ListView(context);
		listView.setAdapter(new TextItemAdapter(context, Arrays.asList(actions)));
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
