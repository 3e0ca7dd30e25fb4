/*
 * Builds the full-screen shop with three tabbed lists at the same place: game coin goods, prop
 * goods and exchange prizes. The constructor sorts GameData.goodsList in place by goods id. It
 * then puts a GoodsItem2 for each good into the coin or prop frame, chosen by its category's
 * PlayerData type, and fills the exchange frame from GameData.prizes. Tab clicks toggle which
 * frame is visible and recolor the labels. refreshMoney and refreshGoods update the header counts
 * after the constructor has run.
 */
package cn.zalleren.dialog;

import android.view.KeyEvent;

import cn.zalleren.GameEngine;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GoodsInfo;
import cn.zalleren.model.PlayerData;
import cn.zalleren.model.RedeemInfo;
import cn.zalleren.engine.BitmapSprite;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TabButton;
import cn.zalleren.engine.TabItem;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.c.empire.EmpireRoom;

import java.util.Collections;
import java.util.Set;

public class ShopScene extends Screen implements ClickListener {
    ImageSprite background = new ImageSprite("hall/background.jpg");
    ImageSprite frameBack;
    ImageSprite topBar;
    ImageSprite moneyBack;
    ImageSprite goldIcon;
    ImageSprite exchangeIcon;
    TextLabel2 moneyLabel;
    TextLabel2 propCountLabel;
    Frame coinList;
    Frame propList;
    Frame exchangeList;
    /**
     * Kept so refreshGoods can refresh every exchange row without walking the frame.
     */
    ExchangeItem goodsItems[];
    Button3 quitButton;
    TabButton coinTab;
    TabButton propTab;
    TabButton exchangeTab;

    public ShopScene() {
        setWidth(background.getWidth());
        setHeight(background.getHeight());
        addChild(background);

        frameBack = new ImageSprite("shop/frameback.png");
        frameBack.setX(15);
        frameBack.setY(80);
        addChild(frameBack);

        topBar = new ImageSprite("hall/topbar.png");
        addChild(topBar);
        moneyBack = new ImageSprite("shop/moneyback.png");
        moneyBack.setX(105);
        moneyBack.setY(5);
        addChild(moneyBack);
        goldIcon = new ImageSprite("rank/gold.png");
        goldIcon.setY(13);
        goldIcon.setX(113);
        addChild(goldIcon);
        exchangeIcon = new ImageSprite("exchange/exchange.png");
        exchangeIcon.setY(37);
        exchangeIcon.setX(111);
        addChild(exchangeIcon);
        // The money label shows GameData.pingDelay, and refreshMoney reads the same field.
        moneyLabel = new TextLabel2(Long.toString(GameData.pingDelay),
                0xffffff00, 18);
        moneyLabel.setX(145);
        moneyLabel.setY(13);
        addChild(moneyLabel);
        propCountLabel = new TextLabel2("" + ticketCount(), 0xffff7800, 18);
        propCountLabel.setX(145);
        propCountLabel.setY(37);
        addChild(propCountLabel);
        // All three frames share size and position, so exactly one is visible at a time and the
        // tabs switch between them.
        coinList = new Frame(740, 350);
        coinList.setX(27);
        coinList.setY(100);
        propList = new Frame(740, 350);
        propList.setX(27);
        propList.setY(100);
        exchangeList = new Frame(740,350);
        exchangeList.setX(27);
        exchangeList.setY(100);
        GoodsComparator comparator = new GoodsComparator(this);
        // Sorting mutates the shared GameData.goodsList, so its order stays by id for any later
        // reader.
        Collections.sort(GameData.goodsList, comparator);
        for (int i = 0; i < GameData.goodsList.size(); i++) {
            GoodsInfo goods = (GoodsInfo) GameData.goodsList.get(i);
            final GoodsItem2 item = new GoodsItem2(goods);
            item.setX(12);
            PlayerData room = (PlayerData) GameData.roomsByType.get(new Integer(
                    goods.category));
            // Goods whose type is neither gold nor prop get a row built but added to no frame.
            if (room.type == HallApp.instance().TYPE_GOLD)
                coinList.addItem(item);
            else if (room.type == HallApp.instance().TYPE_PROP) {
                // A prop with this exact name is excluded from the prop list.
                if (!room.name.equals("记牌器(30天)")) {
                    propList.addItem(item);
                }

            }
        }
        goodsItems = new ExchangeItem[GameData.prizes.size()];
        for (int i = 0; i < GameData.prizes.size(); i++) {
            RedeemInfo redeemInfo = (RedeemInfo) GameData.prizes.get(i);
            ExchangeItem exchangeItem = new ExchangeItem(redeemInfo);
            exchangeItem.setX(12);
            exchangeList.addItem(exchangeItem);
            goodsItems[i] = exchangeItem;
        }
        // The starting visibility matches the coin tab being selected: only coinList is shown at
        // first.
        addChild(propList);
        propList.setVisible(false);
        addChild(coinList);
        exchangeList.setVisible(false);
        addChild(exchangeList);
        quitButton = new Button3(GameEngine.createTextureFromPath("hall/quit0.png"),
                GameEngine.createTextureFromPath("hall/quit1.png"), "返回", 0xffffffff,
                22);
        quitButton.setX(8);
        quitButton.setY(6);
        quitButton.clickListeners.add(this);
        addChild(quitButton);

        // Each TabButton holds a single tab; the three sit at x 285, 438 and 591, 153 pixels
        // apart. White marks the selected label and 0xff23c9ff marks the others.
        coinTab = new TabButton(143, 63, 1, new BitmapSprite(
                "rank/rankpage_1.png"), new BitmapSprite(
                "rank/rankpage_0.png"), "游戏币", 20, 2, 62, this);
        coinTab.setX(285);
        coinTab.setY(4);
        ((TabItem) coinTab.tabs.get(0)).selected = true;
        addChild(coinTab);
        propTab = new TabButton(143, 63, 1,
                new BitmapSprite("rank/rankpage_1.png"), new BitmapSprite(
                "rank/rankpage_0.png"), "道具", 20, 2, 62, this);
        propTab.setX(438);
        propTab.setY(4);
        ((TabItem) propTab.tabs.get(0)).selected = false;
        propTab.label.setColor(0xff23c9ff);
        addChild(propTab);
        exchangeTab = new TabButton(143, 63, 1,
                new BitmapSprite("rank/rankpage_1.png"), new BitmapSprite(
                "rank/rankpage_0.png"), "兑换中心", 20, 2, 62, this);
        exchangeTab.setX(591);
        exchangeTab.setY(4);
        ((TabItem) exchangeTab.tabs.get(0)).selected = false;
        exchangeTab.label.setColor(0xff23c9ff);
        addChild(exchangeTab);
    }

