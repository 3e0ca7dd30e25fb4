package com.fentenix.ui.activity.normalpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.activity.PayBaseActivity;
import com.fentenix.ui.activity.SelectAmountActivity;
import com.fentenix.ui.adapter.TextItemAdapter;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.utils.AmountFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-up of the balance: the balance and the top-up types; a type opens SelectAmountActivity.
 */
public class ChargeActivity extends PayBaseActivity implements AdapterView.OnItemClickListener {

	private TextView balanceText;
	private ListView typeList;
	private List<Paytype_Schema> chargeTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "ipay_ui_charge_layout"));
		View titleBarView = findViewById(ResourceUtil.getId(this, "title_bar"));
		TitleBarManageUI titleBar = new TitleBarManageUI(this, titleBarView);
		titleBar.setMasterTitle("示例币充值");
		titleBar.setSubTitle("示例收银台");
		titleBar.setRightImageView(-1, View.GONE);
		titleBarView.findViewById(ResourceUtil.getId(this, "title_bar_layout_back")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		balanceText = (TextView) findViewById(ResourceUtil.getId(this, "tv_balance"));
		typeList = (ListView) findViewById(ResourceUtil.getId(this, "lv_charge_type"));
		typeList.setOnItemClickListener(this);
		initData();
	}

	@Override
	protected void initData() {
		balanceText.setText("当前余额：" + AmountFormatter.format(Cashier.instance().getBalance(), "元"));
		chargeTypes = SDKMain.getInstance().getChargeType();
		List<String> names = new ArrayList<String>();
		for (Paytype_Schema schema : chargeTypes) {
			names.add(schema.PayTypeDesc);
		}
		typeList.setAdapter(new TextItemAdapter(this, names));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, SelectAmountActivity.class);
		intent.putExtra(SelectAmountActivity.TAG, chargeTypes.get(position));
		startActivity(intent);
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
