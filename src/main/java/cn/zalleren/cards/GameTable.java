/*
 * Runs the three-player card table screen for the bidding, doubling and playing game: the
 * constructor builds every sprite once, server commands update a shared RoundState and the screen,
 * and button taps become outgoing commands. onMessage sends each incoming packet to onDeal, onBid,
 * onDouble, onBottomCards, onPlayCards, showPlayedCards or handleReconnect. Each of these calls
 * refreshButtons when the current chair equals the local table number. Server chairs are turned
 * into screen seats by toSeat, which puts the local chair at seat 0, and every per-seat array is
 * indexed by that seat. onTick expires chat bubbles, info panels and chat text, and releases cards
 * held back after a rocket. handle runs the automatic action when the local timer expires or
 * trustee mode is on, choosing it from controlState.
 */
package cn.zalleren.cards;

import android.graphics.Point;
import android.media.MediaPlayer;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.dialog.BasePopup;
import cn.zalleren.dialog.ChatPanel;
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
import cn.zalleren.c.empire.EmpireGame;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GoodsInfo;
import cn.zalleren.model.ItemRecord;
import cn.zalleren.model.RoomData;
import cn.zalleren.model.ScoreRecord;
import cn.zalleren.model.UserData;
import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.lobby.Command1537;
import cn.zalleren.net.command.lobby.Command1795;
import cn.zalleren.util.FileDownloader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Registers itself as listener on the buttons, the player panels, the cancel-trustee button and
 * each animation, and is passed to the hand row, so onButtonClick, handle and isSelectable receive
 * events from all of them.
 */
public class GameTable extends BasePopup implements Selectable, Listener, ClickListener
{
	// 按钮索引
	static final int BTN_PASS=0,BTN_RESELECT=1,BTN_HINT=2,BTN_PLAY=3,BTN_START=4,BTN_LEAVE=5,BTN_DOUBLE=6,BTN_NO_DOUBLE=7,BTN_REDOUBLE=8,BTN_NO_REDOUBLE=9,BTN_BID1=10,BTN_BID2=11,BTN_BID3=12,BTN_NO_BID=13;
	
	// 控制权状态
	public static final int CONTROL_NONE=0,CONTROL_READY=1,CONTROL_BID=2,CONTROL_DOUBLE=3,CONTROL_PLAY=4;
	
	/**
	 * Display names indexed by screen seat: 0 is the local player, 1 the next player and 2 the
	 * previous one; seatName returns a placeholder for any other index.
	 */
	public static final String[] SEAT_NAMES = { "本家", "下家", "上家" };
	
	// 牌局阶段
	static final int STAGE_BID=0,STAGE_DOUBLE=1,STAGE_PLAY=2,STAGE_END=3;
	
	/**
	 * Layout tables are indexed by screen seat from toSeat, not by server chair, so seat 1 (x 639)
	 * is on the right and seats 0 and 2 on the left.
	 */
	static final int[] PLAYER_X = { 2, 639, 2 };   // 头像控件的左部  
    static final int[] PLAYER_Y     = { 180,   10,   10 };  // 头像控件的顶部
	static final int[] CARD_ROW_X = { 162, 410,  144 };    // 牌堆控件的左部
    static final int[] CARD_ROW_Y     = { 220,  100, 100 };	// 牌堆控件的顶部
	/**
	 * Sized from BUTTON_TEXTS so the BTN_ constants index both arrays; static arrays are
	 * initialised before any instance field, so the length is available here.
	 */
	Button3[] buttons = new Button3[GameTable.BUTTON_TEXTS.length];// 操作按钮
	static final String[] BUTTON_TEXTS = { "不 出", "重 选", "提 示", "出 牌", "开 始", "离 开", "加 倍", "不 加 倍", "再 加 倍", "不 加 倍", "1 分", "2 分", "3 分", "不 叫" };
    /**
     * Every button uses the same row; buttons from different stages share x positions, e.g.
     * BTN_RESELECT, BTN_START, BTN_DOUBLE, BTN_REDOUBLE and BTN_BID2 all sit at x 290.
     */
    static final int[] BUTTON_Y       = { 265,265,265,265,265,265,265,265,265,265,265,265,265,265 }; // 按钮的顶部
    static final int[] BUTTON_X       = { 150,290,430,570,290,430,290,430,290,430,150,290,430,570 }; // 按钮的左部
	ImageSprite[] readySprites = new ImageSprite[3];// 准备精灵
	/**
	 * Set by onStart and handleReconnect, cleared by applySlots; setTrustee acts and onReset asks
	 * for confirmation only while it is true, and setState shows ready marks only while it is
	 * false.
	 */
	boolean playing = false; // 是否正在牌局当中
	PlayerPanel[] players = new PlayerPanel[3];
	CardRow[] cardRows = new CardRow[3]; // 牌堆精灵
	RoundState state = new RoundState(); // 当前游戏状态数据
	/**
	 * Move objects from searcher.findMoves for the current turn, refilled in refreshButtons; an
	 * empty list makes the hint button pass and shows the no-move tip.
	 */
	ArrayList moves = new ArrayList();// 可选牌种清单
	/**
	 * Position of the next move the hint button selects; it wraps to 0 after the last entry and is
	 * reset when moves is recomputed or the reselect button is pressed.
	 */
	int hintIndex = 0;  // 提示牌种游标
	ImageSprite[] bubbles = new ImageSprite[3];// 聊天气泡
	TextLabel2[] bubbleLabels = new TextLabel2[3]; // 聊天文字
	/**
	 * Times in milliseconds when each seat's bubble was shown; 0 means hidden, and onTick hides a
	 * bubble once 2000 ms have passed.
	 */
	long[] bubbleTimes = new long[3]; // 聊天气泡起始时间
	/**
	 * Same scheme as bubbleTimes for the info panels opened by tapping a player panel.
	 */
	long[] infoTimes = new long[3]; // 用户信息面板起始时间
	
	static final int[] READY_X       = { 105,624,105 }; // 准备精灵的左部
    static final int[] READY_Y       = { 184,14,14 }; // 准备精灵的顶部
    static final int[] BUBBLE_X       = { 77,639,77 }; // 聊天气泡的左部
    static final int[] BUBBLE_Y       = { 166,0,0 }; // 聊天气泡的顶部
    
    Sprite[] infoPanels = new  Sprite[3]; // 用户信息面板
    int[] infoPanelX       = { 105,520,105 }; // 用户信息面板的左部		
    int[] infoPanelY    = { 150,110, 40 };  // 用户信息面板的顶部
    ImageSprite[] infoBacks = new ImageSprite[3]; // 用户信息背景图
    TextLabel2[] nameLabels = new TextLabel2[3]; // 用户信息（用户名）
    TextLabel2[] scoreLabels = new TextLabel2[3]; // 用户信息（积分）
    TextLabel2[] winRateLabels = new TextLabel2[3]; // 用户信息（胜率）
    TextLabel2[] chatLabels = new TextLabel2[3]; // 文字聊天信息文字
    ImageSprite[] chatBacks = new ImageSprite[3]; // 文字聊天信息背景图
    /**
     * Same scheme as bubbleTimes for text and preset-phrase chat boxes.
     */
    long[] chatTimes = new long[3];   
	
	/**
	 * These four fields are set together when a rocket is played; onTick resets all of them 1500
	 * ms after rocketTime, first copying pendingCards into the rocket seat's row when both are
	 * set.
	 */
	boolean rocketPending = false; // 是否刚出过火箭，延迟显示下家的牌
	int rocketSeat = -1; // 出火箭的座次
	byte[] pendingCards = null; // 延迟显示的牌
	long rocketTime = 0; // 出火箭的时间
	
	
	/**
	 * The one bomb, rocket or plane animation on screen; a new one replaces it, and handle removes
	 * it when the animation reports back with itself as source.
	 */
	private AnimatedSprite animation = null;
	
	TopBar topBar;
	TextLabel2 statusLabel;
	ImageSprite batteryIcon;
	TextLabel2 batteryLabel;    // 当前电量
	
	/**
	 * While true, refreshButtons changes nothing; onPlayCards clears it when the server reports a
	 * play or pass from the local chair.
	 */
	public boolean cardsSent = false; // 已发送出牌请求，等待服务器响应
	/**
	 * Selects the automatic action handle takes for the local player: READY leaves, BID declines,
	 * DOUBLE declines doubling, PLAY plays or passes, and NONE does nothing.
	 */
	int controlState = CONTROL_NONE; // 当前控制权状态

	/**
	 * File names looked up by soundPath; the SOUND_ constants below are positions in this array,
	 * so inserting a name shifts every later constant.
	 */
	static final String[] SOUND_NAMES = { "background", "clock", "win",  "loss",  "0score0", "1score0", "2score0", "3score0", "double0", "redouble0", "nodouble0", "deal", "play", "pass0", "sequence0", "pairs0", "plane0", "bomb0", "rocket0", "plane", "bomb", "rocket", "left1cards0", "left2cards0" };

	// 音效索引，对应 SOUND_NAMES
	static final int SOUND_BACKGROUND = 0;
	static final int SOUND_CLOCK = 1;
	static final int SOUND_WIN = 2;
	static final int SOUND_LOSS = 3;
	/**
	 * SOUND_SCORE0 to SOUND_SCORE3 are consecutive so onBid can pick the bid sound as b + 4.
	 */
	static final int SOUND_SCORE0 = 4;
	static final int SOUND_SCORE1 = 5;
	static final int SOUND_SCORE2 = 6;
	static final int SOUND_SCORE3 = 7;
	static final int SOUND_DOUBLE = 8;
	static final int SOUND_REDOUBLE = 9;
	static final int SOUND_NODOUBLE = 10;
	static final int SOUND_DEAL = 11;
	static final int SOUND_PLAY = 12;
	static final int SOUND_PASS = 13;
	static final int SOUND_SEQUENCE = 14;
	static final int SOUND_PAIRS = 15;
	static final int SOUND_PLANE_VOICE = 16;
	static final int SOUND_BOMB_VOICE = 17;
	static final int SOUND_ROCKET_VOICE = 18;
	static final int SOUND_PLANE = 19;
	static final int SOUND_BOMB = 20;
	static final int SOUND_ROCKET = 21;
	static final int SOUND_LEFT1 = 22;
	static final int SOUND_LEFT2 = 23;
	
