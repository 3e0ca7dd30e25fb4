/*
 * Shows a dialog that lets the player choose QQ login or guest login. show() builds one shared
 * instance on first use, makes its children visible and hands it to the game view. Close hides the
 * children again and dismisses the dialog. The QQ path starts the Tencent SDK login only when no
 * valid session exists. The guest path rewrites the stored login preferences and triggers a
 * relogin only when the last login type was not already 0, then closes.
 */
package cn.zalleren.dialog;

import android.os.SystemClock;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.MainActivity;
import cn.zalleren.model.GameData;
import cn.zalleren.prefs.Prefs;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;

import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

public class LoginDialog extends Screen implements ClickListener {
    ImageSprite background = new ImageSprite("hall/switchaccountback.png");
    Button3 qqLoginButton;
    Button3 guestLoginButton;
    Button3 closeButton;
    /**
     * Created lazily by show() and reused afterwards, so the button layout is built only once.
     */
    public static LoginDialog instance;

    public LoginDialog() {
        super(0x9f000000);
        background.setY(124);
        background.setX(200);
        addChild(background);
        qqLoginButton = new Button3("hall/qqlogin0.png",
                "hall/qqlogin1.png");
        qqLoginButton.setX(53+200);
        qqLoginButton.setY(221);
        qqLoginButton.clickListeners.add(this);
        addChild(qqLoginButton);
        guestLoginButton = new Button3("hall/guestlogin0.png",
                "hall/guestlogin1.png");
        guestLoginButton.setX(222+200);
        guestLoginButton.setY(221);
        guestLoginButton.clickListeners.add(this);
        addChild(guestLoginButton);
        closeButton = new Button3("setting/close.png", "setting/close1.png");
        closeButton.setX(357+200);
        closeButton.setY(120);
        closeButton.clickListeners.add(this);
        addChild(closeButton);
        // Everything starts hidden; show() reveals it, and the close path hides it again before
        // dismissing.
        hideButtons();
    }

    public static void show() {
        if (instance == null)
            instance = new LoginDialog();
        instance.showButtons();
        GameEngine.gameView.showDialog(instance);
    }

    private void showButtons() {
        background.setVisible(true);
        qqLoginButton.setVisible(true);
        guestLoginButton.setVisible(true);
        closeButton.setVisible(true);
    }

    private void hideButtons() {
        background.setVisible(false);
        qqLoginButton.setVisible(false);
        guestLoginButton.setVisible(false);
        closeButton.setVisible(false);
    }

    @Override
    public boolean onClick(Sprite src, int x, int y) {
        if (src == closeButton) {
            hideButtons();
            GameEngine.gameView.closeDialog();
        } else if (src == qqLoginButton) {
            Tencent mTencent =MainActivity.tencent;
            // A valid session skips the SDK call; the login outcome is delivered to the activity's
            // loginListener, not to this dialog.
            if (!mTencent.isSessionValid())
            {
                mTencent.login(GameEngine.activity, "all", GameEngine.activity.loginListener);
                Logger.logDebug("Corvin_QQSDK","login_SDK:"+SystemClock.elapsedRealtime());
            }
            MobclickAgent.onEvent(GameEngine.activity, "QQLogin");

        } else if (src == guestLoginButton) {
            // Type 0 is the value this branch writes together with "GUESTID", so choosing guest
            // again while already a guest skips the reset and the relogin.
            if (Prefs.getInt("lastlogintype") != 0) {
                Prefs.putInt("lastlogintype", 0);
                Prefs.putString("lastloginid", "GUESTID");
                GameData.selectedRank = 0;
                GameData.serverName = "GUESTID";
                GameEngine.instance.relogin();
            }
            // 切换完成后关闭对话框
            onClick(closeButton, 0, 0);
            MobclickAgent.onEvent(GameEngine.activity, "GuestLogin");
        }
        // Always returns false, unlike the other click handlers in this package.
        return false;
    }
}
