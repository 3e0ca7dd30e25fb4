/*
 * Shows a popup listing the mails stored in the "newmails" preference, each row a MailItem
 * followed by a divider sprite inside a ScrollList. show() builds a fresh dialog and keeps it in
 * the static instance, so the stored list is read again each time it opens. The close button and
 * the back key only close the popup. The clear button wipes the stored mails and the "CID"
 * preference, empties GameData.mails, hides the hall's badge and then closes.
 */
package cn.zalleren.dialog;

import android.view.KeyEvent;

import cn.zalleren.GameEngine;
import cn.zalleren.model.GameData;
import cn.zalleren.model.MessageInfo;
import cn.zalleren.prefs.Prefs;
import cn.zalleren.engine.ClickHandler;
import cn.zalleren.engine.ImageButton;
import cn.zalleren.engine.Node;
import cn.zalleren.engine.Popup;
import cn.zalleren.engine.ScrollList;
import cn.zalleren.engine.Sprite;
import cn.zalleren.media.sound.SoundPlayer;

import com.umeng.analytics.MobclickAgent;

public class NewsDialog extends Popup implements ClickHandler {
    public static NewsDialog instance;
    ImageButton closeButton, clearButton;
    Sprite background, newsLine;
    ScrollList mailList;
    MailItem mailItem;
    String[] mailIds;

    public NewsDialog() {
        super(0x9f000000);
        background = new Sprite("hall/newsframe.png");
        // Centres the frame on the point (400, 240).
        background.setY(240 - background.getHeight() / 2);
        background.setX(400 - background.getWidth() / 2);
        setWidth(background.getWidth());
        setHeight(background.getHeight());
        addChild(background);

        // The list sits at a fixed offset inside the frame, so it moves with the frame.
        mailList = new ScrollList(460, 310);
        mailList.setX(background.getX() + 47);
        mailList.setY(background.getY() + 101);

        // stored mails are joined with "4gg"; newest last, so list them in reverse
        String[] mails = Prefs.getString("newmails").split("4gg");
        for (int i = mails.length - 1; i >= 0; i--)
            if (mails[i].length() > 1) {
                MessageInfo mail = HallApp.instance().parseMailEntry(mails[i]);
                mailItem = new MailItem(mail);
                mailList.addItem(mailItem);
                newsLine = new Sprite("hall/newsline.png");
                mailList.addItem(newsLine);
            }
        addChild(mailList);
        closeButton = new ImageButton("setting/close.png", "setting/close1.png");
        closeButton.setX(597);
        closeButton.setY(23);
        closeButton.clickListener.setListener(this);
        addChild(closeButton);

        clearButton = new ImageButton("hall/clearbutton0.png", "hall/clearbutton1.png");
        clearButton.setX(170);
        clearButton.setY(33);
        clearButton.clickListener.setListener(this);
        addChild(clearButton);
    }

    public static void show() {
        // Each call replaces the static instance with a newly built dialog.
        instance = new NewsDialog();
        GameEngine.gameView.show(instance);
    }

    @Override
    public boolean onClick(Node view, int mx, int my) {
        // The sound plays for every click, even one that matches neither button.
        SoundPlayer.play(24);
        if (view == closeButton) {
            GameEngine.gameView.close();
            MobclickAgent.onEvent(GameEngine.activity, "NewsClose");
        } else if (view == clearButton) {
            // Order: stored data first, then the in-memory list, then the badge. hasMail is false
            // here, so the frame and label both end up hidden; the label text comes from
            // pageIndex, which this branch leaves unchanged.
            Prefs.putString("newmails", "");
            Prefs.putInt("CID", 0);
            GameData.hasMail = false;
            GameData.mails.clear();
            HallApp.instance().hallView.newsCountFrame
                    .setVisible(GameData.hasMail);
            HallApp.instance().hallView.newsCountLabel
                    .setText(GameData.pageIndex + "");
            HallApp.instance().hallView.newsCountLabel.setX(HallApp.instance().hallView.newsCountFrame
                    .getX()
                    + (HallApp.instance().hallView.newsCountFrame.getWidth() - HallApp.instance().hallView.newsCountLabel
                    .getWidth()) / 2);
            HallApp.instance().hallView.newsCountLabel
                    .setVisible(GameData.hasMail);
            GameEngine.gameView.close();
            MobclickAgent.onEvent(GameEngine.activity, "NewsClear");
        }
        return false;
    }

    @Override
    public void onKey(int keyCode) {
        // Only the back key is handled; other keys do nothing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                GameEngine.gameView.close();
                break;
        }
    }
}