	/**
	 * backgroundMusic loops and is reloaded in onUpdate; voicePlayer and effectPlayer hold the
	 * last voice and effect clips so onOpen can stop them.
	 */
	MediaPlayer backgroundMusic;
	MediaPlayer voicePlayer;
	MediaPlayer effectPlayer;
	
	
	/**
	 * Frames for the animation showBombAnim starts when a rocket is played.
	 */
	static final String[] ROCKET_FRAMES = {
	  "ddz/rocket/rocket_1.png",
	  "ddz/rocket/rocket_2.png",
	  "ddz/rocket/rocket_3.png",
	  "ddz/rocket/rocket_4.png",
	  "ddz/rocket/rocket_5.png",
	  "ddz/rocket/rocket_6.png",
	  "ddz/rocket/rocket_7.png",
	  "ddz/rocket/rocket_8.png",
	  "ddz/rocket/rocket_9.png"	
	  };

	/**
	 * Frames for the bomb animation, centred on the table.
	 */
	static final String[] BOMB_FRAMES = {
	  "ddz/bomb/boom_1.png",
	  "ddz/bomb/boom_2.png",
	  "ddz/bomb/boom_3.png",
	  "ddz/bomb/boom_4.png",
	  "ddz/bomb/boom_5.png",
	  "ddz/bomb/boom_6.png",
	  "ddz/bomb/boom_7.png"
	  };

	/**
	 * Frames for the plane animation, placed at y 260.
	 */
	static final String[] PLANE_FRAMES = {
	  "ddz/plane/plane_1.png",
	  "ddz/plane/plane_2.png",
	  "ddz/plane/plane_3.png",
	  "ddz/plane/plane_4.png",
	  "ddz/plane/plane_5.png",
	  "ddz/plane/plane_6.png",
	  "ddz/plane/plane_7.png",
	  "ddz/plane/plane_8.png",
	  "ddz/plane/plane_9.png"	
	  };
	
	
	/**
	 * Added first in the constructor, before every other child.
	 */
	ImageSprite background=new ImageSprite("ddz/background.jpg");
	
			
	String title;
	
	/**
	 * Current room settings; the bid and play timeouts read their limits from it, and
	 * handleReconnect replaces it.
	 */
	RoomData room;
	
	/**
	 * Local player's hand; its selection drives the reselect, play and hint buttons.
	 */
	CardRow2 handRow; // 手牌
	CardRow bottomRow; // 底牌
	/**
	 * Built on the current RoundState object; applySlots rebuilds it whenever state is replaced,
	 * so both keep referring to the same round.
	 */
	MoveSearcher searcher;
	
	/**
	 * While true the hand cannot be touched and refreshButtons runs the automatic action through
	 * handle at once.
	 */
	boolean trustee;
	Button3 cancelTrusteeButton;// 取消托管按钮
	/**
	 * Centre-screen message set through showTip, e.g. while waiting for other players or when no
	 * move beats the last play.
	 */
	TextLabel2 tipLabel;// 消息提示区
	
	/**
	 * Builds all sprites once; the table starts in the ready state with the local timer set to the
	 * bid timeout, so if it expires handle closes the result dialog and presses leave.
	 */
	public GameTable()
    {
		addChild(background);
		
		// Read before any timer starts, because getBidTimeout and getPlayTimeout take their limits
		// from this room.
		room=GameData.getCurrentRoom();
		
		byte[] empty=new byte[0];
		for (byte i=0;i<3;i++)
		{
			// Only seat 0's panel gets this table as its second argument, matching handle, which
			// reacts only to players[0] as source.
			players[i]=new PlayerPanel(i,(i==0)?this:null);		
			players[i].setX(PLAYER_X[i]);
			players[i].setY(PLAYER_Y[i]);
			// Panel taps arrive in onButtonClick, which opens that seat's info panel.
			players[i].touchListener.setListener(this);
			
			if (i==0)
			  cardRows[i]=new CardRow(477,76,empty,1);
			else
			  cardRows[i]=new CardRow(249,102,empty,2);
			cardRows[i].setX(CARD_ROW_X[i]);
			cardRows[i].setY(CARD_ROW_Y[i]);
			addChild(cardRows[i]);
		}		
		controlState=CONTROL_READY;
		players[0].startTimer(getBidTimeout());
			
		
		topBar = new TopBar(this);
		// Centred horizontally: x = (table width − bar width) / 2.
		topBar.setX((getWidth() - topBar.getWidth()) / 2);
		statusLabel = new TextLabel2("", topBar.getWidth(), -1, -1, 1, 16);
	    statusLabel.setY(topBar.getBottom() - 26);
	    statusLabel.setX((getWidth() - topBar.getWidth()) / 2 - 30);
	    addChild(statusLabel);

	    addChild(topBar);
	    
	    statusLabel.setText(state.getStatusText());
	    
	    batteryIcon = new ImageSprite("ddz/battery.png");
	    batteryIcon.setY(topBar.getBottom() - 28);
	    // Placed 350 pixels right of the status label, with the percentage text 5 pixels further
	    // right.
	    batteryIcon.setX(statusLabel.getX() + 350);
	    addChild(batteryIcon);

	    batteryLabel = new TextLabel2(GameEngine.batteryLevel + "%", 0xFF0E4662, 20);
	    batteryLabel.setY(topBar.getBottom() - 28);
	    batteryLabel.setX(statusLabel.getX() + 355);
	    addChild(batteryLabel);
	    
	    for (byte i=0;i<3;i++)
	    {
	    	boolean right=(i==1);
            readySprites[i] = new ImageSprite("ddz/ready.png");
            readySprites[i].setX(READY_X[i]);
            readySprites[i].setY(READY_Y[i]);
            readySprites[i].setVisible(false);
            addChild(readySprites[i]);
            
	        bubbles[i] = new ImageSprite("ddz/chat0.png", right ? 5 : 0);
	        bubbles[i].setX(BUBBLE_X[i]);
	        bubbles[i].setY(BUBBLE_Y[i]);
	        bubbles[i].setVisible(false);
	        addChild(bubbles[i]);
	 
	        // Bubble text is as wide as the bubble image and starts 15 pixels below its top; the
	        // labels are added to the table only at the end of the constructor.
	        bubbleLabels[i] = new TextLabel2("", bubbles[i].getWidth(), -1, -1, 0, 24);
	        bubbleLabels[i].setX(BUBBLE_X[i]);
	        bubbleLabels[i].setY(BUBBLE_Y[i] + 15);
	        bubbleLabels[i].setVisible(false);
	        bubbleTimes[i] = 0;

	        // Each info panel is a 278 × 142 container holding a background and three text lines
	        // at y 40, 70 and 100; it stays hidden until a seat is tapped.
	        infoPanels[i]=new Sprite();
	        infoPanels[i].setHeight(142);
	        infoPanels[i].setWidth(278);
	        infoPanels[i].setX(infoPanelX[i]);
	        infoPanels[i].setY(infoPanelY[i]);
	        addChild(infoPanels[i]);
	        
	        int anchor=0;
	        if (i==0)
	        	anchor=6;
	        else if (i==1)
	        	anchor=5;	        
	        // Seat 0 uses anchor 6, seat 1 anchor 5 and seat 2 anchor 0 for the info background.
	        infoBacks[i] = new ImageSprite("ddz/userinfoback.png", anchor);
	        infoBacks[i].setX(10);
	        infoBacks[i].setY((i==0)?15:10);
            infoPanels[i].addChild(infoBacks[i]);
	        
            nameLabels[i] = new TextLabel2("用户名：", 0xFFFFFFFF, 20);
            nameLabels[i].setX(30);
            nameLabels[i].setY(40);
            infoPanels[i].addChild(nameLabels[i]);
            
            scoreLabels[i] = new TextLabel2("积分：", 0xFFFFFFFF, 20);
            scoreLabels[i].setX(30);
            scoreLabels[i].setY(70);
            infoPanels[i].addChild(scoreLabels[i]);                                    

            winRateLabels[i] = new TextLabel2("胜率：", 0xFFFFFFFF, 20);
            winRateLabels[i].setX(30);
            winRateLabels[i].setY(100);
            infoPanels[i].addChild(winRateLabels[i]);
            
            infoPanels[i].setVisible(false);
            infoTimes[i] = 0;
            
	        anchor=5;
	        if (i==0)
	        	anchor=7;
	        else if (right)
	        	anchor=0;	        
            // Chat backgrounds use anchor 7 for seat 0, 0 for the right-hand seat 1 and 5 for seat
            // 2.
            chatBacks[i] = new ImageSprite("chat/chatmsgback.png", anchor);
            // Chat boxes are placed relative to the ready mark: 270 pixels left of it for seat 1
            // and 20 pixels left otherwise, 7 pixels lower for seat 0 and 60 for the others.
            chatBacks[i].setX((i==1)?(readySprites[i].getX()-270):(readySprites[i].getX()-20));
            chatBacks[i].setY((i==0)?(readySprites[i].getY()+7):(readySprites[i].getY()+60));
            chatBacks[i].setVisible(false);
            addChild(chatBacks[i]);
                                    
            chatLabels[i] = new TextLabel2("", 0xFFFFFFFF, 20);
            // Text sits inside the chat background: 255 or 2 pixels left of the ready mark and 35
            // or 100 pixels below it.
            chatLabels[i].setX((i==1)?(readySprites[i].getX()-255):(readySprites[i].getX()-2));
            chatLabels[i].setY((i==0)?(readySprites[i].getY()+35):(readySprites[i].getY()+100));
            chatLabels[i].setVisible(false);
	    }
	    		
	    // Centred horizontally and placed 6 pixels above the bottom edge of the table.
	    handRow=new CardRow2(790,200,empty,this,this);
		handRow.setX((getWidth() - handRow.getWidth()) / 2);
		handRow.setY(getHeight() - handRow.getHeight() - 6);
		addChild(handRow);
		
		String dir=EmpireGame.getInstance().getAssetRoot() + "/button";
		for (byte i=0;i<BUTTON_TEXTS.length;i++)
		{
			// Indexes above 5 use 1.png as the first image and the rest 3.png; indexes above 4 use
			// 2.png as the second and the rest 4.png, so BTN_START (4) gets 3/4, BTN_LEAVE (5) 3/2
			// and BTN_DOUBLE (6) 1/2.
			buttons[i]=new Button3(dir+((i>5)?"1.png":"3.png"),dir+((i>4)?"2.png":"4.png"),dir+"0.png",BUTTON_TEXTS[i],-1,32);
		    buttons[i].setX(BUTTON_X[i]);
		    buttons[i].setY(BUTTON_Y[i]);
		    addChild(buttons[i]);
		    buttons[i].touchListener.setListener(this);
		    // Every button starts hidden; applyReward shows start and leave once the local player
		    // sits, and refreshButtons shows the buttons for the current stage.
		    buttons[i].setVisible(false);
		}  
	    
	    // The bottom-card row is centred 7 pixels left of the middle, 9 pixels from the top.
	    bottomRow = new CardRow(105, 43, new byte[0], 1,35,33,43);
        bottomRow.setX((getWidth() - bottomRow.getWidth()) / 2-7);
        bottomRow.setY(9);
        addChild(bottomRow);
	    
	    // Shares this RoundState instance, so searches see the hand and last play written into
	    // state.
	    searcher=new MoveSearcher(state);
	    
	    trustee=false;
	    cancelTrusteeButton=new Button3("ddz/cancelai0.png","ddz/cancelai1.png");
	    // Placed at the vertical middle of the hand row, offset by half the button's height, and
	    // centred horizontally.
	    cancelTrusteeButton.setY(handRow.getY() +(handRow.getHeight()+cancelTrusteeButton.getHeight())/2);
	    cancelTrusteeButton.setX(handRow.getX() + (handRow.getWidth() - cancelTrusteeButton.getWidth()) / 2);
	    cancelTrusteeButton.setVisible(false);
	    cancelTrusteeButton.touchListener.setListener(this);
	    addChild(cancelTrusteeButton);

	    // Starts the background music when it is enabled in settings.
	    onUpdate();
	    
        tipLabel = new TextLabel2("", getWidth(), -1, 0xFF7F7F7F, 3, 24);
        tipLabel.setY((getHeight() - tipLabel.getHeight()) / 2);
        addChild(tipLabel);
        
        // Player panels and the bubble and chat labels are added after every other child.
        for (int i=0;i<3;i++)
        {
        	addChild(players[i]);
        	addChild(bubbleLabels[i]);
        	addChild(chatLabels[i]);
        }
    	
    }

