package com.fentenix.ui.activity.fentenix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentenix.callback.RequestCallback;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.activity.ErrorWrapper;
import com.fentenix.ui.activity.PayBaseActivity;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.widget.PasswordEditText;
import com.fentenix.utils.AmountFormatter;

import org.json.JSONObject;

/**
 * Payment from the balance (PayType 5): shows amount and balance; when the pay type asks for the
 * pay password (reqPayPwd 1) it is checked before the payment starts. Extras as MiniPayHubActivity.
 */
public class FenteNixHubActivity extends PayBaseActivity implements RequestCallback {

	private boolean isCharge;
	private int chargeValue;
	private Paytype_Schema schema;
	private TextView amountText;
	private TextView balanceText;
	private PasswordEditText passwordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "ipay_ui_hub_confirm_layout"));
		isCharge = getIntent().getBooleanExtra("PAY_TYPE_ISCHAEGE_MARK", false);
		chargeValue = getIntent().getIntExtra("PAY_TYPE_VALUE_MARK", 0);
		int payType = getIntent().getIntExtra("PAY_TYPE_MARK", 5);
		for (Paytype_Schema item : isCharge ? SDKMain.getInstance().getChargeType() : SDKMain.getInstance().getmFilterPayType()) {
			if (item.PayType == payType) {
				schema = item;
			}
		}
		View titleBarView = findViewById(ResourceUtil.getId(this, "title_bar"));
		TitleBarManageUI titleBar = new TitleBarManageUI(this, titleBarView);
		titleBar.setMasterTitle("示例币支付");
		titleBar.setSubTitle("示例收银台");
		titleBar.setRightImageView(-1, View.GONE);
		titleBarView.findViewById(ResourceUtil.getId(this, "title_bar_layout_back")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		amountText = (TextView) findViewById(ResourceUtil.getId(this, "tv_pay_amount"));
		balanceText = (TextView) findViewById(ResourceUtil.getId(this, "tv_balance"));
		passwordEditText = (PasswordEditText) findViewById(ResourceUtil.getId(this, "passwordEditText"));
		boolean askPassword = SDKMain.getInstance().getmCurrPayType() != null && SDKMain.getInstance().getmCurrPayType().reqPayPwd == 1;
		passwordEditText.setVisibility(askPassword ? View.VISIBLE : View.GONE);
		findViewById(ResourceUtil.getId(this, "btn_submit_pay")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (passwordEditText.getVisibility() != View.VISIBLE) {
					pay();
				} else if (passwordEditText.getText().length() == 6) {
					SDKMain.getInstance().checkPayPassword(passwordEditText.getText().toString(), FenteNixHubActivity.this);
				} else {
					showToastAtCenter("请输入6位支付密码");
				}
			}
		});
		initData();
	}

	@Override
	protected void initData() {
		int amount = isCharge ? chargeValue : Cashier.instance().getFinalPay(schema);
		amountText.setText("应付金额：" + AmountFormatter.format(amount, "元"));
		balanceText.setText("示例币余额：" + AmountFormatter.format(Cashier.instance().getBalance(), "元"));
	}

	void pay() {
		if (isCharge) {
			SDKMain.getInstance().startCharge(SDKMain.getInstance().buildChargeInfo(schema, chargeValue), this);
		} else {
			SDKMain.getInstance().startPay(SDKMain.getInstance().bulidPayInfo(schema), this);
		}
	}

	/** A payment goes back to the cashier, which closed when this screen opened. */
	@Override
	public void onBackPressed() {
		if (!isCharge) {
			initCtrl();
		}
		finish();
	}

	public void onPreExecute() {
	}

	public void onPostExeute(JSONObject json) {
		if (json.optInt("RetCode", -1) == 0) {
			pay();
		} else {
			onError(json);
		}
	}

	public void onError(JSONObject json) {
		passwordEditText.setText("");
		ErrorWrapper.init(this).onWrapper(json.optInt("RetCode", -1), json.optString("ErrMsg"));
	}

	public void dismissPD() {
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
