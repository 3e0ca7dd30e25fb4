/*
 * Builds and runs the leaderboard screen, which shows nine ranking lists (money, score and charm
 * at city, province and national level) through one shared set of 50 row sprites. The constructor
 * picks city and province names from saved preferences, creates three overlapping groups of three
 * tabs plus three cycling switch buttons, and chooses the starting tier from GameData.viewMode.
 * onClick either sends a Command516 request and shows a waiting dialog when the chosen list in
 * GameData is still null, or calls showPage with that list's type. showPage fills the rows, the
 * "my rank" label and the stat line, and records the shown list in currentPage, which getRankName
 * and getMyRank then read for sharing. markRanked and loadRankFlags keep per-list "selected" flags
 * in preferences, and loadRankFlags clears them whenever the day of the month changes.
 */
package cn.zalleren.dialog;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.engine.BitmapSprite;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TabButton;
import cn.zalleren.engine.TabStyle;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.c.empire.EmpireRoom;
import cn.zalleren.model.GameData;
import cn.zalleren.model.PlayerInfo;
import cn.zalleren.net.command.lobby.Command1040;
import cn.zalleren.net.command.lobby.Command516;
import cn.zalleren.prefs.Prefs;

/**
 * 排行榜场景
 */
public class RankScene extends Screen implements ClickListener {
    // 表格项
    public static final int STATE_NONE = 0;
    public static final int STATE_LOCAL = 1;
    public static final int STATE_NATIONAL = 2;

    /**
     * These codes are sent to the server in Command516, compared with each list's type field, and
     * stored in currentPage. They are not in tier order: local is 1 to 3, national 4 to 6 and
     * province 7 to 9.
     */
    public static final int TYPE_LOCAL_MONEY = 1;// 本市财富
    public static final int TYPE_LOCAL_SCORE = 2;// 本市积分
    public static final int TYPE_LOCAL_CHARM = 3;// 本市魅力
    public static final int TYPE_STATE_MONEY = 7;// 本省财富
    public static final int TYPE_STATE_SCORE = 8;// 本省积分
    public static final int TYPE_STATE_CHARM = 9;// 本省魅力
    public static final int TYPE_NATIONAL_MONEY = 4;// 全国财富
    public static final int TYPE_NATIONAL_SCORE = 5;// 全国积分
    public static final int TYPE_NATIONAL_CHARM = 6;// 全国魅力
    /**
     * Sets the length of the row and label arrays, the count passed in every Command516 request,
     * and the length of each saved flag array.
     */
    public static final int MAX_PLAYERS = 50;
    // 图片
    ImageSprite boardImage;
    Button3 tipButton;
    Button3 sideButton;
    ImageSprite stateTitle;
    ImageSprite nationalTitle;
    ImageSprite wealthTitle;
    ImageSprite scoreTitle;
    ImageSprite charmTitle;
    ImageSprite rankTitle;
    // 文字
    TextLabel2 titleLabel;
    TextLabel2 hintLabel;
    TextLabel2 emptyLabel;
    TextLabel2 tipLabel;
    TextLabel2 subtitleLabel;
    TextLabel2 detailLabel;
    TextLabel2 footerLabel;
    TextLabel2 statusLabel;
    TextLabel2 countLabel;
    TextLabel2 totalLabel;
    TextLabel2 nameLabels[] = new TextLabel2[MAX_PLAYERS];
    TextLabel2 scoreLabels[] = new TextLabel2[MAX_PLAYERS];
    TextLabel2 valueLabels[] = new TextLabel2[MAX_PLAYERS];
    // 列表
    RankItem rankRows[] = new RankItem[MAX_PLAYERS];
    /**
     * Eight frames are built with the same size and position, but only rankPages[0] receives the
     * rows and is added to the scene, so every list is drawn in that one frame.
     */
    Frame rankPages[] = new Frame[8];
    /**
     * Switch buttons for the three tiers. All three sit at the same spot and at most one is
     * visible at a time. Clicking one hides it and shows the next: index 1 leads to the province
     * list, 2 to the national list and 0 back to the local list.
     */
    Button3 tabButtons[] = new Button3[3];
    /**
     * Holds the most recent waiting dialog. Each new request in onClick overwrites it with a fresh
     * dialog.
     */
    AlertDialog rankDialog = null;
    /**
     * Holds the TYPE_ code of the list on screen. The starting value 1 matches the local money
     * page.
     */
    int currentPage = 1;
    /**
     * Both start at -1 and are overwritten in the constructor before they are used to index
     * MediaPicker's name tables.
     */
    int provinceIndex = -1;
    int cityIndex = -1;

