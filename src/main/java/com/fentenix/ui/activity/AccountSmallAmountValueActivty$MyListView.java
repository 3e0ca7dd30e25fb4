/*
 * Shows the amount choices for AccountSmallAmountValueActivty at full height in its container, and
 * keeps that activity in owner.
 */
package com.fentenix.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AccountSmallAmountValueActivty$MyListView extends ListView{

	final AccountSmallAmountValueActivty owner;

	public AccountSmallAmountValueActivty$MyListView(AccountSmallAmountValueActivty activity, Context context, AttributeSet attributeset)
	{
	        super(context, attributeset);
	        owner = activity;
	}
	
	// 展开全部条目，不在列表内部滚动
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
	        // 0x80000000 is MeasureSpec.AT_MOST. Paired with a huge size, it replaces the parent's
	        // height limit, so the list measures all of its rows.
	        super.onMeasure(widthMeasureSpec, android.view.View.MeasureSpec.makeMeasureSpec(0x1fffffff, 0x80000000));
	}
}
