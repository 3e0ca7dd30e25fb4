/*
 * A three-seat card table screen that turns server commands into table state and view updates, and
 * turns the local player's button presses into outgoing commands. tryHandle sends each incoming
 * message by type to onDealCards, onBid, onDouble, onBottomCards, onPlayCards, showPlayedCards or
 * onReconnect. Each of these updates the shared gameState and the seat views, then either rebuilds
 * the local action buttons through updateActionButtons or starts the countdown on the seat whose
 * turn it is. When the local seat's countdown expires, handle acts automatically according to
 * phaseStep, and trustee mode routes every local turn through that same path. applySlots closes a
 * round and replaces gameState and its MoveFinder together, and onTick expires bubbles, info
 * panels, expressions and the rocket hold by timestamp.
 */
package cn.zalleren.ddz.balance;

import android.graphics.Point;
import android.media.MediaPlayer;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.dialog.BasePopup;
import cn.zalleren.dialog.ChatPanel;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.dialog.Listener;
import cn.zalleren.dialog.MessageBox;
import cn.zalleren.dialog.SettingsScreen;
import cn.zalleren.engine.AnimatedSprite;
import cn.zalleren.engine.BitmapSprite;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.FrameAnimation;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.util.FileDownloader;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GoodsInfo;
import cn.zalleren.model.ItemRecord;
import cn.zalleren.model.RoomData;
import cn.zalleren.model.UserData;
import cn.zalleren.model.GameRecord;
import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.lobby.Command1537;
import cn.zalleren.net.command.lobby.Command1795;

import com.umeng.analytics.game.UMGameAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The table registers itself as touch listener on every button, seat and the cancel-trustee button
 * in the constructor, so all presses arrive in onClick.
 */
public class GameTable extends BasePopup implements Activatable, Listener, ClickListener {
    /**
     * Indexes into actionButtons and BUTTON_LABELS. Indexes 0 to 3 are the play-phase buttons
     * handled first in onClick (pass, reset, hint, play), so start is 4 and the bid-pass button
     * ends at 13. The rest of the class uses the literal numbers, so these must stay in step with
     * the label order.
     */
    static final int BUTTON_START = 4;
    static final int BUTTON_LEAVE = BUTTON_START + 1;
    static final int BUTTON_DOUBLE = BUTTON_LEAVE + 1;
    static final int BUTTON_NO_DOUBLE = BUTTON_DOUBLE + 1;
    static final int BUTTON_REDOUBLE = BUTTON_NO_DOUBLE + 1;
    static final int BUTTON_NO_REDOUBLE = BUTTON_REDOUBLE + 1;
    static final int BUTTON_BID_1 = BUTTON_NO_REDOUBLE + 1;
    static final int BUTTON_BID_2 = BUTTON_BID_1 + 1;
    static final int BUTTON_BID_3 = BUTTON_BID_2 + 1;
    static final int BUTTON_BID_PASS = BUTTON_BID_3 + 1;
    /**
     * Indexes into SOUND_NAMES, passed to soundPath and playEffectSound. SOUND_SCORE_0 is 4, which
     * is why onBid can call playEffectSound(score + 4) and reach SOUND_SCORE_3 (7) for a bid of 3;
     * SOUND_DEAL is 11, the literal used in onDealCards.
     */
    static final int SOUND_BACKGROUND = 0;
    static final int SOUND_CLOCK = SOUND_BACKGROUND + 1;
    static final int SOUND_WIN = SOUND_CLOCK + 1;
    static final int SOUND_LOSS = SOUND_WIN + 1;
    static final int SOUND_SCORE_0 = SOUND_LOSS + 1;
    static final int SOUND_SCORE_1 = SOUND_SCORE_0 + 1;
    static final int SOUND_SCORE_2 = SOUND_SCORE_1 + 1;
    static final int SOUND_SCORE_3 = SOUND_SCORE_2 + 1;
    static final int SOUND_DOUBLE = SOUND_SCORE_3 + 1;
    static final int SOUND_REDOUBLE = SOUND_DOUBLE + 1;
    static final int SOUND_NO_DOUBLE = SOUND_REDOUBLE + 1;
    static final int SOUND_DEAL = SOUND_NO_DOUBLE + 1;
    static final int SOUND_PLAY = SOUND_DEAL + 1;
    static final int SOUND_PASS = SOUND_PLAY + 1;
    static final int SOUND_SEQUENCE = SOUND_PASS + 1;
    static final int SOUND_PAIRS = SOUND_SEQUENCE + 1;
    static final int SOUND_PLANE_0 = SOUND_PAIRS + 1;
    static final int SOUND_BOMB_0 = SOUND_PLANE_0 + 1;
    static final int SOUND_ROCKET_0 = SOUND_BOMB_0 + 1;
    static final int SOUND_PLANE = SOUND_ROCKET_0 + 1;
    static final int SOUND_BOMB = SOUND_PLANE + 1;
    static final int SOUND_ROCKET = SOUND_BOMB + 1;
    static final int SOUND_LEFT_1 = SOUND_ROCKET + 1;
    static final int SOUND_LEFT_2 = SOUND_LEFT_1 + 1;
    /**
     * Values compared with gameState.status: 0 bidding, 1 doubling, 2 playing and 3 finished, the
     * four cases updateActionButtons distinguishes. STATUS_PLAYING follows on from STATUS_DOUBLING
     * even though the PHASE constants are declared in between.
     */
    static final int STATUS_BIDDING = 0;
    static final int STATUS_DOUBLING = STATUS_BIDDING + 1;
    /**
     * These values match the phaseStep values set in updateActionButtons (1 ready, 2 bidding, 3
     * doubling, 4 playing) and the cases of handle's switch; 0 makes a countdown expiry do
     * nothing.
     */
    public static final int PHASE_IDLE = 0;
    public static final int PHASE_READY = 1;
    public static final int PHASE_BIDDING = PHASE_READY + 1;
    public static final int PHASE_DOUBLING = PHASE_BIDDING + 1;
    public static final int PHASE_PLAYING = PHASE_DOUBLING + 1;
    static final int STATUS_PLAYING = STATUS_DOUBLING + 1;
    static final int STATUS_FINISHED = STATUS_PLAYING + 1;
    /**
     * Positions are relative to the local player, and chairToPosition converts a server chair into
     * them. Every per-seat array in this class is indexed by position, not by chair.
     */
    static final int POSITION_SELF = 0;
    static final int POSITION_NEXT = POSITION_SELF + 1;
    static final int POSITION_PREVIOUS = POSITION_NEXT + 1;
    static final int POSITION_COUNT = POSITION_PREVIOUS + 1;
    /**
     * Screen coordinates per position; the next player (index 1) sits on the right at x 639, the
     * other two on the left.
     */
    static final int[] SEAT_X = new int[]{2, 639, 2};
    static final int[] SEAT_Y = new int[]{180, 10, 10};
    static final int[] PLAYED_X = new int[]{162, 410, 144};
    static final int[] PLAYED_Y = new int[]{220, 100, 100};
    /**
     * Its length (14) sizes actionButtons, and BUTTON_X and BUTTON_Y are parallel arrays of the
     * same length.
     */
    static final String[] BUTTON_LABELS = new String[]{"\u4e0d \u51fa", "\u91cd \u9009", "\u63d0 \u793a", "\u51fa \u724c", "\u5f00 \u59cb",
            "\u79bb \u5f00", "\u52a0 \u500d", "\u4e0d \u52a0 \u500d", "\u518d \u52a0 \u500d", "\u4e0d \u52a0 \u500d", "1 \u5206",
            "2 \u5206", "3 \u5206", "\u4e0d \u53eb"};
    /**
     * All buttons share one row; buttons that share an x, such as start (4), double (6) and
     * redouble (8) at 290, are only made visible in different phases.
     */
    static final int[] BUTTON_Y = new int[]{265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265};
    static final int[] BUTTON_X = new int[]{150, 290, 430, 570, 290, 430, 290, 430, 290, 430, 150, 290, 430, 570};
    static final int[] READY_X = new int[]{105, 624, 105};
    static final int[] READY_Y = new int[]{184, 14, 14};
    static final int[] CHAT_X = new int[]{77, 639, 77};
    static final int[] CHAT_Y = new int[]{166, 0, 0};
    /**
     * The order must match the SOUND_ constants: 24 names, so SOUND_LEFT_2 is 23. soundPath adds
     * the folder and the .ogg extension.
     */
    static final String[] SOUND_NAMES = new String[]{"background", "clock", "win", "loss", "0score0", "1score0", "2score0", "3score0",
            "double0", "redouble0", "nodouble0", "deal", "play", "pass0", "sequence0", "pairs0", "plane0", "bomb0", "rocket0", "plane",
            "bomb", "rocket", "left1cards0", "left2cards0"};
    /**
     * Used only by positionName for log text.
     */
    public static final String[] POSITION_NAMES = new String[]{"本家", "下家", "上家"};
    /**
     * Frame paths handed to AnimatedSprite by showCardEffect; BOMB_FRAMES and PLANE_FRAMES below
     * serve the same role.
     */
    static final String[] ROCKET_FRAMES = new String[]{"ddz/rocket/rocket_1.png", "ddz/rocket/rocket_2.png", "ddz/rocket/rocket_3.png",
            "ddz/rocket/rocket_4.png", "ddz/rocket/rocket_5.png", "ddz/rocket/rocket_6.png", "ddz/rocket/rocket_7.png",
            "ddz/rocket/rocket_8.png", "ddz/rocket/rocket_9.png"};
    static final String[] BOMB_FRAMES = new String[]{"ddz/bomb/boom_1.png", "ddz/bomb/boom_2.png", "ddz/bomb/boom_3.png",
            "ddz/bomb/boom_4.png", "ddz/bomb/boom_5.png", "ddz/bomb/boom_6.png", "ddz/bomb/boom_7.png"};
    static final String[] PLANE_FRAMES = new String[]{"ddz/plane/plane_1.png", "ddz/plane/plane_2.png", "ddz/plane/plane_3.png",
            "ddz/plane/plane_4.png", "ddz/plane/plane_5.png", "ddz/plane/plane_6.png", "ddz/plane/plane_7.png", "ddz/plane/plane_8.png",
            "ddz/plane/plane_9.png"};
    String tableName;
    Button3[] actionButtons = new Button3[BUTTON_LABELS.length];
    ImageSprite background = new ImageSprite("ddz/background.jpg");
    /**
     * One marker per position, shown by setState when a chair is ready and hidden again when cards
     * are dealt.
     */
    ImageSprite[] readyIcons = new ImageSprite[3];
    /**
     * Room settings; getBidTimeout and getPlayTimeout fall back to 20 seconds while it is null.
     */
    RoomData cardConfig;
    /**
     * Set by onStart and onReconnect and cleared in applySlots. It gates setTrustee, blocks
     * setState's ready markers during a game and makes onReset ask for confirmation.
     */
    boolean gameStarted = false;
    /**
     * Indexed by position; only playerViews[0] is built with this table as its second constructor
     * argument, and handle only reacts to that seat.
     */
    PlayerSeat[] playerViews = new PlayerSeat[3];
    CardRow[] playedCards = new CardRow[3];
    /**
     * Replaced with a new instance at the end of each round in applySlots. aiPlayer is built on
     * this object, so the two must always be recreated together.
     */
    GameState gameState = new GameState();
    /**
     * Holds ScoredMove entries from aiPlayer.findBestMoves, refreshed at the start of each local
     * play turn; onClick and handle cast elements back to ScoredMove.
     */
    ArrayList aiCandidates = new ArrayList<>();
    /**
     * Next candidate for the hint button; it wraps to 0 after the last one and resets on the reset
     * button.
     */
    int aiCandidateIndex = 0;
    ImageSprite[] chatIcons = new ImageSprite[3];
    TextLabel2[] chatTexts = new TextLabel2[3];
    /**
     * Millisecond timestamps of when each bubble was shown; 0 means none, and onTick hides any
     * bubble older than 2000 ms.
     */
    long[] chatTimes = new long[3];
    /**
     * Same scheme for the user info panels opened by tapping a seat.
     */
    long[] actionTimes = new long[3];
    Sprite[] userInfoPanels = new Sprite[3];
    /**
     * Panel positions per position; the panels are 278x142 sprites holding the name, score and
     * win-rate labels.
     */
    int[] panelX = new int[]{105, 520, 105};
    int[] panelY = new int[]{150, 110, 40};
    ImageSprite[] userInfoBacks = new ImageSprite[3];
    TextLabel2[] userNameLabels = new TextLabel2[3];
    TextLabel2[] scoreLabels = new TextLabel2[3];
    TextLabel2[] winRateLabels = new TextLabel2[3];
    TextLabel2[] expressionTexts = new TextLabel2[3];
    /**
     * Same 2000 ms scheme as chatTimes, for text expressions and preset phrases.
     */
    long[] expressionTimes = new long[3];
    ImageSprite[] expressionBacks = new ImageSprite[3];
    /**
     * The running animated expression per position, or null; onTick advances it and drops it when
     * finished.
     */
    FrameAnimation[] expressionAnimations = new FrameAnimation[3];
    /**
     * Rocket hold: doubleWaiting starts a 1500 ms window (from doubleTime) after a rocket.
     * doublerChair stores the rocket player's position (not a chair id), and pendingCards holds a
     * play that onTick writes into that position's row once the window ends.
     */
    boolean doubleWaiting = false;
    int doublerChair = -1;
    byte[] pendingCards = null;
    long doubleTime = 0;
    /**
     * At most one card effect runs at a time; showCardEffect removes the previous one before
     * adding a new one.
     */
    private AnimatedSprite effectView = null;
    ImageSprite batteryIcon;
    TextLabel2 scoreLabel;
    TextLabel2 batteryLabel;
    CardHand cardHand;
    CardRow bottomCardsView;
    /**
     * True from the moment the local player sends a play or pass until the server echoes it in
     * onPlayCards. While true, updateActionButtons does nothing, so buttons are not shown again
     * for a turn already answered.
     */
    public boolean cardsSubmitted = false;
    StatusBar clockViewBar;
    /**
     * Selects what handle does when the local countdown expires; see the PHASE constants for the
     * values.
     */
    int phaseStep = 0;
    MoveFinder aiPlayer;
    Button3 cancelTrusteeButton;
    boolean trusteeMode;
    /**
     * Each loadSound result overwrites these references; onOpen stops and releases cardPlayer and
     * effectPlayer, and onClose the background player.
     */
    MediaPlayer bgMusicPlayer;
    MediaPlayer cardPlayer;
    MediaPlayer effectPlayer;
    TextLabel2 statusLabel;

