/*
 * Shares promotional text through the Umeng social SDK. The static share() creates a single
 * instance on first use and stores the title text. It then shares straight to the WeChat circle
 * without showing the dialog. When the dialog is shown, each platform button re-shares the stored
 * text to its platform. shareTo() configures the SDK with content, image and WeChat titles before
 * every direct share. Results go to a ShareResultListener, which reports success to the server.
 */
package cn.zalleren.dialog;

import android.view.KeyEvent;

import cn.zalleren.GameEngine;
import cn.zalleren.R;
import cn.zalleren.model.GameData;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.c.empire.EmpireRoom;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

public class ShareDialog extends Screen implements ClickListener {
    ImageSprite frame = new ImageSprite("msgbox/msgframe.png");
    ImageSprite logo;
    Button3 wechatCircleButton;
    Button3 renrenButton;
    Button3 sinaButton;
    Button3 closeButton;
    TextLabel2 tipLabel;

    public static ShareDialog instance;
    /**
     * Empty until share() sets it; the platform buttons reuse whatever text was last stored here.
     */
    String shareText = "";
    public ShareDialog() {
        super(0x9f000000);
        frame.setX(150);
        frame.setY(70);
        addChild(frame);

        logo = new ImageSprite("help/sharelogo.png");
        // Centers the logo horizontally on x = 400; tipLabel below uses the same centering.
        logo.setX(400 - logo.getWidth() / 2);
        logo.setY(95);
        addChild(logo);

        wechatCircleButton = new Button3("help/pengyouquan0.png",
                "help/pengyouquan1.png");
        wechatCircleButton.setX(153+200);
        wechatCircleButton.setY(169);
        wechatCircleButton.clickListeners.add(this);
        addChild(wechatCircleButton);

        renrenButton = new Button3("help/renren0.png", "help/renren1.png");
        renrenButton.setX(303+200);
        renrenButton.setY(169);
        renrenButton.clickListeners.add(this);
        addChild(renrenButton);

        sinaButton = new Button3("help/sina0.png", "help/sina1.png");
        // The three platform buttons sit at x 203, 353 and 503, 150 pixels apart, with Sina
        // leftmost.
        sinaButton.setX(3+200);
        sinaButton.setY(169);
        sinaButton.clickListeners.add(this);
        addChild(sinaButton);

        closeButton = new Button3("setting/close.png", "setting/close1.png");
        closeButton.setX(365+200);
        closeButton.setY(92);
        closeButton.clickListeners.add(this);
        addChild(closeButton);

        tipLabel = new TextLabel2("分享成功会获得金币和道具的奖励。", 0xffffffff,
                18);
        tipLabel.setX(400 - tipLabel.getWidth() / 2);
        tipLabel.setY(350);
        addChild(tipLabel);
    }

    /**
     * Only stores the text and shares to the WeChat circle; showing the dialog itself is left to
     * the caller.
     */
    public static void share(String shareText1) {
        if (instance == null) {
            instance = new ShareDialog();
        }
        instance.shareText = shareText1;
        instance.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE, shareText1);
    }

    /**
     * The first parameter is the target platform whatever its name; str becomes the WeChat and
     * circle title. The body text is appName followed by GameData.appVersion. appName is
     * pendingNames[0] when that string is longer than one character, and the built-in promotional
     * text otherwise.
     */
    public void shareTo(SHARE_MEDIA renren2, String str) {
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
                RequestType.SOCIAL);

        // A length of 0 or 1 falls back to the fixed text; for example, a one-character string is
        // not used.
        String appName = GameData.pendingNames[0].length() > 1 ? GameData.pendingNames[0] : "最火爆的手机联网保皇游戏，憋六、不憋六、独保、比赛场多种玩法等你来体验，现在下载游戏还有手机话费送！";

        String appVersion = appName + GameData.appVersion;
        // 设置分享内容
        mController.setShareContent(appVersion);
        // 设置分享图片

        UMImage localImage = new UMImage(GameEngine.activity, R.drawable.app_icon);
        mController.setShareMedia(localImage);
        // GameData.appVersion is also passed as the Renren site and as the WeChat content below.
        mController.setAppWebSite(SHARE_MEDIA.RENREN, GameData.appVersion);

        String shareContent = GameData.appVersion;

        mController.getConfig().supportWXPlatform(GameEngine.activity,
                "YOUR_WECHAT_APP_ID", shareContent).setWXTitle(str);
        mController.getConfig().supportWXCirclePlatform(GameEngine.activity,
                "YOUR_WECHAT_APP_ID", shareContent).setCircleTitle(str);

        // 授权并分享到该平台
        mController.directShare(GameEngine.activity, renren2, new ShareResultListener(this));
    }

    /**
     * Each platform button shares the stored text and logs a platform-specific analytics event;
     * the close button only dismisses. It always returns true.
     */
    @Override
    public boolean onClick(Sprite src, int x, int y) {
        EmpireRoom.playSound(24);
        if (src == closeButton) {
            GameEngine.gameView.closeDialog();
        } else if (src == wechatCircleButton) {
            shareTo(SHARE_MEDIA.WEIXIN_CIRCLE, shareText);
            MobclickAgent.onEvent(GameEngine.activity, "ShareToPengyouquan");
        } else if (src == renrenButton) {
            shareTo(SHARE_MEDIA.RENREN, shareText);
            MobclickAgent.onEvent(GameEngine.activity, "ShareToRenren");
        } else if (src == sinaButton) {
            shareTo(SHARE_MEDIA.SINA, shareText);
            MobclickAgent.onEvent(GameEngine.activity, "ShareToSina");
        }
        return true;
    }

    /**
     * The back key dismisses the dialog just as the close button does; other keys are ignored.
     */
    @Override
    public void onKeyDown(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:{
                GameEngine.gameView.closeDialog();
                break;
            }
            default:
                break;
        }
    }

}
