/*
 * Offers a purchase for one goods item, either passed in directly or taken as the first resolvable
 * id in a room's goodsIds. The constructor looks up the PlayerData for the goods category and
 * builds the message from it. It sets buyMode from accountName, the price compared with the
 * inviteCode threshold, and whether an Alipay package is installed, and buyMode decides which
 * buttons exist. A click sends a BuyRequest (channel 127 on the Alipay paths), closes the popup
 * and logs MobclickAgent events chosen by the three origin flags. Close, and the back key, which
 * routes through it, may first send Command1537 and return to the hall, then call enterRoom.
 */
package cn.zalleren.dialog;

import android.view.KeyEvent;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GoodsInfo;
import cn.zalleren.model.PlayerData;
import cn.zalleren.model.RoomData;
import cn.zalleren.net.command.lobby.BuyRequest;
import cn.zalleren.net.command.lobby.Command1537;
import cn.zalleren.engine.Button;
import cn.zalleren.engine.ClickHandler;
import cn.zalleren.engine.ImageButton;
import cn.zalleren.engine.Label;
import cn.zalleren.engine.Node;
import cn.zalleren.engine.Popup;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextArea;
import cn.zalleren.media.sound.SoundPlayer;

import com.umeng.analytics.MobclickAgent;

public class QuickBuyDialog extends Popup implements ClickHandler {
    /**
     * These origin flags decide the close behaviour, which analytics events fire, and the
     * "继续"/"进入" wording in the room message.
     */
    public boolean fromGame, checkout, fromRoom;
    public Sprite background, frame, payButton;
    public Button closeButton, confirmButton, alipayButton, chargeButton;
    public TextArea hintText;
    TextArea descriptionText;
    public Label titleLabel;
    /**
     * After the constructor's lookup this must be non-null, because its category and price are
     * read right below.
     */
    public GoodsInfo goods = null;
    // buyMode: 0 = confirm button, 1 = confirm button paying via Alipay, 2 = Alipay and phone-bill buttons
    int dialogCount, buyMode = 0;
    RoomData room = null;
    int roomCount = 0;