    /**
     * 创建实例
     */
    public RankScene() {

        background = new ImageSprite("hall/background.jpg");
        add(background);
        topBar = new ImageSprite("hall/topbar.png");
        add(topBar);
        // The quit button and every other clickable sprite register this scene as their listener,
        // so every click lands in onClick, which compares the sprite against the fields.
        quitButton = new Button3(GameEngine.createTextureFromPath("hall/quit0.png"),
                GameEngine.createTextureFromPath("hall/quit1.png"), "返回", -1, 22);
        quitButton.setX(8);
        quitButton.setY(6);
        quitButton.touchListener.setListener(this);
        add(quitButton);

        // All three switch buttons start hidden. The viewMode branch further down decides whether
        // tabButtons[1] appears, and onClick then moves through the 1 → 2 → 0 → 1 cycle.
        tabButtons[0] = new Button3("rank/change0_" + 0 + ".png", "rank/change0_" + 0 + ".png");
        tabButtons[0].setX(704);
        tabButtons[0].setY(4);
        tabButtons[0].touchListener.setListener(this);
        tabButtons[0].setVisible(false);
        add(tabButtons[0]);
        tabButtons[1] = new Button3("rank/change0_" + 1 + ".png", "rank/change0_" + 1 + ".png");
        tabButtons[1].setX(704);
        tabButtons[1].setY(4);
        tabButtons[1].touchListener.setListener(this);
        tabButtons[1].setVisible(false);
        add(tabButtons[1]);
        tabButtons[2] = new Button3("rank/change0_" + 2 + ".png", "rank/change0_" + 2 + ".png");
        tabButtons[2].setX(704);
        tabButtons[2].setY(4);
        tabButtons[2].touchListener.setListener(this);
        tabButtons[2].setVisible(false);
        add(tabButtons[2]);
        rankBack = new ImageSprite("rank/back.png");
        rankBack.setX(15);
        rankBack.setY(74);
        add(rankBack);
        // The saved province and city indexes pick the names shown on the local and province tabs.
        provinceIndex = Prefs.getInt("prov");
        cityIndex = Prefs.getInt("city");
        // A saved city index of 0 is treated as no saved choice, so both indexes are taken from
        // GameData.roomIndex and GameData.viewMode instead.
        if (cityIndex == 0) {
            provinceIndex = GameData.roomIndex;
            cityIndex = GameData.viewMode;
        }
        // Names longer than three characters are cut to their first three so the tab labels stay
        // short. For example, a five-character name keeps only characters 0 to 2, and it is then
        // followed by "财富榜".
        String cityName = MediaPicker.cityNames[provinceIndex][cityIndex];
        if (cityName.length() > 3) {
            cityName = cityName.substring(0, 3);
        }
        // Three groups of three tabs (local, province, national) are built from the same two
        // bitmaps. Each group's money, score and charm tab uses x 159, 327 and 496, so the groups
        // overlap, and only visibility decides which group the player sees.
        wealthTab = new TabButton(143, 63, 1, new BitmapSprite("rank/rankpage_1.png"),
                new BitmapSprite("rank/rankpage_0.png"), "" + cityName + "财富榜", 20, 2, 58, this);
        scoreTab = new TabButton(143, 63, 1, new BitmapSprite("rank/rankpage_1.png"),
                new BitmapSprite("rank/rankpage_0.png"), "" + cityName + "积分榜", 20, 2, 58, this);
        charmTab = new TabButton(143, 63, 1, new BitmapSprite("rank/rankpage_1.png"),
                new BitmapSprite("rank/rankpage_0.png"), "" + cityName + "魅力榜", 20, 2, 58, this);

        // Only the money tab of each group starts with selected set to true, which matches the
        // money page that the constructor opens at the end.
        wealthTab.setX(159);
        wealthTab.setY(4);
        ((TabStyle) wealthTab.items.get(0)).selected = true;
        add(wealthTab);
        scoreTab.setX(327);
        scoreTab.setY(4);
        // 0xff23c9ff is the label colour for an unselected tab throughout this class, and showPage
        // gives the selected tab 0xffffffff.
        scoreTab.label.setColor(0xff23c9ff);
        add(scoreTab);
        charmTab.setX(496);
        charmTab.setY(4);
        charmTab.label.setColor(0xff23c9ff);
        add(charmTab);
        // The province tabs use the province name alone, indexed by provinceIndex, and it is cut
        // to three characters in the same way as the city name.
        String stateName = MediaPicker.provinceNames[provinceIndex];
        if (stateName.length() > 3) {
            stateName = stateName.substring(0, 3);
        }
        stateWealthTab = new TabButton(143, 63, 1, new BitmapSprite("rank/rankpage_1.png"),
                new BitmapSprite("rank/rankpage_0.png"), "" + stateName + "财富榜", 20, 2, 58, this);
        stateWealthTab.setX(159);
        stateWealthTab.setY(4);
        ((TabStyle) stateWealthTab.items.get(0)).selected = true;
        add(stateWealthTab);
        stateScoreTab = new TabButton(143, 63, 1, new BitmapSprite("rank/rankpage_1.png"),
                new BitmapSprite("rank/rankpage_0.png"), "" + stateName + "积分榜", 20, 2, 58, this);
        stateScoreTab.setX(327);
        stateScoreTab.setY(4);
        stateScoreTab.label.setColor(0xff23c9ff);
        add(stateScoreTab);
        stateCharmTab = new TabButton(163, 63, 1, new BitmapSprite("rank/rankpage_1.png"),
                new BitmapSprite("rank/rankpage_0.png"), "" + stateName + "魅力榜", 20, 2, 58, this);
        stateCharmTab.setX(496);
        stateCharmTab.setY(4);
        stateCharmTab.label.setColor(0xff23c9ff);
        add(stateCharmTab);
        nationalWealthTab = new TabButton(143, 63, 1, new BitmapSprite("rank/rankpage_1.png"),
                new BitmapSprite("rank/rankpage_0.png"), "全国财富榜", 20, 2, 58, this);
        nationalWealthTab.setX(159);
        nationalWealthTab.setY(4);
        ((TabStyle) nationalWealthTab.items.get(0)).selected = true;
        add(nationalWealthTab);
        nationalScoreTab = new TabButton(143, 63, 1, new BitmapSprite("rank/rankpage_1.png"),
                new BitmapSprite("rank/rankpage_0.png"), "全国积分榜", 20, 2, 58, this);
        nationalScoreTab.setX(327);
        nationalScoreTab.setY(4);
        nationalScoreTab.label.setColor(0xff23c9ff);
        add(nationalScoreTab);
        nationalCharmTab = new TabButton(143, 63, 1, new BitmapSprite("rank/rankpage_1.png"),
                new BitmapSprite("rank/rankpage_0.png"), "全国魅力榜", 20, 2, 58, this);
        nationalCharmTab.setX(496);
        nationalCharmTab.setY(4);
        nationalCharmTab.label.setColor(0xff23c9ff);
        add(nationalCharmTab);

        // Every frame is 730 by 300 at (15, 90), just below the top bar.
        for (int p = 0; p < rankPages.length; p++) {
            rankPages[p] = new Frame(730, 300);
            rankPages[p].setX(15);
            rankPages[p].setY(90);
        }
        // All 50 rows are created once and reused by every list. showPage only refills them and
        // toggles their visibility, so each list can show at most MAX_PLAYERS entries.
        for (int p = 0; p < MAX_PLAYERS; p++) {
            rankRows[p] = new RankItem(p,p);
            rankRows[p].setY(250);
            rankPages[0].add(rankRows[p]);
        }
        add(rankPages[0]);
        // When viewMode is 0 the scene opens on the national group with no switch button, so the
        // player cannot move to the local or province tiers. Any other value opens the local group
        // with tabButtons[1] showing, which leads on to the province tier.
        if (GameData.viewMode == 0) {
            tabButtons[0].setVisible(false);
            tabButtons[1].setVisible(false);
            tabButtons[2].setVisible(false);
            nationalCharmTab.setVisible(true);
            nationalScoreTab.setVisible(true);
            nationalWealthTab.setVisible(true);
            stateWealthTab.setVisible(false);
            stateScoreTab.setVisible(false);
            stateCharmTab.setVisible(false);
            scoreTab.setVisible(false);
            charmTab.setVisible(false);
            wealthTab.setVisible(false);
            rankPages[0].setVisible(true);
        } else {
            wealthTab.setVisible(true);
            scoreTab.setVisible(true);
            charmTab.setVisible(true);
            nationalCharmTab.setVisible(false);
            nationalScoreTab.setVisible(false);
            nationalWealthTab.setVisible(false);
            stateWealthTab.setVisible(false);
            stateScoreTab.setVisible(false);
            stateCharmTab.setVisible(false);
            rankPages[0].setVisible(true);
            tabButtons[1].setVisible(true);
        }

        // The bottom bar holds the "my rank" text and then one icon/value pair for money, score or
        // charm. All three pairs share position (347/372, 420), and showPage makes exactly one
        // pair visible.
        rankLabel = new TextLabel2("", 0xFFFFFFFF, 20);
        rankLabel.setX(84);
        rankLabel.setY(418);
        add(rankLabel);
        goldIcon = new ImageSprite("rank/gold.png");
        goldIcon.setY(420);
        goldIcon.setX(347);
        add(goldIcon);
        goldText = new TextLabel2("", 0xFFFFFFFF, 20);
        goldText.setY(420);
        goldText.setX(372);
        add(goldText);
        // The share button passes null as its third argument, so unlike the quit button it is
        // created without a text caption.
        shareButton = new Button3(GameEngine.createTextureFromPath("rank/share0.png"),
                GameEngine.createTextureFromPath("rank/share1.png"), null);
        shareButton.setX(671);
        shareButton.setY(405);
        shareButton.touchListener.setListener(this);
        add(shareButton);

        scoreIcon = new ImageSprite("rank/score.png");
        scoreIcon.setY(420);
        scoreIcon.setX(347);
        add(scoreIcon);
        scoreText = new TextLabel2("", 0xFFFFFFFF, 20);
        scoreText.setY(420);
        scoreText.setX(372);
        add(scoreText);
        charmIcon = new ImageSprite("rank/charm.png");
        charmIcon.setY(420);
        charmIcon.setX(347);
        add(charmIcon);
        charmText = new TextLabel2("", 0xFFFFFFFF, 20);
        charmText.setY(420);
        charmText.setX(372);
        add(charmText);
        // The starting list matches the chosen tier: national money (4) when viewMode is 0, local
        // money (1) otherwise. If that list has not been loaded yet, showPage changes nothing, so
        // the bottom labels keep their empty text and all three icon pairs stay visible.
        showPage(GameData.viewMode == 0 ? TYPE_NATIONAL_MONEY : TYPE_LOCAL_MONEY);
    }