    /**
     * Rebuilds the local action buttons for gameState.status when it is the local player's turn or
     * the round has finished. It also sets phaseStep to match and, in trustee mode, immediately
     * triggers the automatic action by calling handle as if the countdown had expired.
     */
    private void updateActionButtons() {
        // Returns without any change while a submitted play is still waiting for its server echo.
        if (!cardsSubmitted) {
            // Start and leave are hidden on every turn; only the finished branch shows them again.
            actionButtons[4].setVisible(false);
            actionButtons[5].setVisible(false);
            if (gameState.status >= 0 && gameState.status <= 2) {
                if (gameState.status == 0) {
                    actionButtons[10].setVisible(true);
                    // A bid must exceed the current one: after a bid of 2, bidScore is 2, so the 1
                    // and 2 buttons are disabled and only 3 and pass remain enabled. Buttons 12
                    // and 13 are never disabled here.
                    actionButtons[10].setEnabled(gameState.bidScore < 1);
                    actionButtons[11].setVisible(true);
                    actionButtons[11].setEnabled(gameState.bidScore < 2);
                    actionButtons[12].setVisible(true);
                    actionButtons[13].setVisible(true);
                    phaseStep = 2;
                } else if (gameState.status == 1) {

                    // The landlord is offered the redouble pair (8, 9), every other player the
                    // double pair (6, 7); onClick sends the same doubling command for 6 and 8 and
                    // for 7 and 9.
                    if (gameState.landlord == GameData.tableNo) {
                        actionButtons[8].setVisible(true);
                        actionButtons[9].setVisible(true);
                    } else {
                        actionButtons[6].setVisible(true);
                        actionButtons[7].setVisible(true);
                    }

                    phaseStep = 3;
                } else if (gameState.status == 2) {
                    boolean processed = false;
                    phaseStep = 0;
                    // The hand is copied into gameState before candidates are computed, so both
                    // the hint list and the single-card checks below use the cards actually held.
                    gameState.cardsLeft = cardHand.getCards();
                    aiCandidates = aiPlayer.findBestMoves();
                    aiCandidateIndex = 0;
                    // A single remaining card is played, or passed on when it cannot beat a multi-card play
                    if (gameState.cardsLeft.length == 1) {
                        // lastPlayer below 0 means the local player leads, so the one remaining
                        // card is selected and played at once.
                        if (gameState.lastPlayer < 0) {
                            cardHand.selectCards(gameState.cardsLeft);
                            onClick(actionButtons[3], 0, 0);
                            processed = true;
                        } else if (gameState.lastPlayed.length > 1) {
                            onClick(actionButtons[0], 0, 0);
                            processed = true;
                        }
                    }

                    // processed is true only when a click was already simulated; phaseStep then
                    // stays 0, so the trustee call below does nothing.
                    if (!processed) {
                        actionButtons[0].setVisible(true);
                        actionButtons[1].setVisible(true);
                        actionButtons[2].setVisible(true);
                        actionButtons[3].setVisible(true);
                        // Pass is allowed only when there is a play to answer; a leader must play.
                        actionButtons[0].setEnabled(gameState.lastPlayed != null && gameState.lastPlayed.length != 0);
                        actionButtons[1].setEnabled(cardHand.getSelectedCards().length > 0);
                        actionButtons[2].setEnabled(true);
                        // Play is enabled only when the current selection beats lastPlayed;
                        // isActive refreshes this and the reset button as the selection changes.
                        actionButtons[3].setEnabled(TileAnalyzer.isLargerThan(cardHand.getSelectedCards(), gameState.lastPlayed));
                        phaseStep = 4;
                    }
                }

                // Runs the countdown-expiry logic right away for the phaseStep just set, so a
                // trusted turn is answered without waiting.
                if (this.trusteeMode) {
                    handle(this.playerViews[0], null);
                }
            } else if (gameState.status == 3) {

                if (trusteeMode) setTrustee(false);

                actionButtons[4].setEnabled(true);
                actionButtons[5].setEnabled(true);
                actionButtons[4].setVisible(true);
                actionButtons[5].setVisible(true);
                phaseStep = 1;
                playerViews[0].startCountdown(getPlayTimeout());
            }

            // This runs after every branch. Outside trustee mode the local countdown is therefore
            // restarted with getBidTimeout, which also replaces the getPlayTimeout countdown just
            // started for status 3.
            if (!this.trusteeMode) {
                playerViews[0].startCountdown(getBidTimeout());
            }
        }
    }

    /**
     * Builds a readable log line such as a count followed by comma-separated ranks. Null or empty
     * input returns the no-cards text.
     */
    public static String describeCards(byte[] cards) {
        if (cards == null || cards.length == 0) {
            return "没有牌";
        } else {
            // The caller's array is passed to sortTiles before listing, so callers get it back in
            // whatever order sortTiles leaves it.
            TileAnalyzer.sortTiles(cards);
            StringBuilder result = new StringBuilder();
            result.append("共");
            result.append(cards.length);
            result.append("张牌");
            for (int i = 0; i < cards.length; ++i) {
                byte card = cards[i];
                // 78 and 79 are the small and the big joker
                if (card == 78) {
                    result.append(",小王");
                } else if (card == 79) {
                    result.append(",大王");
                } else {
                    // The rank is the low four bits: a card byte of 29 gives 29 & 15 = 13 and
                    // prints K; ranks 2 to 10 print as numbers.
                    byte rank = (byte) (card & 15);
                    if (rank == 1) {
                        result.append(",A");
                    } else if (rank == 11) {
                        result.append(",J");
                    } else if (rank == 12) {
                        result.append(",Q");
                    } else if (rank == 13) {
                        result.append(",K");
                    } else {
                        result.append(",");
                        result.append(rank);
                    }
                }
            }

            return result.toString();
        }
    }

    /**
     * Fills the three labels of a position's info panel; positions outside 0 to 2 are ignored and
     * a null user resets the labels to their bare captions.
     */
    private void showUserInfo(int pos, UserData userData) {
        if (pos >= 0 && pos < 3) {
            if (userData == null) {
                userNameLabels[pos].setText("用户名：");
                scoreLabels[pos].setText("积分：");
                winRateLabels[pos].setText("胜率：");
            } else {
                userNameLabels[pos].setText("用户名：" + userData.nickname);
                // Scores are keyed by GameData.gameId as the game code.
                short gameCode = GameData.gameId;
                // Without a record for this game, the score and win-rate labels keep their
                // previous text.
                if (userData.records.get((int) gameCode) != null) {
                    scoreLabels[pos].setText("积分：" + ((GameRecord) userData.records.get((int) gameCode)).score);
                    // The rate starts at 100 and is wins / games * 100 when games > 0; 3 wins in 4
                    // games gives 75.00. Zero wins always prints 0.00, so the starting 100 only
                    // shows when games is 0 but wins is not.
                    double rate = 100.00D;
                    if (((GameRecord) userData.records.get((int) gameCode)).games > 0) {
                        rate = (double) ((GameRecord) userData.records.get((int) gameCode)).wins
                                / ((GameRecord) userData.records.get((int) gameCode)).games * 100.00D;
                    }
                    DecimalFormat decimalFormat = new DecimalFormat("##.00");
                    winRateLabels[pos].setText("胜率：" + (((GameRecord) userData.records.get((int) gameCode)).wins == 0 ? "0.00" : decimalFormat
                            .format(rate)) + "%");
                }
            }

        }
    }

