/*
 * On a long press, shows the SDK version constant in a cancelable, centred message dialog whose
 * confirm button closes it through the version dialog listener.
 */
package com.fentenix.ui.activity.normalpay;

import android.view.View;

import com.fentenix.interfaces.network.framwork.ABSHeader;
import com.fentenix.ui.widget.CommonDialog$Builder;

/*
 * 
 * 
 * 长按显示版本号
 */
final class PayHubVersionLongClickListener implements View.OnLongClickListener{
	
	final PayHubActivity activity;

	PayHubVersionLongClickListener(PayHubActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View paramView) {
		new CommonDialog$Builder(activity).setCancelable(true)//对话框可取消
		.setTitle("提  示")//对话框标题     
		.setMessage("当前支付版本号："
			+ ABSHeader.Version_SDK)//对话框信息     
		.setMessageCenter(true)//信息居中显示     
		.setPositiveButton("确  定", new PayHubVersionDialogListener(PayHubVersionLongClickListener.this))
		.show();
		// Returning false leaves the long press unconsumed, so a click listener on the same view
		// can still fire on release.
		return false;
	}
	
	
}
