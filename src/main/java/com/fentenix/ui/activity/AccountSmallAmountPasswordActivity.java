/*
 * Hosts the screen for setting a payment password. onCreate reads the SDK user name and the
 * isPaySuccess, leadRegFlag and isWindControl extras, then sets up the title bar, the password
 * field with its PasswordWatcher and the hidden submit button with its PasswordSubmitListener. The
 * static helpers take the activity as an argument and work on its package-visible fields, such as
 * loadingDialog. Leaving the screen is decided by mode, paySuccess and leadRegFlag in both
 * onBackPressed and onClick. Some of those branches post message 0 to the ActivityHandler instead
 * of finishing.
 */
package com.fentenix.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.resource.ResourceUtil;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.widget.CommonDialog$Builder;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.ui.widget.PasswordEditText;
import com.fentenix.utils.Logger;

public class AccountSmallAmountPasswordActivity extends BaseActivity implements View.OnClickListener{
	final String className = AccountSmallAmountPasswordActivity.class.getSimpleName();

	TextView tipText;
	PasswordEditText passwordEditText;
	Button submitButton;
	private TitleBarManageUI titleBar;
	TextView leftTitle;
	private RelativeLayout backLayout;

	/**判断是否有用户名
	 * */
	private boolean hasUserName = false;

	/**
	 * Comes from the isPaySuccess extra. While it is true and mode is still modeUnset, both back
	 * paths keep the user here and show a toast.
	 */
	private boolean paySuccess;
	/**
	 * Comes from the leadRegFlag extra and defaults to 3 when absent. Value 3 hides the back arrow
	 * unless windControl is set, and in modeAfterPay it makes back post message 0.
	 */
	int leadRegFlag;
	boolean windControl;

	String userInput;
	String pendingPassword;

	/**
	 * These are the screen states checked by the back handlers. modeUnset finishes directly, and
	 * modeSetPwd posts message 0 to the handler.
	 */
	private final int modeUnset = 0;
	private final int modeSetPwd = 1;
	private final int modeAfterPay = 2;
	private final int modeLeadReg = 3;
	int mode = modeUnset;

	ProgressDialog loadingDialog;
	public static final int CODE_SET_PAY_PWD = 100;

	public final int RetCode_351 = 6411;
	public final int RetCode_352 = 6400;
	public final int RetCode_2020 = 2020;
	public final int RetCode_2010 = 2010;
	public final int RetCode_other = 99999;
	public final int RetCode_0 = 0;//正常返回
	
