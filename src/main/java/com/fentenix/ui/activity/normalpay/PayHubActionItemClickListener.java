/*
 * Handles a tap in the pay hub's more-actions popup: the row position is mapped to an activity
 * action by the SDK user status, the tap is recorded as a statistics event, and the popup is then
 * closed.
 */
package com.fentenix.ui.activity.normalpay;

import android.view.View;
import android.widget.AdapterView;

import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.widget.ListActionWidget;
import com.fentenix.utils.StatisticsTracker;

/*
 * 
 * 更多菜单的列表项点击
 */
final class PayHubActionItemClickListener implements AdapterView.OnItemClickListener {

	final PayHubActivity activity;
	final ListActionWidget widget;

	PayHubActionItemClickListener(PayHubActivity activity,
			ListActionWidget widget) {
		super();
		this.activity = activity;
		this.widget = widget;
	}
	
	@Override
	public final void onItemClick(AdapterView parentAdapter, View view,
			int paramInt, long arg3) {
		// Status is compared ignoring case; R gets a three-row mapping and T a four-row one, so
		// the same position means different actions and must match the rows shown for each status.
		if (SDKMain.getInstance().getUserStatus()
				.equalsIgnoreCase("R")) {
			switch (paramInt) {
			case 0:
				StatisticsTracker.trackEvent("cashier_click_paypassword", null);
				this.activity.setPassword();//设置支付密码
				break;
			case 1:
				StatisticsTracker.trackEvent("cashier_click_accountchange", null);
				this.activity.acount(true, false);//切换帐号
				break;
			case 2:
				StatisticsTracker.trackEvent("cashier_click_ipayhelp", null);
				//爱贝助手服务中心
				this.activity.serviceCenter();
				break;
			}
		} else {
			// Any other status, or a position without a case, runs no action but still closes the
			// popup below.
			if (SDKMain.getInstance().getUserStatus().equalsIgnoreCase("T")) {
				switch (paramInt) {
				case 0:
					StatisticsTracker.trackEvent("cashier_click_paypassword", null);
					this.activity.modifyPassword();//修改密码
					break;
				case 1:
					StatisticsTracker.trackEvent("cashier_click_smallvalue", null);
					this.activity.modifyValues();//修改限额
					break;
				case 2:
					StatisticsTracker.trackEvent("cashier_click_accountchange", null);
					//切换帐号
					this.activity.acount(true, false);
					break;
				case 3:
					StatisticsTracker.trackEvent("cashier_click_ipayhelp", null);
					//爱贝助手服务中心
					this.activity.serviceCenter();
					break;
				}
			}
		}
		widget.dismiss();
	}
}
