/*
 * List adapter that shows each item's text in a row inflated from "ipay_ui_text_item". The row's
 * TextView is stored as the view tag, so a recycled row skips inflation and findViewById.
 */
package com.fentenix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.ui.util.ResourceUtil;

import java.util.List;

/**
 * @Description (文本列表项适配器)
 */
public class TextItemAdapter extends ArrayAdapter {

	private final static String TAG = TextItemAdapter.class.getSimpleName();

	/**
	 * Shared by every getView call and reassigned each time, so it only refers to the row being
	 * bound.
	 */
	private TextView itemText;
	private Context context;

	public TextItemAdapter(Context context, List i_list) {
		// A resource id of 0 is passed because getView is overridden and inflates its own layout.
		super(context, 0, i_list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		if (convertView == null) {
			LayoutInflater p_inflater = LayoutInflater.from(context);
			view = (RelativeLayout) p_inflater.inflate(ResourceUtil.getLayoutId(context, "ipay_ui_text_item"), parent,
					false);
			itemText = (TextView) view.findViewById(ResourceUtil.getId(context, "textView_item"));
			view.setTag(itemText);
		} else {
			view = convertView;
			itemText = (TextView) view.getTag();
		}
		// Each item is cast to CharSequence. A list element of any other type throws
		// ClassCastException here.
		itemText.setText((CharSequence) getItem(position));
		return view;
	}

}