	/**
	 * 根据当前玩家的状态进行操作按钮权限的分配
	 */	
	private void refreshButtons()
	{	      
		// Chooses the buttons for the current stage and sets controlState; it runs whenever the
		// turn reaches the local chair, and nothing changes while a pass or play awaits the
		// server.
		if (cardsSent==false)
		{
		  buttons[BTN_START].setVisible(false);
		  buttons[BTN_LEAVE].setVisible(false);
		  			  
		  if (state.stage>=0 && state.stage<=2)
		  {
			if (state.stage == STAGE_BID)
		    {		  
			  buttons[BTN_BID1].setVisible(true);
			  // Only higher bids are allowed: with bidScore 1 the 1-point button is disabled and 2
			  // stays enabled; the 3-point and no-bid buttons are shown with their enabled state
			  // unchanged.
			  buttons[BTN_BID1].setEnabled(state.bidScore<1);
			  buttons[BTN_BID2].setVisible(true);
			  buttons[BTN_BID2].setEnabled(state.bidScore<2);
			  buttons[BTN_BID3].setVisible(true);
			  buttons[BTN_NO_BID].setVisible(true);
			  controlState=CONTROL_BID;
		    }
		    else if (state.stage == STAGE_DOUBLE)
		    {
			  // The landlord gets the redouble pair and the two farmers the double pair; both
			  // pairs send DoubleMessage flag 2 or 1 from onButtonClick.
			  if (state.landlord == GameData.tableNo)
			  {
			    buttons[BTN_REDOUBLE].setVisible(true);
			    buttons[BTN_NO_REDOUBLE].setVisible(true);
			  }
			  else
			  {
			    buttons[BTN_DOUBLE].setVisible(true);
			    buttons[BTN_NO_DOUBLE].setVisible(true);
			  }
			  controlState=CONTROL_DOUBLE;
		    }
		    else if (state.stage == STAGE_PLAY)
		    {
		    	boolean subb=false;
		    	// Starts at NONE so that, if the single-card rule below plays or passes
		    	// automatically, a timeout does not act a second time.
		    	controlState=CONTROL_NONE;
		    	// The hand is copied into state before the search, so findMoves sees the current
		    	// cards.
		    	state.handCards = handRow.getCards(); // 取手牌
		    	moves=searcher.findMoves();
		    	hintIndex=0;
		    	// 只剩一张牌时自动出牌或不出
		    	if (state.handCards.length==1)
		    	{		    		
		    		// A negative lastChair means the local player leads, so the last card is
		    		// played; when following a play of more than one card it passes; following a
		    		// single card falls through to the normal buttons.
		    		if (state.lastChair<0)
		    		{
		    		   handRow.selectCards(state.handCards);
		    		   onButtonClick(buttons[BTN_PLAY],0,0);
		    		   subb=true;
		    		}
		    		else if (state.lastCards.length>1)
		    		{
		    			onButtonClick(buttons[BTN_PASS],0,0);
		    			subb=true;
		    		}
		    	}
		    	
		    	if (!subb)
		    	{		    	
		    	  buttons[BTN_PASS].setVisible(true);
		    	  buttons[BTN_RESELECT].setVisible(true);
		    	  buttons[BTN_HINT].setVisible(true);
		    	  buttons[BTN_PLAY].setVisible(true);
		    		
				  // Pass is enabled only when there is a previous play; when leading it stays
				  // disabled.
				  buttons[BTN_PASS].setEnabled(state.lastCards!=null && state.lastCards.length!=0);
				  
	    		  buttons[BTN_RESELECT].setEnabled(handRow.getSelectedCards().length>0);
	    		  	    		
	  			  buttons[BTN_HINT].setEnabled(true);
	  			  // Play is enabled only when the selection beats lastCards by CardRules.canPlay;
	  			  // isSelectable recomputes this after each selection change.
	  			  buttons[BTN_PLAY].setEnabled(CardRules.canPlay(handRow.getSelectedCards(),state.lastCards));
			      controlState=CONTROL_PLAY;
		    	}
		    }
		    
		    // In trustee mode the automatic action runs at once instead of waiting for the timer,
		    // using the controlState just set.
		    if (trustee)
		    	handle(players[0], null);
		  }
		  else if (state.stage == STAGE_END)
		  {
			// At the end of a round trustee mode is switched off, and start and leave are enabled
			// and shown again.
			if (trustee)
				setTrustee(false);
				
			buttons[BTN_START].setEnabled(true);
			buttons[BTN_LEAVE].setEnabled(true);
			buttons[BTN_START].setVisible(true);
			buttons[BTN_LEAVE].setVisible(true);
			controlState=CONTROL_READY;
			players[0].startTimer(getBidTimeout());
		  }
		  // Runs after every branch above, so unless trustee is on the local timer ends with the
		  // play timeout, including after the end-stage start with the bid timeout.
		  if (!trustee)
	        players[0].startTimer(getPlayTimeout());		  
		}		
	}

	public static String cardsToText(byte[] cards)
	{
		// Builds a log string such as 共1张牌,J for a single card 0x1B; the caller's array is handed
		// to CardRules.sortCards before it is read.
		if (cards==null || cards.length==0)
			return "没有牌";

		CardRules.sortCards(cards);
		
		int i;
		
	    StringBuilder sb=new StringBuilder();
	    sb.append("共");
	    sb.append(cards.length);
	    sb.append("张牌");

		for (i=0;i<cards.length;i++)
		{
		   byte b=cards[i];

		   // 78、79 分别为小王、大王
		   if (b==78)
			   sb.append(",小王");
		   else if (b==79)
			   sb.append(",大王");			   
		   else
		   {
		     // The low four bits give the rank shown: 1 prints A, 11 to 13 print J, Q and K, and
		     // any other value prints as its number, e.g. 0x27 prints 7.
		     int k=b&0x0f;
		     if (k==1)
			    sb.append(",A");
	          else if (k==11)
			    sb.append(",J");
	          else if (k==12)
			    sb.append(",Q");
	          else if (k==13)
			    sb.append(",K");
	          else
	          {
				sb.append(",");
				sb.append(k);
	          }
		   }
		}	
		return sb.toString();
	}	
	
	/**
	 * 根据用户数据刷新用户信息面板
	 */	
	private void updateSeatInfo(int seat,UserData ud)
	{	
		// Fallback win rate for a record with no games.
		double d=100;
		// Out-of-range seats are ignored, and a null user resets all three lines to their bare
		// labels.
		if (seat < 0 || seat >= 3)
			return;
		
		if (ud==null)
		{
			nameLabels[seat].setText("用户名：");
			scoreLabels[seat].setText("积分：");
			winRateLabels[seat].setText("胜率：");
		}
		else		 
		{
			nameLabels[seat].setText("用户名："+ud.nickname);
			
			// Scores are looked up under GameData.gameId. A user without a record there keeps
			// the previous score and win-rate text.
			short key=GameData.gameId;
			// Scores are kept per game id; the record is looked up once per use under
			// GameData.gameId.
			if (ud.scores.get((int)key)!=null)
			{
			  scoreLabels[seat].setText("积分："+((ScoreRecord)ud.scores.get((int)key)).total);
			  // Win rate is wins / games × 100; 3 wins in 4 games gives 75.0, shown as 75.00 by
			  // the ##.00 pattern, and any record with 0 wins shows 0.00 regardless of the rate.
			  double rate=(((ScoreRecord)ud.scores.get((int)key)).games>0)
					  ?(double)((ScoreRecord)ud.scores.get((int)key)).wins/((ScoreRecord)ud.scores.get((int)key)).games*100.0
					  :d;
			  
			  DecimalFormat df=new DecimalFormat("##.00");
			  winRateLabels[seat].setText("胜率："+((((ScoreRecord)ud.scores.get((int)key)).wins==0)?"0.00":df.format(rate))+"%");
			}						
		}
	}
	