    /**
     * 在对应榜单中查找命令指定的玩家, 标记为已选并保存到本地记录
     * 
     * @param cmd
     *            服务器命令
     * @return 玩家序号, 未找到时为 -1
     */
    public static int markRanked(Command1040 cmd) {
        // Stays -1 unless a matching entry is found and saved, so callers can test for -1 to tell
        // that nothing was marked.
        int rank = -1;
        String prefKey = null;
        PlayerInfo r = null;
        // The array starts all zeros. Flags saved earlier under the same key are copied in before
        // the index found now is added, so earlier marks are kept.
        byte[] flags = new byte[MAX_PLAYERS];
        // This type-to-list and type-to-key mapping must match the one in loadRankFlags, or saved
        // flags would be applied to the wrong list. Province types 7 to 9 have no case, so they
        // fall through to default and return -1.
        switch (cmd.type) {
        case TYPE_LOCAL_MONEY:
            r = GameData.findRankEntry(cmd.rankId, GameData.rankDay);
            prefKey = "local_money";
            break;
        case TYPE_LOCAL_SCORE:
            r = GameData.findRankEntry(cmd.rankId, GameData.rankMonth);
            prefKey = "local_score";
            break;
        case TYPE_LOCAL_CHARM:
            r = GameData.findRankEntry(cmd.rankId, GameData.rankWeek);
            prefKey = "local_charm";
            break;
        // The national lists save their flags under the "state_" keys, the same keys loadRankFlags
        // reads for types 4 to 6.
        case TYPE_NATIONAL_MONEY:
            r = GameData.findRankEntry(cmd.rankId, GameData.rankCharm);
            prefKey = "state_money";
            break;
        case TYPE_NATIONAL_SCORE:
            r = GameData.findRankEntry(cmd.rankId, GameData.rankWin);
            prefKey = "state_score";
            break;
        case TYPE_NATIONAL_CHARM:
            r = GameData.findRankEntry(cmd.rankId, GameData.rankGold);
            prefKey = "state_charm";
            break;
        default:
            break;
        }
        // A null prefKey means the type had no case, so preferences are left untouched.
        if (prefKey != null) {
            // The entry must exist and its index must pass the range check before it is marked.
            // Otherwise nothing is saved and -1 is returned.
            if (r != null && r.index >= 0 && r.index <= 50) {
                r.selected = true;
                // Earlier flags are merged in rather than replaced. For example, if saved bytes
                // have 1 at index 3 and r.index is 7, the array written back has 1 at both 3 and
                // 7, and the method returns 7.
                byte[] saved = Prefs.getBytes(prefKey);
                if (saved != null) {
                    System.arraycopy(saved, 0, flags, 0, Math.min(saved.length, flags.length));
                }
                flags[r.index] = 1;
                Prefs.putBytes(prefKey, flags);
                rank = r.index;
            }
        }
        return rank;
    }

    /** 隐藏项 */
    public void hideRows(RankItem[] rows, int start) {
        // Hides every row from start through MAX_PLAYERS - 1. A start of MAX_PLAYERS or more hides
        // nothing, and rows must hold at least MAX_PLAYERS entries.
        for (; start < MAX_PLAYERS; start++) {
            rows[start].setVisible(false);
        }
    }

    ImageSprite background;
    ImageSprite topBar;
    Button3 quitButton;
    ImageSprite rankBack;
    /**
     * These nine tabs form the three overlapping groups. currentPage decides which tab's label
     * getRankName returns.
     */
    TabButton wealthTab;
    TabButton scoreTab;
    TabButton charmTab;
    TabButton stateWealthTab;
    TabButton stateScoreTab;
    TabButton stateCharmTab;
    TabButton nationalWealthTab;
    TabButton nationalScoreTab;
    TabButton nationalCharmTab;
    /**
     * Shows "No N", "No 1000+" or "暂无排名", set by showPage from the shown list's myRank.
     */
    TextLabel2 rankLabel;
    /**
     * Money pages show this pair with the value of GameData.pingDelay as its text.
     */
    ImageSprite goldIcon;
    TextLabel2 goldText;
    Button3 shareButton;
    ImageSprite scoreIcon;
    TextLabel2 scoreText;
    ImageSprite charmIcon;
    TextLabel2 charmText;

