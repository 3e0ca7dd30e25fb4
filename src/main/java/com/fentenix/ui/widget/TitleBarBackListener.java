/*
 * Click handler that TitleBarManage attaches to the whole back layout; its onClick does nothing
 * with the click.
 */
package com.fentenix.ui.widget;

import android.view.View;

final class TitleBarBackListener implements View.OnClickListener {
    final TitleBarManage titleBarManage;

    TitleBarBackListener(TitleBarManage titleBarManage) {
        this.titleBarManage = titleBarManage;
    }

    @Override
    public final void onClick(View v) {
    }
}