	private void showBubble(int seat, String txt)
	{
		// Non-empty text shows the seat's bubble and stamps the time onTick uses to hide it 2
		// seconds later; null or empty text hides it at once.
		if (seat >= 0 && seat < 3)
		{
			if (txt != null && txt.length() > 0)
			{				
				bubbles[seat].setVisible(true);				
				bubbleLabels[seat].setVisible(true);				
				bubbleLabels[seat].setText(txt);				
				bubbleTimes[seat] = new Date().getTime();
			}
			else
			{				
				bubbles[seat].setVisible(false);				
				bubbleLabels[seat].setVisible(false);				
				bubbleTimes[seat] = 0;
			}
		}
	}

	private void handleReconnect(GameStatePacket packet)
	{		
		int j,seat;
		
		// Rebuilds the whole table from a server snapshot: identity first, then players, counts,
		// cards, bidding, doubling and the last play, then the timers.
		playing=true;
		
		// The table number must be set before any toSeat call below, since seats are computed
		// relative to it.
		GameData.currentRoomId=packet.roomId;
		GameData.seatNo=packet.seatNo;
		GameData.tableNo=packet.tableNo;
		
		room=GameData.getCurrentRoom();
		
		// 刷新用户信息
		for (int i=0;i<3;i++)
		{
			// Each user id in the snapshot is seated through applyReward at its chair index.
			applyReward(packet.userIds[i], i);
		}
		
		state.cardCounts=packet.cardCounts;		
		// Counts arrive by chair and are placed on screen seats; with tableNo 1, chair 0's count
		// goes to seat 2.
		for (int i=0;i<3;i++)
		{
		   seat=toSeat(i);
		   players[seat].setCardCount(packet.cardCounts[i]); // 刷新牌数标签
		}
		
		state.handCards=packet.handCards;
		
		handRow.setCards(packet.handCards);
		state.bottomCards=packet.bottomCards;
		bottomRow.setCards(packet.bottomCards);
		
		state.landlord=packet.landlord;
		// Landlord marks are refreshed only when a landlord is already chosen; a negative value
		// leaves the panels unchanged.
		if (state.landlord>=0)
		{
		  for (int i=0;i<3;i++)
		  {
		    seat=toSeat(i);
			players[seat].setLandlordMark((i == state.landlord) ? 1 : 0); // 刷新地主标志
		  }
		}
		
		state.currentChair=packet.currentChair;
		state.bidScore=packet.bidScore;
		state.firstBidder=packet.firstBidder;
		
		state.stage=packet.stage;
		state.doubleCount=packet.doubleCount;
				
		state.leadChair=packet.leadChair;
		state.lastChair=packet.lastChair;
		state.lastCards=packet.lastCards;		
		
		// A negative lastChair gives seat -1, and no row is filled.
		seat=toSeat(packet.lastChair);
		if (seat>=0 && seat<cardRows.length)
			cardRows[seat].setCards(packet.lastCards);
		
		state.landlordPlayCount=packet.landlordPlayCount;
		state.farmerPlayCount=packet.farmerPlayCount;
		state.multiple=packet.multiple;

		statusLabel.setText(state.getStatusText());
		            
		batteryLabel.setText(GameEngine.batteryLevel + "%");

		
		// On the local turn the buttons are rebuilt; otherwise controlState is NONE and the acting
		// seat's timer starts.
		if (state.currentChair == GameData.tableNo)// 如果我是下一个出牌玩家
		{
			refreshButtons();
			if (!trustee)
			   players[0].startTimer(getPlayTimeout());
		}
		else			
		{
			controlState=CONTROL_NONE;
			j = toSeat(state.currentChair);
			players[j].startTimer(getPlayTimeout());
		}
	  // seat still holds the screen seat of lastChair from above.
	  Logger.logDebug(null,"断线重连回来，当前轮到："+seatName(seat)+",当前手牌为："+cardsToText(packet.handCards));
	  
	  // Start and leave stay hidden because a round is in progress.
	  buttons[BTN_START].setVisible(false);
      buttons[BTN_LEAVE].setVisible(false);
	}
	
	private void onBid(short chairID, byte b)
	{
		// A bid is applied only when the chair is in 0..2 and state.bid accepts it; a rejected bid
		// is only logged.
		int seat=toSeat(chairID);

		if (chairID >= 0 && chairID < 3 && state.bid(chairID, b))
		{
			resetSeat(seat);
			
			// Bid b of 0 to 3 maps to sound index b + 4, e.g. a 2-point bid plays SOUND_SCORE2
			// (2score0).
			playEffect(b + 4);
			String rs;
			if (b == 0)
				rs = "不叫";
			else
                rs = b+"分";

			showBubble(seat, rs);
			Logger.logDebug(null, seatName(seat)+rs);

			if (state.stage == STAGE_DOUBLE)// 进入加倍阶段时刷新所有玩家的地主标志
			{
				for (int i = 0; i < 3; i++)
				{
					players[toSeat(i)].setLandlordMark((i == state.landlord) ? 1 : 0);
				}
			}

			if (state.currentChair == GameData.tableNo)// 如果轮到我操作
			{
				refreshButtons();
				// When state reports that everyone declined, the tip says the dealer plays for 1
				// point.
				showTip(state.allPassed ? "三家都不叫,庄家打1分" : "");
			}
			else
			{				
				// Otherwise the acting seat's timer starts and the tip depends on whether bidding
				// is still open.
				seat=toSeat(state.currentChair);
				players[seat].startTimer(getPlayTimeout());
				
				showTip((state.stage == STAGE_BID) ? "正在等待其他玩家叫分..." :
					     (state.allPassed ? "三家都不叫,庄家打1分;请等其他玩家加倍..." : "正在等待其他玩家加倍..."));
			}			
		}
		else
			Logger.logDebug(null, "叫分消息处理失败，chairID="+chairID+",score="+b);
	}

	
	private void onPlayCards(short chairID, byte[] cards)
	{
		// Handles a play or a pass (empty cards) reported by the server for any chair, including
		// the report of the local player's own move.
		int seat=toSeat(chairID);
		
		if (chairID >= 0 && chairID < 3)
		{
			// Only a move that state.play accepts changes the screen; any other is logged.
			if (state.play(chairID, cards))
			{
				if (cards != null && cards.length != 0)
				  Logger.logDebug(null, seatName(seat)+"出牌如下"+cardsToText(cards));
				else
				  Logger.logDebug(null, seatName(seat)+"不出");
							
				// Card sounds follow the music setting and pause state; the animation is shown
				// either way.
				if (SettingsScreen.isMusicOn() && !isPaused())
				  playCardSound(cards);
				showBombAnim(cards);
				
				// 火箭（一对王）：延迟显示下家出的牌
				if (cards.length==2 && (cards[0]==78 || cards[0]==79))
				{
					// A two-card play whose first card is 78 or 79 counts as a rocket; the seat
					// and time are recorded so onTick can end the delay 1500 ms later.
					rocketPending = true;
					rocketSeat = seat;
					rocketTime = new Date().getTime();
				}
				else 
				{
					// For any other play the row of the seat that acts next is cleared; while a
					// rocket is pending and that seat is the rocket seat, the row is left alone
					// and these cards are kept in pendingCards for onTick.
					int t = toSeat(state.currentChair);

					if (t >= 0)
					{
						if (rocketPending && t == rocketSeat)
						{
							pendingCards = cards;
						}
						else
							cardRows[t].setCards(new byte[0]);	// 清空牌堆								
					}
				}				
				
				resetSeat(seat);				

				statusLabel.setText(state.getStatusText());
							
				batteryLabel.setText(GameEngine.batteryLevel + "%");
						
				if (cards.length==0)
				  showBubble(seat, "不出");
				
				players[seat].setCardCount(state.cardCounts[chairID]); // 刷新牌数标签
								
				// The report of the local play ends the wait, so refreshButtons can act again.
				if (chairID == GameData.tableNo)// 我出了牌
					cardsSent= false;

				// The mover's row shows the cards just played, or nothing for a pass.
				cardRows[seat].setCards(cards);
				
				// The other branch covers the local turn and also the end stage, where
				// refreshButtons shows start and leave.
				if (state.currentChair != GameData.tableNo && state.stage != STAGE_END) // 如果是别人出
				{
					showTip("");
					
					seat = toSeat(state.currentChair);
					
					if (seat > 0)
					{
					  players[seat].startTimer(getPlayTimeout());
					}
					else
					  players[0].startTimer(getPlayTimeout());
				}
				else
				{
					refreshButtons();
					
					// Tells the player when no candidate move beats the last play.
					if (state.stage == STAGE_PLAY) // 如果是出牌阶段
						showTip((moves.size()>0)?"":"没有牌大过上家");
				}
			}
			else
			{
			  Logger.logDebug(null, "出牌逻辑错误！当前出牌数据："+seatName(seat)+"出牌如下"+cardsToText(cards));
			}
		}
		else
		{
			Logger.logDebug(null, "出牌逻辑错误！当前出牌数据："+seatName(seat)+"出牌如下"+cardsToText(cards)+",chairID="+chairID);
		}
	}

	private void onDeal(byte[] cards, short chairID)
	{	
		// Starts a new round: every row, ready mark and the bottom row are cleared, each seat
		// shows 17 cards, and chairID is the chair that bids first.
		int seat=toSeat(chairID);
		if (chairID >= 0 && chairID < 3)
		{		
			playEffect(SOUND_DEAL);
			
			// 清除所有牌堆的牌
			for (int i = 0; i < 3; i++)
			{				
				cardRows[i].setCards(new byte[0]);
				readySprites[i].setVisible(false);
				players[toSeat(i)].setCardCount(17);  // 刷新牌数标签
			}
			
			bottomRow.setCards(new byte[0]);
			handRow.setVisible(true);
			handRow.setCards(cards);
			state.deal(cards, (byte)chairID);
	
			if (chairID == GameData.tableNo)// 如果我是叫分玩家
			{
				refreshButtons();
				showTip("");
			}
			else
			{				
				int t = toSeat(chairID);
				players[t].startTimer(getPlayTimeout());
				showTip("正在等待其他玩家叫分..."); 
			}
		}

		Logger.logDebug(null,"发牌如下:" + cardsToText(cards));
		Logger.logDebug(null,"庄家是"+ seatName(seat));
	}	
		
