package com.fentenix.ui.activity.normalpay;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.activity.ErrorWrapper;
import com.fentenix.ui.activity.PayBaseActivity;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.widget.CommonDialog$Builder;
import com.fentenix.ui.widget.ListActionWidget;
import com.fentenix.utils.AmountFormatter;

/**
 * The cashier: the order's amount, the pay types to choose from, the "more" menu (account and
 * help) and cancel, which reports code 2 to the game.
 */
public class PayHubActivity extends PayBaseActivity {

	/** Dims the screen while the menu is open; a tap hides it. */
	View overlayView;
	private TextView amountText;
	private LinearLayout listContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "ipay_ui_pay_hub_layout"));
		View titleBarView = findViewById(ResourceUtil.getId(this, "title_bar"));
		TitleBarManageUI titleBar = new TitleBarManageUI(this, titleBarView);
		titleBar.setMasterTitle("收银台");
		titleBar.setSubTitle("示例收银台");
		titleBar.setRightImageView(ResourceUtil.getDrawableId(this, "ipay_icon_more"), View.VISIBLE);
		titleBarView.findViewById(ResourceUtil.getId(this, "title_bar_layout_back")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showCancelDialog();
			}
		});
		titleBarView.findViewById(ResourceUtil.getId(this, "iv_right_button_aipay")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMenu(v);
			}
		});
		overlayView = findViewById(ResourceUtil.getId(this, "v_overlay"));
		overlayView.setOnClickListener(new PayHubHideClickListener(this));
		findViewById(ResourceUtil.getId(this, "ll_pay_hub_content")).setOnClickListener(new PayHubEmptyClickListener(this));
		findViewById(ResourceUtil.getId(this, "tv_version")).setOnLongClickListener(new PayHubVersionLongClickListener(this));
		amountText = (TextView) findViewById(ResourceUtil.getId(this, "tv_pay_amount"));
		listContainer = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_pay_type_list"));
		initData();
	}

	@Override
	protected void initData() {
		amountText.setText("应付金额：" + AmountFormatter.format(Cashier.instance().getOrder().price, "元"));
		listContainer.removeAllViews();
		listContainer.addView(new PayTypeListView(this, SDKMain.getInstance().getmFilterPayType(), false, 0).initLayout());
	}

	/** Menu entries in the order PayHubActionItemClickListener expects for "R" and "T" users. */
	void showMenu(View anchor) {
		String[] actions = SDKMain.getInstance().getUserStatus().equalsIgnoreCase("T")
				? new String[] { "修改支付密码", "小额免密设置", "切换帐号", "服务中心" }
				: new String[] { "设置支付密码", "切换帐号", "服务中心" };
		ListActionWidget widget = new ListActionWidget(this, actions);
		widget.setOnItemClickListener(new PayHubActionItemClickListener(this, widget));
		widget.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				overlayView.setVisibility(View.GONE);
			}
		});
		overlayView.setVisibility(View.VISIBLE);
		widget.showAsDropDown(anchor);
	}

	void showCancelDialog() {
		new CommonDialog$Builder(this).setTitle("提  示").setMessage("确定要取消支付吗？").setCancelable(true)
				.setPositiveButton("确  定", new PayHubCancelPayClickListener(this))
				.setNegativeButton("继续支付", new PayHubDismissClickListener(this)).show();
	}

	@Override
	public void onBackPressed() {
		showCancelDialog();
	}

	@Override
	protected void onErrorNotice(String message) {
		ErrorWrapper.init(this).onWrapper(351, message);
	}

	@Override
	protected void onSpecialMessage(String message) {
		showToastAtCenter(message);
	}
}
