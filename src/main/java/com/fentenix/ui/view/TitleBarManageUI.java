package com.fentenix.ui.view;

import android.content.Context;
import android.view.View;

import com.fentenix.ui.widget.TitleBarManage;

/**
 * Title bar of the account and amount screens: the same views and setters as TitleBarManage.
 */
public class TitleBarManageUI extends TitleBarManage {

	public TitleBarManageUI(Context context, View toolbar) {
		super(context, toolbar);
	}
}