	private void showPlayedCards(byte[][] cards)
	{
		// Reveals each chair's cards in its seat row, sorted; chairs with an empty array keep
		// their row as it is.
		int k;
		
		for (int i=0;i<3;i++)
		{
		  k=toSeat(i);
		  if (cards[i].length>0)
		  {
			  CardRules.sortCards(cards[i]);
			  cardRows[k].setCards(cards[i]);
		  }
		}		
	}

	private void onDouble(short chairID, byte b)
	{	
		// Flag 2 means double, shown as redouble when it comes from the landlord; any other
		// accepted value means no double, and a rejected message is only logged.
		int seat=toSeat(chairID);
		if (chairID >= 0 && chairID < 3 && state.setDouble(chairID, b))
		{
			resetSeat(seat);
			
			String rs;
			if (b == 2)
			{
				if (chairID == state.landlord)
					rs = "再加倍";
				else
				    rs = "加倍";
			}
			else
				rs = "不加倍";
		    
			showBubble(seat, rs);
			Logger.logDebug(null, seatName(seat) + rs);
 			
			playEffect(b == 2 ? (chairID == state.landlord ? SOUND_REDOUBLE : SOUND_DOUBLE) : SOUND_NODOUBLE);
			
			if (state.currentChair == GameData.tableNo)
			{
				refreshButtons();
				showTip("");
			}
			else
			{				
				seat = toSeat(state.currentChair);
				players[seat].startTimer(getPlayTimeout());
				showTip((state.stage == STAGE_PLAY) ? "" : "正在等待其他玩家加倍..."); 
			}
		}
		else
			Logger.logDebug(null, "加倍消息处理失败，chairID="+chairID+",isDouble="+b);
	}				
	
	private void onBottomCards(byte[] cards)
	{
		// Shows the bottom cards to everyone and sets the landlord's panel to 20 cards; only the
		// landlord's own client adds them to its hand.
		int i=0;
		Logger.logDebug(null,"底牌如下：" + cardsToText(cards));
		
		players[toSeat(state.landlord)].setCardCount(20);
		bottomRow.setCards(cards);
		
		state.addBottomCards(cards);

		if (state.landlord == GameData.tableNo)// 如果我是地主
		{						
			statusLabel.setVisible(true);
			statusLabel.setText(state.getStatusText());
			batteryLabel.setText(GameEngine.batteryLevel + "%");
			
			// 把底牌并入手牌
			byte[] bt=handRow.getCards();
			// The merged hand lists the bottom cards first, then the old hand; 17 old cards and 3
			// bottom cards give a 20-card array, and state.handCards is re-read from the row
			// afterwards.
			byte[] bt2=new byte[bt.length+cards.length];
			int k=0,j=0;
			while (k<cards.length)
			{
				bt2[j++]=cards[k++];
			}
			
			while (i<bt.length)
			{
				bt2[j++]=bt[i++];
			}
			
			handRow.setCards(bt2);
			state.handCards=handRow.getCards();			
		}
	}
	
	private void playCardSound(byte[] cards)
	{
		// An empty or null play is a pass and plays only the pass voice.
		if (cards==null || cards.length==0)
		{
			voicePlayer = FileDownloader.loadSound(soundPath(SOUND_PASS), false);					
			return;
		}
		
		int type=CardRules.detectType(cards);

		// The type holds a category in its top four bits and a value in bits 4 to 7; 0x1050 gives
		// code 0x1000 and index 5, which plays the sequence voice.
		int code = type & 0xf000;
		int index = (type & 0x00f0) >> 4;
		
		// Rocket, bomb and planes with index 2 or more get both a voice and an effect; sequences
		// need index 5 or more and pairs 3 or more for their voice alone; everything else plays
		// only the generic play effect.
		if (code==0xD000) // 火箭
		{
			voicePlayer = FileDownloader.loadSound(soundPath(SOUND_ROCKET_VOICE), false);	
			effectPlayer=FileDownloader.loadSound(soundPath(SOUND_ROCKET), false);
		}
		else if (code == 0xC000) // 炸弹
		{
			voicePlayer = FileDownloader.loadSound(soundPath(SOUND_BOMB_VOICE), false);	
			effectPlayer=FileDownloader.loadSound(soundPath(SOUND_BOMB), false);
		}
		else if (code == 0x1000 && index>=5) // 顺子
		{
			voicePlayer = FileDownloader.loadSound(soundPath(SOUND_SEQUENCE), false);	
		}
		else if (code == 0x2000 && index>=3) // 连对
		{
			voicePlayer = FileDownloader.loadSound(soundPath(SOUND_PAIRS), false);	
		}
		else if (code == 0x3000 && index>=2) // 飞机
		{
			voicePlayer = FileDownloader.loadSound(soundPath(SOUND_PLANE_VOICE), false);	
			effectPlayer=FileDownloader.loadSound(soundPath(SOUND_PLANE), false);
		}		
		else
		{
			effectPlayer=FileDownloader.loadSound(soundPath(SOUND_PLAY), false);
		}
	}
	
	private void showBombAnim(byte[] cards)
	{
		// Uses the same type split as playCardSound; a previous animation is removed before a new
		// one is added, and other play types leave the current animation running.
		int type=CardRules.detectType(cards);

		int code = type & 0xf000;
		int index = (type & 0x00f0) >> 4;
		
		if (code==0xD000)
		{
			if (animation!=null)
			{
				removeChild(animation);
				animation=null;
			}			
			animation=new AnimatedSprite(ROCKET_FRAMES,this);
			// The rocket is centred horizontally only, the bomb in both directions, and the plane
			// is placed at y 260 from the left edge.
			animation.setX((getWidth()-animation.getWidth())/2);
			addChild(animation);
		}
		else if (code == 0xC000)
		{
			if (animation!=null)
			{
				removeChild(animation);
				animation=null;
			}
			animation=new AnimatedSprite(BOMB_FRAMES,this);
			animation.setY((getHeight()-animation.getHeight())/2);
			animation.setX((getWidth()-animation.getWidth())/2);
			addChild(animation);
		}		
		else if (code == 0x3000 && index>=2)
		{
			if (animation!=null)
			{
				removeChild(animation);
				animation=null;
			}
			animation=new AnimatedSprite(PLANE_FRAMES,this);
			animation.setY(260);
			addChild(animation);
		}				
	}
	
	public static String soundPath(int rt)
	{		
		// E.g. soundPath(SOUND_DEAL) gives the asset root followed by /sound/deal.ogg.
		return EmpireGame.getInstance().getAssetRoot()+"/sound/"+SOUND_NAMES[rt]+".ogg";
	}
	
	/**
	   清除气泡
	   @param seat 座序号
    */	
	private void clearBubble(int seat)
	{
		if (seat >= 0 && seat < 3)
		{
			bubbles[seat].setVisible(false);
			bubbleLabels[seat].setVisible(false);
			bubbleTimes[seat] = 0;
		}
	}
	
	/**
	   显示用户信息面板
	   @param seat 座序号
    */	
	private void showTrustee(int seat)
	{
		// Empty seats get no panel; the timestamp lets onTick hide it after 2 seconds.
		if (seat >= 0 && seat < 3 && !players[seat].isEmpty())
		{
			infoPanels[seat].setVisible(true);
			infoTimes[seat] = new Date().getTime();				
		}
	}
	
	/**
	   隐藏用户信息面板
	   @param seat 座序号
    */
	private void hideTrustee(int seat)
	{
		if (seat >= 0 && seat < 3)
		{
		  infoPanels[seat].setVisible(false);
		  infoTimes[seat] = 0;
		}
	}
		
	private void hideChatLabel(int seat)
	{
		if (seat >= 0 && seat < 3)
		{
		  chatLabels[seat].setVisible(false);
		  chatBacks[seat].setVisible(false);
		  chatTimes[seat] = 0;
		}
	}
	
    /**
	   获取座次名称
	   @param seat 座序号
    */	
	private String seatName(int seat)
	{
		return seat >= 0 && seat < SEAT_NAMES.length ? SEAT_NAMES[seat] : "暂未确定";
	}
	
	/**
	   播放动作音效
	   @param index 音效编号
    */
	private void playEffect(int index)
	{	
		// Effects are skipped when music is off in settings or the table is paused; the new clip
		// replaces effectPlayer.
		if (SettingsScreen.isMusicOn() && !isPaused())
		  effectPlayer=FileDownloader.loadSound(soundPath(index), false);
	}
	
	private void resetSeat(int seat)
	{
      // Stops a seat's countdown once that seat has acted.
      if (seat >= 0 && seat < 3)
      {
    	  players[seat].stopTimer();
      }		
	}
	
	@Override
	public void onRefresh()
	{
	}
	
