/*
 * Builds the hall's help screen: one scene with a quit button, a feedback button and three tabs
 * that switch between the rules text, an about page with version and contact labels, and a list of
 * other games. All widgets are created once in the constructor, and tab clicks only flip selection
 * styles and visibility. onClick handles every widget press, including the back key routed through
 * the quit branch. The shared static GameData fields supply the game list and player details, and
 * the hasLoggedIn flag is written here.
 */
package cn.zalleren.c.empire;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.fb.ConversationActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.zalleren.GameEngine;
import cn.zalleren.dialog.ExitScene;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.ddz.balance.LandscapeScreen;
import cn.zalleren.engine.BitmapSprite;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TabButton;
import cn.zalleren.engine.TabStyle;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.media.sound.SoundPlayer;
import cn.zalleren.util.ByteUtil;
import cn.zalleren.model.AccountInfo;
import cn.zalleren.model.DeviceInfo;
import cn.zalleren.model.GameData;

/**
 * The scene registers itself as the click listener of each button and tab, and onClick tells them
 * apart by comparing the pressed sprite against these fields by identity.
 */
public class HelpScene extends ExitScene implements ClickListener {

    TextLabel2[] infoLabels;

    ImageSprite backgroundImage = new ImageSprite("hall/background.jpg");

    ImageSprite topBarImage;
    ImageSprite frameBackImage;


    Button3 quitButton;
    Button3 feedbackButton;

    Frame rulesPanel;
    Frame playerPanel;

    private ImageSprite helpIcon;


    TextLabel2 versionLabel;
    TextLabel2 wechatLabel;
    TextLabel2 serviceQqLabel;
    TextLabel2 groupQqLabel;
    TextLabel2 hotlineLabel;

    TabButton helpTab;
    TabButton aboutTab;
    TabButton moreGamesTab;


    /**
     * Rules, card setup and scoring table shown in the help tab; the embedded line breaks are part
     * of the text passed to rulesPanel.addText.
     */
    static final String HELP_TEXT = "一、 名词定义：\n" +
            "    憋六场：6必须留到最后出，如果没有6可以任意出牌。\n" +
            "    不憋六场：6可以任意时候出。\n" +
            "    独保场：去掉了侍卫牌，抓到皇牌的玩家拥有优先独保权。本轮首让位者弃皇牌，\n之后让位者需弃一张除大小王外最大手牌，独保者将所有人的弃牌收入自己手牌。\n" +
            "二、 游戏规则：\n" +
            "    4副扑克牌，去掉3、4、5，再去掉3个6，其中一张带有权杖标记的大王牌为皇牌，\n" +
            "一张带有宝剑标记的小王牌为侍卫牌，共165张牌。\n" +
            "    必须满5个人开始游戏，抓到皇牌的玩家先出，皇和保是同伙，其余是一伙。当皇\n" +
            "牌和保牌都在同一个人身上，那么他便要独自当保和皇两职位，就是“独打”。\n" +
            "    讲明讲反：通常，如果“保”没有足够的实力，而又为了隐蔽，不会轻易表现出自己\n" +
            "是保皇者，更不会声明自己是保皇派，甚至会千方百计假装自己是反皇派，以求混水\n" +
            "摸鱼地争先出完牌，大家会通过各种表象分析谁是“保”，游戏的兴趣点正在于此。\n" +
            "    按逆时针方向出牌，先出完所有牌者为“头客”，第二名为“二客”，第三名为\n" +
            "“三客”，第四名为 “二拉”，每五名为 “大拉”。\n" +
            "三、计分方法：\n" +
            "  （ 1）“皇”和“保”为同一人： \n" +
            "    “皇”和“保”第一个把手中的牌出完，得12分，其余玩家每人扣3分 。\n" +
            "    “皇”和“保”第二个把手中的牌出完，则为“平”，所有人均不得分。\n" +
            "    “皇”和“保”第三个把手中的牌出完，扣12分，其余玩家每人得3分。\n" +
            "    “独保”即“4打1”时，皇第一个把手中牌出完，得24分，其余玩家每人扣6分。\n" +
            "     “独保”即“4打1”时，皇不是第一个把手中牌出完，扣24分，其余玩家每人得6分。\n" +
            "  （2）“皇”和“保”分别为两个人：\n" +
            "    “皇”和“保”分别为1、2名，“皇”得6分，“保”得 3 分，其他三人分别扣3分 \n" +
            "    “皇”（保）一个走了头客，“保”（皇）是“三客”，“皇”得4分，“保”得2分，其他三\n人分别扣2分。\n" +
            "    “皇”（保）一个走了头客，“保”（皇）是“四客”，“皇”得2分，“保”得1分，其他三\n人分别扣1分。\n" +
            "    “皇”（保）一个走了“一客”，“保”（皇）是“五客”，则为“平客”，双方均不得分。\n" +
            "    “皇”（保）一个走了“二客”，“保”（皇）是“三客”，“皇”得2分，“保”得1分，其他\n三人分别扣1分。\n" +
            "    “皇”（保）一个走了“二客”，“保”（皇）是“四客”，则为“平客”，双方均不得分。\n" +
            "    “皇”（保）一个走了“二客”，“保”（皇）是“五客”，“皇”扣2分，“保”扣1分，其他\n三人分别得1分。\n" +
            "    “皇”（保）一个走了“三客”，“保”（皇）是“四客”，“皇”扣2分，“保”扣1分，其他\n三人分别得1分。\n" +
            "    “皇”（保）一个走了“三客”，“保”（皇）是“五客”，“皇”扣4分，“保”扣2分，其他\n三人分别得2分。\n" +
            "    “皇”（保）一个走了“四客”，“保”（皇）是五客，“皇”扣6分，“保”扣3分，其他三人\n分别得3分。\n" +
            "    如果有“明保”或者“造反”，以上的计分则加倍计算。\n";

