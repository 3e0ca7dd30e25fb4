/*
 * Main-thread handler that turns bank card lookup results into UI for the card-number screen.
 * msg.arg1 picks the outcome. 20110 carries a BankCardResponse and opens the more-info screen with
 * it as the "cardinfo" extra. 20113 carries a BankCardResponse whose header error is shown in a
 * dialog or a toast. 20111 carries a plain error string shown in a dialog, and any other value is
 * only logged. Dialog buttons use separate listener classes that get the activity or this handler.
 */
package com.fentenix.fastpay.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.core.protocol.response.BankCardResponse;
import com.fentenix.ui.widget.CommonDialog$Builder;
import com.fentenix.utils.Logger;
import com.fentenix.utils.StatisticsTracker;

import java.util.HashMap;
import java.util.Map;

final class ResultHandler extends Handler {

    final InputBankCarNoActivity activity;

    public ResultHandler(InputBankCarNoActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.arg1 == 20110) {
            Intent intent = new Intent();
            // The cast picks the putExtra overload, so BankCardResponse must be Serializable or
            // Parcelable.
            intent.putExtra("cardinfo", (BankCardResponse) msg.obj);
            intent.setClass(activity, InputBankCarMoreInfoActivity.class);
            activity.startActivity(intent);
        } else if (msg.arg1 == 20113) {
            BankCardResponse bankCard = (BankCardResponse) msg.obj;
            // Codes 1001 and 1010 get a dialog with Back and bank-list buttons, and record event
            // 98 with msg "-95" and the code, for example "1010".
            if ((bankCard.getHeader().retCode == 1001) || (bankCard.getHeader().retCode == 1010)) {
                CommonDialog$Builder dialogBuilder = new CommonDialog$Builder(activity);
                dialogBuilder.setTitle("提示");
                dialogBuilder.setMessage(bankCard.getHeader().errorMsg);
                dialogBuilder.setPositiveButton("返回", new ErrorBackClickListener(activity));
                dialogBuilder.setNeutralButton("查看银行卡列表", new ViewBankListClickListener(activity));
                dialogBuilder.show();
                Map map = new HashMap();
                map.put("msg", "-95");
                map.put("code", bankCard.getHeader().retCode + "");
                StatisticsTracker.track("98", map);
            } else {
                // An action of "exit", in any letter case, is checked before the return-code
                // range.
                if (!TextUtils.isEmpty(bankCard.action) && bankCard.action.equalsIgnoreCase("exit"))
                {
                    CommonDialog$Builder builder = new CommonDialog$Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage(bankCard.getHeader().errorMsg);
                    builder.setNeutralButton("确定", new ExitDialogClickListener(this, bankCard));
                    builder.show();
                    builder.setPositiveButton_bg(activity, "ipay_ui_confirm_disable");
                } else {
                    // Codes 0 to 5 inclusive get a dialog; any other code, such as -1 or 6, only
                    // gets a long toast.
                    if (bankCard.getHeader().retCode >= 0 && bankCard.getHeader().retCode <= 5)
                    {
                        CommonDialog$Builder builder = new CommonDialog$Builder(activity);
                        builder.setTitle("提示");
                        builder.setMessage(bankCard.getHeader().errorMsg);
                        builder.setNeutralButton("确定", new ErrorDialogClickListener(this));
                        builder.show();
                        builder.setPositiveButton_bg(activity, "ipay_ui_confirm_disable");
                    } else {
                        Toast.makeText(activity, bankCard.getHeader().errorMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (msg.arg1 == 20111) {
            CommonDialog$Builder builder = new CommonDialog$Builder(activity);
            builder.setTitle("提示");
            builder.setMessage((String) msg.obj);
            // The listener gets this handler and the message itself.
            builder.setNeutralButton("确定", new FetchFailedDialogClickListener(this, msg));
            builder.show();
            builder.setPositiveButton_bg(activity, "ipay_ui_confirm_disable");

            // Recorded as event 98 with the fixed msg "-97" and code "-1", unlike the "-95" case
            // above.
            Map map = new HashMap();
            map.put("msg", "-97");
            map.put("code", "-1");
            StatisticsTracker.track("98", map);
        } else {
            String tag = InputBankCarNoActivity.TAG;
            // Unknown arg1 values show nothing to the user.
            Logger.error("return error");
        }
    }
}
