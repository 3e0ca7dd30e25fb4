package com.fentenix.interfaces.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.fentenix.ui.activity.normalpay.PayHubActivity;
import com.fentenix.utils.NetworkUtils;

/**
 * Base of the cashier screens: no title, the orientation the game asked for, and registration in
 * ActivityManager so the whole cashier can be closed at once.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int orientation = NetworkUtils.getScreenOrientation(this);
		// 0 landscape, 6 sensor landscape, else portrait, as in the one-click screens.
		setRequestedOrientation(orientation == 0 || orientation == 6 ? orientation : 1);
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public void closedSoftKeyBoard() {
		if (getCurrentFocus() == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void showSoftKeyBoard(EditText editView) {
		editView.setFocusable(true);
		editView.setFocusableInTouchMode(true);
		editView.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editView, InputMethodManager.SHOW_IMPLICIT);
	}

	public void showToastAtCenter(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/** Closes every cashier screen. */
	public void finishFullPyaHub() {
		ActivityManager.getInstance().finishAll();
	}

	/** Opens the cashier again, for another choice of pay type. */
	public void initCtrl() {
		startActivity(new Intent(this, PayHubActivity.class));
	}
}
