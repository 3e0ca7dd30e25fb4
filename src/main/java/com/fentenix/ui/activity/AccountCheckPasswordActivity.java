/*
 * Screen that asks for the pay password and, once the server accepts it, opens the next screen.
 * onCreate wires the password field to its click listener and text watcher and hides the submit
 * button, and PasswordCheckCallback receives the check result. On a return code of 0, the callback
 * reads MODIFY_KEY from the intent that started this activity to choose the next screen, passes
 * oldPayPwd on under OLD_PAY_PWD, and finishes. Other results either reset the input through
 * showErrorDialog or are handed to ErrorWrapper. The loadingDialog field is shared by
 * showLoadingDialog and dismissLoadingDialog, and onPostExeute, onError and dismissPD each close
 * the dialog first.
 */
package com.fentenix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.callback.RequestCallback;
import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.network.framwork.ABSHeader;
import com.fentenix.interfaces.network.protocol.response.PaypwdCheckResp;
import com.fentenix.ui.util.ResourceUtil;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.widget.CommonDialog$Builder;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.ui.widget.PasswordEditText;
import com.fentenix.utils.Logger;
import com.fentenix.utils.NetworkUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Description: 支付密码校验
 */
public class AccountCheckPasswordActivity extends BaseActivity implements View.OnClickListener {

    final String TAG = AccountCheckPasswordActivity.class.getSimpleName();
    
	/**
	 * Extra read from the intent that launched this screen. A value equal to MODIFY_VALUES sends a
	 * successful check to the small-amount screen, and any other value, including none, sends it
	 * to the password screen.
	 */
	public static final String MODIFY_KEY = "MODIFY_KEY";
	/**
	 * Key under which oldPayPwd is put on the intent for the next screen after a successful check.
	 */
	public static final String OLD_PAY_PWD = "OLD_PAY_PWD";
	
	/** 校验后修改支付密码 **/
	public static final String MODIFY_PASSWORD = "MODIFY_PASSWORD";
	/** 校验后修改小额额度 **/
	public static final String MODIFY_VALUES = "MODIFY_VALUES";
	
	private TitleBarManageUI titleBar;
	private Button submitButton;
	private TextView tipText;
	private RelativeLayout backLayout;
	
	
	/** 输入密码框 **/
	PasswordEditText passwordEditText;
	
	/** 旧密码 **/
	String oldPayPwd;
	
	/** 加载对话框 **/
    IPayLoadingDialog loadingDialog;

	public final int RetCode_351 = 6411;
	public final int RetCode_352 = 6400;
	public final int RetCode_2020 = 2020;
	public final int RetCode_2010 = 2010;
	public final int RetCode_other = 99999;

	/**
	 * 000 is an octal literal with the value 0. This is the success code that the callback
	 * compares RetCode against.
	 */
	public final int RetCode_0 = 000;// 操作成功