    /**
     * An empty or null phrase hides the bubble and clears its timer; any other phrase is shown and
     * timestamped, so onTick hides it after 2000 ms.
     */
    private void showChatBubble(int pos, String phrase) {
        if (pos >= 0 && pos < 3) {
            if (phrase == null || phrase.length() <= 0) {
                chatIcons[pos].setVisible(false);
                chatTexts[pos].setVisible(false);
                chatTimes[pos] = 0L;
            } else {
                chatIcons[pos].setVisible(true);
                chatTexts[pos].setVisible(true);
                chatTexts[pos].setText(phrase);
                chatTimes[pos] = (new Date()).getTime();
            }
        }
    }

    /**
     * Restores the whole table from a reconnect snapshot, copying message fields into GameData,
     * gameState and the views under the field names used here.
     */
    private void onReconnect(TableStateMessage message) {
        this.gameStarted = true;
        GameData.currentRoomId = message.tableId;
        GameData.seatNo = message.scoreA;
        // tableNo must be set before any chairToPosition call below, because every
        // chair-to-position mapping depends on it.
        GameData.tableNo = message.scoreB;
        this.cardConfig = GameData.getCurrentRoom();
        for (int i = 0; i < 3; ++i) {
            // Each chair is seated through applyReward, which takes the value as a user id and
            // looks it up in GameData.friendTable.
            this.applyReward(message.coinCounts[i], i);
        }

        // The counts are per chair and copied straight into gameState, while the views receive
        // them by position.
        gameState.cardsRemaining = message.trustFlags;
        for (int i = 0; i < 3; ++i) {
            int pos = this.chairToPosition(i);
            this.playerViews[pos].setCardCount(message.trustFlags[i]);
        }

        gameState.cardsLeft = message.handFlags;
        this.cardHand.setCards(message.handFlags);
        gameState.bottomCards = message.handCards;
        this.bottomCardsView.setCards(message.handCards);
        gameState.landlord = message.callScore;
        // A negative landlord means bidding had not finished, so roles stay unset.
        if (gameState.landlord >= 0) {
            for (int i = 0; i < 3; ++i) {
                int pos = this.chairToPosition(i);
                this.playerViews[pos].setRole(i == gameState.landlord ? 1 : 0);
            }
        }

        gameState.currentPlayer = message.multiplier;
        gameState.bidScore = message.roleFlag;
        gameState.highestBidder = message.timerSeconds;
        gameState.status = message.seatState;
        gameState.startPlayer = message.roundCount;
        gameState.doubles = message.seatFlags;
        gameState.lastPlayer = message.winStreak;
        gameState.lastPlayed = message.extraData;
        int lastPos = this.chairToPosition(message.winStreak);
        // The position is -1 when no one has played yet, which skips restoring the played row.
        if (lastPos >= 0 && lastPos < this.playedCards.length) {
            this.playedCards[lastPos].setCards(message.extraData);
        }

        gameState.landlordPlayCount = message.rankValue;
        gameState.farmerPlayCount = message.levelValue;
        gameState.bombCount = message.stateValue;
        this.scoreLabel.setText(gameState.describe());
        this.batteryLabel.setText(GameEngine.pendingCount + "%");
        // On the local turn the buttons are rebuilt; otherwise phaseStep 0 keeps an expiry on seat
        // 0 from acting, and the current player's seat gets the countdown.
        if (gameState.currentPlayer == GameData.tableNo) {
            this.updateActionButtons();
            if (!this.trusteeMode) {
                this.playerViews[0].startCountdown(getBidTimeout());
            }
        } else {
            this.phaseStep = 0;
            int currentPos = this.chairToPosition(gameState.currentPlayer);
            this.playerViews[currentPos].startCountdown(getBidTimeout());
        }

        Logger.logDebug(null, "断线重连回来，当前轮到：" + this.positionName(lastPos) + ",当前手牌为：" + describeCards(message.handFlags));
        // A game is in progress, so start and leave stay hidden.
        this.actionButtons[4].setVisible(false);
        this.actionButtons[5].setVisible(false);
    }

    /**
     * Applies one bid from a chair, with gameState.bid as the judge. A rejected bid or an
     * out-of-range chair only logs.
     */
    private void onBid(short chairId, byte score) {
        int seat = this.chairToPosition(chairId);
        if (chairId >= 0 && chairId < 3 && gameState.bid(chairId, score)) {
            this.clearPlayerCards(seat);
            // Scores 0 to 3 map to SOUND_SCORE_0 to SOUND_SCORE_3 (4 to 7).
            this.playEffectSound(score + 4);
            String text;
            if (score == 0) {
                text = "不叫";
            } else {
                text = score + "分";
            }

            this.showChatBubble(seat, text);
            Logger.logDebug(null, this.positionName(seat) + text);
            // Status 1 means bidding is over and a landlord exists, so every seat's role is set: 1
            // for the landlord and 0 for the others.
            if (gameState.status == 1) {
                for (int i = 0; i < 3; ++i) {
                    this.playerViews[this.chairToPosition(i)].setRole(i == gameState.landlord ? 1 : 0);
                }
            }

            if (gameState.currentPlayer == GameData.tableNo) {

                this.updateActionButtons();
                // gameState.allPassed switches in the text for the case where all three passed.
                this.showStatus(gameState.allPassed ? "三家都不叫,庄家打1分" : "");
            } else {

                seat = this.chairToPosition(gameState.currentPlayer);
                this.playerViews[seat].startCountdown(getBidTimeout());
                this.showStatus(gameState.status == 0 ? "正在等待其他玩家叫分..."
                        : (gameState.allPassed ? "三家都不叫,庄家打1分;请等其他玩家加倍..." : "正在等待其他玩家加倍..."));
            }
        } else {
            Logger.logDebug(null, "叫分消息处理失败，chairID=" + chairId + ",score=" + score);
        }
    }

    /**
     * Applies a play or pass (empty cards) from a chair after gameState.play accepts it, then
     * updates sounds, effects, played rows, card counts and whose turn it is.
     */
    private void onPlayCards(short chairId, byte[] cards) {
        int pos = this.chairToPosition(chairId);
        if (chairId >= 0 && chairId < 3) {
            if (gameState.play(chairId, cards)) {
                if (cards != null && cards.length != 0) {
                    Logger.logDebug(null, this.positionName(pos) + "出牌如下" + describeCards(cards));
                } else {
                    Logger.logDebug(null, this.positionName(pos) + "不出");
                }

                // Sound is played only with music on and isActive2 false, the same condition
                // playEffectSound uses.
                if (SettingsScreen.isMusicOn()) {
                    if (!this.isActive2()) {
                        this.playCardSound(cards);
                    }
                }
                this.showCardEffect(cards);
                int nextPos;
                // A rocket keeps the next player's played cards shown until the delay in onTick has passed
                if (cards.length == 2 && (cards[0] == 78 || cards[0] == 79)) {
                    this.doubleWaiting = true;
                    this.doublerChair = pos;
                    this.doubleTime = (new Date()).getTime();
                } else {

                    // The next player's old play is cleared when their turn comes, so each row
                    // shows a player's latest play. During a rocket hold the play is kept as
                    // pendingCards for onTick instead.
                    nextPos = this.chairToPosition(gameState.currentPlayer);
                    if (nextPos >= 0) {
                        if (this.doubleWaiting && nextPos == this.doublerChair) {
                            this.pendingCards = cards;
                        } else {
                            this.playedCards[nextPos].setCards(new byte[0]);
                        }
                    }
                }

                this.clearPlayerCards(pos);
                this.scoreLabel.setText(gameState.describe());
                this.batteryLabel.setText(GameEngine.pendingCount + "%");
                if (cards.length == 0) {
                    this.showChatBubble(pos, "不出");
                }

                // Card counts come from gameState after the play is applied, not from the cards
                // just shown.
                this.playerViews[pos].setCardCount(gameState.cardsRemaining[chairId]);
                // The server echo of the local play ends the submitted state, so the next
                // updateActionButtons call can show buttons again.
                if (chairId == GameData.tableNo) {
                    this.cardsSubmitted = false;
                }

                this.playedCards[pos].setCards(cards);
                // The buttons are rebuilt on the local turn and also when the round has finished
                // (status 3), which brings back start and leave.
                if (gameState.currentPlayer == GameData.tableNo || gameState.status == 3) {

                    this.updateActionButtons();
                    if (gameState.status == 2) {
                        // An empty candidate list means nothing in hand beats the last play, and
                        // the status line says so.
                        this.showStatus(this.aiCandidates.size() > 0 ? "" : "没有牌大过上家");
                    }
                } else {
                    this.showStatus("");
                    nextPos = this.chairToPosition(gameState.currentPlayer);
                    // A position of 0 or -1 falls through to seat 0's countdown.
                    if (nextPos > 0) {
                        this.playerViews[nextPos].startCountdown(getBidTimeout());
                    } else {
                        this.playerViews[0].startCountdown(getBidTimeout());
                    }
                }
            } else {
                Logger.logDebug(null, "出牌逻辑错误！当前出牌数据：" + this.positionName(pos) + "出牌如下" + describeCards(cards));
            }
        } else {
            Logger.logDebug(null, "出牌逻辑错误！当前出牌数据：" + this.positionName(pos) + "出牌如下" + describeCards(cards) + ",chairID=" + chairId);
        }
    }

    /**
     * Starts a round: clears the rows and ready markers, gives every seat 17 cards and loads the
     * local hand. It then hands the deal to gameState with the chair that bids first.
     */
    private void onDealCards(byte[] cards, short chairId) {
        int seat = this.chairToPosition(chairId);
        if (chairId >= 0 && chairId < 3) {

            this.playEffectSound(11);

            for (int i = 0; i < 3; ++i) {
                this.playedCards[i].setCards(new byte[0]);
                this.readyIcons[i].setVisible(false);

                this.playerViews[this.chairToPosition(i)].setCardCount(17);
            }

            this.bottomCardsView.setCards(new byte[0]);
            this.cardHand.setVisible(true);
            this.cardHand.setCards(cards);
            gameState.deal(cards, (byte) chairId);
            // When the first bidder is the local chair, the bid buttons come up; otherwise that
            // chair's seat counts down.
            if (chairId == GameData.tableNo) {

                this.updateActionButtons();
                this.showStatus("");
            } else {

                seat = this.chairToPosition(chairId);
                this.playerViews[seat].startCountdown(getBidTimeout());
                this.showStatus("正在等待其他玩家叫分...");
            }
        }

        // These logs run even for an out-of-range chair, in which case positionName prints its
        // fallback text.
        Logger.logDebug(null, "发牌如下:" + describeCards(cards));
        Logger.logDebug(null, "庄家是" + this.positionName(seat));
    }

