package com.fentenix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects a limit and shows it in the tip.
 */
final class AmountItemClickListener implements AdapterView.OnItemClickListener {
	final AccountSmallAmountValueActivty activity;

	AmountItemClickListener(AccountSmallAmountValueActivty activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.tipsText.setText("使用示例快付和示例币日累计消费金额小于" + activity.amountLabels.get(position) + "，无需输入支付密码");
	}
}
