package com.fentenix.fastpay.view;

import android.content.Context;
import android.view.View;

import com.fentenix.ui.widget.TitleBarManage;

/**
 * Title bar of the one-click (bank card) screens: the same views and setters as TitleBarManage.
 */
public class TitleBarManageOneClick extends TitleBarManage {

    public TitleBarManageOneClick(Context context, View toolbar) {
        super(context, toolbar);
    }
}
