/*
 * Builds one row of the coin or prop shop list for a single GoodsInfo. The row stacks a
 * background, an icon, a name, a description, a price and a buy button. Display data comes from
 * the PlayerData that GameData.roomsByType holds for the goods' category, with a placeholder when
 * none is found. Pressing buy opens a QuickBuyDialog and logs an analytics event. A click from
 * MessageBox.confirmButton sends a BuyRequest for one unit. The row itself listens to both
 * buttons.
 */
package cn.zalleren.dialog;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GoodsInfo;
import cn.zalleren.model.ItemRecord;
import cn.zalleren.model.PlayerData;
import cn.zalleren.net.command.lobby.BuyRequest;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.c.empire.EmpireRoom;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class GoodsItem2 extends Sprite implements ClickListener {
    ImageSprite background = new ImageSprite("shop/goodsback.png");
    PlayerData prop;
    ImageSprite icon;
    TextLabel2 nameLabel;
    GoodsInfo goods;
    TextLabel2 descLabel;
    TextLabel2 priceLabel;
    Button3 buyButton;

    public GoodsItem2(final GoodsInfo goodsInfo) {
        addChild(background);
        setWidth(background.getWidth());
        // The background image sets the row size; the extra 3 pixels leave a gap between stacked
        // rows in the list frame.
        setHeight(background.getHeight() + 3);
        goods = goodsInfo;
        // Display data is keyed by the goods' category, not by its id; the id is used only in the
        // placeholder below.
        prop = (PlayerData) GameData.roomsByType.get(goods.category);
        if(prop==null){
            Logger.logDebug(null, "prop=null,goods.ID="
                    + goodsInfo.goodsId);
            // The placeholder keeps later reads of prop.icon, prop.name and prop.id from hitting
            // null, and its text asks the player to log in again.
            prop=new PlayerData();
            prop.id=goods.goodsId;
            prop.icon="shop/icon0.png";
            prop.name="道具名称";
            prop.description="暂未获取到该道具属性，请重新登录后查看";
        }
        Logger.logDebug(null, "IconUrl="+prop.icon);
        // A failed local image load is swallowed and leaves icon null, which is what lets the
        // network attempt below run.
        try {
            Logger.logDebug(null, "prop.icon=="+ prop.icon);
            icon = new ImageSprite(prop.icon);
            icon.setX(12);
            icon.setY((getHeight() - icon.getHeight()) / 2);
            addChild(icon);
        } catch (Exception e) {
        }
        // 本地图标加载失败时尝试从网络加载
        if (icon == null&&prop.icon.substring(0, 4).equals("http")) {
            try {
                // Reached only when the local load left icon null and the path begins with "http";
                // the true flag selects the remote load.
                icon = new ImageSprite(prop.icon, true);
                icon.setX(12);
                icon.setY((getHeight() - icon.getHeight()) / 2);
                addChild(icon);
            } catch (Exception e1) {
            }
        }
        nameLabel = new TextLabel2(prop.name, 0xffffffff, 20);
        nameLabel.setX(128);
        // The name sits above the middle, and the description below mirrors it from the bottom;
        // for example, with height 100 and label height 24 the name gets y = (100-48)*2/5 = 20 and
        // the description gets 100-20-24 = 56.
        nameLabel.setY((getHeight() - nameLabel.getHeight() * 2) * 2 / 5);
        addChild(nameLabel);
        descLabel = new TextLabel2(goodsInfo.name, 0xff23c9ff,
                20);
        descLabel.setX(128);
        descLabel.setY(getHeight()
                - (getHeight() - descLabel.getHeight() * 2) * 2 / 5
                - descLabel.getHeight());
        addChild(descLabel);
        priceLabel = new TextLabel2(formatPrice(goodsInfo.priceFen),
                0xffffffff, 20);
        priceLabel.setX(510);
        priceLabel.setY((getHeight() - priceLabel.getHeight()) / 2);
        addChild(priceLabel);
        buyButton = new Button3(GameEngine.createTextureFromPath("shop/buy0.png"),
                GameEngine.createTextureFromPath("shop/buy1.png"), null);
        buyButton.setX(590);
        buyButton.setY((getHeight() - buyButton.getHeight()) / 2);
        buyButton.clickListeners.add(this);
        addChild(buyButton);

    }

    /**
     * Renders a price in fen as yuan with two digits; for example, 1205 gives "¥12." followed by 0
     * and 5, which is "¥12.05".
     */
    private String formatPrice(final int priceFen) {
        return "¥" + (priceFen / 100) + "." + (priceFen % 100) / 10
                + (priceFen % 100) % 10;
    }

    /**
     * Tells the two callers apart by source identity. A click from the shared MessageBox confirm
     * button sends a BuyRequest for quantity 1 of this row's goods. The row's own buy button opens
     * QuickBuyDialog and records an analytics event named by category, with a "New" prefix on the
     * player's first day. It always returns true.
     */
    @Override
    public boolean onClick(final Sprite src, final int x, final int y) {
        EmpireRoom.playSound(24);
        boolean isConfirm = src == MessageBox.confirmButton;
        if (isConfirm) {
            ItemRecord item = (ItemRecord) GameData.taskTable.get(goods.goodsId+"");
            BuyRequest command = new BuyRequest(goods.goodsId, goods.category,(short)1);
            HallApp.instance().send(command);
            HashMap<String,String> eventMap = new HashMap<String,String>();
            eventMap.put("type", prop.id+"");
            eventMap.put("quantity", "1");
        } else if (src == buyButton) {
            HashMap<String,String> eventMap = new HashMap<String,String>();
            eventMap.put("type", prop.id+"");
            eventMap.put("quantity", "0");
            ItemRecord item = (ItemRecord) GameData.taskTable.get(goods.goodsId+"");
            try {
                // If the dialog fails to build, only a log line results; the analytics event below
                // is still sent.
                QuickBuyDialog dialog = new QuickBuyDialog(goods, null,false,false,true);
                GameEngine.gameView.showDialog(dialog);
            } catch (Exception e) {
                Logger.logDebug(null, "快捷购买数据有错误");
            }


            if(GameData.isFirstDay()){
                MobclickAgent.onEvent(GameEngine.activity, "NewBuy"+goods.category);
            }else{
                MobclickAgent.onEvent(GameEngine.activity, "Buy"+goods.category);
            }
        }
        return true;
    }

}