    @Override
    public boolean onClick(Sprite button, int x, int y) {
        // The sound plays at the start of every click, so the quit button, which plays it once
        // more, plays it twice.
        EmpireRoom.playSound(24);
        if (button == quitButton) {
            EmpireRoom.playSound(24);
            // Both this button and the back key leave through HallApp.instance().enterHall().
            HallApp.instance().enterHall();
        } else if (button == tabButtons[0]) {
            tabButtons[0].setVisible(false);
            tabButtons[2].setVisible(false);
            tabButtons[1].setVisible(true);
            wealthTab.setVisible(true);
            scoreTab.setVisible(true);
            charmTab.setVisible(true);
            nationalCharmTab.setVisible(false);
            nationalScoreTab.setVisible(false);
            nationalWealthTab.setVisible(false);
            stateScoreTab.setVisible(false);
            stateCharmTab.setVisible(false);
            stateWealthTab.setVisible(false);
            // 1 is TYPE_LOCAL_MONEY.
            showPage(1);
        } else if (button == tabButtons[1]) {
            tabButtons[0].setVisible(false);
            tabButtons[2].setVisible(true);
            tabButtons[1].setVisible(false);
            if (GameData.rankFriend == null) {
                HallApp.instance().send(new Command516(TYPE_STATE_MONEY, (short) 1, (short) MAX_PLAYERS));
                rankDialog = new AlertDialog.Builder(HallApp.activity).setMessage("获取数据中,请稍侯..").create();
                rankDialog.show();
            } else {
                // showPage(TYPE_STATE_MONEY) itself shows the province tab group and hides the
                // other two groups.
                showPage(TYPE_STATE_MONEY);
                rankPages[0].setVisible(true);
            }

        } else if (button == tabButtons[2]) {
            // Switches to the national tier and shows tabButtons[0] next. National money is held
            // in rankCharm, so that field is the one checked here.
            tabButtons[0].setVisible(true);
            tabButtons[2].setVisible(false);
            tabButtons[1].setVisible(false);
            if (GameData.rankCharm == null) {
                HallApp.instance().send(new Command516(TYPE_NATIONAL_MONEY, (short) 1, (short) MAX_PLAYERS));
                rankDialog = new AlertDialog.Builder(HallApp.activity).setMessage("获取数据中,请稍侯..").create();
                rankDialog.show();
            } else {
                showPage(TYPE_NATIONAL_MONEY);
                rankPages[0].setVisible(true);
            }

        } else if (button == nationalCharmTab) {
            // Every tab branch follows the same pattern. A null list sends Command516 with the
            // tab's type, passing 1 and MAX_PLAYERS as its two short arguments, and shows a
            // waiting dialog, and nothing is redrawn in that case. A loaded list is passed to
            // showPage by its own type field, so that field must hold one of the TYPE_ codes or
            // showPage only logs it.
            if (GameData.rankGold == null) {
                HallApp.instance().send(new Command516(TYPE_NATIONAL_CHARM, (short) 1, (short) MAX_PLAYERS));
                rankDialog = new AlertDialog.Builder(HallApp.activity).setMessage("获取数据中,请稍侯...").create();
                rankDialog.show();
            } else {
                showPage(GameData.rankGold.type);
            }
        } else if (button == nationalScoreTab) {
            if (GameData.rankWin == null) {
                HallApp.instance().send(new Command516(TYPE_NATIONAL_SCORE, (short) 1, (short) MAX_PLAYERS));
                rankDialog = new AlertDialog.Builder(HallApp.activity).setMessage("获取数据中,请稍侯...").create();
                rankDialog.show();
            } else {
                showPage(GameData.rankWin.type);
            }
        } else if (button == nationalWealthTab) {
            // The national wealth tab reads rankCharm, following the mapping where national money
            // is stored in rankCharm.
            if (GameData.rankCharm == null) {
                HallApp.instance().send(new Command516(TYPE_NATIONAL_MONEY, (short) 1, (short) MAX_PLAYERS));
                rankDialog = new AlertDialog.Builder(HallApp.activity).setMessage("获取数据中,请稍侯...").create();
                rankDialog.show();
            } else {
                showPage(GameData.rankCharm.type);
            }
        } else if (button == scoreTab) {
            // Local score is kept in rankMonth, local charm in rankWeek and local money in
            // rankDay.
            if (GameData.rankMonth == null) {
                HallApp.instance().send(new Command516(TYPE_LOCAL_SCORE, (short) 1, (short) MAX_PLAYERS));
                rankDialog = new AlertDialog.Builder(HallApp.activity).setMessage("获取数据中,请稍侯...").create();
                rankDialog.show();
            } else {
                showPage(GameData.rankMonth.type);
            }
        } else if (button == charmTab) {
            if (GameData.rankWeek == null) {
                HallApp.instance().send(new Command516(TYPE_LOCAL_CHARM, (short) 1, (short) MAX_PLAYERS));
                rankDialog = new AlertDialog.Builder(HallApp.activity).setMessage("获取数据中,请稍侯...").create();
                rankDialog.show();
            } else {
                showPage(GameData.rankWeek.type);
            }
        } else if (button == wealthTab) {
            if (GameData.rankDay == null) {
                HallApp.instance().send(new Command516(TYPE_LOCAL_MONEY, (short) 1, (short) MAX_PLAYERS));
                rankDialog = new AlertDialog.Builder(HallApp.activity).setMessage("获取数据中,请稍侯...").create();
                rankDialog.show();
            } else {
                showPage(GameData.rankDay.type);
            }
        } else if (button == stateWealthTab) {
            // The province lists are rankFriend (money), rankLevel (score) and rankTotal (charm),
            // the same pairing getMyRank uses.
            if (GameData.rankFriend == null) {
                HallApp.instance().send(new Command516(TYPE_STATE_MONEY, (short) 1, (short) MAX_PLAYERS));
                rankDialog = new AlertDialog.Builder(HallApp.activity).setMessage("获取数据中,请稍侯...").create();
                rankDialog.show();
            } else {
                showPage(GameData.rankFriend.type);
            }
        } else if (button == stateScoreTab) {
            if (GameData.rankLevel == null) {
                HallApp.instance().send(new Command516(TYPE_STATE_SCORE, (short) 1, (short) MAX_PLAYERS));
                rankDialog = new AlertDialog.Builder(HallApp.activity).setMessage("获取数据中,请稍侯...").create();
                rankDialog.show();
            } else {
                showPage(GameData.rankLevel.type);
            }
        } else if (button == stateCharmTab) {
            if (GameData.rankTotal == null) {
                HallApp.instance().send(new Command516(TYPE_STATE_CHARM, (short) 1, (short) MAX_PLAYERS));
                rankDialog = new AlertDialog.Builder(HallApp.activity).setMessage("获取数据中,请稍侯...").create();
                rankDialog.show();
            } else {
                showPage(GameData.rankTotal.type);
            }
        } else if (button == shareButton) {
            // getMyRank reads the list for currentPage, and getRankName supplies that list's tab
            // label for the message.
            int rank = getMyRank();
            // Only a positive rank uses the ranked message. Both 0 and -1 get the generic
            // invitation text.
            if (rank > 0) {
                ShareDialog.share("我在手机保皇" + getRankName() + "中排名第" + rank + "名，这事儿靠得是智慧和实力，你懂的！");
            } else {
                ShareDialog.share("我在手机上打着保皇，玩游戏还能赢手机话费，真是太给力了！点击下方图片就可下载，等你来挑战！");
            }
            // Reports a "RankShare" event to Umeng analytics after each share, whichever message
            // was used.
            MobclickAgent.onEvent(GameEngine.activity, "RankShare");
        }
        // Returns true for every sprite, including ones that match no branch.
        return true;
    }

