/*
 * Lets the user switch small-amount password-free payment on or off and pick its limit. onCreate
 * loads the limit values from PayConfigHelper, turns them into labels, selects the stored "no_pwd"
 * value and shows the list only when the switch is on. Tapping the switch image shows or hides the
 * list. saveNoPwdLimit sends the chosen limit, or 0 when the switch is off, to SDKMain together
 * with the OLD_PAY_PWD extra. AccountSmallAmountValueActivty$SetNoPwdCallback handles the reply.
 * Both back paths only open the cancel confirmation dialog.
 */
package com.fentenix.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.widget.CommonDialog$Builder;
import com.fentenix.ui.widget.IPayLoadingDialog;

import java.util.ArrayList;

public class AccountSmallAmountValueActivty extends BaseActivity implements View.OnClickListener {
	final String className = AccountSmallAmountValueActivty.class.getSimpleName();
	/**
	 * Limits in the same units as the stored "no_pwd" value, read as Integers. amountLabels holds
	 * the matching text at the same indexes.
	 */
	ArrayList amountValues;
	ArrayList amountLabels;

	boolean switchOn = true;
	int noPwdLimit = 0;

	TextView tipsText;

	private TitleBarManageUI titleBar;
	private RelativeLayout backLayout;
	private ImageView switchImage;
	LinearLayout listContainer;

	/**
	 * Index into amountValues and amountLabels. It stays 0 when the stored limit matches no entry.
	 */
	int selectedIndex = 0;
	IPayLoadingDialog loadingDialog;
	private Button submitButton;

	public final int RetCode_351 = 6411;
	public final int RetCode_352 = 6400;
	public final int RetCode_2020 = 2020;
	public final int RetCode_2010 = 2010;
	public final int RetCode_other = 99999;
	public final int RetCode_0 = 0;//正常返回

	/**
	 * The limit is read from selectedIndex at save time. With the switch off, 0 is sent, which
	 * onCreate later treats as off.
	 */
	static void saveNoPwdLimit(AccountSmallAmountValueActivty activity) {
		activity.loadingDialog = new IPayLoadingDialog(activity);
		activity.loadingDialog.setMessage("正在保存设置结果...");
		activity.loadingDialog.show();
		String oldPayPwd = activity.getIntent().getStringExtra("OLD_PAY_PWD");
		if (activity.switchOn) {
			activity.noPwdLimit = (Integer) activity.amountValues.get(activity.selectedIndex);
		} else {
			activity.noPwdLimit = 0;
		}
		SDKMain.getInstance().setNoPwdLimit(activity.noPwdLimit, oldPayPwd,
				new AccountSmallAmountValueActivty$SetNoPwdCallback(activity));
	}