    public QuickBuyDialog(GoodsInfo goods, RoomData room, boolean fromGame,
                          boolean fromRoom, boolean checkout) {
        super(0x9f000000);
        if (goods != null) {
            this.goods = goods;
        } else if (room != null) {
            // Takes the first id for which findGoodsById returns non-null. room is only kept in
            // this branch, so a goods passed in directly leaves room null even if a room was
            // given.
            for (int i = 0; i < room.goodsIds.length; i++) {
                this.goods = GameData.findGoodsById(room.goodsIds[i]);
                if (this.goods != null)
                    break;
            }

            this.room = room;
        }
        if (this.goods == null)
            Logger.logDebug(null,
                    "Err-NewQuickBuyDialog 没有接受到goods或room");
        this.fromGame = fromGame;
        this.checkout = checkout;
        this.fromRoom = fromRoom;
        background = new Sprite("msgbox/quicklybuy.png");
        background.setX(148);
        background.setY(77);
        addChild(background);

        // The PlayerData is keyed by the goods category and supplies the name, type, gold and
        // bonusGold used in the message.
        PlayerData player = (PlayerData) GameData.roomsByType
                .get(this.goods.category);
        String roomStr = "";
        // The room sentence is built only when fromRoom is set and room was kept, which happens
        // only when the goods came from the room.
        if (fromRoom) {
            if (this.room != null)
                roomStr = "　您的金币数量为"
                        + GameData.pingDelay
                        + "，此房间至少要"
                        + room.minCoin
                        + "才能"
                        + (this.fromGame ? "继续"
                        : "进入") + "游戏。";
        }

        // inviteCode must parse as an integer and is the price threshold in fen. gift is
        // chargeRate[0] times priceFen for type 2, else chargeRate[0] times gold / 100; for
        // example, a rate of 10 and 5000 gold give 500.
        int fen = Integer.valueOf(GameData.inviteCode), gift;
        // player.type 2 is priced per item rather than in coins
        if (player.type == 2)
            gift = Integer.valueOf(GameData.chargeRate[0]).intValue()
                    * this.goods.priceFen;
        else
            gift = Integer.valueOf(GameData.chargeRate[0]).intValue()
                    * player.gold / 100;
        String msg = "";
        // With accountName "0" the mode is always 0, and the room sentence appears only in the
        // non-type-2 text.
        if (GameData.accountName.equals("0")) {
            this.buyMode = 0;
            if (player.type == 2)
                msg = "购买可以获得" + player.name + "。价格为"
                        + formatPrice(this.goods.priceFen)
                        + "。点击确定后购买，如有疑问，请致电客服：4000000000-1";
            else
                msg = roomStr + "购买后将立即获得" + player.name + ",即"
                        + player.gold + "金币，同时再额外赠送您"
                        + player.bonusGold + "金币。资费" + this.goods.formatPrice()
                        + "元，点击确定后可购买，如有任何疑问，请致电客服：4000000000-1.";
        } else {
            if (player.type == 2)
                msg = roomStr + "购买可以获得" + player.name + "。";
            else
                msg = roomStr + " 购买后将立即获得" + player.gold + "金币,"
                        + "同时再额外赠送您" + player.bonusGold + "金币。";
            // A price above the threshold with Alipay installed gives mode 1: one confirm button
            // that still pays on channel 127. A price at or below the threshold with Alipay
            // installed gives mode 2: separate Alipay and phone-bill buttons. Without Alipay the
            // mode is 0.
            if (this.goods.priceFen > fen) {
                if (isAlipayInstalled()) {
                    this.buyMode = 1;
                    msg += "支付宝购买额外奖励 " + gift + "金币。" + "资费"
                            + this.goods.formatPrice() + "元，点击确定后可购买，如有任何疑问，请致电客服：4000000000-1.";
                } else {
                    this.buyMode = 0;
                    msg += "资费" + this.goods.formatPrice() + "元，点击确定后可购买，如有任何疑问，请致电客服：4000000000-1.";
                }
            } else {
                if (isAlipayInstalled()) {
                    this.buyMode = 2;
                    msg += "支付宝购买额外奖励 " + gift + "金币。" + "资费"
                            + this.goods.formatPrice() + "元，点击确定后可购买，如有任何疑问，请致电客服：4000000000-1.";
                } else {
                    this.buyMode = 0;
                    msg += "资费" + this.goods.formatPrice() + "元，点击确定后可购买，如有任何疑问，请致电客服：4000000000-1.";
                }
            }
        }

        descriptionText = new TextArea(445, 110, 1, ""
                + msg, 0xffffffff, 20);
        descriptionText.setX(180);
        descriptionText.setY(192);
        addChild(descriptionText);
        // Modes 0 and 1 create only confirmButton, and mode 2 creates alipayButton and
        // chargeButton; the ones not created stay null and never match a clicked view in onClick.
        if (buyMode == 0 || buyMode == 1) {
            confirmButton = new ImageButton(GameEngine.createTextureFromPath("msgbox/qbutton0.png"),
                            GameEngine.createTextureFromPath("msgbox/qbutton1.png"),
                            "确定", 0xffffffff, 22);
            confirmButton.setX(334);
            confirmButton.setY(340);
            confirmButton.clickListener.setListener(this);
            addChild(confirmButton);
        } else {
            alipayButton = new ImageButton(
                    GameEngine
                            .createTextureFromPath("msgbox/qbutton0.png"),
                    GameEngine
                            .createTextureFromPath("msgbox/qbutton1.png"),
                    "支付宝支付", 0xffffffff, 22);
            alipayButton.setX(438);
            alipayButton.setY(340);
            alipayButton.clickListener.setListener(this);
            addChild(alipayButton);

            chargeButton = new ImageButton(
                    GameEngine
                            .createTextureFromPath("msgbox/qbutton0.png"),
                    GameEngine
                            .createTextureFromPath("msgbox/qbutton1.png"),
                    "话费支付", 0xffffffff, 22);
            chargeButton.setX(213);
            chargeButton.setY(340);
            chargeButton.clickListener.setListener(this);
            addChild(chargeButton);
        }

        closeButton = new ImageButton("setting/close.png",
                "setting/close1.png");
        // Placed from the frame's right edge, so it follows the frame if the frame moves.
        closeButton.setX(background.getRight() - 50);
        closeButton.setY(background.getY() - 15);
        closeButton.clickListener.setListener(this);
        addChild(closeButton);
    }

    /**
     * Prints yuan, then the tens and units digits of fen; for example, 1505 gives 15, then 5 / 10
     * = 0 and 5, so "¥15.05".
     */
    private String formatPrice(int price) {
        return "¥" + price / 100 + "." + price % 100 / 10 + price % 10;
    }

