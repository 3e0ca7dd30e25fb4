/*
 * Base for payment screens: it turns payment SDK results into registration, account, dialog or
 * charge-screen actions, and ends the payment flow when needed. Results arrive through a
 * PayHandler on the creating thread's looper, which onCreate and onResume register with SDKMain.
 * Subclasses supply initData, which is rerun after results, after sub-screens return, or when the
 * pending-refresh flag is set, and two hooks that receive particular error codes. payCompleted,
 * pendingUrl and the static pendingRefresh are shared with PayHandler: it sets them, and the
 * static handlePayResult and handleSpecialCode routines read them to decide whether to report
 * success through payResultCallback.
 */
package com.fentenix.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.LoginEntity;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.ViewInfoCache;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.callback.CallbackUtil;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.interfaces.confighelper.PreferencesHelper;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.openid.channel.ipay.ui.WebActivity;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.activity.normalpay.ChargeActivity;
import com.fentenix.ui.widget.CommonDialog$Builder;
import com.fentenix.utils.Logger;

import java.util.List;

public abstract class PayBaseActivity extends BaseActivity
{
    final String logTag = PayBaseActivity.class.getSimpleName();

    /**
     * Filled by PayHandler from a message's "url" extra, but only when that extra is non-empty. It
     * is opened in WebActivity when a payment completes.
     */
    String pendingUrl = "";

    /**
     * Built during field initialization, so it binds to the looper of the thread that constructs
     * the activity, which is the main thread for activities the framework creates.
     */
    protected PayHandler handler = new PayHandler(this, Looper.myLooper());

    //是否支付完成
    boolean payCompleted = false;

    /**
     * Static, so a flag set while one screen is handling a result carries over to whichever
     * PayBaseActivity resumes next. onResume consumes it by calling initData and then clearing it.
     */
    static boolean pendingRefresh = false;
    /**
     * Read again in onCreate, so a callback registered after construction but before creation is
     * still picked up.
     */
    public IPayResultCallback payResultCallback = CallbackUtil.getCallback();
    PreferencesHelper preferences;

    /**子类初始化函数*/
    protected abstract void initData();

    /**
     * Called by handleSpecialCode for codes 351 and 6411.
     */
    protected abstract void onErrorNotice(String message);

    /**
     * Called by handleSpecialCode for codes 350 and 6410.
     */
    protected abstract void onSpecialMessage(String message);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("requestCode:" + requestCode);
        // Request code 100 is the one handlePayResult uses when it opens the small-amount password
        // screen (case 3).
        if (requestCode == 100) {
            // Flag 0 ends the flow and reports success only if payCompleted is set. Flag 3 reports
            // success whether or not payCompleted is set. Every other outcome falls through to a
            // refresh.
            if (payCompleted && ViewInfoCache.getInstance().getRegLeadFlag() == 0) {
                finishFullPyaHub();
                payResultCallback.onPayResult(0, SDKMain.getInstance().getAppRespSign(), "");
            } else if(ViewInfoCache.getInstance().getRegLeadFlag() == 3) {
                finishFullPyaHub();
                payResultCallback.onPayResult(0, SDKMain.getInstance().getAppRespSign(), "");
                return;
            }else{
                initData();
            }
        } else {
            // Results for any other request code only refresh the screen.
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payResultCallback = CallbackUtil.getCallback();

        preferences = new PreferencesHelper(this);
        // Called again in onResume, so this screen's handler is registered with SDKMain each time
        // the screen comes back to the foreground.
        SDKMain.getInstance().setHandler(handler);
    }

    @Override
    protected void onDestroy() {
        // pendingUrl is reset only after a completed payment.
        if (payCompleted) {
            pendingUrl = "";
        }
        super.onDestroy();
    }

    /** 账号注册 */
    final void registerUser(String userName, String smsCode, boolean windControl, boolean deductSuccess) {
        // The registration type is chosen in priority order. Wind control gives type 4; otherwise
        // pay type 16 gives type 2. Pay type 6 with a non-empty user name sets no type and sends
        // that name and SMS code with phoneOccupied false. Anything else gives type 1. For
        // example, windControl false, pay type 6 and an empty user name gives type 1.
        // deductSuccess is passed on in every branch.
        LoginEntity loginBuild = new LoginEntity();
        loginBuild.setLogin(false);
        // Needs the cashier to have a current pay type schema. It is read before the windControl
        // check, so it is read even when wind control decides the branch.
        int payType = Cashier.instance().getmCurrPaytypeSchema().PayType;
        if (windControl) {
            loginBuild.setRegType(4);
            loginBuild.setPhoneOccupied(true);
            loginBuild.setPaySuccess(deductSuccess);
        } else if (payType == 16) {
            loginBuild.setRegType(2);
            loginBuild.setPhoneOccupied(true);
            loginBuild.setPaySuccess(deductSuccess);
        } else if (payType == 6 && !"".equals(userName)) {
            loginBuild.setPhoneOccupied(false);
            loginBuild.setUserName(userName);
            loginBuild.setSmsCode(smsCode);
            loginBuild.setPaySuccess(deductSuccess);
        } else {
            loginBuild.setRegType(1);
            loginBuild.setPhoneOccupied(true);
            loginBuild.setPaySuccess(deductSuccess);
        }
        SDKMain.getInstance().userRegister(this, loginBuild);
    }