    /**
     * Reassigned for each game entry while the list is built, so after construction it holds only
     * the last card created.
     */
    MoreGameItemView playerCard;

    public HelpScene() {
        // The scene takes the background image's size, and the background is added before every
        // other child.
        this.setWidth(backgroundImage.getWidth());
        this.setHeight(backgroundImage.getHeight());
        this.addChild(backgroundImage);

        topBarImage = new ImageSprite("hall/topbar.png");
        this.addChild(topBarImage);

        frameBackImage = new ImageSprite("shop/frameback.png");
        frameBackImage.setX(15);
        frameBackImage.setY(80);
        this.addChild(frameBackImage);

        quitButton = new Button3(
                GameEngine.createTextureFromPath("hall/quit0.png"),
                GameEngine.createTextureFromPath("hall/quit1.png"),
                "返回", Color.WHITE, 22);
        quitButton.setX(8);
        quitButton.setY(6);
        // Without this registration a quit press would never reach onClick; the back key also
        // depends on that branch.
        quitButton.clickListeners.add(this);
        this.addChild(quitButton);

        feedbackButton = new Button3(
                GameEngine.createTextureFromPath("hall/fb0.png"),
                GameEngine.createTextureFromPath("hall/fb1.png"),
                null);
        feedbackButton.setX(640);
        feedbackButton.setY(6);
        feedbackButton.clickListeners.add(this);
        this.addChild(feedbackButton);

        // Left visible because the help tab starts selected, while every other content group
        // starts hidden.
        rulesPanel = new Frame(750, 370);
        rulesPanel.setX(30);
        rulesPanel.setY(93);
        rulesPanel.addText(10, HELP_TEXT,
                Color.WHITE, 20);
        this.addChild(rulesPanel);

        // Games that are not installed yet are listed first, installed ones after them.
        ArrayList<AccountInfo> others = new ArrayList<AccountInfo>();
        playerPanel = new Frame(700, 350);
        playerPanel.setX(48);
        playerPanel.setY(103);
        // When moreGames is null the panel is still created but never added to the scene, though
        // onClick still toggles its visibility.
        if (GameData.moreGames != null) {
            for (int i = 0; i < GameData.moreGames.size(); i++) {
                // Example: entries [A installed, B not, C not] give panel order B, C, A, because
                // installed entries are held in others until the first pass ends.
                if (!HallApp.instance().isPackageInstalled(((AccountInfo) GameData.moreGames.get(i)).packageName)) {
                    playerCard = new MoreGameItemView((AccountInfo) GameData.moreGames.get(i));
                    playerPanel.addItem(playerCard);
                } else {
                    others.add((AccountInfo) GameData.moreGames.get(i));
                }
            }

            for (int i = 0; i < others.size(); i++) {
                playerCard = new MoreGameItemView(others.get(i));
                playerPanel.addItem(playerCard);
            }
            this.addChild(playerPanel);
            // Hidden until the more-games tab is chosen.
            playerPanel.setVisible(false);
        }


        // About-page widgets are each centred on x = 400 and created hidden; their y values stack
        // them 40 px apart: icon, version 190, hotline 230, service QQ 270, WeChat 310, group 350.
        helpIcon = new ImageSprite("help/icon_bh.png", 64, 64);
        helpIcon.setX(400 - helpIcon.getWidth() / 2);
        helpIcon.setY(120);
        this.addChild(helpIcon);
        helpIcon.setVisible(false);

        versionLabel = new TextLabel2("版本号：" + ByteUtil.getVersionName(GameEngine.activity), Color.WHITE, 20);
        versionLabel.setX(400 - versionLabel.getWidth() / 2);
        versionLabel.setY(190);
        this.addChild(versionLabel);
        versionLabel.setVisible(false);

        wechatLabel = new TextLabel2("微信公众服务号：example_account", Color.WHITE, 20);
        wechatLabel.setX(400 - wechatLabel.getWidth() / 2);
        wechatLabel.setY(310);
        this.addChild(wechatLabel);
        wechatLabel.setVisible(false);

        serviceQqLabel = new TextLabel2("客服QQ：10001", Color.WHITE, 20);
        serviceQqLabel.setX(400 - serviceQqLabel.getWidth() / 2);
        serviceQqLabel.setY(270);
        this.addChild(serviceQqLabel);
        serviceQqLabel.setVisible(false);

        groupQqLabel = new TextLabel2("玩家交流QQ群：10002", Color.WHITE, 20);
        groupQqLabel.setX(400 - groupQqLabel.getWidth() / 2);
        groupQqLabel.setY(350);
        this.addChild(groupQqLabel);
        groupQqLabel.setVisible(false);

        hotlineLabel = new TextLabel2("客服电话：4000000000-1", Color.WHITE, 20);
        hotlineLabel.setX(400 - hotlineLabel.getWidth() / 2);
        hotlineLabel.setY(230);
        this.addChild(hotlineLabel);
        hotlineLabel.setVisible(false);

        // The three tabs share size and textures and sit 160 px apart (x = 119, 279, 439), so each
        // 143-wide tab leaves a 17 px gap.
        helpTab = new TabButton(143, 63, 1,
                new BitmapSprite("rank/rankpage_1.png"),
                new BitmapSprite("rank/rankpage_0.png"),
                "帮助", 20, 2, 58, this);
        helpTab.setX(119);
        helpTab.setY(4);
        this.addChild(helpTab);

        aboutTab = new TabButton(143, 63, 1,
                new BitmapSprite("rank/rankpage_1.png"),
                new BitmapSprite("rank/rankpage_0.png"),
                "关于", 20, 2, 58, this);
        aboutTab.setX(279);
        aboutTab.setY(4);
        this.addChild(aboutTab);

        moreGamesTab = new TabButton(143, 63, 1,
                new BitmapSprite("rank/rankpage_1.png"),
                new BitmapSprite("rank/rankpage_0.png"),
                "更多游戏", 20, 2, 58, this);
        moreGamesTab.setX(439);
        moreGamesTab.setY(4);
        this.addChild(moreGamesTab);

        ((TabStyle) helpTab.styles.get(0)).selected = true;
        // Initial state matches the visible content: help is selected with a white label, and the
        // other tabs get the 0xFF23C9FF ARGB label color used for unselected tabs throughout
        // onClick.
        helpTab.label.setColor(Color.WHITE);
        ((TabStyle) aboutTab.styles.get(0)).selected = false;
        aboutTab.label.setColor(0xFF23C9FF);
        ((TabStyle) moreGamesTab.styles.get(0)).selected = false;
        moreGamesTab.label.setColor(0xFF23C9FF);

        // A remote config value of exactly "0" hides the more-games tab; any other value leaves it
        // shown, though its content can still be empty.
        String moreGames = UMGameAgent.getConfigParams(LandscapeScreen.context, "gengduoyouxi");
        if (moreGames.equals("0")) {
            moreGamesTab.setVisible(false);
        }
    }