    @Override
    public boolean onClick(Node view, int mx, int my) {
        SoundPlayer.play(24);
        if (view == closeButton) {
            // Only a checkout from inside a game sends Command1537 with roomId -1 and returns to
            // the hall; enterRoom is called afterwards in every case, with room possibly null.
            if (fromGame && checkout) {
                Command1537 cmd = new Command1537();
                cmd.roomId = -1;
                cmd.userId = (int) GameData.userId;
                HallApp.instance().send(cmd);
                HallApp.instance().enterHall();
            }
            HallApp.gameView.close();
            HallApp.instance().enterRoom(room, fromGame, checkout);
            if (fromRoom) {
                MobclickAgent.onEvent(GameEngine.activity,
                        "ClickRoomQuickBuyClose");
            }
            if (!fromGame && !checkout && !fromRoom) {
                MobclickAgent.onEvent(GameEngine.activity,
                        "HallQuickBuyClose");
            }
        } else if (view == this.confirmButton) {
            // The dialog is hidden before the request is sent and closed after it.
            this.setVisible(false);
            BuyRequest br = new BuyRequest(goods.goodsId, goods.category, (short) 1);
            if (buyMode == 1) {
                HallApp.instance();
                // Alipay payment channel
                br.payChannel = 127;
            }
            HallApp.instance().send(br);
            HallApp.gameView.close();
            // The event name depends on GameData.isFirstDay().
            if (GameData.isFirstDay()) {
                MobclickAgent.onEvent(GameEngine.activity, "NewRoomQuickBuyOk");
            } else {
                MobclickAgent.onEvent(GameEngine.activity, "RoomQuickBuyOk");
            }
            // These checks are separate ifs, so one click can log several events; for example, all
            // three flags set logs both ClickRoomQuickBuyOK and CheckOutQuickBuyOK.
            if (fromRoom) {
                MobclickAgent.onEvent(GameEngine.activity,
                        "ClickRoomQuickBuyOK");
            }
            if (!fromGame && !checkout && !fromRoom) {
                MobclickAgent.onEvent(GameEngine.activity, "HallQuickBuyOK");
            }

            if (fromGame && !checkout && !fromRoom) {
                MobclickAgent.onEvent(GameEngine.activity,
                        "QuickBuyInGameOK");
            }
            if (fromGame && checkout && fromRoom) {
                MobclickAgent.onEvent(GameEngine.activity,
                        "CheckOutQuickBuyOK");
            }
        } else if (view == this.alipayButton) {
            this.setVisible(false);
            BuyRequest br = new BuyRequest(goods.goodsId, goods.category, (short) 1);
            HallApp.instance();
            // Alipay payment channel
            br.payChannel = 127;
            HallApp.instance().send(br);
            HallApp.gameView.close();
            // The event name carries the category, for example "Buy3", or "NewBuy3" on the first
            // day.
            if (GameData.isFirstDay()) {
                MobclickAgent.onEvent(GameEngine.activity, "NewBuy"
                        + goods.category);
            } else {
                MobclickAgent.onEvent(GameEngine.activity, "Buy"
                        + goods.category);
            }
            if (fromRoom) {
                MobclickAgent.onEvent(GameEngine.activity,
                        "ClickRoomQuickBuyOK");
            }
            if (!fromGame && !checkout && !fromRoom) {
                MobclickAgent.onEvent(GameEngine.activity, "HallQuickBuyOK");
            }

            if (fromGame && !checkout && !fromRoom) {
                MobclickAgent.onEvent(GameEngine.activity,
                        "QuickBuyInGameOK");
            }
            if (fromGame && checkout && fromRoom) {
                MobclickAgent.onEvent(GameEngine.activity,
                        "CheckOutQuickBuyOK");
            }
        } else if (view == this.chargeButton) {
            this.setVisible(false);
            // payChannel is not set on this path, so the request keeps whatever default BuyRequest
            // gives it.
            BuyRequest br = new BuyRequest(goods.goodsId, goods.category, (short) 1);
            HallApp.instance().send(br);
            HallApp.gameView.close();
            if (GameData.isFirstDay()) {
                MobclickAgent.onEvent(GameEngine.activity, "NewBuy"
                        + goods.category);
            } else {
                MobclickAgent.onEvent(GameEngine.activity, "Buy"
                        + goods.category);
            }
            if (fromRoom) {
                MobclickAgent.onEvent(GameEngine.activity,
                        "ClickRoomQuickBuyOK");
            }
            if (!fromGame && !checkout && !fromRoom) {
                MobclickAgent.onEvent(GameEngine.activity, "HallQuickBuyOK");
            }

            if (fromGame && !checkout && !fromRoom) {
                MobclickAgent.onEvent(GameEngine.activity,
                        "QuickBuyInGameOK");
            }
            if (fromGame && checkout && fromRoom) {
                MobclickAgent.onEvent(GameEngine.activity,
                        "CheckOutQuickBuyOK");
            }
        }
        // Always returns true, whichever view was clicked.
        return true;
    }

    @Override
    public void onKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes through onClick, so it plays the same sound and follows the same close
                // path, including Command1537 and enterRoom.
                onClick(closeButton, 0, 0);
                break;
        }
    }

    /**
     * True if either of the two Alipay package names is installed.
     */
    public boolean isAlipayInstalled() {
        return HallApp.instance()
                .isPackageInstalled("com.eg.android.AlipayGphone")
                || HallApp.instance().isPackageInstalled(
                "com.alipay.pushservice");
    }
}