    /**
     * 当前榜单的标题
     * 
     * @return String
     */
    public String getRankName() {
        String rankName = null;
        // Returns the label text of the tab matching currentPage. For example, currentPage 5 gives
        // nationalScoreTab's label "全国积分榜", and a value outside 1 to 9 returns null.
        switch (currentPage) {
        case TYPE_NATIONAL_MONEY:
            rankName = nationalWealthTab.label.getText();
            break;
        case TYPE_NATIONAL_SCORE:
            rankName = nationalScoreTab.label.getText();
            break;
        case TYPE_NATIONAL_CHARM:
            rankName = nationalCharmTab.label.getText();
            break;
        case TYPE_STATE_MONEY:
            rankName = stateWealthTab.label.getText();
            break;
        case TYPE_STATE_SCORE:
            rankName = stateScoreTab.label.getText();
            break;
        case TYPE_STATE_CHARM:
            rankName = stateCharmTab.label.getText();
            break;
        case TYPE_LOCAL_MONEY:
            rankName = wealthTab.label.getText();
            break;
        case TYPE_LOCAL_SCORE:
            rankName = scoreTab.label.getText();
            break;
        case TYPE_LOCAL_CHARM:
            rankName = charmTab.label.getText();
            break;
        default:
            break;
        }
        return rankName;
    }