    /**
     * Quit returns to the hall. Each tab click sets its own selected flag, shows its frame in
     * white and hides the other two in blue. Rows are never rebuilt here. It always returns true.
     */
    @Override
    public boolean onClick(Sprite src, int x, int y) {
        EmpireRoom.playSound(24);
        if (src == quitButton) {
            HallApp.instance().enterHall();
        } else if (src == coinTab) {
            ((TabItem) coinTab.tabs.get(0)).selected = true;
            ((TabItem) propTab.tabs.get(0)).selected = false;
            ((TabItem) exchangeTab.tabs.get(0)).selected = false;
            coinList.setVisible(true);
            coinTab.label.setColor(0xffffffff);
            propList.setVisible(false);
            propTab.label.setColor(0xff23c9ff);
            exchangeList.setVisible(false);
            exchangeTab.label.setColor(0xff23c9ff);
        } else if (src == propTab) {
            ((TabItem) coinTab.tabs.get(0)).selected = false;
            ((TabItem) propTab.tabs.get(0)).selected = true;
            ((TabItem) exchangeTab.tabs.get(0)).selected = false;
            coinList.setVisible(false);
            coinTab.label.setColor(0xff23c9ff);
            propList.setVisible(true);
            propTab.label.setColor(0xffffffff);
            exchangeList.setVisible(false);
            exchangeTab.label.setColor(0xff23c9ff);
        }else if (src == exchangeTab) {
            ((TabItem) coinTab.tabs.get(0)).selected = false;
            ((TabItem) propTab.tabs.get(0)).selected = false;
            ((TabItem) exchangeTab.tabs.get(0)).selected = true;
            coinList.setVisible(false);
            coinTab.label.setColor(0xff23c9ff);
            propList.setVisible(false);
            propTab.label.setColor(0xff23c9ff);
            exchangeList.setVisible(true);
            exchangeTab.label.setColor(0xffffffff);
        }
        return true;

    }

    public void refreshMoney() {
        moneyLabel.setText(GameData.pingDelay+"");
    }

    /**
     * The back key returns to the hall just as the quit button does.
     */
    @Override
    public void onKeyDown(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:{
                HallApp.instance().enterHall();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Refreshes the ticket count and the exchange rows. Coin and prop rows are not touched.
     */
    public void refreshGoods() {
        // Recomputed from GameData.cache each call rather than stored, so it reflects the latest
        // cache contents.
        propCountLabel.setText("" + ticketCount());
        for (ExchangeItem item : goodsItems) {
            item.refreshRequirement();
        }
    }

    /**
     * Scans the cache keys and looks up each one in roomsByType. It returns the cached count for
     * the entry whose PlayerData id is 30, or 0 when there is no cache or no match. If several
     * keys match, the last one iterated wins.
     */
    int ticketCount() {
        int cardCount = 0;
        if (GameData.cache != null) {
            for (final Integer k : (Set<Integer>) GameData.cache.keySet()) {
                PlayerData player = (PlayerData) GameData.roomsByType
                        .get(k.intValue());
                if (player != null && player.id == 30)
                    cardCount = (Integer) GameData.cache.get(k);
            }

        }
        return cardCount;
    }
}
