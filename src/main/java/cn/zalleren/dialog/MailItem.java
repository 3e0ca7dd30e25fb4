/*
 * Builds one row of the mail list for a single message. The constructor turns the attachment
 * string into reward text, sizes the row from the measured width of the text, and lays out the
 * title, the body and, when there is a reward, a claim button. Whether that button is live depends
 * on the shared GameData.mails list, which holds the unclaimed mails. A click on a live button
 * sends Command518, drops the mail from that list and refreshes the hall's unread badge. Every
 * click on the button then closes the current popup.
 */
package cn.zalleren.dialog;

import android.graphics.Paint;

import java.util.Set;

import cn.zalleren.GameEngine;
import cn.zalleren.model.GameData;
import cn.zalleren.model.MessageInfo;
import cn.zalleren.model.PlayerData;
import cn.zalleren.net.command.lobby.Command518;
import cn.zalleren.engine.ClickHandler;
import cn.zalleren.engine.ImageButton;
import cn.zalleren.engine.Label;
import cn.zalleren.engine.Node;
import cn.zalleren.engine.TextArea;

class MailItem extends Node implements ClickHandler {
    Label titleLabel;
    TextArea contentText;
    ImageButton receiveButton;
    MessageInfo mail;

    MailItem(MessageInfo mail) {
        int h;
        this.mail = mail;
        String bonus = "";
        // attachments are "type:count" pairs separated by ';', type -1 meaning coins
        if (mail.sender.length() > 1) {
            // Each entry must hold a ':' with integers on both sides, or parseInt or the index
            // throws and the row is never built; for example, "-1:500;3:2" yields "500金币" followed
            // by "、2个" plus the name of each entry whose id is 3.
            String[] back = mail.sender.split(";");
            for (int j = 0; j < back.length; j++) {
                int type = Integer.parseInt(back[j].split(":")[0]);
                int count = Integer.parseInt(back[j].split(":")[1]);
                if (type == -1)
                    bonus += (j == 0 ? "" : "、") + count + "金币";
                else if (GameData.roomsByType != null)
                    for (Integer roomType : (Set<Integer>) GameData.roomsByType.keySet()) {
                        PlayerData data = (PlayerData) GameData.roomsByType
                                .get(roomType);
                        if (data.id == type)
                            bonus += (j == 0 ? "" : "、") + count + "个"
                                    + data.name;
                    }
            }
        }
        // Line count is the text width divided by the column width, plus 2 for the title and
        // margin, truncated, then times 35 px; for example, width 800 with a reward gives
        // (int)(800/350 + 2) = 4, so h = 140. The narrower 350 column leaves room for the button
        // at x = 380.
        if (bonus.length() > 1) {
            h = (int) (measureTextWidth(mail.content + bonus, 20) / 350 + 2) * 35;
        } else {
            h = (int) (measureTextWidth(mail.content + bonus, 20) / 450 + 2) * 35;

        }
        setWidth(457);
        setHeight(h + 5);
        titleLabel = new Label(mail.dateText + " " + mail.title, 0xffffffff,
                20);
        titleLabel.setX(9);
        titleLabel.setY(5);
        addChild(titleLabel);

        // The body starts at y = 40, below the title, so its height is the row height less those
        // 40 px.
        contentText = new TextArea(bonus.length() > 1 ? 350 : 450, h - 40, 10, mail.content
                + bonus, 0xffffffff, 20);
        contentText.setX(9);
        contentText.setY(40);
        addChild(contentText);
        if (bonus.length() > 1) {
            // A mail still in GameData.mails is unclaimed and gets a live "领取" button; otherwise
            // the button reads "已领取" and is disabled.
            if (GameData.mails.contains(mail))
                receiveButton = new ImageButton(
                        GameEngine.createTextureFromPath("hall/receive0.png"),
                        GameEngine.createTextureFromPath("hall/receive1.png"), "领取");
            else {
                receiveButton = new ImageButton(
                        GameEngine.createTextureFromPath("hall/receive0.png"),
                        GameEngine.createTextureFromPath("hall/receive1.png"), "已领取");
                receiveButton.setEnabled(false);
            }
            // Centres the button vertically in the row, using the height already set above.
            receiveButton.setY((getHeight() - receiveButton.getHeight()) / 2);
            receiveButton.setX(380);
            receiveButton.clickListener.setListener(this);
            addChild(receiveButton);
        }

    }

    /**
     * Adds up the per-character advance widths that Paint reports at the given size; an empty
     * string gives 0.
     */
    private float measureTextWidth(String name, float textSize) {
        float[] widths = new float[name.length()];
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.getTextWidths(name, widths);
        float x = 0;
        for (int i = 0; i < widths.length; i++) {
            x += widths[i];
        }
        return x;
    }

    @Override
    public boolean onClick(Node view, int mx, int my) {
        if (view == receiveButton) {
            // Only a mail still in the list is sent, and it is removed right after, so a repeat
            // click sends nothing.
            if (GameData.mails.contains(mail)) {
                Command518 cmd = new Command518();
                // The claim request carries mail.id as the id, and count matches the list
                // size, here 1.
                cmd.ids.add(Long.valueOf(mail.id));
                cmd.count = cmd.ids.size();
                HallApp.instance().send(cmd);

                GameData.mails.remove(mail);
                GameData.hasMail = GameData.mails.size() > 0;
                // pageIndex is set to the remaining mail count, and that number becomes the badge
                // text.
                GameData.pageIndex = GameData.mails.size();
                HallApp.instance().hallView.newsCountFrame
                        .setVisible(GameData.hasMail);
                HallApp.instance().hallView.newsCountLabel
                        .setText(GameData.pageIndex + "");
                // The label's width changes with its text, so it is centred again inside the
                // frame.
                HallApp.instance().hallView.newsCountLabel.setX(HallApp.instance().hallView.newsCountFrame
                        .getX()
                        + (HallApp.instance().hallView.newsCountFrame.getWidth() - HallApp.instance().hallView.newsCountLabel
                        .getWidth()) / 2);
                HallApp.instance().hallView.newsCountLabel
                        .setVisible(GameData.hasMail);

            }
            // Runs whether or not a claim was sent; returns false.
            GameEngine.gameView.close();
        }
        return false;
    }
}