    /**
     * Reveals each chair's cards in its played row; cardSets must hold three entries indexed by
     * chair, and empty sets leave the row untouched.
     */
    private void showPlayedCards(byte[][] cardSets) {
        for (int i = 0; i < 3; ++i) {
            int pos = this.chairToPosition(i);
            if (cardSets[i].length > 0) {
                TileAnalyzer.sortTiles(cardSets[i]);
                this.playedCards[pos].setCards(cardSets[i]);
            }
        }

    }

    /**
     * isDouble 2 means doubling, and the landlord's doubling is labelled and voiced as
     * redoubling.
     */
    private void onDouble(short chairId, byte isDouble) {
        // gameState.doubleStake validates the request; rejected requests only log.
        int seat = this.chairToPosition(chairId);
        if (chairId >= 0 && chairId < 3 && gameState.doubleStake(chairId, isDouble)) {
            this.clearPlayerCards(seat);
            String text;
            if (isDouble == 2) {
                if (chairId == gameState.landlord) {
                    text = "再加倍";
                } else {
                    text = "加倍";
                }
            } else {
                text = "不加倍";
            }

            this.showChatBubble(seat, text);
            Logger.logDebug(null, this.positionName(seat) + text);
            this.playEffectSound(isDouble == 2 ? (chairId == gameState.landlord ? SOUND_REDOUBLE : SOUND_DOUBLE) : SOUND_NO_DOUBLE);
            if (gameState.currentPlayer == GameData.tableNo) {
                this.updateActionButtons();
                this.showStatus("");
            } else {

                seat = this.chairToPosition(gameState.currentPlayer);
                this.playerViews[seat].startCountdown(getBidTimeout());
                // Once status reaches 2 play has begun, so the waiting text is cleared.
                this.showStatus(gameState.status == 2 ? "" : "正在等待其他玩家加倍...");
            }
        } else {
            Logger.logDebug(null, "加倍消息处理失败，chairID=" + chairId + ",isDouble=" + isDouble);
        }
    }

    /**
     * Gives the landlord the bottom cards. gameState.landlord must already be set (0 or more),
     * because its position indexes playerViews.
     */
    private void onBottomCards(byte[] cards) {
        Logger.logDebug(null, "底牌如下：" + describeCards(cards));
        // 17 dealt plus the bottom cards makes 20.
        this.playerViews[this.chairToPosition(gameState.landlord)].setCardCount(20);
        this.bottomCardsView.setCards(cards);
        gameState.addBottomCards(cards);
        if (gameState.landlord == GameData.tableNo) {

            this.scoreLabel.setVisible(true);
            this.scoreLabel.setText(gameState.describe());
            this.batteryLabel.setText(GameEngine.pendingCount + "%");

            // The landlord's hand becomes the bottom cards followed by the current hand
            byte[] sortedCards = this.cardHand.getCards();
            // For 3 bottom cards and a 17-card hand this is 20 slots, with the bottom cards in
            // indexes 0 to 2 and the hand from 3 on.
            byte[] newCards = new byte[sortedCards.length + cards.length];
            int i = 0;

            int j;
            for (j = 0; i < cards.length; ++j) {
                newCards[j] = cards[i];
                ++i;
            }

            i = 0;

            for (int handCount = sortedCards.length; i < handCount; ++j) {
                newCards[j] = sortedCards[i];
                ++i;
            }

            this.cardHand.setCards(newCards);
            // gameState.cardsLeft is read back from cardHand after setCards instead of using
            // newCards directly.
            gameState.cardsLeft = this.cardHand.getCards();
        }
    }

    /**
     * Picks clips from the hand type that TileAnalyzer.classifyHand returns. Bits 12 to 15 (mask
     * 0xF000) form groupCount and bits 4 to 7 form kickersSize.
     */
    private void playCardSound(byte[] cards) {
        if (cards != null && cards.length != 0) {
            int cardType = TileAnalyzer.classifyHand(cards);
            int groupCount = cardType & '\uf000';
            int head = cardType & 240;
            int kickersSize = (head & 240) >> 4;
            // 53248 is 0xD000 and takes the rocket clips (18, 21); 49152 is 0xC000 and takes the
            // bomb clips (17, 20). For example, 0x3020 gives groupCount 12288 and kickersSize 2
            // and so takes the plane clips (16, 19).
            if (groupCount == 53248) {
                this.cardPlayer = FileDownloader.loadSound(soundPath(18), false);
                this.effectPlayer = FileDownloader.loadSound(soundPath(21), false);
            } else if (groupCount == 49152) {
                this.cardPlayer = FileDownloader.loadSound(soundPath(17), false);
                this.effectPlayer = FileDownloader.loadSound(soundPath(20), false);
            } else if (groupCount == 4096 && kickersSize >= 5) {
                this.cardPlayer = FileDownloader.loadSound(soundPath(14), false);
            } else if (groupCount == 8192 && kickersSize >= 3) {
                this.cardPlayer = FileDownloader.loadSound(soundPath(15), false);
            } else if (groupCount == 12288 && kickersSize >= 2) {
                this.cardPlayer = FileDownloader.loadSound(soundPath(16), false);
                this.effectPlayer = FileDownloader.loadSound(soundPath(19), false);
            } else {
                // Any other type gets the plain play clip, and an empty or null play gets the pass
                // clip (13).
                this.effectPlayer = FileDownloader.loadSound(soundPath(12), false);
            }
        } else {
            this.cardPlayer = FileDownloader.loadSound(soundPath(13), false);
        }

    }

    /**
     * Uses the same classification as playCardSound to start a rocket, bomb or plane animation.
     * Other types add nothing, and the existing effect stays.
     */
    private void showCardEffect(byte[] cards) {
        int cardType = TileAnalyzer.classifyHand(cards);
        int groupCount = cardType & '\uf000';
        int head = cardType & 240;
        int kickersSize = (head & 240) >> 4;
        if (groupCount == 53248) {
            if (this.effectView != null) {
                this.removeChild(this.effectView);
                this.effectView = null;
            }

            // The rocket is centred horizontally at its default y; the bomb below is centred on
            // both axes, and the plane runs along y 260.
            this.effectView = new AnimatedSprite(ROCKET_FRAMES, this);
            this.effectView.setX((this.getWidth() - this.effectView.getWidth()) / 2);
            this.addChild(this.effectView);
        } else if (groupCount == 49152) {
            if (this.effectView != null) {
                this.removeChild(this.effectView);
                this.effectView = null;
            }

            this.effectView = new AnimatedSprite(BOMB_FRAMES, this);
            this.effectView.setY((this.getHeight() - this.effectView.getHeight()) / 2);
            this.effectView.setX((this.getWidth() - this.effectView.getWidth()) / 2);
            this.addChild(this.effectView);
        } else if (groupCount == 12288 && kickersSize >= 2) {
            if (this.effectView != null) {
                this.removeChild(this.effectView);
                this.effectView = null;
            }

            this.effectView = new AnimatedSprite(PLANE_FRAMES, this);
            this.effectView.setY(260);
            this.addChild(this.effectView);
        }

    }

    /**
     * For example, soundPath(11) gives the app name followed by /sound/deal.ogg; an id outside 0
     * to 23 throws.
     */
    public static String soundPath(int id) {
        return HallApp.instance().getAppName() + "/sound/" + SOUND_NAMES[id] + ".ogg";
    }

    private void hideChatBubble(int pos) {
        if (pos >= 0 && pos < 3) {
            this.chatIcons[pos].setVisible(false);
            this.chatTexts[pos].setVisible(false);
            this.chatTimes[pos] = 0L;
        }
    }

    /**
     * Opens a seat's info panel when the seat is tapped, but only for an occupied seat; onTick
     * closes it after 2000 ms.
     */
    private void showActionTimer(int pos) {
        if (pos >= 0 && pos < 3 && !this.playerViews[pos].isVacant()) {
            this.userInfoPanels[pos].setVisible(true);
            this.actionTimes[pos] = (new Date()).getTime();
        }

    }

    private void hideActionTimer(int pos) {
        if (pos >= 0 && pos < 3) {
            this.userInfoPanels[pos].setVisible(false);
            this.actionTimes[pos] = 0L;
        }
    }

    private void hideExpression(int pos) {
        if (pos >= 0 && pos < 3) {
            this.expressionTexts[pos].setVisible(false);
            this.expressionBacks[pos].setVisible(false);
            this.expressionTimes[pos] = 0L;
        }
    }

    /**
     * Positions outside the name table, such as -1 from a negative chair, log the fallback text.
     */
    private String positionName(int pos) {
        return pos >= 0 && pos < POSITION_NAMES.length ? POSITION_NAMES[pos] : "暂未确定";
    }

    /**
     * Each call replaces the effectPlayer reference, even one that is still playing.
     */
    private void playEffectSound(int code) {
        if (SettingsScreen.isMusicOn()) {
            if (!this.isActive2()) {
                this.effectPlayer = FileDownloader.loadSound(soundPath(code), false);
            }
        }
    }

    /**
     * Resets the seat view of a valid position; used after bids, doubles and plays.
     */
    private void clearPlayerCards(int pos) {
        if (pos >= 0 && pos < 3) {
            this.playerViews[pos].reset();
        }

    }

    @Override
    public void onRefresh() {
    }