    /**
     * Opens the feedback conversation screen directly as a new activity task and marks hasLoggedIn
     * as true.
     */
    private void openFeedbackConversation() {
        Intent intent = new Intent();
        intent.setClass(GameEngine.activity, ConversationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GameEngine.activity.startActivity(intent);
        GameData.hasLoggedIn = true;
    }

    @Override
    public boolean onClick(Sprite sprite, int x, int y) {
        // Sound 24 plays on every press, even on a tab that is already selected.
        SoundPlayer.play(24);
        if (sprite == quitButton) {
            HallApp.instance().enterHall();
            // Cleared after returning to the hall, then the "HelpBack" event is logged.
            GameData.hasLoggedIn = false;
            MobclickAgent.onEvent(GameEngine.activity, "HelpBack");
        } else if (sprite == feedbackButton) {

            // Reuses any user info the feedback agent already stores, or starts a fresh one, then
            // replaces its remark with nickname, game id and device id so submitted feedback
            // carries the player's identity.
            FeedbackAgent agent = new FeedbackAgent(HallApp.activity);
            UserInfo userinfo = agent.getUserInfo();
            if (userinfo == null) {
                userinfo = new UserInfo();
            }
            userinfo.getRemark();
            Map map = new HashMap();
            map.put("nick", GameData.nickname);
            map.put("game", GameData.gameId + "");
            map.put("deviceID", DeviceInfo.getInstance().deviceId);
            userinfo.setRemark(map);
            agent.setUserInfo(userinfo);
            // Seeds the default conversation with a fixed opening reply before the feedback screen
            // opens.
            agent.getDefaultConversation().addUserReply("保皇游戏问题");

            // The update task gets this scene and the agent and runs on its own thread, so the
            // click handler does not wait for it before opening the feedback screen.
            new Thread(new FeedbackUpdateTask(this, agent)).start();

            agent.startFeedbackActivity();

            MobclickAgent.onEvent(GameEngine.activity, "FBShow");
        } else if (sprite == helpTab) {
            ((TabStyle) helpTab.styles.get(0)).selected = true;
            // Each tab branch sets the selected flag and label color of all three tabs, so exactly
            // one tab shows as selected no matter which one was selected before.
            helpTab.label.setColor(Color.WHITE);
            ((TabStyle) aboutTab.styles.get(0)).selected = false;
            aboutTab.label.setColor(0xFF23C9FF);
            ((TabStyle) moreGamesTab.styles.get(0)).selected = false;
            moreGamesTab.label.setColor(0xFF23C9FF);

            rulesPanel.setVisible(true);
            helpIcon.setVisible(false);
            versionLabel.setVisible(false);
            wechatLabel.setVisible(false);
            groupQqLabel.setVisible(false);
            serviceQqLabel.setVisible(false);
            hotlineLabel.setVisible(false);

            // The game list panel is hidden in the help and about branches and shown only in the
            // more-games branch.
            playerPanel.setVisible(false);

            MobclickAgent.onEvent(GameEngine.activity, "HelpTab");
        } else if (sprite == aboutTab) {
            ((TabStyle) helpTab.styles.get(0)).selected = false;
            helpTab.label.setColor(0xFF23C9FF);
            ((TabStyle) aboutTab.styles.get(0)).selected = true;
            aboutTab.label.setColor(Color.WHITE);
            ((TabStyle) moreGamesTab.styles.get(0)).selected = false;
            moreGamesTab.label.setColor(0xFF23C9FF);

            // The about branch shows the icon and all five labels and hides the rules panel and
            // game list.
            rulesPanel.setVisible(false);
            helpIcon.setVisible(true);
            versionLabel.setVisible(true);
            wechatLabel.setVisible(true);
            groupQqLabel.setVisible(true);
            serviceQqLabel.setVisible(true);
            hotlineLabel.setVisible(true);

            playerPanel.setVisible(false);

            MobclickAgent.onEvent(GameEngine.activity, "AboutTab");
        } else if (sprite == moreGamesTab) {
            ((TabStyle) helpTab.styles.get(0)).selected = false;
            helpTab.label.setColor(0xFF23C9FF);
            ((TabStyle) aboutTab.styles.get(0)).selected = false;
            aboutTab.label.setColor(0xFF23C9FF);
            ((TabStyle) moreGamesTab.styles.get(0)).selected = true;
            moreGamesTab.label.setColor(Color.WHITE);

            // The more-games branch hides the rules panel and every about-page widget before
            // showing the game list.
            rulesPanel.setVisible(false);
            helpIcon.setVisible(false);
            versionLabel.setVisible(false);
            wechatLabel.setVisible(false);
            groupQqLabel.setVisible(false);
            serviceQqLabel.setVisible(false);
            hotlineLabel.setVisible(false);

            playerPanel.setVisible(true);

            MobclickAgent.onEvent(GameEngine.activity, "MoreGames");
        }

        // Returns true for every sprite, including presses that match none of the branches.
        return true;
    }

    @Override
    public void onKeyDown(int key) {
        // The back key reuses the quit branch, so it also plays the click sound, returns to the
        // hall, clears hasLoggedIn and logs "HelpBack"; all other keys are ignored.
        switch (key) {
            case KeyEvent.KEYCODE_BACK:
                onClick(quitButton, 0, 0);
                break;
            default:
                break;
        }
    }

}