	@Override
    public void onChat(int fromId, int category, int index, String signal)
    {
    	// Finds the sender among the seated players by user id; seat ends at 3 when nobody
    	// matches.
    	int seat;
    	
    	for (seat=0;seat<3;seat++)
    	{
    		if (players[seat].userData!=null && players[seat].userData.userId==fromId)
    		{
    			break;
    		}
    	}
    	
    	// Messages from someone not seated here are shown as a general message when they carry
    	// text, and otherwise dropped.
    	if (seat==3 || seat==-1)
    	{
    		if (signal!=null && signal.length()>0)
    		   GameEngine.showMessage(signal);
    		return;
    	}
    	
    	if (seat>=0 && seat<3)
		{					
			// Non-empty text takes precedence over category and shows in the seat's chat box for 2
			// seconds.
			if (signal.length()!=0)//是文字聊天内容
			{	
				chatBacks[seat].setVisible(true);
				chatLabels[seat].setText(signal);
				chatLabels[seat].setVisible(true);
				
				chatTimes[seat] = new Date().getTime();
			}
			else if (category==1) // 表情
			{
				// Emoticon indexes 0 to 17 load chat/expression1.png to expression18.png; each of
				// the 18 layouts below fills all 12 frame positions with multiples of 165 pixels.
				if (index>=0 && index <18)
				{							
					int a=index+1;
					BitmapSprite bs=GameEngine.loadBitmap("chat/expression"+a+".png");
					ImageSprite[] bt=new ImageSprite[12];
					Point[] pt=new Point[12];
					for (int i=0;i<12;i++)
					{
						bt[i]=new ImageSprite(bs,165,165);
					}
					// Three cells repeated four times.
					if (a == 1
							|| a == 9
							|| a == 16)
					{
						for (int i = 0; i < 4; i++)
						{
							pt[i * 3] = new Point(0, 0);
							pt[i * 3 + 1] = new Point(165, 0);
							pt[i * 3 + 2] = new Point(0, 165);
						}
					}
					else if (a == 2
							|| a == 5
							|| a == 14
							|| a == 17)
					{
						// Two cells in one column, repeated six times.
						for (int i = 0; i < 6; i++)
						{
							pt[i * 2] = new Point(0, 0);
							pt[i * 2 + 1] = new Point(0, 165);
						}
					}
					else if (a == 3
							|| a == 10
							|| a == 12)
					{
						// A full 2 × 2 grid repeated three times.
						for (int i = 0; i < 3; i++)
						{
							pt[i * 4] = new Point(0, 0);
							pt[i * 4 + 1] = new Point(165, 0);
							pt[i * 4 + 2] = new Point(0, 165);
							pt[i * 4 + 3] = new Point(165, 165);
						}
					}
					else if (a == 4)
					{
						// Twelve cells without repetition, four per row.
						pt[0] = new Point(0, 0);
						pt[1] = new Point(165, 0);
						pt[2] = new Point(330, 0);
						pt[3] = new Point(495, 0);
						pt[4] = new Point(0, 165);
						pt[5] = new Point(165, 165);
						pt[6] = new Point(330, 165);
						pt[7] = new Point(495, 165);
						pt[8] = new Point(0, 330);
						pt[9] = new Point(165, 330);
						pt[10] = new Point(330, 330);
						pt[11] = new Point(0, 495);
					}
					else if (a == 6
							|| a == 18)
					{
						// Five cells repeated twice, then the first two again.
						for (int i = 0; i < 2; i++)
						{
							pt[i * 5] = new Point(0, 0);
							pt[i * 5 + 1] = new Point(165, 0);
							pt[i * 5 + 2] = new Point(0, 165);
							pt[i * 5 + 3] = new Point(165, 165);
							pt[i * 5 + 4] = new Point(0, 330);
						}
						pt[10] = new Point(0, 0);
						pt[11] = new Point(165, 0);
					}
					else if (a == 7)
					{
						// Eight cells, then the first four again.
						pt[0] = new Point(0, 0);
						pt[1] = new Point(165, 0);
						pt[2] = new Point(330, 0);							
						pt[3] = new Point(0, 165);
						pt[4] = new Point(165, 165);
						pt[5] = new Point(330, 165);
						pt[6] = new Point(0, 330);							
						pt[7] = new Point(165, 330);
						
						pt[8] = new Point(0, 0);
						pt[9] = new Point(165, 0);
						pt[10] = new Point(330, 0);
						pt[11] = new Point(0, 165);
					}
					else if (a == 8)
					{
						// A 2 × 3 grid repeated twice.
						for (int i = 0; i < 2; i++)
						{
							pt[i * 6] = new Point(0, 0);
							pt[i * 6 + 1] = new Point(165, 0);
							pt[i * 6 + 2] = new Point(0, 165);
							pt[i * 6 + 3] = new Point(165, 165);
							pt[i * 6 + 4] = new Point(0, 330);
							pt[i * 6 + 5] = new Point(165, 330);
						}
					}
					else if (a == 11)
					{
						// A 3 × 4 grid covering all 12 frames once.
						pt[0] = new Point(0, 0);
						pt[1] = new Point(165, 0);
						pt[2] = new Point(330, 0);							
						pt[3] = new Point(0, 165);
						pt[4] = new Point(165, 165);
						pt[5] = new Point(330, 165);
						pt[6] = new Point(0, 330);							
						pt[7] = new Point(165, 330);
						pt[8] = new Point(330, 330);													
						pt[9] = new Point(0, 495);
						pt[10] = new Point(165, 495);
						pt[11] = new Point(330, 495);													
					}
					else if (a == 13
							|| a == 15)
					{
						// A 3 × 3 grid, then its first row again.
						pt[0] = new Point(0, 0);
						pt[1] = new Point(165, 0);
						pt[2] = new Point(330, 0);							
						pt[3] = new Point(0, 165);
						pt[4] = new Point(165, 165);
						pt[5] = new Point(330, 165);
						pt[6] = new Point(0, 330);							
						pt[7] = new Point(165, 330);
						pt[8] = new Point(330, 330);						
						pt[9] = new Point(0, 0);
						pt[10] = new Point(165, 0);
						pt[11] = new Point(330, 0);
					}

					FrameAnimation p = new FrameAnimation(bt, pt, 165, 165, 0);
					
					// The animation appears at the seat's ready-mark position, and the method
					// returns without touching the chat box.
					p.setX(READY_X[seat]);
					p.setY(READY_Y[seat]);
					addChild(p);
					return;
				}
			}
			else if (category==2 && index >= 0
					&& index < ChatPanel.presetPhrases.length) // 常用语
			{
				chatBacks[seat].setVisible(true);
				// Preset phrases drop their first two characters, or three for index 10 and above;
				// index 4 drops two and index 12 drops three.
				chatLabels[seat].setText(ChatPanel.presetPhrases[index].substring(index>9 ? 3 : 2));
				chatLabels[seat].setVisible(true);
				chatTimes[seat] = new Date().getTime();
			}
		}		
    }

	@Override
	public void onTick(long now)
	{
		// 刷新玩家面板
		if (players != null)
		{
		  // Player panels receive each tick first.
		  for (int i = 0; i < 3; i++)
		  {
			if (players[i] != null)
			  players[i].tick(now);
		  }
		}		
		
		//为每个位置检查聊天气泡时间戳
		for (int i = 0; i < 3; i++)
		{			
			// Each overlay has its own 2000 ms lifetime measured from its timestamp; 0 marks one
			// as not shown.
			if (bubbleTimes[i]!=0 && now-bubbleTimes[i]>2000)
				clearBubble(i);
		}
		
		//为每个位置检查用户信息面板时间戳
		for (int i = 0; i < 3; i++)
		{			
			if (infoTimes[i]!=0 && now-infoTimes[i]>2000)
				hideTrustee(i);
		}
		
	    //为每个位置检查文字聊天时间戳
		for (int i = 0; i < 3; i++)
		{			
			if (chatTimes[i]!=0 && now-chatTimes[i]>2000)
				hideChatLabel(i);
		}
		
		// 火箭之后延迟显示的牌
		if (rocketPending && (now-rocketTime>1500))
		{
			// After 1500 ms the held-back cards go into the rocket seat's row and all rocket
			// fields are reset.
			if (pendingCards!=null && rocketSeat>=0)
			  cardRows[rocketSeat].setCards(pendingCards);
			rocketPending = false;
			rocketSeat = -1;
			pendingCards = null;
			rocketTime = 0;
		}
		
		// 播放动画
		if (animation!=null)
			animation.tick(now);		
	}
	
	/**
	 * 用户坐下或站起
	 */
	@Override
	public void applyReward(long userid, int chairID)
	{		
		// A chair that maps outside 0..2, such as a negative one, is treated as standing up: the
		// panel holding that user id is cleared.
		int seat=toSeat(chairID);
		if (seat < 0 || seat >= 3)
		{
			Logger.logDebug(null, "用户站起，chairID="+chairID+",pos="+seat);
			for (int i = 0; i < 3; i++)
			{
				if (players[i].userData != null && players[i].userData.userId == userid)
				{
					Logger.logDebug(null, "找到对应用户并处理");
					players[i].setUser((UserData)null);					
					updateSeatInfo(i, (UserData) null);
					readySprites[i].setVisible(false);
					return;
				}
			}
			return;
		}
		
		Logger.logDebug(null, "用户坐下，chairID="+chairID+",pos="+seat);
		if (players[seat] != null)
		{
			Logger.logDebug(null, "用户开始坐下");

			PlayerPanel p = players[seat];

			// User data comes only from GameData.friendTable; an unknown id leaves the panel as it
			// was.
			if (GameData.friendTable.containsKey(userid))
			{
				UserData d = (UserData) GameData.friendTable.get(userid);
				Logger.logDebug(null, "用户坐下已经取到" + userid + "的相关信息，userdata=" + d);
				p.setUser(d);
				updateSeatInfo(seat, d);
				
				if (d==null)
				   readySprites[seat].setVisible(false);
			}
			else
			{
				Logger.logDebug(null, "用户坐下没有取到" + userid + "的相关信息");
			}
			Logger.logDebug(null, "用户坐下OK");
			
			// When the local player sits, start and leave are offered.
			if (seat==0)
			{
				buttons[BTN_START].setVisible(true);
	            buttons[BTN_LEAVE].setVisible(true);
			}
		}
		else
		{
			Logger.logDebug(null,"_usersInfo["+seat+"]=null");
		}
	}

	public void showTip(String tip)
	{
		tipLabel.setText(tip);
	}	
	