    /**
     * Shows a chat result from a user: free text, an animated expression (resultCode 1) or a
     * preset phrase (resultCode 2) at that user's seat. If no seated user matches, any text is
     * shown as a toast instead.
     */
    @Override
    public void onResult(int userId, int resultCode, int resultIdx, String result) {
        int pos = -1;

        int seat;
        for (seat = 0; seat < 3; ++seat) {
            if (this.playerViews[seat].userInfo != null && this.playerViews[seat].userInfo.userId == (long) userId) {
                pos = seat;
                break;
            }
        }

        if (pos != 3 && pos != -1) {
            if (pos >= 0 && pos < 3) {
                // Non-empty text takes priority over resultCode.
                if (result.length() != 0) {
                    this.expressionBacks[pos].setVisible(true);
                    this.expressionTexts[pos].setText(result);
                    this.expressionTexts[pos].setVisible(true);
                    this.expressionTimes[pos] = (new Date()).getTime();
                } else if (resultCode == 1) {
                    // Indexes 0 to 17 select sheets chat/expression1.png to chat/expression18.png.
                    if (resultIdx >= 0 && resultIdx < 18) {
                        BitmapSprite expressionBitmap = GameEngine
                                .createTextureFromPath("chat/expression" + (resultIdx + 1) + ".png");
                        // All 12 frames share the one sheet; framePositions gives each frame's
                        // top-left corner within it, in multiples of 165.
                        ImageSprite[] frames = new ImageSprite[12];
                        Point[] framePositions = new Point[12];

                        for (int i = 0; i < frames.length; ++i) {
                            frames[i] = new ImageSprite(expressionBitmap, 165, 165);
                        }

                        // Each expression sheet has its own layout of 165x165 frames
                        if (resultIdx + 1 != 1 && resultIdx + 1 != 9 && resultIdx + 1 != 16) {
                            // Sheets 2, 5, 14 and 17 alternate two vertically stacked frames six
                            // times.
                            if (resultIdx + 1 != 2 && resultIdx + 1 != 5 && resultIdx + 1 != 14 && resultIdx + 1 != 17) {
                                // Sheets 3, 10 and 12 repeat a 2x2 grid three times.
                                if (resultIdx + 1 == 3 || resultIdx + 1 == 10 || resultIdx + 1 == 12) {
                                    for (seat = 0; seat < 3; ++seat) {
                                        framePositions[seat * 4] = new Point(0, 0);
                                        framePositions[seat * 4 + 1] = new Point(165, 0);
                                        framePositions[seat * 4 + 2] = new Point(0, 165);
                                        framePositions[seat * 4 + 3] = new Point(165, 165);
                                    }
                                } else if (resultIdx + 1 == 4) {
                                    framePositions[0] = new Point(0, 0);
                                    framePositions[1] = new Point(165, 0);
                                    framePositions[2] = new Point(330, 0);
                                    framePositions[3] = new Point(495, 0);
                                    framePositions[4] = new Point(0, 165);
                                    framePositions[5] = new Point(165, 165);
                                    framePositions[6] = new Point(330, 165);
                                    framePositions[7] = new Point(495, 165);
                                    framePositions[8] = new Point(0, 330);
                                    framePositions[9] = new Point(165, 330);
                                    framePositions[10] = new Point(330, 330);
                                    framePositions[11] = new Point(0, 495);
                                } else if (resultIdx + 1 != 6 && resultIdx + 1 != 18) {
                                    // Sheet 7 shows eight frames, then the first four again.
                                    if (resultIdx + 1 == 7) {
                                        framePositions[0] = new Point(0, 0);
                                        framePositions[1] = new Point(165, 0);
                                        framePositions[2] = new Point(330, 0);
                                        framePositions[3] = new Point(0, 165);
                                        framePositions[4] = new Point(165, 165);
                                        framePositions[5] = new Point(330, 165);
                                        framePositions[6] = new Point(0, 330);
                                        framePositions[7] = new Point(165, 330);
                                        framePositions[8] = new Point(0, 0);
                                        framePositions[9] = new Point(165, 0);
                                        framePositions[10] = new Point(330, 0);
                                        framePositions[11] = new Point(0, 165);
                                    } else if (resultIdx + 1 == 8) {
                                        for (seat = 0; seat < 2; ++seat) {
                                            framePositions[seat * 6] = new Point(0, 0);
                                            framePositions[seat * 6 + 1] = new Point(165, 0);
                                            framePositions[seat * 6 + 2] = new Point(0, 165);
                                            framePositions[seat * 6 + 3] = new Point(165, 165);
                                            framePositions[seat * 6 + 4] = new Point(0, 330);
                                            framePositions[seat * 6 + 5] = new Point(165, 330);
                                        }
                                    } else if (resultIdx + 1 == 11) {
                                        framePositions[0] = new Point(0, 0);
                                        framePositions[1] = new Point(165, 0);
                                        framePositions[2] = new Point(330, 0);
                                        framePositions[3] = new Point(0, 165);
                                        framePositions[4] = new Point(165, 165);
                                        framePositions[5] = new Point(330, 165);
                                        framePositions[6] = new Point(0, 330);
                                        framePositions[7] = new Point(165, 330);
                                        framePositions[8] = new Point(330, 330);
                                        framePositions[9] = new Point(0, 495);
                                        framePositions[10] = new Point(165, 495);
                                        framePositions[11] = new Point(330, 495);
                                    } else if (resultIdx + 1 == 13 || resultIdx + 1 == 15) {
                                        framePositions[0] = new Point(0, 0);
                                        framePositions[1] = new Point(165, 0);
                                        framePositions[2] = new Point(330, 0);
                                        framePositions[3] = new Point(0, 165);
                                        framePositions[4] = new Point(165, 165);
                                        framePositions[5] = new Point(330, 165);
                                        framePositions[6] = new Point(0, 330);
                                        framePositions[7] = new Point(165, 330);
                                        framePositions[8] = new Point(330, 330);
                                        framePositions[9] = new Point(0, 0);
                                        framePositions[10] = new Point(165, 0);
                                        framePositions[11] = new Point(330, 0);
                                    }
                                } else {
                                    // Sheets 6 and 18 run five frames twice, then the first two
                                    // once more.
                                    for (seat = 0; seat < 2; ++seat) {
                                        framePositions[seat * 5] = new Point(0, 0);
                                        framePositions[seat * 5 + 1] = new Point(165, 0);
                                        framePositions[seat * 5 + 2] = new Point(0, 165);
                                        framePositions[seat * 5 + 3] = new Point(165, 165);
                                        framePositions[seat * 5 + 4] = new Point(0, 330);
                                    }

                                    framePositions[10] = new Point(0, 0);
                                    framePositions[11] = new Point(165, 0);
                                }
                            } else {
                                for (seat = 0; seat < 6; ++seat) {
                                    framePositions[seat * 2] = new Point(0, 0);
                                    framePositions[seat * 2 + 1] = new Point(0, 165);
                                }
                            }
                        } else {
                            for (seat = 0; seat < 4; ++seat) {
                                framePositions[seat * 3] = new Point(0, 0);
                                framePositions[seat * 3 + 1] = new Point(165, 0);
                                framePositions[seat * 3 + 2] = new Point(0, 165);
                            }
                        }

                        FrameAnimation expressionAnimation = new FrameAnimation(frames, framePositions, 165, 165, 0);
                        // The animation sits at the seat's ready-marker coordinates.
                        expressionAnimation.setX(READY_X[pos]);
                        expressionAnimation.setY(READY_Y[pos]);
                        // A seat's running expression is removed first; onTick steps the new one.
                        this.removeChild(this.expressionAnimations[pos]);
                        this.expressionAnimations[pos] = expressionAnimation;
                        this.addChild(expressionAnimation);
                    }
                } else if (resultCode == 2 && resultIdx >= 0 && resultIdx < ChatPanel.presetPhrases.length) {
                    this.expressionBacks[pos].setVisible(true);
                    // Preset phrases drop their first 2 characters for indexes up to 8 ("1、" to "9、"), and
                    // their first 3 from index 9 ("10、") up.
                    this.expressionTexts[pos].setText(ChatPanel.presetPhrases[resultIdx].substring(resultIdx >= 9 ? 3 : 2));
                    this.expressionTexts[pos].setVisible(true);
                    this.expressionTimes[pos] = (new Date()).getTime();
                }
            }
        } else if (result != null && result.length() > 0) {
            GameEngine.showToast(result);
        }

    }

    /**
     * Per-frame driver. It advances the seat views, closes bubbles, info panels and text
     * expressions after 2000 ms, steps or removes animated expressions, ends the rocket hold after
     * 1500 ms and advances the card effect.
     */
    @Override
    public void onTick(long now) {
        int i;
        if (this.playerViews != null) {
            for (i = 0; i < 3; ++i) {
                if (this.playerViews[i] != null) {
                    this.playerViews[i].onTick(now);
                }
            }
        }

        for (i = 0; i < 3; ++i) {
            if (this.chatTimes[i] != 0L && now - this.chatTimes[i] > 2000L) {
                this.hideChatBubble(i);
            }
        }

        for (i = 0; i < 3; ++i) {
            if (this.actionTimes[i] != 0L && now - this.actionTimes[i] > 2000L) {
                this.hideActionTimer(i);
            }
        }

        for (i = 0; i < 3; ++i) {
            if (this.expressionTimes[i] != 0L && now - this.expressionTimes[i] > 2000L) {
                this.hideExpression(i);
            }

            // An expression that has drawn its last frame is removed.
            if (this.expressionAnimations[i] != null && this.expressionAnimations[i].finished) {
                this.removeChild(this.expressionAnimations[i]);
                this.expressionAnimations[i] = null;
            } else if (this.expressionAnimations[i] != null) {
                this.expressionAnimations[i].advanceFrame(now);
            }
        }

        // At the end of the hold any stored play is written into the held row, and all four hold
        // fields return to their idle values.
        if (this.doubleWaiting && now - this.doubleTime > 1500L) {
            if (this.pendingCards != null && this.doublerChair >= 0) {
                this.playedCards[this.doublerChair].setCards(this.pendingCards);
            }

            this.doubleWaiting = false;
            this.doublerChair = -1;
            this.pendingCards = null;
            this.doubleTime = 0L;
        }

        if (this.effectView != null) {
            this.effectView.onTick(now);
        }

    }

    /**
     * Seats a user at a chair, or stands them up when the chair maps to no valid position (a
     * negative chair gives -1).
     */
    @Override
    public void applyReward(long userId, int chairId) {
        int pos = this.chairToPosition(chairId);
        int i;
        if (pos >= 0 && pos < 3) {
            Logger.logDebug(null, "用户坐下，chairID=" + chairId + ",pos=" + pos);
            if (this.playerViews[pos] != null) {
                Logger.logDebug(null, "用户开始坐下");
                PlayerSeat targetSeat = this.playerViews[pos];
                // A user missing from friendTable is only logged, and the seat keeps whatever it
                // showed before.
                if (!GameData.friendTable.containsKey(userId)) {
                    Logger.logDebug(null, "用户坐下没有取到" + userId + "的相关信息");
                } else {
                    UserData currentUser = (UserData) GameData.friendTable.get(userId);
                    Logger.logDebug(null, "用户坐下已经取到" + userId + "的相关信息，userdata=" + currentUser);
                    targetSeat.setUserInfo(currentUser);
                    this.showUserInfo(pos, currentUser);
                    if (currentUser == null) {
                        this.readyIcons[pos].setVisible(false);
                    }
                }

                Logger.logDebug(null, "用户坐下OK");
                // The local player being seated is offered start and leave.
                if (pos == 0) {
                    this.actionButtons[4].setVisible(true);
                    this.actionButtons[5].setVisible(true);
                }
            } else {
                i = pos;
                Logger.logDebug(null, "_usersInfo[" + i + "]=null");
            }
        } else {
            Logger.logDebug(null, "用户站起，chairID=" + chairId + ",pos=" + pos);

            // For a stand-up, the user is found by id across all seats, and only the first match
            // is cleared.
            for (i = 0; i < 3; ++i) {
                if (this.playerViews[i].userInfo != null && this.playerViews[i].userInfo.userId == userId) {
                    Logger.logDebug(null, "找到对应用户并处理");
                    this.playerViews[i].setUserInfo((UserData) null);
                    this.showUserInfo(i, (UserData) null);
                    this.readyIcons[i].setVisible(false);
                    break;
                }
            }
        }

    }