	/**
	 * ActivityHandler receives every message posted through sendMessage.
	 */
	private Handler handler = new ActivityHandler(this);
	final void sendMessage(int what){
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Builds a dialog from the shared tip layout with its image hidden. The single button's
	 * PasswordErrorDialogListener is given the retCode and message.
	 */
	static void showTipDialog(AccountSmallAmountPasswordActivity activity, String title, String msg, int retCode){
		CommonDialog$Builder builder = new CommonDialog$Builder(activity);
		builder.setTitle(title);
		View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "ipay_ui_common_tip_layout"), null);
		TextView tipView = (TextView) view.findViewById(ResourceUtil.getId(activity, "tv_tip"));
		((ImageView) view.findViewById(ResourceUtil.getId(activity, "image_tip"))).setVisibility(View.GONE);
		tipView.setText(msg);
		builder.setContentView(view);
		builder.setPositiveButton("我知道了", new PasswordErrorDialogListener(activity, retCode, msg));
		builder.show();
	}

	// 两次输入均非空且相同
	static boolean isSamePassword(String first, String second){
		return !"".equals(first) && !"".equals(second) && first.equals(second);
	}

	/**
	 * Only a dialog that is currently showing is closed and dropped. Clearing the field makes a
	 * repeated call do nothing.
	 */
	static void dismissLoadingDialog(AccountSmallAmountPasswordActivity activity){
		if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
			activity.loadingDialog.dismiss();
			activity.loadingDialog.cancel();
			activity.loadingDialog = null;
		}
	}

	/**
	 * Overwrites loadingDialog with a newly shown dialog, which dismissLoadingDialog later closes.
	 */
	static void showLoadingDialog(AccountSmallAmountPasswordActivity activity){
		activity.loadingDialog = IPayLoadingDialog.show(activity, "", "请稍候...");
	}
	
	/**
	 * Uses the same decisions as the title-bar back in onClick, with one difference. In
	 * modeAfterPay with leadRegFlag other than 3, this falls back to the default back behaviour,
	 * whereas onClick calls finish().
	 */
	public void onBackPressed(){
		if(paySuccess && mode == modeUnset){
			Toast.makeText(this, "为了您的账户安全，请设置支付密码", Toast.LENGTH_LONG).show();
		}else{
			if(mode == modeUnset){
				finish();
			}else if(mode == modeSetPwd){
				sendMessage(0);
			}else if(mode == modeAfterPay){
				if(leadRegFlag==3){
					sendMessage(0);
				}else{
					super.onBackPressed();
				}
			}else{
				super.onBackPressed();
			}
		}
	}

	protected void onResume() {
		super.onResume();
	}

	public void onClick(View v) {
		// Only the title bar's back area is handled here; clicks from other views do nothing.
		if (v.getId() == ResourceUtil.getId(this, "title_bar_layout_back")) {
			if(paySuccess && mode == modeUnset)
				Toast.makeText(this, "为了您的账户安全，请设置支付密码", Toast.LENGTH_LONG).show();
			else{
				if(mode == modeUnset){
					finish();
				}else if(mode == modeSetPwd){
					sendMessage(0);
				}else if(mode == modeAfterPay){
					if(leadRegFlag==3){
						sendMessage(0);
					}else{
						finish();
					}
				}else{
					finish();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "ipay_ui_small_password_layout"));

		String userName = SDKMain.getInstance().getUserName();
		if (TextUtils.isEmpty(userName)) {
			hasUserName = false;
			Logger.info(" ---userName: 空");
		} else {
			hasUserName = true;
			Logger.info(" ---userName: " + SDKMain.getInstance().getUserName());
		}

		// Missing extras give false, 3 and false. A plain launch therefore hides the back arrow,
		// because windControl is false and leadRegFlag is 3.
		paySuccess = getIntent().getBooleanExtra("isPaySuccess", false);
		leadRegFlag = getIntent().getIntExtra("leadRegFlag", 3);
		windControl = getIntent().getBooleanExtra("isWindControl", false);
		
		View title = findViewById(ResourceUtil.getId(this, "fentenix_ui_title_bar"));
		leftTitle = (TextView)findViewById(ResourceUtil.getId(this, "tv_left_title_master"));
		titleBar = new TitleBarManageUI(this, title);
		titleBar.setMasterTitle("设置密码");
		titleBar.setSubTitle("示例收银台");
		titleBar.setRightImageView(-1, View.GONE);
		backLayout = (RelativeLayout) title.findViewById(ResourceUtil.getId(this,"title_bar_layout_back"));
		backLayout.setOnClickListener(this);
		if(!windControl && leadRegFlag==3){
			findViewById(ResourceUtil.getId(this, "iv_left_button_back")).setVisibility(View.GONE);
		}else{
			findViewById(ResourceUtil.getId(this, "iv_left_button_back")).setVisibility(View.VISIBLE);
		}
		
		tipText = (TextView) findViewById(ResourceUtil.getId(this, "tv_password_tip"));
		tipText.setText("请设置示例支付密码，建议勿与银行卡取款密码相同");

		passwordEditText = (PasswordEditText) findViewById(ResourceUtil.getId(this, "passwordEditText"));
		TextWatcher watcher_def = new PasswordWatcher(this);
		passwordEditText.addTextChangedListener(watcher_def);
		
		// The submit button starts hidden but is already wired to PasswordSubmitListener.
		submitButton = (Button) findViewById(ResourceUtil.getId(this, "btn_submit"));
		submitButton.setVisibility(View.GONE);
		submitButton.setOnClickListener(new PasswordSubmitListener(this));
	}

}
