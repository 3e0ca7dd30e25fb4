/*
 * Screen for setting or changing the pay password, driven by numbered states that are posted to a
 * Handler. onCreate reads the mode from PASSWORD_KEY and the risk-control flag from the intent,
 * wires the password field and the submit button, and posts state 1. The title-bar back button
 * steps back from state 2 to state 1, or asks for confirmation in state 1. The system back key
 * always asks for confirmation. SetPasswordCallback handles the save result: on success it
 * refreshes the cached account and Cashier data and posts stepDone, and otherwise it shows an
 * error dialog or hands the error to ErrorWrapper. Both dismissal paths close the shared
 * loadingDialog.
 */
package com.fentenix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.callback.RequestCallback;
import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.protocol.response.SetAccountInfoResp;
import com.fentenix.ui.util.ResourceUtil;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.widget.CommonDialog$Builder;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.ui.widget.PasswordEditText;
import com.fentenix.utils.Logger;
import com.fentenix.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Description: 修改支付密码
 */
public class AccountModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    final String TAG = AccountModifyPasswordActivity.class.getSimpleName();

	/**
	 * Its value, "MODIFY_KEY", is the same string as AccountCheckPasswordActivity.MODIFY_KEY, so
	 * both screens read the same extra.
	 */
	public static final String PASSWORD_KEY = "MODIFY_KEY";
	
	/** 设置支付密码 **/
	public static final String SET_PASSWORD = "SET_PASSWORD";
	/** 修改支付密码 **/
	public static final String MODIFY_PASSWORD = "MODIFY_PASSWORD";
	
	/** 风控拦截时修改密码 **/
	public static final String KEY_RiskControl = "KEY_RiskControl";
	
	TitleBarManageUI titleBar;
	public final int MODIFY_STATE_NEW_PASSWORD_1 = 1;
	public final int MODIFY_STATE_NEW_PASSWORD_2 = 2;
	private final int stepAccount = 1000; 
	private final int stepVerify = 2000; 
	/**
	 * State posted to the handler after the server accepts the new password.
	 */
	private final int stepDone = 3000; 
	private final int maxLength = 100;
	/**
	 * back() acts only when this field is 1 or 2. At 0, or any other value, a title-bar back press
	 * does nothing.
	 */
	public int MODIFY_STATE = 0;
	
	/** 风控拦截时修改密码 **/
	boolean riskControl = false;
	
	/**
	 * Created during field initialisation, so the Handler is bound to the looper of the thread
	 * that constructs the activity. Messages from sendState are handled there, in order.
	 */
	private Handler handler = new MessageHandler(this);
	TextView tipText;
	Button submitButton;
	PasswordEditText passwordEditText;
	String newPassword;
	String repeatPassword;
	String modifyKey;
	
	/** 加载对话框 **/
    IPayLoadingDialog loadingDialog;

	public final int RetCode_351 = 6411;
	public final int RetCode_352 = 6400;
	public final int RetCode_2020 = 2020;
	public final int RetCode_2010 = 2010;
	public final int RetCode_other = 99999;

	public final int RetCode_0 = 000;// 操作成功
	private RelativeLayout backLayout;
	
	/**
	 * The state change is queued rather than applied at once. MessageHandler handles it after the
	 * caller returns, so MODIFY_STATE has not yet changed when sendState returns.
	 */
	final void sendState(int i) {
		Message message = new Message();
		message.what = i;
		handler.sendMessage(message);
	}

	/**
	 * 错误提示对话框
	 */
	void showErrorDialog(String title, String errMsg, int retCode) {
		CommonDialog$Builder builder = new CommonDialog$Builder(this);
		builder.setTitle(title);
		View layout = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "ipay_ui_common_tip_layout"),
				null);
		TextView tv_tip = (TextView)layout.findViewById(ResourceUtil.getId(this, "tv_tip"));
		
		ImageView img_tip = (ImageView) layout.findViewById(ResourceUtil.getId(this, "image_tip"));
		img_tip.setVisibility(View.GONE);

		tv_tip.setText(errMsg);

		builder.setContentView(layout);
		builder.setPositiveButton("确  定", new ErrorDialogListener(this, retCode, errMsg));
		builder.show();
	}

	/**
	 * 两次输入的密码均非空且一致
	 */
	static boolean isSamePassword(String first, String second) {
		// Example: "123456" and "123456" give true, "" and "" give false, and "123456" and
		// "654321" give false. A null first argument reaches first.equals and throws
		// NullPointerException, while a null second argument with a non-empty first gives false.
		return !"".equals(first) && !"".equals(second) && first.equals(second);
	}

	/**
	 * 显示加载对话框
	 */
	void showLoadingDialog() {
		// The dialog is kept in the field so that the callback can close it through
		// dismissLoadingDialog.
		loadingDialog = new IPayLoadingDialog(this);
		loadingDialog.setMessage("正在保存设置...");
		loadingDialog.show();
	}

	/**
	 * 关闭加载对话框
	 */
	void dismissLoadingDialog() {
		// The guard and the reset to null make repeated calls do nothing, since both onPostExeute
		// and dismissPD close the dialog.
		if (loadingDialog != null && loadingDialog.isShowing()) {
		    loadingDialog.dismiss();
		    loadingDialog.cancel();
		    loadingDialog = null;
        }
	}
	
	/**
	 * Description:  
	 * 隐藏键盘
	 */
	public void KeyBoardCancle() {
		// peekDecorView returns null before the window's decor view exists. In that case no
		// keyboard is hidden.
		View decorView = getWindow().peekDecorView();
		if (null != decorView) {
			// "input_method" is the string value of Context.INPUT_METHOD_SERVICE.
			InputMethodManager inputmanger = (InputMethodManager) getSystemService("input_method");
			inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
		}
	}
	
	public void back() {
		// In state 1 the keyboard is hidden before the confirmation dialog opens. In state 2 the
		// screen returns to state 1, which re-enters the first new-password step.
		if (this.MODIFY_STATE == 1) {
			KeyBoardCancle();
			showCancleDialog("提  示", "您确定要放弃修改密码?", 0);
		}else if (this.MODIFY_STATE == 2) {
			sendState(MODIFY_STATE_NEW_PASSWORD_1);
		}
	}
	
	/**
	 * Description:  
	 * 返回按钮
	 */
	public void onBackPressed() {
		// Unlike the title-bar back button, the system back key shows the confirmation dialog in
		// every state.
		showCancleDialog("提  示", "您确定要放弃修改密码?", 1);
	}
	
	@Override
	public void onClick(View v) {
		// Only backLayout is registered with this listener. The password field and the submit
		// button have their own listeners.
		if (v.getId() == ResourceUtil.getId(this, "title_bar_layout_back")) {
			back();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "ipay_ui_modify_password_layout"));
		View titleBarView = this.findViewById(ResourceUtil.getId(this, "fentenix_ui_title_bar"));
		titleBar = new TitleBarManageUI(this, titleBarView);
		titleBar.setMasterTitle("修改支付密码");
		titleBar.setSubTitle("示例收银台");
		titleBar.setRightImageView(-1, 8); // 设置右图标
		
		backLayout = (RelativeLayout) titleBarView.findViewById(ResourceUtil.getId(this,
				"title_bar_layout_back"));
		backLayout.setOnClickListener(this);
		tipText = (TextView) findViewById(ResourceUtil.getId(this, "tv_tip"));
		passwordEditText = (PasswordEditText) findViewById(ResourceUtil.getId(this, "passwordEditText"));
		Intent intent = getIntent();
		// The key is null when the extra is absent. Only an exact SET_PASSWORD value changes the
		// title to "设置支付密码"; otherwise "修改支付密码" stays.
		modifyKey = intent.getStringExtra(PASSWORD_KEY);
		// The flag defaults to false when the launching intent does not carry it.
		riskControl = intent.getBooleanExtra(KEY_RiskControl, false);
		if (SET_PASSWORD.equals(modifyKey)) {
			titleBar.setMasterTitle("设置支付密码");
		}
		// 输入焦点监听
		passwordEditText.setOnClickListener(new PasswordClickListener(this));
		// When NetworkUtils reports type 0, the password field is made unfocusable, so it cannot
		// take input.
		if (NetworkUtils.getNetworkType(this) == 0) {
			passwordEditText.setFocusable(false);
		}
		// 输入内容监听
		passwordEditText.addTextChangedListener(new PasswordTextWatcher(this));

		submitButton = (Button) findViewById(ResourceUtil.getId(this, "btn_submit"));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		
		// The first state is queued after the views are wired. It is handled after onCreate
		// returns, when every field it may touch is already set.
		sendState(1);
	}

	/**
	 * A null or empty title or message is replaced with a default. Example: showCancleDialog(null,
	 * "", 1) shows "提  示" with "您确定要退出？".
	 */
	public void showCancleDialog(String title, String message, int type) {
		
		String dialogTitle;
		if ((title == null) || ("".equals(title)))
			dialogTitle = "提  示";
		else {
			dialogTitle = title;
		}
		
		String dialogMessage;
		if ((message == null) || ("".equals(message)))
			dialogMessage = "您确定要退出？";
		else {
			dialogMessage = message;
		}
		
		CommonDialog$Builder builder = new CommonDialog$Builder(this);
		builder.setTitle(dialogTitle);
		builder.setMessage(dialogMessage);
		builder.setMessageCenter(true);
		builder.setNegativeButton("取  消", new CancelDialogListener(this));
		builder.setPositiveButton("确  定", new ConfirmDialogListener(this));
		builder.show();
	}


	/**
	 * @Description: 设置支付密码回调
	 */
	static final class SetPasswordCallback implements RequestCallback {

		/**
		 * The activity reference is held for the lifetime of the callback, and all UI and state
		 * work goes through it.
		 */
		final AccountModifyPasswordActivity activity;
		
		public SetPasswordCallback(AccountModifyPasswordActivity modifyPasswordActivity) {
			activity = modifyPasswordActivity;
		}

		@Override
		public void onPreExecute() {

		}

		@Override
		public void onPostExeute(JSONObject jsonArg) {
			// 关闭加载对话框
			activity.dismissLoadingDialog();

			Logger.debug("设置支付密码Json：" + jsonArg.toString());
			SetAccountInfoResp setAccountInfoResp = (SetAccountInfoResp) SetAccountInfoResp.decodeJson(SetAccountInfoResp.class,
					jsonArg);

			// On success the returned data is applied in order: the cached account, the charge
			// types, then the fee and pay types. Only after that is stepDone posted. Each update
			// is skipped when its part of the response is null.
			if (setAccountInfoResp != null && setAccountInfoResp.getmHeader().RetCode == 000) {
				
				if(setAccountInfoResp.userInfo != null){
					AccountCacheHelper.getInstance().addOrUpdateAccount(activity,setAccountInfoResp.userInfo);
				}
				if (setAccountInfoResp.RechrTypeList != null) {
					Cashier.instance().nofityChargeTypeInfo(setAccountInfoResp.RechrTypeList);
				}
				if (setAccountInfoResp.order != null) {
					Cashier.instance().notifyFeeInfo(setAccountInfoResp.order);
					Cashier.instance().notifyPayTypeInfo(setAccountInfoResp.order);
				}
				
				activity.sendState(activity.stepDone);

			} else {

				// A null response takes this branch with return code -1 and the
				// "ipay_network_unconnent" message.
				int retCode = (setAccountInfoResp != null) ? setAccountInfoResp.getmHeader().RetCode : -1;
				
				// 错误信息提示
				String errMsg = "" ;
				if (setAccountInfoResp != null && !TextUtils.isEmpty(setAccountInfoResp.getmHeader().ErrMsg)) {
					errMsg = setAccountInfoResp.getmHeader().ErrMsg;
				}else{
					errMsg = ResourceUtil.getString(activity, "ipay_network_unconnent");
				}

				Logger.error(errMsg);
				
				// Even when the save fails, any userInfo in the response is still written to the
				// account cache.
				if (setAccountInfoResp != null)
					if (setAccountInfoResp.userInfo != null) {
						AccountCacheHelper.getInstance().addOrUpdateAccount(activity,setAccountInfoResp.userInfo);
					}
				
				activity.showErrorDialog("提  示", errMsg, retCode);
			}
		}

		@Override
		public void onError(JSONObject jsonArg) {
			// 关闭加载对话框
			activity.dismissLoadingDialog();

			int retCode = -1;
			String errormsg = "";
			try {
				// A missing RetCode leaves retCode at -1, and a missing ErrMsg leaves errormsg empty.
				retCode = jsonArg.optInt("RetCode", -1);
				errormsg = jsonArg.getString("ErrMsg");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			String errMsg = "" ;
			if (TextUtils.isEmpty(errormsg)) {
				errMsg = ResourceUtil.getString(activity, "ipay_network_unconnent");
			} else {
				errMsg = errormsg ;
			}
			// This path shows no dialog itself; the code and message are passed to ErrorWrapper.
			ErrorWrapper.init(activity).onWrapper(retCode, errMsg);
		}

		@Override
		public void dismissPD() {
			
			// 关闭加载对话框
			activity.dismissLoadingDialog();
			
		}
	};
}