    public void showStatus(String status) {
        this.statusLabel.setText(status);
    }

    /**
     * Ends a round with per-chair coin and score changes: it updates each seat's user, plays the
     * win or loss sound for the local player, moves on to the next screen and resets round state.
     */
    @Override
    public void applySlots(int[] pendingCoins, int[] scoreChanges, int[] finalHandCards) {
        this.gameStarted = false;
        if (pendingCoins != null && scoreChanges != null) {
            int count = 0;
            Logger.logDebug("", "_Coin.length=" + pendingCoins.length + ", _Score.length=" + scoreChanges.length);
            // Only as many chairs as both arrays cover, and at most 3, are processed.
            count = Math.min(3, Math.min(pendingCoins.length, scoreChanges.length));
            Logger.logDebug(null, "结束一局,加分数据,count=" + count);
            int i;
            for (i = 0; i < 3; ++i) {
                this.showChatBubble(i, (String) null);
                // Roles are cleared with -1 before the results are applied.
                this.playerViews[i].setRole(-1);
            }

            int pos;
            GameRecord userScore;
            for (i = 0; i < count; ++i) {
                pos = this.chairToPosition(i);
                if (this.playerViews[pos].userInfo != null) {
                    // Coins and the game record are updated in place on the seat's user; a
                    // positive change also counts as a win.
                    this.playerViews[pos].userInfo.coins = this.playerViews[pos].userInfo.coins + pendingCoins[i];
                    userScore = (GameRecord) this.playerViews[pos].userInfo.records.get((int) GameData.gameId);
                    if (userScore != null) {
                        userScore.score += scoreChanges[i];
                        userScore.wins += scoreChanges[i] > 0 ? 1 : 0;
                        userScore.losses += scoreChanges[i] > 0 ? 0 : 1;
                    }
                    this.playerViews[pos].setUserInfo(this.playerViews[pos].userInfo);
                    this.showUserInfo(pos, this.playerViews[pos].userInfo);
                    if (this.playerViews[pos].userInfo == null) {
                        this.readyIcons[pos].setVisible(false);
                    }

                    if (pos == 0) {
                        // The local player's new coin total goes into GameData.pingDelay, which
                        // the re-entry check below compares with the room's minCoin.
                        GameData.pingDelay = this.playerViews[pos].userInfo.coins;

                        if (GameData.friendTable.containsKey(this.playerViews[pos].userInfo.userId)) {
                            GameData.friendTable.remove(this.playerViews[pos].userInfo.userId);
                        }

                        // The updated local user replaces its friendTable entry, and the hall's
                        // money display is refreshed.
                        GameData.friendTable.put(this.playerViews[pos].userInfo.userId, this.playerViews[pos].userInfo);
                        HallApp.instance().refreshMoneyDisplay();
                    }
                }

                if (pos == 0) {
                    if (scoreChanges[i] > 0L) {
                        Logger.logDebug(null, "本家赢了");
                        this.playEffectSound(2);
                    } else if (scoreChanges[i] < 0L) {
                        Logger.logDebug(null, "本家输了");
                        this.playEffectSound(3);
                    } else {
                        Logger.logDebug(null, "本家平了");
                    }
                }
            }

            // After results: if isActive2 is true the table is left. If pingDelay is below the
            // room's minCoin the room is re-entered. Otherwise the balance scene is shown.
            if (this.isActive2()) {
                this.onReset();
            } else if (GameData.pingDelay < GameData.getCurrentRoom().minCoin) {
                GoodsInfo goodsInfo = null;

                ItemRecord curTaskFlag;
                for (i = 0; i < GameData.getCurrentRoom().goodsIds.length; ++i) {
                    goodsInfo = GameData.findGoodsById(GameData.getCurrentRoom().goodsIds[i]);
                    if (goodsInfo != null) {
                        break;
                    }
                }

                curTaskFlag = goodsInfo != null ? (ItemRecord) GameData.taskTable.get(goodsInfo.goodsId + "") : null;
                HallApp.instance().enterRoom(GameData.getCurrentRoom(), true, null, null, false);

            } else {
                // 1 when the farmers never played, 2 when the landlord played only once
                i = 0;
                // The value passed to BalanceScene stays 0 unless one of these two conditions
                // holds.
                if (this.gameState.farmerPlayCount == 0) {
                    i = 1;
                } else if (this.gameState.landlordPlayCount < 2) {
                    i = 2;
                }

                BalanceScene.show(this, scoreChanges, pendingCoins, this.gameState.bombCount, i, GameData.getCurrentRoom().baseScore, this.gameState.bidScore, GameData.getCurrentRoom().multiplier);
            }

            // A fresh GameState needs a fresh MoveFinder built on it, or hints would keep reading
            // the old round.
            this.gameState = new GameState();
            this.aiPlayer = new MoveFinder(this.gameState);
            GameData.resetRound();
        }

    }

    /**
     * Dispatches table commands by type and always returns true, including for types it does not
     * handle. The field names follow the message classes: ShowCardMessage carries the chair in
     * score and the bid in seatIndex, exactly as onClick fills them.
     */
    @Override
    public boolean tryHandle(Command cmd) {
        if (cmd instanceof SeatInfoMessage) {
            Logger.logDebug(null, "收到发牌消息");
            SeatInfoMessage command = (SeatInfoMessage) cmd;
            this.onDealCards(command.cards, command.seat);
            this.scoreLabel.setText(gameState.describe());
        } else if (cmd instanceof ShowCardMessage) {
            Logger.logDebug(null, "收到叫分消息");
            ShowCardMessage command = (ShowCardMessage) cmd;
            this.onBid(command.score, command.seatIndex);
        } else if (cmd instanceof ScoreMessage) {
            Logger.logDebug(null, "收到加倍消息");
            ScoreMessage command = (ScoreMessage) cmd;
            // ScoreMessage carries the chair in amount and the choice in kind (2 doubles, 1
            // declines), as onClick sends them.
            this.onDouble(command.amount, command.kind);
        } else if (cmd instanceof StatusMessage) {
            Logger.logDebug(null, "收到底牌消息");
            StatusMessage command = (StatusMessage) cmd;
            this.onBottomCards(command.codes);
        } else if (cmd instanceof ProtocolMessage) {
            Logger.logDebug(null, "收到出牌或不出消息");
            ProtocolMessage command = (ProtocolMessage) cmd;
            // ProtocolMessage carries the chair in code and the played cards in data; empty data
            // is a pass.
            this.onPlayCards(command.code, command.data);
        } else if (cmd instanceof DealCardsMessage) {
            Logger.logDebug(null, "收到亮牌消息");
            DealCardsMessage command = (DealCardsMessage) cmd;
            this.showPlayedCards(command.cardSets);
        } else if (cmd instanceof TableStateMessage) {
            Logger.logDebug(null, "收到断线重连消息");

            TableStateMessage command = (TableStateMessage) cmd;
            this.onReconnect(command);
        } else {
            Logger.logDebug(null, "收到未处理的斗地主消息，CommandID=" + cmd.header.commandId + ",CommandSiz=" + cmd.header.length);
            return true;
        }

        return true;
    }

    /**
     * Handles every press. The loop finds the pressed sprite's index in actionButtons; any other
     * sprite leaves i equal to the array length and falls to the default branch.
     */
    @Override
    public boolean onClick(Sprite sprite, int x, int y) {
        int i;
        for (i = 0; i < this.actionButtons.length && sprite != this.actionButtons[i]; ++i) {
            ;
        }

        byte[] cards;
        switch (i) {
            // Pass: sends an empty play for the local chair and hides the play buttons until the
            // server echo clears cardsSubmitted.
            case 0:
                this.cardHand.resetSelection();
                ProtocolMessage msgout = new ProtocolMessage();
                msgout.data = new byte[0];
                msgout.code = (short) GameData.tableNo;
                HallApp.instance().sendCommand(msgout);
                this.actionButtons[0].setVisible(false);
                this.actionButtons[1].setVisible(false);
                this.actionButtons[2].setVisible(false);
                this.actionButtons[3].setVisible(false);
                this.cardsSubmitted = true;
                break;
            case 1:
                // Reset: clears the selection, restarts the hint cycle and re-evaluates the reset
                // and play buttons through isActive.
                this.cardHand.resetSelection();
                this.aiCandidateIndex = 0;
                isActive();
                break;
            case 2:
                // Hint: with no candidates it passes. Otherwise it selects candidates in turn;
                // with 3 candidates successive presses select 0, 1, 2, then 0 again.
                if (this.aiCandidates.size() == 0) {
                    this.onClick(this.actionButtons[0], x, y);
                } else {
                    this.cardHand.resetSelection();
                    this.cardHand.selectCards(this.aiPlayer.encodeMove((ScoredMove) this.aiCandidates.get(this.aiCandidateIndex++)));
                    if (this.aiCandidateIndex >= this.aiCandidates.size()) {
                        this.aiCandidateIndex = 0;
                    }
                }
                break;
            case 3:
                cards = this.cardHand.getSelectedCards();
                // The play is sent only when it beats lastPlayed. The local view is updated at
                // once, so the count shown is the old remaining count minus the cards played: 17 -
                // 2 = 15.
                if (TileAnalyzer.isLargerThan(cards, this.gameState.lastPlayed)) {

                    ProtocolMessage playMessage = new ProtocolMessage();
                    playMessage.data = this.cardHand.getSelectedCards();
                    playMessage.code = (short) GameData.tableNo;
                    HallApp.instance().sendCommand(playMessage);
                    this.actionButtons[0].setVisible(false);
                    this.actionButtons[1].setVisible(false);
                    this.actionButtons[2].setVisible(false);
                    this.actionButtons[3].setVisible(false);
                    this.cardsSubmitted = true;
                    this.cardHand.playCards(cards);
                    this.playedCards[0].setCards(cards);
                    this.playerViews[0].setCardCount(this.gameState.cardsRemaining[GameData.tableNo] - cards.length);
                }
                break;
            case 4:
                // Start sends Command1795 and hides start and leave.
                Command1795 cmd1795 = new Command1795();
                HallApp.instance().sendCommand(cmd1795);
                this.actionButtons[4].setVisible(false);
                this.actionButtons[5].setVisible(false);
                break;
            case 5:
                this.onReset();
                break;
            case 6:
            case 8:
                // Double and redouble send the same kind 2; the following case sends kind 1 for
                // both decline buttons, and all four doubling buttons are hidden either way.
                ScoreMessage msgoutd2 = new ScoreMessage();
                msgoutd2.amount = (short) GameData.tableNo;
                msgoutd2.kind = 2;
                HallApp.instance().sendCommand(msgoutd2);
                this.actionButtons[6].setVisible(false);
                this.actionButtons[8].setVisible(false);
                this.actionButtons[7].setVisible(false);
                this.actionButtons[9].setVisible(false);
                break;
            case 7:
            case 9:
                ScoreMessage msgoutd = new ScoreMessage();
                msgoutd.amount = (short) GameData.tableNo;
                msgoutd.kind = 1;
                HallApp.instance().sendCommand(msgoutd);
                this.actionButtons[6].setVisible(false);
                this.actionButtons[8].setVisible(false);
                this.actionButtons[7].setVisible(false);
                this.actionButtons[9].setVisible(false);
                break;
            case 10:
                // Bid buttons 10 to 12 send scores 1 to 3, and button 13 sends 0 to pass; every
                // bid hides all four bid buttons.
                ShowCardMessage msgout3 = new ShowCardMessage();
                msgout3.score = (short) GameData.tableNo;
                msgout3.seatIndex = 1;
                HallApp.instance().sendCommand(msgout3);
                this.actionButtons[10].setVisible(false);
                this.actionButtons[11].setVisible(false);
                this.actionButtons[12].setVisible(false);
                this.actionButtons[13].setVisible(false);
                break;
            case 11:
                ShowCardMessage msgout2 = new ShowCardMessage();
                msgout2.score = (short) GameData.tableNo;
                msgout2.seatIndex = 2;
                HallApp.instance().sendCommand(msgout2);
                this.actionButtons[10].setVisible(false);
                this.actionButtons[11].setVisible(false);
                this.actionButtons[12].setVisible(false);
                this.actionButtons[13].setVisible(false);
                break;
            case 12:
                ShowCardMessage msgout1 = new ShowCardMessage();
                msgout1.score = (short) GameData.tableNo;
                msgout1.seatIndex = 3;
                HallApp.instance().sendCommand(msgout1);
                this.actionButtons[10].setVisible(false);
                this.actionButtons[11].setVisible(false);
                this.actionButtons[12].setVisible(false);
                this.actionButtons[13].setVisible(false);
                break;
            case 13:
                ShowCardMessage msgout0 = new ShowCardMessage();
                msgout0.score = (short) GameData.tableNo;
                msgout0.seatIndex = 0;
                HallApp.instance().sendCommand(msgout0);
                this.actionButtons[10].setVisible(false);
                this.actionButtons[11].setVisible(false);
                this.actionButtons[12].setVisible(false);
                this.actionButtons[13].setVisible(false);
                break;
            default:
                // The confirmation box opened by onReset reports here; confirming sends the leave
                // request with roomId -1.
                if (sprite == MessageBox.confirmButton) {
                    Logger.logDebug("", "点击确定后发送离开房间信息");
                    Command1537 cmd = new Command1537();
                    cmd.userId = (int) GameData.userId;
                    cmd.roomId = -1;
                    HallApp.instance().sendCommand(cmd);
                } else {
                    if (sprite == this.cancelTrusteeButton) {
                        this.setTrustee(false);
                        return true;
                    }

                    // A tap on a seat opens its info panel.
                    if (sprite == this.playerViews[0]) {
                        this.showActionTimer(0);
                        return true;
                    }

                    if (sprite == this.playerViews[1]) {
                        this.showActionTimer(1);
                        return true;
                    }

                    if (sprite == this.playerViews[2]) {
                        this.showActionTimer(2);
                    }
                }
        }

        return true;
    }