    /**
     * A null or empty URL does nothing. Otherwise the URL is passed to WebActivity under the
     * PARAM_REQUIRED_STRING_URL extra.
     */
    protected final void openWebUrl(String webUrl) {
        if (!TextUtils.isEmpty(webUrl)) {
            Logger.log("webUrl:" + webUrl);
            if (!TextUtils.isEmpty(webUrl)) {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("PARAM_REQUIRED_STRING_URL", webUrl);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKMain.getInstance().setHandler(handler);
        // Refreshes once for a flag set while this or another payment screen was handling a
        // result, then clears it.
        if (pendingRefresh) {
            initData();
            pendingRefresh = false;
        }
    }

    public void serviceCenter() {
        Intent i = new Intent(this, ServiceCenterActivity.class);
        startActivity(i);
    }

    public void acount(boolean isAccountSwitch, boolean showReg) {
        // Starts SDK authentication in login mode with registration type 3 and back navigation
        // allowed. The two flags are passed through unchanged.
        LoginEntity builder = new LoginEntity();
        builder.setRegType(3);
        builder.setIsAccountSw(isAccountSwitch);
        builder.setShowReg(showReg);
        builder.setLogin(true);
        builder.setPhoneOccupied(true);
        builder.setCanBack(true);
        SDKMain.getInstance().userAuth(this, builder);
    }

    public void modifyPassword() {
        Intent intent = new Intent(this, AccountCheckPasswordActivity.class);
        intent.putExtra("MODIFY_KEY", "MODIFY_PASSWORD");
        intent.putExtra("MODIFY_KEY", "MODIFY_PASSWORD");
        startActivity(intent);
    }

    public void modifyValues() {
        // Opens the same screen as modifyPassword; the two differ only in the MODIFY_KEY value.
        Intent intent = new Intent(this, AccountCheckPasswordActivity.class);
        intent.putExtra("MODIFY_KEY", "MODIFY_VALUES");
        startActivity(intent);
    }

    public void setPassword() {
        // Unlike the two methods above, this opens AccountModifyPasswordActivity directly.
        Intent intent = new Intent(this, AccountModifyPasswordActivity.class);
        intent.putExtra("MODIFY_KEY", "SET_PASSWORD");
        startActivity(intent);
    }

    /**开启银行卡支付*/
    public final void startBankCardPay(boolean isCharge, int paywith) {
        // Charging uses the charge type list; paying uses the filtered pay type list.
        List<Paytype_Schema> list=null;
        if(isCharge){
         list = SDKMain.getInstance().getChargeType();
        }else{
         list = SDKMain.getInstance().getmFilterPayType();
        }
        // Only the first entry with pay type 6 is used. If there is no such entry, the method
        // starts nothing.
        for (Paytype_Schema schema : list) {
            if (schema.PayType == 6) {
                // A new schema is built from the entry's discount, split flag, minimum fee and pay
                // type with an empty description, so the list entry itself is never changed.
                Paytype_Schema pay = new Paytype_Schema();
                pay.Discount = schema.Discount;
                pay.IfSplit = schema.IfSplit;
                pay.Minpayfee = schema.Minpayfee;
                pay.PayType = schema.PayType;
                pay.PayTypeDesc = "";

                if (isCharge) {//充值
                    // paywith is used only when charging; the pay branch builds its order from the
                    // schema alone.
                    OrderBean carrierBean = SDKMain.getInstance().buildChargeInfo(pay, paywith);
                    carrierBean.setPayByBind(0);
                    SDKMain.getInstance().startCharge(carrierBean, this);
                } else {//支付
                    OrderBean pendingOrderBean = SDKMain.getInstance().bulidBindCardInfo(pay);
                    pendingOrderBean.setPayByBind(0);
                    SDKMain.getInstance().startPay(pendingOrderBean, this);
                }
                // Stops after the first matching entry, so at most one charge or payment is
                // started.
                break;
            }
        }
    }

    protected final void showDialogWithCode(final String message, final int errCode) {
        // The dialog cannot be dismissed without pressing confirm. Confirm closes this screen and
        // opens ChargeActivity only for codes 320, 321, 101 or 322. PayHandler calls this for
        // codes 2010 and 2020, which are not in that list, so those codes only close the screen.
        new CommonDialog$Builder(this).setMessage(message).setTitle("提  示")
                .setCancelable(false).setPositiveButton("确  定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        if (errCode == 320 || errCode == 321 || errCode == 101 || errCode == 322) {
                            Intent intent = new Intent();
                            intent.setClass(PayBaseActivity.this, ChargeActivity.class);
                            startActivity(intent);
                        }
                    }
                }).show();
    }

    private void showErrorDialog(String code) {
        // Confirm ends the payment hub and reports the current cashier order to
        // SDKMain.onPaymentCallback with code 350. Cancel only closes this screen and makes no
        // callback.
        CommonDialog$Builder builer = new CommonDialog$Builder(this);
        builer.setTitle("提  示").setMessage(code).setCancelable(false)
                .setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishFullPyaHub();
                        SDKMain.getInstance().onPaymentCallback(Cashier.instance().getOrder(), 350, "", 1, "打开银行卡支付");
                    }
                });
        builer.setNeutralButton("取  消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builer.show();
    }

    static void handlePayResult(final PayBaseActivity activity, int code, String msg, String smsCode, boolean deductSuccess, boolean windControl) {
        // Code 2 carries a user name in msg. Without a name it is treated as code 1, so code 2
        // with an empty msg leads to registerUser("", ...).
        if (code == 2 && TextUtils.isEmpty(msg)) {//无用户名时按 1 处理
            code = 1;
        }
        switch (code) {
            case 0:
                // Success is reported only if payCompleted was set beforehand; otherwise code 0
                // does nothing.
                if (activity.payCompleted) {
                    activity.finishFullPyaHub();
                    activity.payResultCallback.onPayResult(0, SDKMain.getInstance().getAppRespSign(), "");
                }
                break;
            case 1:
                activity.registerUser("", smsCode, windControl, deductSuccess);
                break;
            case 2:
                activity.registerUser(msg, smsCode, windControl, deductSuccess);
                break;
            case 3:
                Intent intent = new Intent();
                intent.setClass(activity, AccountSmallAmountPasswordActivity.class);
                intent.putExtra("leadRegFlag", 3);
                intent.putExtra("isPaySuccess", deductSuccess);
                intent.putExtra("isWindControl", windControl);
                // The outcome returns through onActivityResult with request code 100.
                activity.startActivityForResult(intent, 100);
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }

    static void handleSpecialCode(final PayBaseActivity activity, final int errCode, final int subCode, final String errMsg) {
        // Logger discards all messages, so these calls have no effect.
        Logger.log("handleSpecialCode()   code:" + errCode);
        Logger.log("handleSpecialCode() errMsg:" + errMsg);
        // Codes are grouped by outcome. The first three groups go to showErrorDialog with a fixed
        // text or the server's message. Other groups show a dialog that closes the screen, call a
        // subclass hook, refresh, or open ChargeActivity. Unlisted codes do nothing.
        switch (errCode) {
            case 101:
            case 320:
            case 321:
            case 1001:
            case 6420:
            case 6421:
                activity.showErrorDialog("你的银行卡绑定时间已过期，请重新绑定或选择其他银行卡");
                break;
            case 123:
            case 330:
            case 331:
            case 332:
            case 333:
            case 334:
            case 335:
            case 336:
            case 337:
            case 338:
            case 6200:
            case 6999:
                activity.showErrorDialog(errMsg);
                break;
            case 339:
                activity.showErrorDialog("你在银行预留的手机号已更改，请重新绑定或选择其他银行卡");
                break;
            case 340:
            case 341:
            case 342:
            case 343:
            case 344:
            case 6250:
            case 6251:
            case 6252:
            case 6253:
            case 6254:
            case 6255:
                new CommonDialog$Builder(activity).setTitle("提示").setMessage(errMsg)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.finish();
                                // finish() does not end the listener, so initCtrl still runs after
                                // it for sub codes 0 and 1.
                                if (subCode == 0 || subCode == 1) {
                                    activity.initCtrl();
                                }
                            }
                        }).show();
                break;
            case 350:
            case 6410:
                activity.onSpecialMessage(errMsg);
                break;
            case 351:
            case 6411:
                activity.onErrorNotice(errMsg);
                break;
            case 6903:
                // Only refreshes the screen; no dialog is shown.
                activity.initData();
                break;
            case 9876: {
                Intent intent = new Intent();
                intent.setClass(activity, ChargeActivity.class);
                activity.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
