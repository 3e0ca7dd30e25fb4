/*
 * Handles the result of a payment started by FenteNixRunnable. Code 0 counts as success: the
 * purchase goes to analytics, and the returned signValue is RSA-checked before the player is told.
 * Any other code shows the code and the info text. Either way payStatus is set on the order, which
 * is then saved through HallApp.
 */
package cn.zalleren.dialog;

import android.text.TextUtils;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.utils.RSAHelper;
import com.umeng.analytics.game.UMGameAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.net.command.lobby.Command1033;

class FenteNixCallback implements IPayResultCallback {
    final FenteNixRunnable owner;
    private final Command1033 order;

    FenteNixCallback(FenteNixRunnable owner, Command1033 order) {
        this.owner = owner;
        this.order = order;
    }

    /**
     * Null or empty info is shown as a fixed unknown-error text.
     */
    private void showPayFailure(int errorCode, String info) {
        Logger.logError("DEBUG", "failure pay, callback cp errorinfo : " + errorCode + "," + info);
        GameEngine.DialogManager.showMessage("支付失败:[" + "结果码为:" + errorCode + "," + (TextUtils.isEmpty(info) ? "未知错误" : info) + "]", 5);
    }

    private void onPaySuccess(String signValue) {
        Logger.logInfo("DEBUG", "sign = " + signValue);
        // Analytics is recorded before any signature check, so it runs even when the signature is
        // missing or fails.
        UMGameAgent.pay(order.totalFen / order.quantity / 100.0, HallApp.getGoodsName(order.goodsId), 1, 1.0, 50);
        if (TextUtils.isEmpty(signValue)) {
            Logger.logError("DEBUG", "pay success,but it's signValue is null");
            GameEngine.DialogManager.showMessage("支付成功，但是不存在签名", 3);
        } else {
            boolean verifyResult = false;
            // Any exception from parsing or verifying leaves verifyResult false, so it shows as a
            // bad signature.
            try {
                verifyResult = verifySign(signValue);
            } catch (Exception e) {

            }

            if (verifyResult) {
                GameEngine.DialogManager.showMessage("支付成功，金币稍后发放", 3);
            } else {
                GameEngine.DialogManager.showMessage("支付成功，但是签名有误", 3);
            }
        }

    }

    /**
     * Expects signValue as transdata=A&sign=B&signtype=RSA. signIndex finds "&sign="; the first 10
     * characters are skipped as the prefix without being checked, and transdjson is A URL-decoded.
     * cutSignValue is "sign=B&signtype=RSA", so rsastr is B decoded and signtype is
     * "signtype=RSA". The result is true only if the type is RSA and RSAHelper accepts A, B and
     * Command1033.publicKey. A missing "&sign=" or "&signtype=" gives index -1, and substring
     * throws.
     */
    private boolean verifySign(String signValue) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, SignatureException,
            InvalidKeySpecException {
        boolean verifyResult = false;

        int signIndex = signValue.indexOf("&sign=");

        String transData = "transdata=";

        String transdjson = URLDecoder.decode(signValue.substring(transData.length(), signIndex));

        String cutSignValue = signValue.substring(signIndex + 1);
        int signTypeIndex = cutSignValue.indexOf("&signtype=");
        String sign = "sign=";
        String signType = "signtype=";
        String rsastr = cutSignValue.substring(sign.length(), signTypeIndex);
        rsastr = URLDecoder.decode(rsastr);

        String signtype = cutSignValue.substring(signTypeIndex + 1);

        if (signtype.substring(signType.length()).equals("RSA")
                && RSAHelper.verify(transdjson, Command1033.publicKey, rsastr)) {
            verifyResult = true;
        } else {
            Logger.logError("DEBUG", "wrong type ");
        }

        return verifyResult;
    }

    @Override
    public void onPayResult(int errorCode, String signValue, String info) {
        switch (errorCode) {
        case 0:
            onPaySuccess(signValue);
            order.payStatus = "success";
            break;

        default:
            showPayFailure(errorCode, info);
            // Failure status reads payfail:[resultCode:<code>,<info or unkown error>].
            order.payStatus = "payfail:[resultCode:" + errorCode + "," + (TextUtils.isEmpty(info) ? "unkown error" : info) + "]";
            break;
        }
        String message = "requestCode:" + errorCode + ",signvalue:" + signValue + ",resultInfo:"
                + info;
        Logger.logDebug("GoodsActivity", message);
        // Runs for success and failure alike, after payStatus is set.
        HallApp.instance().saveOrder(order);
    }
}