    /**
     * Callback from the card effect and from seat 0. A finished effect is removed; an expired
     * local countdown triggers the automatic action chosen by phaseStep. Always returns false.
     */
    @Override
    public boolean handle(Object source, ArrayList params) {
        if (source == this.effectView) {
            Logger.logDebug(null, "设置动画为空");
            this.removeChild(this.effectView);
            this.effectView = null;
        } else if (source == this.playerViews[0]) {
            // The local player's countdown ran out: act automatically for the current phase
            switch (this.phaseStep) {
                case 1:
                    // Ready phase: the balance scene is released and the table is left, as if
                    // leave were pressed.
                    BalanceScene.release();
                    this.onClick(this.actionButtons[5], 0, 0);
                    break;
                case 2:
                    // Turning trustee on during the local turn re-runs updateActionButtons, which
                    // sends the pass.
                    if (this.trusteeMode || !this.gameStarted || gameState.currentPlayer != GameData.tableNo)
                        this.onClick(this.actionButtons[13], 0, 0);
                    this.setTrustee(true);
                    break;
                case 3:
                    if (this.trusteeMode || !this.gameStarted || gameState.currentPlayer != GameData.tableNo)
                        this.onClick(this.actionButtons[7], 0, 0);
                    this.setTrustee(true);
                    break;
                // Play phase: trustee is switched on first, so the countdown does not have to
                // expire again on later turns.
                case 4:
                    this.setTrustee(true);
                    // Turning trustee on has already played or passed through updateActionButtons.
                    if (this.cardsSubmitted)
                        break;
                    // When answering a play, the cards already selected are played if the play
                    // button accepts them.
                    if (gameState.lastPlayed.length > 0 && this.actionButtons[3].isEnabled()) {
                        this.onClick(this.actionButtons[3], 0, 0);
                    } else if (this.aiCandidates.size() > 0) {
                        byte[] step = this.aiPlayer.encodeMove((ScoredMove) this.aiCandidates.get(0));
                        // When leading, the best candidate is played.
                        if (gameState.lastPlayed == null || gameState.lastPlayed.length <= 0) {
                            this.cardHand.resetSelection();
                            this.cardHand.selectCards(step);
                            this.onClick(this.actionButtons[3], 0, 0);
                        } else if (this.isNotDoubleOwner(gameState.lastPlayer)) {
                            if (this.cardHand.getCards().length == step.length) {
                                this.cardHand.resetSelection();
                                this.cardHand.selectCards(step);
                                this.onClick(this.actionButtons[3], 0, 0);
                            } else {
                                this.onClick(this.actionButtons[0], 0, 0);
                            }
                        } else {
                            // When answering the landlord, or when the local player is the
                            // landlord, the best candidate is played.
                            this.cardHand.resetSelection();
                            this.cardHand.selectCards(step);
                            this.onClick(this.actionButtons[3], 0, 0);
                        }
                    } else {
                        this.onClick(this.actionButtons[0], 0, 0);
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onTick() {
    }

    /**
     * A room value of 5 or more is used as-is, anything else gives 20: a bidTimeout of 3 gives 20,
     * and 15 gives 15.
     */
    public int getBidTimeout() {
        return this.cardConfig != null && this.cardConfig.bidTimeout >= 5 ? (int) this.cardConfig.bidTimeout : 20;
    }


    @Override
    public void onKey(int key) {
        switch (key) {
            case 4:
                this.onReset();
                break;
            default:
                break;
        }
    }

    /**
     * Marks a chair as ready while no game is running. For the local chair it also hides start and
     * leave, sets phaseStep 0 so the countdown cannot leave the table, and resets seat 0.
     */
    @Override
    public void setState(int chairId) {
        if (!this.gameStarted) {
            int pos = this.chairToPosition(chairId);
            if (pos >= 0 && pos < 3) {
                this.readyIcons[pos].setVisible(true);
                if (pos == 0) {
                    this.actionButtons[4].setEnabled(true);
                    this.actionButtons[5].setEnabled(true);
                    this.actionButtons[4].setVisible(false);
                    this.actionButtons[5].setVisible(false);
                    this.phaseStep = 0;
                    this.playerViews[0].reset();
                }
            }
        }

    }

    /**
     * True when neither the given chair nor the local chair is the landlord. With landlord 2,
     * local chair 0 and lastPlayer 1 it is true; with lastPlayer 2 it is false.
     */
    public boolean isNotDoubleOwner(int lockedPlayer) {
        return lockedPlayer != gameState.landlord && GameData.tableNo != gameState.landlord;
    }

    // Seat position relative to the local player: 0 self, 1 next, 2 previous
    public int chairToPosition(int chairId) {
        // With tableNo 2, chair 0 maps to (0 + 3 - 2) % 3 = 1 (next), chair 1 to 2 (previous) and
        // chair 2 to 0 (self). Negative chairs give -1.
        return chairId < 0 ? -1 : (chairId + 3 - GameData.tableNo) % 3;
    }

    /**
     * Builds the whole layout once: seats and played rows, status bar with score and battery
     * labels, per-seat markers, bubbles, info panels and expression texts, the hand, the action
     * buttons, the bottom-card row, the move finder and the trustee button.
     */
    public GameTable() {
        this.addChild(this.background);
        this.cardConfig = GameData.getCurrentRoom();
        byte[] cards = new byte[0];

        for (int i = 0; i < 3; ++i) {
            this.playerViews[i] = new PlayerSeat((byte) i, i == 0 ? this : null);
            this.playerViews[i].setX(SEAT_X[i]);
            this.playerViews[i].setY(SEAT_Y[i]);
            this.playerViews[i].touchListener.setListener(this);
            if (i == 0) {
                // The local played row is built with different dimensions and a different mode
                // argument from the two opponents' rows.
                this.playedCards[i] = new CardRow(477, 76, cards, 1);
            } else {
                this.playedCards[i] = new CardRow(249, 102, cards, 2);
            }

            this.playedCards[i].setX(PLAYED_X[i]);
            this.playedCards[i].setY(PLAYED_Y[i]);
            this.addChild(this.playedCards[i]);
        }

        // The table opens in the ready phase with a play-timeout countdown, so its expiry leaves
        // the table through handle.
        this.phaseStep = 1;
        this.playerViews[0].startCountdown(getPlayTimeout());
        this.clockViewBar = new StatusBar(this);
        this.clockViewBar.setX((this.getWidth() - this.clockViewBar.getWidth()) / 2);
        this.scoreLabel = new TextLabel2("", this.clockViewBar.getWidth(), -1, -1, 1, 16);
        this.scoreLabel.setY(this.clockViewBar.getBottom() - 26);
        this.scoreLabel.setX((this.getWidth() - this.clockViewBar.getWidth()) / 2 - 30);
        this.addChild(this.scoreLabel);
        this.addChild(this.clockViewBar);
        this.scoreLabel.setText(gameState.describe());
        this.batteryIcon = new ImageSprite("ddz/battery.png");
        this.batteryIcon.setY(this.clockViewBar.getBottom() - 28);
        this.batteryIcon.setX(this.scoreLabel.getX() + 350);
        this.addChild(this.batteryIcon);
        this.batteryLabel = new TextLabel2(GameEngine.pendingCount + "%", -15841694, 20);
        this.batteryLabel.setY(this.clockViewBar.getBottom() - 28);
        this.batteryLabel.setX(this.scoreLabel.getX() + 355);
        this.addChild(this.batteryLabel);

        int j;
        for (j = 0; j < 3; ++j) {
            boolean rightAligned = j == 1;
            this.readyIcons[j] = new ImageSprite("ddz/ready.png");
            this.readyIcons[j].setX(READY_X[j]);
            this.readyIcons[j].setY(READY_Y[j]);
            this.readyIcons[j].setVisible(false);
            this.addChild(this.readyIcons[j]);
            this.chatIcons[j] = new ImageSprite("ddz/chat0.png", rightAligned ? 5 : 0);
            this.chatIcons[j].setX(CHAT_X[j]);
            this.chatIcons[j].setY(CHAT_Y[j]);
            this.chatIcons[j].setVisible(false);
            this.addChild(this.chatIcons[j]);
            this.chatTexts[j] = new TextLabel2("", this.chatIcons[j].getWidth(), -1, -1, 0, 24);
            this.chatTexts[j].setX(CHAT_X[j]);
            this.chatTexts[j].setY(CHAT_Y[j] + 15);
            this.chatTexts[j].setVisible(false);
            this.chatTimes[j] = 0L;
            this.userInfoPanels[j] = new Sprite();
            this.userInfoPanels[j].setHeight(142);
            this.userInfoPanels[j].setWidth(278);
            this.userInfoPanels[j].setX(this.panelX[j]);
            this.userInfoPanels[j].setY(this.panelY[j]);
            this.addChild(this.userInfoPanels[j]);
            int expressionFrame = 0;
            if (j == 0) {
                expressionFrame = 6;
            } else if (j == 1) {
                expressionFrame = 5;
            }

            this.userInfoBacks[j] = new ImageSprite("ddz/userinfoback.png", expressionFrame);
            this.userInfoBacks[j].setX(10);
            this.userInfoBacks[j].setY(j == 0 ? 15 : 10);
            this.userInfoPanels[j].addChild(this.userInfoBacks[j]);
            this.userNameLabels[j] = new TextLabel2("用户名：", -1, 20);
            this.userNameLabels[j].setX(30);
            this.userNameLabels[j].setY(40);
            this.userInfoPanels[j].addChild(this.userNameLabels[j]);
            this.scoreLabels[j] = new TextLabel2("积分：", -1, 20);
            this.scoreLabels[j].setX(30);
            this.scoreLabels[j].setY(70);
            this.userInfoPanels[j].addChild(this.scoreLabels[j]);
            this.winRateLabels[j] = new TextLabel2("胜率：", -1, 20);
            this.winRateLabels[j].setX(30);
            this.winRateLabels[j].setY(100);
            this.userInfoPanels[j].addChild(this.winRateLabels[j]);
            this.userInfoPanels[j].setVisible(false);
            this.actionTimes[j] = 0L;
            if (j == 0) {
                expressionFrame = 7;
            } else if (rightAligned) {
                expressionFrame = 0;
            } else {
                expressionFrame = 5;
            }

            this.expressionBacks[j] = new ImageSprite("chat/chatmsgback.png", expressionFrame);
            this.expressionBacks[j].setX(j == 1 ? this.readyIcons[j].getX() - 270 : this.readyIcons[j].getX() - 20);
            this.expressionBacks[j].setY(j == 0 ? this.readyIcons[j].getY() + 7 : this.readyIcons[j].getY() + 60);
            this.expressionBacks[j].setVisible(false);
            this.addChild(this.expressionBacks[j]);
            this.expressionTexts[j] = new TextLabel2("", -1, 20);
            this.expressionTexts[j].setX(j == 1 ? this.readyIcons[j].getX() - 255 : this.readyIcons[j].getX() - 2);
            this.expressionTexts[j].setY(j == 0 ? this.readyIcons[j].getY() + 35 : this.readyIcons[j].getY() + 100);
            this.expressionTexts[j].setVisible(false);
        }

        this.cardHand = new CardHand(790, 200, cards, this, this);
        this.cardHand.setX((this.getWidth() - this.cardHand.getWidth()) / 2);
        this.cardHand.setY(this.getHeight() - this.cardHand.getHeight() - 6);
        this.addChild(this.cardHand);
        String prefix = HallApp.instance().getAppName() + "/button";

        for (j = 0; j < BUTTON_LABELS.length; ++j) {
            // Indexes 0 to 4 use 3.png and 4.png, index 5 uses 3.png and 2.png, and indexes 6 and
            // up use 1.png and 2.png; every button shares 0.png as its third image.
            String templateImage = prefix + (j > 5 ? "1.png" : "3.png");
            String highlightImage = prefix + (j > 4 ? "2.png" : "4.png");
            String buttonImage = prefix + "0.png";
            this.actionButtons[j] = new Button3(templateImage, highlightImage, buttonImage, BUTTON_LABELS[j], -1, 32);
            this.actionButtons[j].setX(BUTTON_X[j]);
            this.actionButtons[j].setY(BUTTON_Y[j]);
            this.addChild(this.actionButtons[j]);
            this.actionButtons[j].touchListener.setListener(this);
            this.actionButtons[j].setVisible(false);
        }

        this.bottomCardsView = new CardRow(105, 43, new byte[0], 1, 35, 33, 43);
        this.bottomCardsView.setX((this.getWidth() - this.bottomCardsView.getWidth()) / 2 - 7);
        this.bottomCardsView.setY(9);
        this.addChild(this.bottomCardsView);
        // The move finder is bound to the initial gameState; applySlots rebinds it each round.
        this.aiPlayer = new MoveFinder(this.gameState);
        this.trusteeMode = false;
        String[] labelImages = new String[]{"ddz/cancelai0.png", "ddz/cancelai1.png"};
        this.cancelTrusteeButton = new Button3(labelImages[0], labelImages[1]);
        this.cancelTrusteeButton.setY(this.cardHand.getY() + (this.cardHand.getHeight() + this.cancelTrusteeButton.getHeight()) / 2);
        this.cancelTrusteeButton.setX(this.cardHand.getX() + (this.cardHand.getWidth() - this.cancelTrusteeButton.getWidth()) / 2);
        this.cancelTrusteeButton.setVisible(false);
        this.cancelTrusteeButton.touchListener.setListener(this);
        this.addChild(this.cancelTrusteeButton);
        // Starts the looping background music when the remote parameter and the setting allow it.
        this.onUpdate();
        this.statusLabel = new TextLabel2("", this.getWidth(), -1, -8421505, 3, 24);
        this.statusLabel.setY((this.getHeight() - this.statusLabel.getHeight()) / 2);
        this.addChild(this.statusLabel);

        // Seats, chat texts and expression texts are added last, after every other sprite.
        for (j = 0; j < 3; ++j) {
            this.addChild(this.playerViews[j]);
            this.addChild(this.chatTexts[j]);
            this.addChild(this.expressionTexts[j]);
        }

    }

    public void hideActionButtons() {
        this.actionButtons[4].setVisible(false);
        this.actionButtons[5].setVisible(false);
    }


    @Override
    public void handle(Command message) {
        // The cast comes before the null check, so a null message simply skips the reconnect.
        TableStateMessage resumedMessage = (TableStateMessage) message;
        if (resumedMessage != null) {
            this.onReconnect(resumedMessage);
        }
    }

    public int getPlayTimeout() {
        // Uses the same fallback as getBidTimeout: 20 when there is no room or the value is below 5.
        return this.cardConfig != null && this.cardConfig.playTimeout >= 5 ? (int) this.cardConfig.playTimeout : 20;
    }

    /**
     * Stops and releases the card and effect players and the seat sounds; onFinish and activate
     * call it.
     */
    @Override
    public void onOpen() {
        if (this.cardPlayer != null) {
            this.cardPlayer.stop();
            this.cardPlayer.release();
            this.cardPlayer = null;
        }

        if (this.effectPlayer != null) {
            this.effectPlayer.stop();
            this.effectPlayer.release();
            this.effectPlayer = null;
        }

        PlayerSeat.stopSound();
    }

    @Override
    public void onClose() {
        // The background player is released only when the remote parameter reads OPEN, the same
        // condition under which onUpdate creates it.
        if (UMGameAgent.getConfigParams(LandscapeScreen.context, "BG_MUSIC_FOR_MM").equals("OPEN") && this.bgMusicPlayer != null) {
            this.bgMusicPlayer.stop();
            this.bgMusicPlayer.release();
            this.bgMusicPlayer = null;
        }

    }

    /**
     * Changes nothing unless a game is running and the value differs. Turning trustee on during
     * the local turn reruns updateActionButtons, which acts at once through handle.
     */
    public void setTrustee(boolean value) {
        if (this.gameStarted && this.trusteeMode != value) {
            this.trusteeMode = value;
            this.cancelTrusteeButton.setVisible(value);
            this.cardHand.setEnabled(!value);
            if (value && gameState.currentPlayer == GameData.tableNo) {
                this.updateActionButtons();
            }
        }

    }

    @Override
    public void onEnter() {
        // Toggles trustee mode, subject to the same game-running check.
        this.setTrustee(!this.trusteeMode);
    }

    /**
     * Re-evaluates the reset and play buttons from the current selection; always returns true.
     */
    @Override
    public boolean isActive() {

        this.actionButtons[1].setEnabled(this.cardHand.getSelectedCards().length > 0);
        this.actionButtons[3].setEnabled(TileAnalyzer.isLargerThan(this.cardHand.getSelectedCards(), gameState.lastPlayed));

        return true;
    }

    @Override
    public void onUpdate() {
        if (UMGameAgent.getConfigParams(LandscapeScreen.context, "BG_MUSIC_FOR_MM").equals("OPEN") && SettingsScreen.isMusicBackOn()) {
            // The true argument asks loadSound for a looping clip, unlike the one-shot effect
            // sounds.
            this.bgMusicPlayer = FileDownloader.loadSound(soundPath(0), true);
        }
    }

    @Override
    public void onStart() {
        this.gameStarted = true;
    }

    /**
     * During a game, leaving needs confirmation through the message box, whose confirm press is
     * handled in onClick's default branch. Outside a game the leave request goes out at once.
     */
    @Override
    public void onReset() {
        if (this.gameStarted) {
            Logger.logDebug("", "提示：您正在游戏中，强行退出可能会导致本局落败");

            MessageBox.show("您正在游戏中，强行退出可能会导致本局落败。"
                    + "\n请问确定退出吗？", this);
        } else {
            Logger.logDebug("", "不在游戏中，则发送请求后返回");
            Command1537 cmd = new Command1537();
            cmd.userId = (int) GameData.userId;
            cmd.roomId = -1;
            HallApp.instance().sendCommand(cmd);
        }

    }

    @Override
    public void onFinish() {
        this.onOpen();
        this.onClose();

    }

    @Override
    public void activate() {
        // On activation trustee is switched on (only takes effect mid-game) and every sound is
        // stopped.
        super.activate();
        this.setTrustee(true);

        this.onOpen();
        this.onClose();
    }

    @Override
    public void deactivate() {
        super.deactivate();
        // Background music restarts on deactivation only when the background-music setting is on.
        if (SettingsScreen.isMusicBackOn()) {
            this.onUpdate();
        }
    }

}
