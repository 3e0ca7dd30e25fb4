package com.fentenix.ui.activity.minipay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.activity.PayBaseActivity;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.utils.AmountFormatter;

/**
 * One-click (bank card, PayType 6) payment or top-up: shows the amount and goes on to the card
 * entry. Extras: PAY_TYPE_ISCHAEGE_MARK (top-up) and PAY_TYPE_VALUE_MARK (top-up amount, fen).
 */
public class MiniPayHubActivity extends PayBaseActivity {

	private boolean isCharge;
	private int chargeValue;
	private TextView amountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "ipay_ui_hub_confirm_layout"));
		isCharge = getIntent().getBooleanExtra("PAY_TYPE_ISCHAEGE_MARK", false);
		chargeValue = getIntent().getIntExtra("PAY_TYPE_VALUE_MARK", 0);
		View titleBarView = findViewById(ResourceUtil.getId(this, "title_bar"));
		TitleBarManageUI titleBar = new TitleBarManageUI(this, titleBarView);
		titleBar.setMasterTitle(isCharge ? "快捷支付充值" : "快捷支付");
		titleBar.setSubTitle("示例收银台");
		titleBar.setRightImageView(-1, View.GONE);
		titleBarView.findViewById(ResourceUtil.getId(this, "title_bar_layout_back")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		amountText = (TextView) findViewById(ResourceUtil.getId(this, "tv_pay_amount"));
		findViewById(ResourceUtil.getId(this, "tv_balance")).setVisibility(View.GONE);
		findViewById(ResourceUtil.getId(this, "passwordEditText")).setVisibility(View.GONE);
		findViewById(ResourceUtil.getId(this, "btn_submit_pay")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startBankCardPay(isCharge, chargeValue);
			}
		});
		initData();
	}

	@Override
	protected void initData() {
		int amount = isCharge ? chargeValue : Cashier.instance().getFinalPay(SDKMain.getInstance().getmCurrPayType());
		amountText.setText("应付金额：" + AmountFormatter.format(amount, "元"));
	}

	/** A payment goes back to the cashier, which closed when this screen opened. */
	@Override
	public void onBackPressed() {
		if (!isCharge) {
			initCtrl();
		}
		finish();
	}

	@Override
	protected void onErrorNotice(String message) {
		showToastAtCenter(message);
	}

	@Override
	protected void onSpecialMessage(String message) {
		showToastAtCenter(message);
	}
}