	/**
	 * 牌局结束事件
	 * @param coins 金币变化
	 * @param scores 积分变化
	 * @param items 道具
	 */
	@Override
	public void applySlots(int[] coins, int[] scores, int[] items)
	{
		// Ends the round on the client even when the arrays are missing.
		playing = false;

		if (coins == null || scores == null)
			return;

		Logger.logDebug("","_Coin.length="+coins.length+", _Score.length="+scores.length);
		
		// Only chairs covered by both arrays are processed, at most 3; arrays of length 3 and 2
		// process chairs 0 and 1.
		int count=Math.min(3,Math.min(coins.length, scores.length));
		
		Logger.logDebug(null, "结束一局,加分数据,count="+count);
		
		for (int i = 0; i < 3; i++)
		{
			// 消除可能存在的气泡
            showBubble(i,(String)null);
			
			players[i].setLandlordMark(-1); // 清除地主标志
		}
		
		int k;
		for (int i = 0; i < count; i++)
		{
			k=toSeat(i);			
			if (players[k].userData!=null)
			{
				players[k].userData.coins+=(long)coins[i];
				ScoreRecord sr=(ScoreRecord)players[k].userData.scores.get((int)GameData.gameId);
				if (sr!=null)
				{
				  sr.total+=(long)scores[i];
				  // A positive score counts as a win; zero or negative counts as a loss.
				  sr.wins+=(scores[i]>0)?1:0;
				  sr.losses+=(scores[i]>0)?0:1;
				}
				players[k].setUser(players[k].userData);
				updateSeatInfo(k, players[k].userData);
				
				if (players[k].userData==null)
					readySprites[k].setVisible(false);
				
				if (k==0)
				{
					// For the local player the new coin total is copied into GameData.pingDelay,
					// the friendTable entry is replaced and the app's user info is refreshed.
					GameData.pingDelay=players[k].userData.coins;					
					if (GameData.friendTable.containsKey(players[k].userData.userId))
					{					 
						GameData.friendTable.remove(Long.valueOf(players[k].userData.userId));
					}					
					GameData.friendTable.put(players[k].userData.userId,players[k].userData);		
					EmpireGame.getInstance().refreshUserInfo();	
				}
			}
			
			if (k == 0)// 如果是本家
			{
				long score = scores[i];
				if (score > 0)
				{
					Logger.logDebug(null, "本家赢了");
					playEffect(SOUND_WIN);
				}
				else if (score < 0)
				{
					Logger.logDebug(null, "本家输了");
					playEffect(SOUND_LOSS);
				}
			    else
			    	Logger.logDebug(null, "本家平了");				
			}
		}
				
		// A paused table goes through onReset; otherwise, with coins below the room minimum, the
		// room is re-entered, and else the result dialog opens.
		if (isPaused())
			onReset();
		else if (GameData.pingDelay < GameData.getCurrentRoom().minCoins) // 检查是否金币不足
		{
			GoodsInfo g=null;							 
			for (int i=0;i<GameData.getCurrentRoom().goodsIds.length;i++)
			{
				g=GameData.findGoodsById(GameData.getCurrentRoom().goodsIds[i]);
				if (g!=null) break;
			}
			ItemRecord ir=(ItemRecord)GameData.taskTable.get(g.goodsId+"");
			
			EmpireGame.getInstance().enterRoom(GameData.getCurrentRoom(), true,null, null, false);		
		}
		else
		{
			// extra is 1 when the farmers never played and 2 when the landlord played fewer than
			// twice; it is passed to BalanceDialog with the multiple and the room's scoring
			// values.
			int extra=0;
			if (state.farmerPlayCount==0)
			{
				extra=1;
			}
			else if (state.landlordPlayCount<2)
			{
				extra=2;
			}
			BalanceDialog.show(this,scores, coins, state.multiple, extra, GameData.getCurrentRoom().baseScore,state.bidScore,GameData.getCurrentRoom().baseLimit);
		}
		
		 // A fresh RoundState is made for the next round, and the searcher is rebuilt because it
		 // holds the old state object.
		 state=new RoundState();
		 searcher=new MoveSearcher(state);
		 
		 if (GameData.isFirstDay())
	     {
	        GameData.retryCount++;		   
		 }		 
	}

	/**
	 * Sends each game packet by its class to the matching handler; unknown commands are logged
	 * with their header id and size, and every command returns true.
	 */
	@Override
	public boolean onMessage(Command cmd)
	{
		if (cmd instanceof HandCardsPacket)
		{
			Logger.logDebug(null, "收到发牌消息");
			HandCardsPacket cp=(HandCardsPacket)cmd;
			onDeal(cp.cards,cp.chairId);
			statusLabel.setText(state.getStatusText());
		}
		else if (cmd instanceof BidMessage)
		{
			Logger.logDebug(null, "收到叫分消息");
			BidMessage cp=(BidMessage)cmd;
			onBid(cp.chairId,cp.score);		
		}
		else if (cmd instanceof DoubleMessage)
		{
			Logger.logDebug(null, "收到加倍消息");
			DoubleMessage cp=(DoubleMessage)cmd;
			onDouble(cp.chairId,cp.doubleFlag);		
		}
		else if (cmd instanceof BottomCardsPacket)
		{
			Logger.logDebug(null, "收到底牌消息");
			onBottomCards(((BottomCardsPacket)cmd).cards);
		}
		else if (cmd instanceof CardMessage)
		{
			Logger.logDebug(null, "收到出牌或不出消息");
			CardMessage cp=(CardMessage)cmd;
			onPlayCards(cp.chairId,cp.cards);
		}
		else if (cmd instanceof DealCardsMessage)
		{
			Logger.logDebug(null, "收到亮牌消息");
			showPlayedCards(((DealCardsMessage)cmd).cards);
		}
		else if (cmd instanceof GameStatePacket)
		{
			Logger.logDebug(null, "收到断线重连消息");
			handleReconnect((GameStatePacket)cmd);
		}
		else
		{
			Logger.logDebug(null, "收到未处理的斗地主消息，CommandID="+cmd.header.commandId+",CommandSiz="+cmd.header.size);
		}
		return true;
	}

	/**
	 * Turns the tapped sprite into a button index, with -1 for anything else; the automatic paths
	 * in refreshButtons and handle call it with 0, 0 coordinates.
	 */
	@Override
	public boolean onButtonClick(Sprite trigger, int x, int y)
	{
		int index = -1;
		
		for (int i=0;i<buttons.length;i++)
		{
			if (trigger==buttons[i])
			{
				index=i;
				break;
			}			
		}
		
		switch (index)
		{
		case BTN_PASS:
		{
			// A pass sends a CardMessage with an empty card array for the local chair and hides
			// the play buttons until the server answers.
			handRow.clearSelection();
			CardMessage msg=new CardMessage();
			msg.cards=new byte[0];    	    	
			msg.chairId=(short)GameData.tableNo;
	    	EmpireGame.getInstance().send(msg);
			
	    	buttons[BTN_PASS].setVisible(false);
	    	buttons[BTN_RESELECT].setVisible(false);
	    	buttons[BTN_HINT].setVisible(false);
			buttons[BTN_PLAY].setVisible(false);
			cardsSent=true;
			break;
		}
		case BTN_RESELECT:
			handRow.clearSelection();
			hintIndex=0;
			// Called to update the reselect and play buttons after the selection is cleared.
			isSelectable();
			break;
		case BTN_HINT:
			// With nothing to play, the hint acts as a pass.
			if (moves.size()==0)
			{
				onButtonClick(buttons[BTN_PASS], x, y);
				break;
			}
			handRow.clearSelection();
			// Each tap selects the next candidate move; with three moves, taps select moves 0, 1,
			// 2, then 0 again.
			handRow.selectCards(searcher.toCards((Move)moves.get(hintIndex++)));
			if (hintIndex>=moves.size()) hintIndex=0;			  
			break;
		case BTN_PLAY: // 出牌
		{
			byte[] bt=handRow.getSelectedCards();
			// The play is sent only when CardRules.canPlay accepts the selection; otherwise the
			// tap does nothing.
			if (CardRules.canPlay(bt,state.lastCards))
			{
				CardMessage msg=new CardMessage();
		    	msg.cards=handRow.getSelectedCards();
		    	msg.chairId=(short)GameData.tableNo;
		    	EmpireGame.getInstance().send(msg);
		    	
		    	buttons[BTN_PASS].setVisible(false);
		    	buttons[BTN_RESELECT].setVisible(false);
		    	buttons[BTN_HINT].setVisible(false);
				buttons[BTN_PLAY].setVisible(false);
				cardsSent=true;	
			    // Hand, own row and card count update before the server confirms; 17 counted cards
			    // minus a 3-card play shows 14.
			    handRow.removeCards(bt);			    
			    cardRows[0].setCards(bt);
				players[0].setCardCount(state.cardCounts[GameData.tableNo]-bt.length);
			}
			break;
		}
		case BTN_START:
		{
			// Start sends Command1795 and hides start and leave.
			Command1795 req=new Command1795();
	    	EmpireGame.getInstance().send(req);
	    	buttons[BTN_START].setVisible(false);
	    	buttons[BTN_LEAVE].setVisible(false);
			break;
		}
		case BTN_LEAVE:
			// Leave goes through onReset, which asks for confirmation during a round.
			onReset();
			break;
		case BTN_DOUBLE:
		case BTN_REDOUBLE:
		{
			// Double and redouble both send flag 2; onDouble later labels it redouble when the
			// sender is the landlord.
			DoubleMessage msg=new DoubleMessage();
	    	msg.chairId=(short)GameData.tableNo;
	    	msg.doubleFlag=2;
	    	EmpireGame.getInstance().send(msg);
	    	buttons[BTN_DOUBLE].setVisible(false);
			buttons[BTN_REDOUBLE].setVisible(false);
			buttons[BTN_NO_DOUBLE].setVisible(false);
	    	buttons[BTN_NO_REDOUBLE].setVisible(false);
			break;
		}
		case BTN_NO_DOUBLE:
		case BTN_NO_REDOUBLE:
		{
			DoubleMessage msg=new DoubleMessage();
	    	msg.chairId=(short)GameData.tableNo;
	    	msg.doubleFlag=1;
	    	EmpireGame.getInstance().send(msg);
	    	buttons[BTN_DOUBLE].setVisible(false);
			buttons[BTN_REDOUBLE].setVisible(false);
			buttons[BTN_NO_DOUBLE].setVisible(false);
	    	buttons[BTN_NO_REDOUBLE].setVisible(false);
			break;
		}
		case BTN_BID1:
		{
			// Each bid button sends its point value, 1 to 3, and no bid sends 0; all four bid
			// buttons are hidden afterwards.
			BidMessage msg=new BidMessage();
	    	msg.chairId=(short)GameData.tableNo;
	    	msg.score=1;
	    	EmpireGame.getInstance().send(msg);
	    	buttons[BTN_BID1].setVisible(false);
			buttons[BTN_BID2].setVisible(false);
			buttons[BTN_BID3].setVisible(false);
	    	buttons[BTN_NO_BID].setVisible(false);
			break;
		}
		case BTN_BID2:
		{
			BidMessage msg=new BidMessage();
	    	msg.chairId=(short)GameData.tableNo;
	    	msg.score=2;
	    	EmpireGame.getInstance().send(msg);
	    	buttons[BTN_BID1].setVisible(false);
			buttons[BTN_BID2].setVisible(false);
			buttons[BTN_BID3].setVisible(false);
	    	buttons[BTN_NO_BID].setVisible(false);
		    break;
		}
		case BTN_BID3:
		{
			BidMessage msg=new BidMessage();
	    	msg.chairId=(short)GameData.tableNo;
	    	msg.score=3;
	    	EmpireGame.getInstance().send(msg);
	    	buttons[BTN_BID1].setVisible(false);
			buttons[BTN_BID2].setVisible(false);
			buttons[BTN_BID3].setVisible(false);
	    	buttons[BTN_NO_BID].setVisible(false);
		    break;
		}
		case BTN_NO_BID:
		{
			BidMessage msg=new BidMessage();
	    	msg.chairId=(short)GameData.tableNo;
	    	msg.score=0;
	    	EmpireGame.getInstance().send(msg);
	    	buttons[BTN_BID1].setVisible(false);
			buttons[BTN_BID2].setVisible(false);
			buttons[BTN_BID3].setVisible(false);
	    	buttons[BTN_NO_BID].setVisible(false);
			break;
		}
		default:
			// For taps that are not table buttons, the message box confirm sends the leave request
			// with room -1, the cancel button ends trustee mode, and a player panel opens that
			// seat's info panel.
			if (trigger==MessageBox.confirmButton)
			{
				Logger.logDebug("", "点击确定后发送离开房间信息");
				Command1537 req=new Command1537();
				req.userId=(int)GameData.userId;
				req.roomId=-1;
				EmpireGame.getInstance().send(req);								
			}
			else if (trigger==cancelTrusteeButton)
			{
				setTrustee(false);
			}
			else if (trigger==players[0])
			{
				showTrustee(0);
			}
			else if (trigger==players[1])
			{
				showTrustee(1);
			}
			else if (trigger==players[2])
			{
				showTrustee(2);
			}
			break;
		}
		
		return true;
	}