	static void showTipDialog(AccountSmallAmountValueActivty activity, String title, String msg, int retCode) {
		CommonDialog$Builder builder = new CommonDialog$Builder(activity);
		builder.setTitle(title);
		View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "ipay_ui_common_tip_layout"), null);
		TextView tipView = (TextView) view.findViewById(ResourceUtil.getId(activity, "tv_tip"));
		((ImageView) view.findViewById(ResourceUtil.getId(activity, "image_tip"))).setVisibility(View.GONE);
		tipView.setText(msg);
		builder.setContentView(view);
		builder.setPositiveButton("我知道了", new AmountErrorRetryListener(activity, retCode, msg));
		builder.show();
	}

	/**
	 * Only a dialog that is showing is closed. Clearing the field makes a second call do nothing.
	 */
	static void dismissLoadingDialog(AccountSmallAmountValueActivty activity) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog.cancel();
			activity.loadingDialog = null;
		}
	}

	public void onBackPressed() {
		showCancleDialog("提  示", "确定放弃修改免密设置?", 1);
	}

	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(this, "btn_account_amount_set")) {
			if (switchOn) {
				switchOn = false;
				listContainer.setVisibility(View.GONE);
				switchImage.setImageResource(ResourceUtil.getDrawableId(this, "ipay_ui_radio_group_off"));
			} else {
				switchOn = true;
				listContainer.setVisibility(View.VISIBLE);
				switchImage.setImageResource(ResourceUtil.getDrawableId(this, "ipay_ui_radio_group_on"));
				refreshAmountList();
			}
		}
		if (v.getId() == ResourceUtil.getId(this, "title_bar_layout_back")) {
			showCancleDialog("提  示", "确定放弃修改免密设置?", 0);
		}

	}

	/**
	 * Builds a fresh list each time and replaces whatever the container held. Checking
	 * selectedIndex keeps the previous choice when the switch is turned back on.
	 */
	private void refreshAmountList() {
		AccountSmallAmountValueActivty$MyListView listView = new AccountSmallAmountValueActivty$MyListView(this, this, null);
		listView.setDividerHeight(0);
		ArrayAdapter arrayAdapter = new ArrayAdapter(
				this,
				ResourceUtil.getLayoutId(this, "ipay_layout_common_single_dialog_item"),
				ResourceUtil.getId(this, "checked_tv"),
				amountLabels);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new AmountItemClickListener(this));
		listView.setChoiceMode(listView.CHOICE_MODE_SINGLE);
		listView.setItemChecked(selectedIndex, true);
		listView.setSelection(selectedIndex);
		listContainer.removeAllViews();
		// Uses full width (-1) and wrap-content height (-2), relying on the list's expanded
		// measuring.
		listContainer.addView(listView, new ViewGroup.LayoutParams(-1, -2));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "ipay_ui_small_value_layout"));

		// 标题
		View title = findViewById(ResourceUtil.getId(this, "fentenix_ui_title_bar"));
		titleBar = new TitleBarManageUI(this, title);
		titleBar.setMasterTitle("设置小额免密");
		titleBar.setSubTitle("示例收银台");
		titleBar.setRightImageView(-1, View.GONE);
		backLayout = (RelativeLayout) title.findViewById(ResourceUtil.getId(this,"title_bar_layout_back"));
		backLayout.setOnClickListener(this);
		
		submitButton = (Button) findViewById(ResourceUtil.getId(this, "btn_submit"));
		submitButton.setOnClickListener(new AmountSubmitListener(this));
		listContainer = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_listview"));
		switchImage = (ImageView) findViewById(ResourceUtil.getId(this, "btn_account_amount_set"));
		switchImage.setOnClickListener(this);
		
		tipsText = (TextView) findViewById(ResourceUtil.getId(this, "tv_amount_tips"));
		amountValues = (ArrayList) PayConfigHelper.getInstance().getNoPwdList();
		
		// An empty or missing configured list falls back to four default limits.
		if (amountValues == null || amountValues.size() <= 0) {
			if (amountValues == null) {
				amountValues = new ArrayList();
			}
			amountValues.add(5000);
			amountValues.add(10000);
			amountValues.add(20000);
			amountValues.add(50000);
		}
		String tmp = PayConfigHelper.getInstance().get("no_pwd");
		// A non-numeric stored value would make parseInt throw, while an empty one counts as 0.
		noPwdLimit = TextUtils.isEmpty(tmp) ? 0 : Integer.parseInt(tmp);

		amountLabels = new ArrayList();
		for (int i = 0; i < amountValues.size(); i++) {
			// Labels are the value divided by 100 with integer division. For example, 5000 becomes
			// "50元" and 5050 also becomes "50元".
			amountLabels.add(((Integer) amountValues.get(i)) / 100 + "元");
			// If the limit appears more than once, the last matching index wins.
			if (noPwdLimit == ((Integer) amountValues.get(i)))
				selectedIndex = i;
		}
		// The tip is built once here from the initial selection.
		String amountUpper = (String) amountLabels.get(selectedIndex);
		String tips = "使用示例快付和示例币日累计消费金额小于" + amountUpper + "，无需输入支付密码";
		tipsText.setText(tips);

		// A stored limit of 0 or less, including a missing one, starts with the switch off and the
		// list hidden.
		if (noPwdLimit <= 0)
			switchOn = false;
		else
			switchOn = true;

		if (switchOn) {
			listContainer.setVisibility(View.VISIBLE);
			switchImage.setImageResource(ResourceUtil.getDrawableId(this, "ipay_ui_radio_group_on"));
			refreshAmountList();
		} else {
			listContainer.setVisibility(View.GONE);
			switchImage.setImageResource(ResourceUtil.getDrawableId(this, "ipay_ui_radio_group_off"));
		}
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Empty or null title and message fall back to default texts. The confirm and cancel buttons
	 * are handled by PositiveDialogListener and NegativeDialogListener.
	 */
	public void showCancleDialog(String title, String msg, int flag) {
		if (title == null || "".equals(title)) {
			title = "提  示";
		}
		if (msg == null || "".equals(msg)) {
			msg = "您确定要退出？";
		}
		CommonDialog$Builder builder = new CommonDialog$Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setMessageCenter(true);
		builder.setNegativeButton("取  消", new NegativeDialogListener(this));
		builder.setPositiveButton("确  定", new PositiveDialogListener(this));
		builder.show();
	}
}