    /**
     * 返回键回到大厅
     * 
     * @param keyCode
     *            int
     */
    @Override
    public void onBackPressed(int keyCode) {
        // Only KEYCODE_BACK is acted on. It returns to the hall, and every other key code is
        // ignored.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            HallApp.instance().enterHall();
            break;
        }
        default:
            break;
        }

    }

    /**
     * 当前榜单中我的排名
     * 
     * @return int
     */
    public int getMyRank() {
        // -1 is returned for a currentPage outside 1 to 9, and for local money while rankDay is
        // still null.
        int rank = -1;
        // State lists pair as money with rankFriend, score with rankLevel and charm with
        // rankTotal. Apart from the local money list, which currentPage starts at, the list for
        // currentPage is read here without a null check.
        switch (currentPage) {
        case TYPE_NATIONAL_MONEY:
            rank = GameData.rankCharm.myRank;
            break;
        case TYPE_NATIONAL_SCORE:
            rank = GameData.rankWin.myRank;
            break;
        case TYPE_NATIONAL_CHARM:
            rank = GameData.rankGold.myRank;
            break;
        case TYPE_STATE_MONEY:
            rank = GameData.rankFriend.myRank;
            break;
        case TYPE_STATE_SCORE:
            rank = GameData.rankLevel.myRank;
            break;
        case TYPE_STATE_CHARM:
            rank = GameData.rankTotal.myRank;
            break;
        case TYPE_LOCAL_MONEY:
            if (GameData.rankDay != null) {
                rank = GameData.rankDay.myRank;
            }
            break;
        case TYPE_LOCAL_SCORE:
            rank = GameData.rankMonth.myRank;
            break;
        case TYPE_LOCAL_CHARM:
            rank = GameData.rankWeek.myRank;
            break;
        default:
            break;
        }
        return rank;
    }

    /**
     * 从本地记录恢复榜单中已选的标记, 日期变化时清空记录
     * 
     * @param what
     *            int
     */
    public void loadRankFlags(int what) {
        byte[] flags;
        String prefKey = null;
        Command516 rank = null;

        // Date.getDate() gives the day of the month, from 1 to 31, and it is compared with the day
        // saved at the last reset.
        int curDay = Prefs.getInt("day");
        int nowDay = new Date().getDate();
        // 每天清空一次本地记录
        if(nowDay != curDay) {
            // For example, if 14 was saved and today is the 15th, all six keys get 50 zero bytes
            // and "day" becomes 15.
            flags = new byte[MAX_PLAYERS];
            for(int p = 0; p < flags.length; p++) {
                flags[p] = 0;
            }
            Prefs.putInt("day", nowDay);
            Prefs.putBytes("local_money", flags);
            Prefs.putBytes("local_score", flags);
            Prefs.putBytes("local_charm", flags);
            Prefs.putBytes("state_money", flags);
            Prefs.putBytes("state_score", flags);
            Prefs.putBytes("state_charm", flags);
            // After a reset the method returns before reading any list, so no player's selected
            // flag is changed on that call.
            return;
        }
        // Uses the same mapping as markRanked. Province types 7 to 9 and unknown types leave rank
        // null, so nothing is restored for them.
        switch (what) {
        case TYPE_LOCAL_MONEY:
            rank = GameData.rankDay;
            prefKey = "local_money";
            break;
        case TYPE_LOCAL_SCORE:
            rank = GameData.rankMonth;
            prefKey = "local_score";
            break;
        case TYPE_LOCAL_CHARM:
            rank = GameData.rankWeek;
            prefKey = "local_charm";
            break;
        case TYPE_NATIONAL_MONEY:
            rank = GameData.rankCharm;
            prefKey = "state_money";
            break;
        case TYPE_NATIONAL_SCORE:
            rank = GameData.rankWin;
            prefKey = "state_score";
            break;
        case TYPE_NATIONAL_CHARM:
            rank = GameData.rankGold;
            prefKey = "state_charm";
            break;
        default:
            break;
        }
        // 从本地记录查找已评选过的项
        if (rank != null) {
            // The bytes saved under prefKey must exist and be at least as long as the player list,
            // because entry p is read as flags[p].
            if (rank.players != null) {
                flags = Prefs.getBytes(prefKey);
                // Each player's selected flag is set from its saved byte. Only a byte of exactly 1
                // counts as selected, and any other value clears the flag.
                for (int p = 0; p < rank.players.size(); p++) {
                    ((PlayerInfo) rank.players.get(p)).selected = flags[p] == 1;
                }
            }
        }
    }

    /**
     * 显示指定类型的榜单
     * 
     * @param type
     *            榜单类型
     */
    public void showPage(int type) {
        PlayerInfo info;
        // Each case draws one list only when that list and its players are both non-null. A list
        // that has not arrived leaves the whole screen unchanged, including currentPage.
        switch (type) {
        case TYPE_LOCAL_MONEY:
            if (GameData.rankDay != null && GameData.rankDay.players != null) {
                // A positive myRank is printed as a number, anything over 1000 as "1000+", and 0
                // or less as "暂无排名". For example, 37 shows "No 37", 1234 shows "No 1000+" and 0
                // shows "暂无排名".
                if (GameData.rankDay.myRank > 0) {
                    rankLabel.setText("我的排名：No " + (GameData.rankDay.myRank > 1000 ? "1000+" : GameData.rankDay.myRank));
                } else {
                    rankLabel.setText("我的排名：暂无排名");
                }
                // Money pages show the gold pair and hide the score and charm pairs.
                goldIcon.setVisible(true);
                scoreIcon.setVisible(false);
                charmIcon.setVisible(false);
                goldText.setText("" + GameData.pingDelay);
                goldText.setVisible(true);
                scoreText.setVisible(false);
                charmText.setVisible(false);
                int p;
                // Row p takes player p, so the list order gives the on-screen order. A list longer
                // than MAX_PLAYERS would index past rankRows.
                for (p = 0; p < GameData.rankDay.players.size(); p++) {
                    info = (PlayerInfo) GameData.rankDay.players.get(p);
                    // A null entry ends filling early. The rows filled so far stay visible, and
                    // any rows after them keep their earlier state.
                    if (info == null)
                        break;
                    // Local lists pass their own type field to the row, while the national and
                    // province cases pass a fixed 1, 2 or 3 for money, score or charm.
                    rankRows[p].setPlayerData(info, (byte) (GameData.rankDay.type));
                    rankRows[p].setVisible(true);
                }
                // 遇到空项时不再更新页面状态
                if (p < GameData.rankDay.players.size())
                    break;
                // Once every entry is drawn, rows from the list length up to 49 are hidden. For
                // example, a 20-entry list hides rows 20 to 49.
                for (; p < rankRows.length; p++) {
                    rankRows[p].setVisible(false);
                }
                rankPages[0].setVisible(true);
                // currentPage is updated only after a complete fill, so getMyRank and getRankName
                // keep describing the previous list when filling stops at a null entry.
                currentPage = TYPE_LOCAL_MONEY;
                ((TabStyle) charmTab.items.get(0)).selected = false;
                // Only selection flags and label colours change here. Group visibility for the
                // local tier is set by the constructor and onClick, not by this case.
                charmTab.label.setColor(0xff23c9ff);
                ((TabStyle) scoreTab.items.get(0)).selected = false;
                scoreTab.label.setColor(0xff23c9ff);
                ((TabStyle) wealthTab.items.get(0)).selected = true;
                wealthTab.label.setColor(0xffffffff);
            }
            break;
        case TYPE_LOCAL_SCORE:
            if (GameData.rankMonth != null && GameData.rankMonth.players != null) {
                if (GameData.rankMonth.myRank > 0) {
                    rankLabel.setText("我的排名：No " + (GameData.rankMonth.myRank > 1000 ? "1000+" : GameData.rankMonth.myRank));
                } else {
                    rankLabel.setText("我的排名：暂无排名");
                }
                goldIcon.setVisible(false);
                scoreIcon.setVisible(true);
                charmIcon.setVisible(false);
                // Score pages show GameData.userInfo.score beside the score icon.
                scoreText.setText("" + GameData.userInfo.score);
                scoreText.setVisible(true);
                goldText.setVisible(false);
                charmText.setVisible(false);
                int p;
                for (p = 0; p < GameData.rankMonth.players.size(); p++) {
                    info = (PlayerInfo) GameData.rankMonth.players.get(p);
                    if (info == null)
                        break;
                    rankRows[p].setPlayerData(info, (byte) (GameData.rankMonth.type));
                    rankRows[p].setVisible(true);
                }
                if (p < GameData.rankMonth.players.size())
                    break;
                for (; p < rankRows.length; p++) {
                    rankRows[p].setVisible(false);
                }
                rankPages[0].setVisible(true);
                currentPage = TYPE_LOCAL_SCORE;
                ((TabStyle) charmTab.items.get(0)).selected = false;
                charmTab.label.setColor(0xff23c9ff);
                ((TabStyle) wealthTab.items.get(0)).selected = false;
                wealthTab.label.setColor(0xff23c9ff);
                ((TabStyle) scoreTab.items.get(0)).selected = true;
                scoreTab.label.setColor(0xffffffff);
            }
            break;
        case TYPE_LOCAL_CHARM:
            // Charm pages show GameData.userInfo.charm beside the charm icon.
            if (GameData.rankWeek != null && GameData.rankWeek.players != null) {
                if (GameData.rankWeek.myRank > 0) {
                    rankLabel.setText("我的排名：No " + (GameData.rankWeek.myRank > 1000 ? "1000+" : GameData.rankWeek.myRank));
                } else {
                    rankLabel.setText("我的排名：暂无排名");
                }
                goldIcon.setVisible(false);
                scoreIcon.setVisible(false);
                charmIcon.setVisible(true);
                charmText.setText("" + GameData.userInfo.charm);
                scoreText.setVisible(false);
                goldText.setVisible(false);
                charmText.setVisible(true);
                int p;
                for (p = 0; p < GameData.rankWeek.players.size(); p++) {
                    info = (PlayerInfo) GameData.rankWeek.players.get(p);
                    if (info == null)
                        break;
                    rankRows[p].setPlayerData(info, (byte) (GameData.rankWeek.type));
                    rankRows[p].setVisible(true);
                }
                if (p < GameData.rankWeek.players.size())
                    break;
                for (; p < rankRows.length; p++) {
                    rankRows[p].setVisible(false);
                }
                currentPage = TYPE_LOCAL_CHARM;
                rankPages[0].setVisible(true);
                ((TabStyle) scoreTab.items.get(0)).selected = false;
                scoreTab.label.setColor(0xff23c9ff);
                ((TabStyle) wealthTab.items.get(0)).selected = false;
                wealthTab.label.setColor(0xff23c9ff);
                ((TabStyle) charmTab.items.get(0)).selected = true;
                charmTab.label.setColor(0xffffffff);
            }
            break;
        case TYPE_NATIONAL_MONEY:
            // National money reads rankCharm, in line with the same mapping used in onClick,
            // getMyRank, markRanked and loadRankFlags.
            if (GameData.rankCharm != null && GameData.rankCharm.players != null) {
                if (GameData.rankCharm.myRank > 0) {
                    rankLabel.setText("我的排名：No " + (GameData.rankCharm.myRank > 1000 ? "1000+" : GameData.rankCharm.myRank));
                } else {
                    rankLabel.setText("我的排名：暂无排名");
                }
                goldIcon.setVisible(true);
                scoreIcon.setVisible(false);
                charmIcon.setVisible(false);
                goldText.setText("" + GameData.pingDelay);
                goldText.setVisible(true);
                scoreText.setVisible(false);
                charmText.setVisible(false);
                int p;
                for (p = 0; p < GameData.rankCharm.players.size(); p++) {
                    info = (PlayerInfo) GameData.rankCharm.players.get(p);
                    if (info == null)
                        break;
                    // The row receives 1 here, which is the same value TYPE_LOCAL_MONEY would give
                    // through the list's type field.
                    rankRows[p].setPlayerData(info, (byte) 1);
                    rankRows[p].setVisible(true);
                }
                if (p < GameData.rankCharm.players.size())
                    break;
                for (; p < rankRows.length; p++) {
                    rankRows[p].setVisible(false);
                }
                currentPage = TYPE_NATIONAL_MONEY;
                rankPages[0].setVisible(true);
                // Of the nine cases, only national money and province money switch which tab group
                // is visible, because these are the pages that the tier switch and the constructor
                // open first. The other tier cases assume their group is already showing.
                nationalCharmTab.setVisible(true);
                nationalScoreTab.setVisible(true);
                nationalWealthTab.setVisible(true);
                scoreTab.setVisible(false);
                charmTab.setVisible(false);
                wealthTab.setVisible(false);
                stateScoreTab.setVisible(false);
                stateCharmTab.setVisible(false);
                stateWealthTab.setVisible(false);
                ((TabStyle) nationalCharmTab.items.get(0)).selected = false;
                nationalCharmTab.label.setColor(0xff23c9ff);
                ((TabStyle) nationalScoreTab.items.get(0)).selected = false;
                nationalScoreTab.label.setColor(0xff23c9ff);
                ((TabStyle) nationalWealthTab.items.get(0)).selected = true;
                nationalWealthTab.label.setColor(0xffffffff);
            }
            break;
        case TYPE_NATIONAL_SCORE:
            // National score reads rankWin and passes 2 to each row.
            if (GameData.rankWin != null && GameData.rankWin.players != null) {
                if (GameData.rankWin.myRank > 0) {
                    rankLabel.setText("我的排名：No " + (GameData.rankWin.myRank > 1000 ? "1000+" : GameData.rankWin.myRank));
                } else {
                    rankLabel.setText("我的排名：暂无排名");
                }
                goldIcon.setVisible(false);
                scoreIcon.setVisible(true);
                charmIcon.setVisible(false);
                scoreText.setText("" + GameData.userInfo.score);
                scoreText.setVisible(true);
                goldText.setVisible(false);
                charmText.setVisible(false);
                int p;
                for (p = 0; p < GameData.rankWin.players.size(); p++) {
                    info = (PlayerInfo) GameData.rankWin.players.get(p);
                    if (info == null)
                        break;
                    rankRows[p].setPlayerData(info, (byte) 2);
                    rankRows[p].setVisible(true);
                }
                if (p < GameData.rankWin.players.size())
                    break;
                for (; p < rankRows.length; p++) {
                    rankRows[p].setVisible(false);
                }
                currentPage = TYPE_NATIONAL_SCORE;
                rankPages[0].setVisible(true);
                ((TabStyle) nationalCharmTab.items.get(0)).selected = false;
                nationalCharmTab.label.setColor(0xff23c9ff);
                ((TabStyle) nationalWealthTab.items.get(0)).selected = false;
                nationalWealthTab.label.setColor(0xff23c9ff);
                ((TabStyle) nationalScoreTab.items.get(0)).selected = true;
                nationalScoreTab.label.setColor(0xffffffff);
            }
            break;
        case TYPE_NATIONAL_CHARM:
            // National charm reads rankGold and passes 3 to each row.
            if (GameData.rankGold != null && GameData.rankGold.players != null) {
                if (GameData.rankGold.myRank > 0) {
                    rankLabel.setText("我的排名：No " + (GameData.rankGold.myRank > 1000 ? "1000+" : GameData.rankGold.myRank));
                } else {
                    rankLabel.setText("我的排名：暂无排名");
                }
                goldIcon.setVisible(false);
                scoreIcon.setVisible(false);
                charmIcon.setVisible(true);
                charmText.setText("" + GameData.userInfo.charm);
                scoreText.setVisible(false);
                goldText.setVisible(false);
                charmText.setVisible(true);
                int p;
                for (p = 0; p < GameData.rankGold.players.size(); p++) {
                    info = (PlayerInfo) GameData.rankGold.players.get(p);
                    if (info == null)
                        break;
                    rankRows[p].setPlayerData(info, (byte) 3);
                    rankRows[p].setVisible(true);
                }
                if (p < GameData.rankGold.players.size())
                    break;
                for (; p < rankRows.length; p++) {
                    rankRows[p].setVisible(false);
                }
                currentPage = TYPE_NATIONAL_CHARM;
                rankPages[0].setVisible(true);
                ((TabStyle) nationalScoreTab.items.get(0)).selected = false;
                nationalScoreTab.label.setColor(0xff23c9ff);
                ((TabStyle) nationalWealthTab.items.get(0)).selected = false;
                nationalWealthTab.label.setColor(0xff23c9ff);
                ((TabStyle) nationalCharmTab.items.get(0)).selected = true;
                nationalCharmTab.label.setColor(0xffffffff);
            }
            break;
        case TYPE_STATE_MONEY:
            // Province money reads rankFriend. The gold pair shows GameData.pingDelay, as on the
            // other money pages.
            if (GameData.rankFriend != null && GameData.rankFriend.players != null) {
                if (GameData.rankFriend.myRank > 0) {
                    rankLabel.setText("我的排名：No " + (GameData.rankFriend.myRank > 1000 ? "1000+" : GameData.rankFriend.myRank));
                } else {
                    rankLabel.setText("我的排名：暂无排名");
                }
                goldIcon.setVisible(true);
                scoreIcon.setVisible(false);
                charmIcon.setVisible(false);
                goldText.setText("" + GameData.pingDelay);
                scoreText.setVisible(false);
                goldText.setVisible(true);
                charmText.setVisible(false);
                int p;
                for (p = 0; p < GameData.rankFriend.players.size(); p++) {
                    info = (PlayerInfo) GameData.rankFriend.players.get(p);
                    if (info == null)
                        break;
                    rankRows[p].setPlayerData(info, (byte) 1);
                    rankRows[p].setVisible(true);
                }
                if (p < GameData.rankFriend.players.size())
                    break;
                for (; p < rankRows.length; p++) {
                    rankRows[p].setVisible(false);
                }
                currentPage = TYPE_STATE_MONEY;
                rankPages[0].setVisible(true);
                // Hides the local and national groups and shows the province group, so reaching
                // this page from any tier leaves only the province tabs visible.
                nationalCharmTab.setVisible(false);
                nationalScoreTab.setVisible(false);
                nationalWealthTab.setVisible(false);
                scoreTab.setVisible(false);
                charmTab.setVisible(false);
                wealthTab.setVisible(false);
                stateScoreTab.setVisible(true);
                stateCharmTab.setVisible(true);
                stateWealthTab.setVisible(true);
                ((TabStyle) stateCharmTab.items.get(0)).selected = false;
                stateCharmTab.label.setColor(0xff23c9ff);
                ((TabStyle) stateScoreTab.items.get(0)).selected = false;
                stateScoreTab.label.setColor(0xff23c9ff);
                ((TabStyle) stateWealthTab.items.get(0)).selected = true;
                stateWealthTab.label.setColor(0xffffffff);
            }
            break;
        case TYPE_STATE_SCORE:
            // Province score reads rankLevel and passes 2 to each row.
            if (GameData.rankLevel != null && GameData.rankLevel.players != null) {
                if (GameData.rankLevel.myRank > 0) {
                    rankLabel.setText("我的排名：No " + (GameData.rankLevel.myRank > 1000 ? "1000+" : GameData.rankLevel.myRank));
                } else {
                    rankLabel.setText("我的排名：暂无排名");
                }
                goldIcon.setVisible(false);
                scoreIcon.setVisible(true);
                charmIcon.setVisible(false);
                scoreText.setText("" + GameData.userInfo.score);
                scoreText.setVisible(true);
                goldText.setVisible(false);
                charmText.setVisible(false);
                int p;
                for (p = 0; p < GameData.rankLevel.players.size(); p++) {
                    info = (PlayerInfo) GameData.rankLevel.players.get(p);
                    if (info == null)
                        break;
                    rankRows[p].setPlayerData(info, (byte) 2);
                    rankRows[p].setVisible(true);
                }
                if (p < GameData.rankLevel.players.size())
                    break;
                for (; p < rankRows.length; p++) {
                    rankRows[p].setVisible(false);
                }
                currentPage = TYPE_STATE_SCORE;
                rankPages[0].setVisible(true);
                ((TabStyle) stateCharmTab.items.get(0)).selected = false;
                stateCharmTab.label.setColor(0xff23c9ff);
                ((TabStyle) stateScoreTab.items.get(0)).selected = true;
                stateScoreTab.label.setColor(0xffffffff);
                ((TabStyle) stateWealthTab.items.get(0)).selected = false;
                stateWealthTab.label.setColor(0xff23c9ff);
            }
            break;
        case TYPE_STATE_CHARM:
            // Province charm reads rankTotal and passes 3 to each row.
            if (GameData.rankTotal != null && GameData.rankTotal.players != null) {
                if (GameData.rankTotal.myRank > 0) {
                    rankLabel.setText("我的排名：No " + (GameData.rankTotal.myRank > 1000 ? "1000+" : GameData.rankTotal.myRank));
                } else {
                    rankLabel.setText("我的排名：暂无排名");
                }
                goldIcon.setVisible(false);
                scoreIcon.setVisible(false);
                charmIcon.setVisible(true);
                charmText.setText("" + GameData.userInfo.charm);
                scoreText.setVisible(false);
                goldText.setVisible(false);
                charmText.setVisible(true);
                int p;
                for (p = 0; p < GameData.rankTotal.players.size(); p++) {
                    info = (PlayerInfo) GameData.rankTotal.players.get(p);
                    if (info == null)
                        break;
                    rankRows[p].setPlayerData(info, (byte) 3);
                    rankRows[p].setVisible(true);
                }
                if (p < GameData.rankTotal.players.size())
                    break;
                for (; p < rankRows.length; p++) {
                    rankRows[p].setVisible(false);
                }
                currentPage = TYPE_STATE_CHARM;
                rankPages[0].setVisible(true);
                ((TabStyle) stateCharmTab.items.get(0)).selected = true;
                // In every case the chosen tab gets selected = true and label colour 0xffffffff,
                // and its two siblings are reset to false and 0xff23c9ff.
                stateCharmTab.label.setColor(0xffffffff);
                ((TabStyle) stateScoreTab.items.get(0)).selected = false;
                stateScoreTab.label.setColor(0xff23c9ff);
                ((TabStyle) stateWealthTab.items.get(0)).selected = false;
                stateWealthTab.label.setColor(0xff23c9ff);
            }
            break;
        default:
            // An unknown type only logs the value. The rows, labels, tabs and currentPage are left
            // as they were.
            Logger.logDebug(null, "ShowPage数据类型 错误 type==" + type);
            break;
        }
    }
}
