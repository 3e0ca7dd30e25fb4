/*
 * Base class for the card payment screens. Each subclass gets a window without a title, an
 * orientation taken from NetworkUtils, registration with ActivityManager so the whole flow can be
 * closed at once, and statistics events on create, leave and key press. The event code is picked
 * by instanceof: the card-number screen, the more-info screen and every other screen each have
 * their own code. When keyBackEnabled is set, Back runs the onKeyBack hook, then closes all
 * registered screens and cancels the payment through Common.cancel(). Intents sent from here are
 * flagged so that launching them does not count as the user leaving.
 */
package com.fentenix.fastpay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fentenix.core.pay.Common;
import com.fentenix.ui.widget.CommonDialog$Builder;
import com.fentenix.utils.NetworkUtils;
import com.fentenix.utils.StatisticsTracker;

import java.util.Timer;

public class BaseActivity extends Activity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * False by default. A subclass sets it, as the card-number screen does from an intent extra,
     * so that Back ends the whole payment flow instead of taking the normal back step.
     */
    protected boolean keyBackEnabled = false;

    /**
     * 关闭键盘事件
     */
    public void closedSoftKeyBoard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void finishOneKeyPay() {
        ActivityManager.getInstance().finishAllActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call setContentView after super.onCreate, so this request comes before any
        // content is set, which it must.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Values pass straight to setRequestedOrientation: 0 is landscape, 6 is sensor landscape,
        // and anything else falls back to portrait (1).
        int orientation = NetworkUtils.getScreenOrientation(this);
        if (orientation == 0)// 横
        {
            setRequestedOrientation(0);
        } else if (orientation == 6) {
            setRequestedOrientation(6);// 横屏，随传感器翻转
        } else {
            setRequestedOrientation(1);// 竖
        }
        // Registered before any subclass setup runs, so finishOneKeyPay reaches every screen
        // opened in the flow.
        ActivityManager.getInstance().addActivity(this);
        if (this instanceof InputBankCarNoActivity) {
            StatisticsTracker.track("010002", null);
        } else if (this instanceof InputBankCarMoreInfoActivity) {
            StatisticsTracker.track("010102", null);
        } else {
            StatisticsTracker.track("010202", null);
        }

    }

    public void onKeyBack() {
    }

    public void onKeyBackCancle() {
    }

    public void onKeyBackSure() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back with keyBackEnabled is consumed. The order is: subclass hook, then close all
        // screens, then cancel the payment.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyBackEnabled) {
            if (this instanceof InputBankCarNoActivity) {
                StatisticsTracker.track("010000", null);
            }
            onKeyBack();

            finishOneKeyPay();

            Common.cancel();
            return true;
        } else {
            if (this instanceof InputBankCarNoActivity) {
                StatisticsTracker.track("010000", null);
            } else if (this instanceof InputBankCarMoreInfoActivity) {
                StatisticsTracker.track("010100", null);
            } else {
                StatisticsTracker.track("010200", null);
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onUserLeaveHint() {
        if (this instanceof InputBankCarNoActivity) { // 用户离开界面时记录统计
            StatisticsTracker.track("010001", null);
        } else if (this instanceof InputBankCarMoreInfoActivity) {
            StatisticsTracker.track("010101", null);
        } else {
            StatisticsTracker.track("010201", null);
        }
        super.onUserLeaveHint();
    }

    /**
     * 取消支付弹出框
     */
    public void showCancleDialog(final int from) {
        // `from` goes only to the positive listener; the negative listener gets just the activity.
        CommonDialog$Builder builder = new CommonDialog$Builder(this);
        builder.setTitle("提示");
        builder.setMessage("支付未完成，是否退出?");
        builder.setNegativeButton("取消", new CancelDialogNegativeListener(this));
        builder.setPositiveButton("确定", new CancelDialogPositiveListener(this, from));
        builder.show();
    }

    /**
     * 点击编辑框弹出键盘
     */
    public void showSoftKeyBoard(final EditText editView) {
        // 竖屏时延迟弹出输入法
        if (NetworkUtils.getScreenOrientation(this) == 1) {
            editView.setFocusable(true);
            editView.setFocusableInTouchMode(true);
            editView.requestFocus();
            // In portrait a new Timer fires once after 200 ms to run ShowSoftKeyboardTask. In
            // landscape the field only takes focus.
            Timer timer = new Timer();
            timer.schedule(new ShowSoftKeyboardTask(this, editView), 200);
        } else {
            editView.setFocusable(true);
            editView.setFocusableInTouchMode(true);
            editView.requestFocus();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // FLAG_ACTIVITY_NO_USER_ACTION is OR-ed into the existing flags. The launching screen then
        // does not get onUserLeaveHint, so the leave events above do not fire when moving within
        // the flow.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same flag for launches that expect a result.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivityForResult(intent, requestCode);
    }

}
