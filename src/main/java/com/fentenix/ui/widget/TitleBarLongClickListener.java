/*
 * Long-click handler holding a TitleBarManage; onLongClick returns false, telling Android the long
 * click was not consumed.
 */
package com.fentenix.ui.widget;

import android.view.View;

final class TitleBarLongClickListener implements View.OnLongClickListener {
    final TitleBarManage titleBarManage;

    TitleBarLongClickListener(TitleBarManage titleBarManage) {
        this.titleBarManage = titleBarManage;
    }

    @Override
    public final boolean onLongClick(View v) {
        return false;
    }
}