	@Override
	public boolean handle(Object source, ArrayList params)
	{
		// An animation reports itself when it finishes and is removed.
		if (source==animation)
		{
			Logger.logDebug(null, "设置动画为空");
			removeChild(animation);
			animation=null;
		}
		else if (source==players[0]) // 本家超时，自动操作
		{        
		  // The local player's timeout or trustee trigger: the action depends on controlState.
		  switch (controlState)
		  {
		  case CONTROL_READY:
			  // In the ready state a timeout closes the result dialog and leaves the table.
			  BalanceDialog.dismiss();
			  onButtonClick(buttons[BTN_LEAVE],0,0);
			  break;
		  case CONTROL_BID:
			  // Turning trustee on during the local turn refreshes the buttons, which sends the decline.
			  if (trustee || !playing || state.currentChair != GameData.tableNo)
				  onButtonClick(buttons[BTN_NO_BID],0,0);
			  setTrustee(true);
			  break;
		  case CONTROL_DOUBLE:
			  if (trustee || !playing || state.currentChair != GameData.tableNo)
				  onButtonClick(buttons[BTN_NO_DOUBLE],0,0);
			  setTrustee(true);
			  break;
		  case CONTROL_PLAY:
			  setTrustee(true);
			  // Turning trustee on has already played or passed through refreshButtons.
			  if (cardsSent)
				  break;
			  // When following and the current selection already beats the last play, it is played
			  // as it is.
			  if (state.lastCards.length>0 && buttons[BTN_PLAY].isEnabled())
				  onButtonClick(buttons[BTN_PLAY],0,0);
			  else if (moves.size()>0)
			  {
				  // Otherwise the first candidate move is used.
				  byte[] bt2=searcher.toCards((Move)moves.get(0));
				  // 对家是队友时，只有能一手出完才压牌
				  if (state.lastCards!=null && state.lastCards.length>0 && isPartner(state.lastChair)
						  && handRow.getCards().length!=bt2.length)
					  onButtonClick(buttons[BTN_PASS],0,0);
				  else
				  {
					  handRow.clearSelection();
					  handRow.selectCards(bt2);
					  onButtonClick(buttons[BTN_PLAY],0,0);
				  }
			  }
			  else
				  onButtonClick(buttons[BTN_PASS],0,0);
			  break;
		  default:
			  break;
		  }
		}
		// Returns false in every case.
		return false;
	}
	
	public int getPlayTimeout()
	{
		// Room values below 5 are replaced by 20; playTimeout 3 gives 20 and 30 gives 30.
		if (room != null && room.playTimeout>=5)
	     return (int) room.playTimeout;
		else
			return 20;
	}

	@Override
	public void onKey(int keyCode)
	{
		switch (keyCode)
		{
		// Key code 4 is Android's back key, handled like the leave button.
		case 4:
			onReset();
			break;
		default:
			break;
		}
	}

	@Override
    public void onRestore(Command cmd)
    {
    	// The restore command is cast to GameStatePacket and replayed through handleReconnect.
    	GameStatePacket gsp = (GameStatePacket) cmd;
		
		if (gsp!=null)
		   handleReconnect(gsp);
    }
	
	public int getBidTimeout()
	{
		// Same rule as getPlayTimeout, using the room's bid timeout.
		if (room != null && room.bidTimeout>=5)
		     return (int) room.bidTimeout;
			else
				return 20;
	}
	
	public void setTrustee(boolean on)
	{
		// Ignored outside a round.
		if (!playing) return;
		
		if (trustee!=on)
		{
			trustee=on;
		    cancelTrusteeButton.setVisible(on);
		    
		    handRow.setTouchEnabled(!trustee);
		    
		    // Switching on during the local turn acts at once through refreshButtons; switching
		    // off leaves the current buttons as they are.
		    if (trustee && state.currentChair == GameData.tableNo)
			{
				refreshButtons();
			}		    
		}
	}
	
	@Override
	public boolean isSelectable()
	{
		// Recomputes reselect and play enablement from the current selection.
		buttons[BTN_RESELECT].setEnabled(handRow.getSelectedCards().length>0);
        buttons[BTN_PLAY].setEnabled(CardRules.canPlay(handRow.getSelectedCards(),state.lastCards));		
		return true;
	}
	
	public int toSeat(int chair)
	{
		// Negative chairs map to -1.
		if (chair<0) return -1;
		
		// Rotates chairs so the local table number becomes seat 0; with tableNo 2, chair 2 is seat
		// 0, chair 0 seat 1 and chair 1 seat 2.
		return (chair+3-GameData.tableNo)%3;
	}
	
	@Override
	public void setState(int chair)
	{
		if (!playing) // 游戏未开始的时候，准备状态方才有效
		{
			int seat=toSeat(chair);
			if (seat>=0 && seat<3)
			{
			  readySprites[seat].setVisible(true);			
			  // When the local player is ready, start and leave are hidden, the state becomes NONE
			  // and the timer stops, so a timeout no longer leaves the table.
			  if (seat==0)
			  {
				  buttons[BTN_START].setEnabled(true);
				  buttons[BTN_LEAVE].setEnabled(true);
				  buttons[BTN_START].setVisible(false);
				  buttons[BTN_LEAVE].setVisible(false);
				  controlState=CONTROL_NONE;
				  players[0].stopTimer();
			  }
			}
		}
	}

	/**
	 * 指定座号与本家是否都不是地主（即为队友）
	 */
	public boolean isPartner(int chair)
	{
		// Returns false whenever the local player is the landlord.
		return (chair!=state.landlord && GameData.tableNo!=state.landlord);
	}
	
	@Override
	public void onEnter()
	{
		// Toggles trustee mode; setTrustee ignores this outside a round.
		setTrustee(!trustee);
	}

	public void hideStartButtons()
	{
		buttons[BTN_START].setVisible(false);
        buttons[BTN_LEAVE].setVisible(false);	
	}
	
	@Override
	public void onOpen()
	{
		// Stops and drops the voice and effect clips and any PlayerPanel sound; background music
		// is left to onClose.
		if (voicePlayer != null)
		{
			voicePlayer.stop();
			voicePlayer = null;
		}

		if (effectPlayer != null)
		{
			effectPlayer.stop();
			effectPlayer = null;
		}
		
		PlayerPanel.stopSound();
	}
	
	@Override
	public void onClose()
	{
		if (backgroundMusic != null)
		{
			backgroundMusic.stop();
			backgroundMusic = null;
		}
	}

	@Override
	public void onUpdate()
	{		
    	// Loads the background track with looping when enabled; onResume calls this again after a
    	// pause stopped it.
    	if (SettingsScreen.isMusicBackOn())
    	  backgroundMusic = FileDownloader.loadSound(soundPath(SOUND_BACKGROUND), true);
	}

	@Override
	public void onStart()
	{		
		playing=true; // 游戏进入牌局当中		
	}

	@Override
	public void onReset()
	{
		// During a round the player must confirm in a MessageBox whose confirm button is handled
		// in onButtonClick; otherwise the leave request is sent at once with room -1.
		if (playing)
		{
			Logger.logDebug("", "提示：您正在游戏中，强行退出可能会导致本局落败");			
			MessageBox.show("您正在游戏中，强行退出可能会导致本局落败。\n请问确定退出吗？", this);
		}
		else
		{
			Logger.logDebug("", "不在游戏中，则发送请求后返回");
			Command1537 req=new Command1537();
			req.userId=(int)GameData.userId;
			req.roomId=-1;
			EmpireGame.getInstance().send(req);
		}
	}
	
	@Override
	public void onFinish()
	{
		// Stops every sound this table holds.
		onOpen();
		onClose();
	}

	@Override
	public void onPause()
	{
		// Pausing switches to trustee mode and silences all sounds; applySlots also checks
		// isPaused to skip the result dialog.
		super.onPause();
		setTrustee(true);
		onOpen();
		onClose();
	}

	@Override
	public void onResume()
	{
		// Background music restarts only when it is enabled in settings.
		super.onResume();
		if (SettingsScreen.isMusicBackOn())
			onUpdate();
	}

	@Override
	public void onStop()
	{
	}
}
