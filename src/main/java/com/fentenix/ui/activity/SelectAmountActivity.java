/*
 * Builds a recharge screen where the user picks a preset amount from a grid or types one, sees the
 * virtual currency it yields, and starts payment. initData keeps only the configured amounts whose
 * value in hundredths lies within the pay schema's fee limits, builds the grid and wires the
 * amount field's listeners. Small listener classes write back into package-private fields
 * (amountInput, gridView, inputDeno). The grid holds amounts in whole units, while the amount
 * field holds the chosen amount in hundredths. checkAndSubmit uses the grid's select position to
 * choose between the typed and the grid amount, then submitPayment either shows a fee dialog or
 * launches payment.
 */
package com.fentenix.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.activity.fentenix.FenteNixHubActivity;
import com.fentenix.ui.activity.minipay.MiniPayHubActivity;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.widget.CommonDialog$Builder;
import com.fentenix.utils.AmountFormatter;
import com.fentenix.utils.Logger;
import com.fentenix.utils.StatisticsTracker;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SelectAmountActivity extends PayBaseActivity implements View.OnClickListener {
	
	/**
	 * Assigned only in initData, when the filtered amount list is non-empty; until then it stays
	 * null.
	 */
	EditText amountInput;

	TextView virtualCurrencyView;

	private TextView currencyUnitView;

	private RelativeLayout titleBarBackLayout;
	private TitleBarManageUI titleBar;
	/**
	 * True while the amount field holds text; AmountTextWatcher keeps it in step with the field.
	 */
	boolean inputDeno = false;
	private Button submitButton;
	private ArrayList chargeList;
	private RelativeLayout selectAmountLayout;
	private LinearLayout amountContainer;
	private ScrollView scrollView;
	SelectAmountGridView gridView;
	private LinearLayout gridContainer;
	int minRecharge;
	/**
	 * Payment amount in hundredths, written by validateAmount or checkAndSubmit just before
	 * submitPayment reads it.
	 */
	int amount = 0;

	/**
	 * Fetched lazily from the grid in refreshVirtualCurrency, after initLayout has created it.
	 */
	SelectAmountGridView.ImageAdapter imageAdapter;
	
	public static final String TAG = SelectAmountActivity.class
			.getSimpleName();
	/**
	 * Read from the launching intent under the TAG key; all fee limits, rates and the pay type
	 * come from it.
	 */
	Paytype_Schema paySchema;
	
	

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(ResourceUtil.getLayoutId(this,
					"ipay_ui_select_amount_layout"));
			
			View titleBarView = findViewById(ResourceUtil.getId(SelectAmountActivity.this, "title_bar"));
			titleBar = new TitleBarManageUI(this, titleBarView);
			titleBar.setSubTitle("示例收银台");

			titleBarBackLayout = (RelativeLayout) titleBarView.findViewById(ResourceUtil.getId(SelectAmountActivity.this, "title_bar_layout_back"));
			titleBarBackLayout.setOnClickListener(new SelectAmountBackListener(SelectAmountActivity.this));
			
			virtualCurrencyView = (TextView)findViewById(ResourceUtil.getId(this, "tv_VirtualCurrency"));
			
			currencyUnitView = (TextView)findViewById(ResourceUtil.getId(this, "tv_VirtualCurrency_unit"));
			currencyUnitView.setText("示例币");
			
			
			submitButton = (Button)findViewById(ResourceUtil.getId(this, "btn_submit_pay"));
			submitButton.setOnClickListener(new SubmitPayListener(SelectAmountActivity.this));
			
			
			selectAmountLayout = (RelativeLayout)findViewById(ResourceUtil.getId(this,"rl_select_amount"));
			gridContainer = (LinearLayout)findViewById(ResourceUtil.getId(this, "ll_gridview"));
			scrollView = (ScrollView)findViewById(ResourceUtil.getId(this, "sv_select_amount"));
			amountContainer = (LinearLayout)findViewById(ResourceUtil.getId(this, "ll_select_amount"));
			selectAmountLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			gridContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
			scrollView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			amountContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));

			// Runs last because it uses titleBar, gridContainer and virtualCurrencyView, which are
			// found above.
			initData();
		}

		
		/**
		 *初始化金额数据
		 */
		@Override
		protected void initData(){
			// The caller must put the schema under the TAG key. Every later step dereferences
			// paySchema.
			paySchema = (Paytype_Schema) getIntent().getSerializableExtra(TAG);
			
			//初始化充值的列表
			PayConfigHelper configHelper = PayConfigHelper.getInstance();
			List chargeList = (ArrayList) configHelper.getChargeList(paySchema);
			List l = new ArrayList<Integer>();
			if(chargeList != null){
				for(Iterator<Integer> cr = chargeList.iterator();cr.hasNext();){
					Integer charge = cr.next();
					// Configured amounts are whole units, while the schema limits are in
					// hundredths. For example, 50 becomes 5000 and is kept only if Minpayfee <=
					// 5000 <= MaxPayFee.
					int fee = new BigDecimal(charge.intValue()).multiply(new BigDecimal(100)).intValue();
					if(fee < paySchema.Minpayfee || fee > paySchema.MaxPayFee){
						continue;
					}
					l.add(charge);
				}
			}
			this.chargeList = (ArrayList) l;
			titleBar.setMasterTitle(paySchema.PayTypeDesc+"充值");
			// The grid is built only once; later calls only swap its data. Landscape gets 5
			// columns, any other orientation 3.
			if(gridView == null){
				gridView =  new SelectAmountGridView(SelectAmountActivity.this,
						this.chargeList, new AmountSelectCallback(SelectAmountActivity.this));
				if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
					gridContainer.addView(gridView.initLayout(5));
				}else{
					gridContainer.addView(gridView.initLayout(3));
				}
			}else{
				gridView.setDataList((List)this.chargeList);
	    	}
			
			
			if(this.chargeList != null && this.chargeList.size() >0){
				// Guarded by the non-empty check because getSelectedAmount falls back to the
				// list's first entry. Before any tap, this shows the currency for that first
				// amount.
				virtualCurrencyView.setText(AmountFormatter.format(toVirtualCurrency(gridView.getSelectedAmount())*100.0, ""));
				amountInput = (EditText) findViewById(ResourceUtil.getId(
						SelectAmountActivity.this, "et_input_amount"));
				if(minRecharge > 0){
					amountInput.setHint("最低充值金额"+minRecharge+"元");
				}
				amountInput.addTextChangedListener(new AmountTextWatcher(SelectAmountActivity.this));
				amountInput.setOnFocusChangeListener(new AmountFocusListener(SelectAmountActivity.this));
				// Integer division turns the maximum fee into whole units, and its digit count
				// caps the field length. For example, MaxPayFee 500000 gives "5000", so at most 4
				// characters can be typed.
				String maxFeeByString =paySchema.MaxPayFee/100+"";
				Logger.debug("最大充值金额：~~~~~"+paySchema.MaxPayFee);
				Logger.debug("金额位数：~~~~~"+maxFeeByString);
				amountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxFeeByString.length())});
				amountInput.setSingleLine(true);
				amountInput.setKeyListener(new AmountKeyFilter(SelectAmountActivity.this));
			
			}else{
				Logger.debug("充值金额列表为空~~~~~");
			}
		}

		public boolean isInputDeno() {
			return inputDeno;
		}

		/**
		 * Clearing the flag also empties the field. That fires AmountTextWatcher with empty text,
		 * which keeps the flag false.
		 */
		public void setInputDeno(boolean inputDeno) {
			this.inputDeno = inputDeno;
			if (!inputDeno && amountInput != null) {
				amountInput.setText("");
			}
		}

		
		@Override
		public void onClick(View v) {
		}

		
		
		/**
		 * Parses the text as a float and rejects it, in order, if it is empty, not positive, above
		 * MaxPayFee or below Minpayfee. On success it stores the rounded hundredths in amount,
		 * e.g. "12.5" gives 1250. On failure it clears the field, shows a toast and returns false.
		 */
		private boolean validateAmount(EditText mTextView) {
			String inputString = "";
			try {
				inputString = mTextView.getText().toString();
				if (TextUtils.isEmpty(inputString)) {
					showToastAtCenter("输入的金额不能为空,请重新输入!");
					return false;
				}
				float balance = Float.parseFloat(inputString);
				// 合法性校验
				String errorTips = "";
				if (TextUtils.isEmpty(inputString)) {
					errorTips = "您输入的金额不正确,请重新输入!";
				} else if ((int) (balance * 100) <= 0) {
					errorTips = "输入的最小金额为1元,请重新输入!";
				} else if (balance * 100 > paySchema.MaxPayFee) {
					errorTips = "您最多可支付" + paySchema.MaxPayFee / 100 + "元";
				} else if (balance * 100 < paySchema.Minpayfee) {
					errorTips = "您最少需支付" + paySchema.Minpayfee / 100 + "元";
				} else {
					amount = Math.round(Float.parseFloat(inputString) * 100);
					return true;
				}
				Logger.debug("最大充值金额："+paySchema.MaxPayFee);
				mTextView.setText("");
				showToastAtCenter(errorTips);

			} catch (Exception e) {
				mTextView.setText("");
				showToastAtCenter("您输入的金额不合法,请重新输入!");
			}
			return false;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Each listed pay type logs its own back-to-list event; any other type logs nothing.
			// The screen finishes whichever type it is.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				switch (paySchema.PayType) {
				case 6:
					StatisticsTracker.trackEvent("recharge_ifastpay_backtolist", null);
					break;
				case 4:
					StatisticsTracker.trackEvent("recharge_cup_backtolist", null);
					break;
				case 401:
					StatisticsTracker.trackEvent("recharge_alipay_backtolist", null);
					break;
				case 16:
					StatisticsTracker.trackEvent("recharge_baidupay_backtolist", null);
					break;
				case 403:
					StatisticsTracker.trackEvent("recharge_wechatpay_backtolist", null);
					break;
				case 502:
					StatisticsTracker.trackEvent("recharge_tenpay_backtolist", null);
					break;
				}
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
		
		
		
		/**
		 * The fee is amount times RechrRate/100, truncated; e.g. amount 10000 with rate 5 gives
		 * 500. A positive fee shows a dialog with the amount, the fee and the net amount. With no
		 * fee, pay type 6 opens the mini pay hub and every other type starts a charge through
		 * SDKMain.
		 */
		final void submitPayment() {
			// US symbols keep a dot as the decimal separator, so Float.valueOf can read the
			// formatted net value back below.
			DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			// Dividing by 100 always gives a terminating decimal, so BigDecimal.divide without a
			// rounding mode does not throw here.
			int payFee = new BigDecimal(amount).multiply(new BigDecimal(paySchema.RechrRate).divide(new BigDecimal(100))).intValue();
			if (payFee > 0) {
				// Net amount in whole units with two decimals; for the example above, 10000 - 500
				// = 9500 gives "95.00", which is multiplied back to 9500 for the message.
				String value = format
						.format(new BigDecimal(amount - payFee).divide(new BigDecimal(100)));
				Logger.debug("实际到账:" + value);
				String msg = getString(ResourceUtil.getStringId(this, "ipay_sub_game_chargefeee_tips"),
						AmountFormatter.format(amount, ""), AmountFormatter.format(payFee, ""),
						AmountFormatter.format(Float.valueOf(value).floatValue() * 100, ""));
				new CommonDialog$Builder(SelectAmountActivity.this)
				.setTitle(ResourceUtil.getStringText(this, "ipay_common_dialog_title"))
				.setMessage(msg).setCancelable(false)
				.setNeutralButton("继续支付", new ContinuePayListener(SelectAmountActivity.this))
				.setNegativeButton("其他支付方式", new DialogDismissListener(SelectAmountActivity.this))
				.show();
			} else {
				if (paySchema.PayType == 6) {
					// Asks for the payment password only above the cashier's no-password limit and
					// for user type "T".
					if (needsPassword(amount)) {
						paySchema.reqPayPwd = 1;
					}
					startPayHub(paySchema, amount);
				} else {
					SDKMain.getInstance().startCharge(SDKMain.getInstance()
							.buildChargeInfo(paySchema, amount),
							SelectAmountActivity.this);
				}
			}
		}

		// 校验选中或输入的金额，通过后发起支付
		void checkAndSubmit() {
			// There are three cases. In typed mode with empty text, it only shows a toast. With no
			// grid cell selected, it validates the typed text and enforces minRecharge in
			// hundredths, e.g. minRecharge 10 requires amount >= 1000. With a grid cell selected,
			// it converts that amount to hundredths and submits.
			if (inputDeno && TextUtils.isEmpty(amountInput.getText())) {
				showToastAtCenter("输入的金额不能为空,请重新输入!");
			} else if (gridView.getSelectPos() == -1 && amountInput != null && validateAmount(amountInput)) {
				if (minRecharge > 0 && amount < minRecharge * 100) {
					amountInput.setText("");
					showToastAtCenter("银联充值最低需要" + minRecharge + "元，请重新输入金额");
				} else {
					submitPayment();
				}
			} else if (gridView.getSelectPos() != -1) {
				amount = gridView.getSelectedAmount() * 100;
				submitPayment();
			}
		}

		// 刷新金额列表并显示对应的虚拟币数量
		void refreshVirtualCurrency(int amount) {
			if (imageAdapter == null) {
				imageAdapter = gridView.getImageAdapter();
			}
			imageAdapter.notifyDataSetChanged();
			// The result is multiplied by 100 into hundredths for AmountFormatter.
			virtualCurrencyView.setText(AmountFormatter.format(toVirtualCurrency(amount) * 100.0, ""));
		}

		/**
		 * Both Cashier values are read when this is called.
		 */
		private static boolean needsPassword(int amount) {
			return (amount > Cashier.instance().getNoPwdLimit())
					&& Cashier.instance().getUserType().equals("T");
		}
		/**
		 * Deducts the RechrRate percentage from a whole-unit amount, then gives 10 virtual units
		 * per unit. For example, 100 at rate 5 gives 95, then 950.
		 */
		private double toVirtualCurrency(int amount){
			BigDecimal recharge = new BigDecimal(amount);
			BigDecimal virtualCurrency = recharge.subtract(recharge.multiply(new BigDecimal(paySchema.RechrRate).divide(new BigDecimal(100))));
			BigDecimal virtualRate = new BigDecimal(10);
			return virtualCurrency.multiply(virtualRate).doubleValue();
		}

		/**
		 * Chooses the hub activity by pay type and passes the pay type and the amount in
		 * hundredths as intent extras.
		 */
		private void startPayHub(Paytype_Schema chargeItem, int paraValue) {
			Intent intent = new Intent();
			if (6 == chargeItem.PayType) {
				intent.setClass(this, MiniPayHubActivity.class);
			} else if (5 == chargeItem.PayType){
				intent.setClass(this, FenteNixHubActivity.class);
			}

			intent.putExtra("COME_TYPE", 1);
			intent.putExtra("PAY_TYPE_MARK", chargeItem.PayType);
			intent.putExtra("PAY_TYPE_ISCHAEGE_MARK", true);
			intent.putExtra("PAY_TYPE_VALUE_MARK", paraValue);
			startActivity(intent);
		}


		@Override
		protected final void onErrorNotice(String errorNotice) {
		}


		@Override
		protected final void onSpecialMessage(String specialMessage) {
		}

		/**
		 * Called by the grid after it has stored the tapped position and amount.
		 */
		public interface onCallBackGridView {
			public void oncallBack(int pos);
		}
		
}