	/**
	 * 错误提示对话框,同时清空输入框
	 */
	void showErrorDialog(String title, String errMsg, int retCode) {
		// Each call builds a new dialog. The input is cleared before the dialog appears, so the
		// user re-enters the password from empty.
		CommonDialog$Builder builder = new CommonDialog$Builder(this);
		builder.setTitle(title);
		// 清空内容
		passwordEditText.setText("");
		View layout = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "ipay_ui_common_tip_layout"),
				null);
		
		TextView tv_tip = (TextView)layout.findViewById(ResourceUtil.getId(this, "tv_tip"));
		
		ImageView img_tip = (ImageView) layout.findViewById(ResourceUtil.getId(this, "image_tip"));
		// The tip layout's image is hidden, so the dialog shows only the message text.
		img_tip.setVisibility(View.GONE);

		tv_tip.setText(errMsg);

		builder.setContentView(layout);
		// The positive button's listener receives the same return code and message that were
		// shown.
		builder.setPositiveButton("确  定", new RetryDialogListener(this, retCode, errMsg));
		builder.show();
	}

	/**
	 * 显示加载对话框
	 */
	void showLoadingDialog() {
		// The dialog is kept in the field so that dismissLoadingDialog can close it later from a
		// callback.
		loadingDialog = new IPayLoadingDialog(this);
		loadingDialog.setMessage("正在校验支付密码...");
		loadingDialog.show();
	}

	/**
	 * 关闭加载对话框
	 */
	void dismissLoadingDialog() {
		// The guard and the reset to null mean a second call does nothing. This matters because
		// both onPostExeute and dismissPD may close the same dialog.
		if (loadingDialog != null && loadingDialog.isShowing()) {
		    loadingDialog.dismiss();
		    loadingDialog.cancel();
		    loadingDialog = null;
        }
	}
	
	/**
	 * 返回按钮
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * 按钮点击事件
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(this, "title_bar_layout_back")) {
			closedSoftKeyBoard();
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The modify-password layout is reused here. Its left title is set to "验证支付密码" further
		// down.
		setContentView(ResourceUtil.getLayoutId(this, "ipay_ui_modify_password_layout"));
		View titleBarView = this.findViewById(ResourceUtil.getId(this, "fentenix_ui_title_bar"));
		titleBar = new TitleBarManageUI(this, titleBarView);
		titleBar.setMasterTitle("密码安全校验");
		titleBar.setSubTitle("示例收银台");
		titleBar.setRightImageView(-1, 8);
		backLayout = (RelativeLayout) titleBarView.findViewById(ResourceUtil.getId(this,
				"title_bar_layout_back"));
		backLayout.setOnClickListener(this);
		tipText = (TextView) findViewById(ResourceUtil.getId(this, "tv_tip"));
		passwordEditText = (PasswordEditText) findViewById(ResourceUtil.getId(this, "passwordEditText"));
		
		TextView textView = (TextView) findViewById(ResourceUtil.getId(this, "tv_left_title_master"));
		textView.setText("验证支付密码");

		// 输入焦点监听
		passwordEditText.setOnClickListener(new ShowKeyboardClickListener(this));
		// When NetworkUtils reports type 0, the password field is made unfocusable, so it cannot
		// take input.
		if (NetworkUtils.getNetworkType(this) == 0) {
			passwordEditText.setFocusable(false);
		}
		// 输入内容监听
		passwordEditText.addTextChangedListener(new CheckPasswordTextWatcher(this));

		submitButton = (Button) findViewById(ResourceUtil.getId(this, "btn_submit"));
		
		// This runs after the text watcher is attached, so the watcher is notified of the emptied
		// text.
		passwordEditText.setText("");
		
		tipText.setText("请输入支付密码以验证身份");
		
		// No submit button is shown on this screen.
		submitButton.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * @Description: 验证密码回调
	 */
	static final class PasswordCheckCallback implements RequestCallback {
		
		/**
		 * The activity reference is held for the lifetime of the callback, and all UI work is done
		 * through it.
		 */
		final AccountCheckPasswordActivity activity;
		
		public PasswordCheckCallback(AccountCheckPasswordActivity modifyPasswordActivity) {
			activity = modifyPasswordActivity;
		}

		@Override
		public void onPreExecute() {

		}

		@Override
		public void onPostExeute(JSONObject jsonArg) {
			// 关闭加载对话框
			activity.dismissLoadingDialog();

			Logger.debug(jsonArg.toString());
			// decodeJson may yield null. A null response takes the failure branch with return code
			// -1 and the fallback message.
			PaypwdCheckResp paypwdCheckResp = (PaypwdCheckResp) PaypwdCheckResp.decodeJson(PaypwdCheckResp.class, jsonArg);

			if (paypwdCheckResp != null && paypwdCheckResp.getmHeader().RetCode == 000) {
				
				Intent intent ;
				// Example: with RetCode 0 and MODIFY_KEY set to "MODIFY_VALUES",
				// AccountSmallAmountValueActivty is started. With "MODIFY_PASSWORD" or no extra at
				// all, AccountModifyPasswordActivity is started.
				if (MODIFY_VALUES.equals(activity.getIntent().getStringExtra(MODIFY_KEY))) {
					intent = new Intent(activity, AccountSmallAmountValueActivty.class);
				} else {
					intent = new Intent(activity, AccountModifyPasswordActivity.class);
				}
				intent.putExtra(OLD_PAY_PWD, activity.oldPayPwd);
				activity.startActivity(intent);
				// Finishing after startActivity removes this check screen from the back stack.
				// Pressing back on the next screen therefore does not return here.
				activity.finish();

			} else {
				
				int retCode = (paypwdCheckResp != null) ? paypwdCheckResp.getmHeader().RetCode : -1;
				// 错误信息提示
				String errMsg = "" ;
				// If the header has no ErrMsg, the string resource "ipay_network_unconnent" is
				// shown instead.
				if (paypwdCheckResp != null && !TextUtils.isEmpty(paypwdCheckResp.getmHeader().ErrMsg)) {
					errMsg = paypwdCheckResp.getmHeader().ErrMsg;
				}else{
					errMsg = ResourceUtil.getString(activity, "ipay_network_unconnent");
				}

				Logger.error(errMsg);

				// Failures from a decoded response are shown in this activity's own dialog, which
				// also clears the password field.
				activity.showErrorDialog("提  示", errMsg, retCode);

				// 统计-显示错误
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("msg", retCode + "");
			}
		}

		@Override
		public void onError(JSONObject jsonArg) {
			// 关闭加载对话框
			activity.dismissLoadingDialog();

			int retCode = -1;
			String errormsg = "";
			// A missing ErrMsg leaves errormsg empty; retCode stays -1 only when no code can be
			// read.
			try {
				// ErrMsg is read before the code. If getInt throws because the code is missing,
				// the message has already been captured.
				errormsg = jsonArg.optString("ErrMsg");
				retCode = jsonArg.getInt(ABSHeader.Ret_Code);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			String errMsg = "" ;
			if (TextUtils.isEmpty(errormsg)) {
				errMsg = ResourceUtil.getString(activity, "ipay_network_unconnent");
			} else {
				errMsg = errormsg ;
			}
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("msg", retCode + "");
			
			// Unlike onPostExeute, this path builds no dialog here; the code and message are
			// passed to ErrorWrapper.
			ErrorWrapper.init(activity).onWrapper(retCode, errMsg);
		}

		/**
		 * Closes the loading dialog. It has no effect if the result callback has already closed
		 * it.
		 */
		@Override
		public void dismissPD() {
			
			// 关闭加载对话框
			activity.dismissLoadingDialog();
			
		}
	};

}
