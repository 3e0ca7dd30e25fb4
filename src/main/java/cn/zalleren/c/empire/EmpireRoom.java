package cn.zalleren.c.empire;

import android.media.MediaPlayer;
import android.widget.EditText;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.dialog.BasePopup;
import cn.zalleren.dialog.ChatPanel;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.dialog.Listener;
import cn.zalleren.dialog.MessageBox;
import cn.zalleren.dialog.SettingsScreen;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.media.sound.SoundPlayer;
import cn.zalleren.model.GameData;
import cn.zalleren.model.RoomData;
import cn.zalleren.model.UserData;
import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.lobby.Command1537;
import cn.zalleren.net.command.lobby.Command1795;
import cn.zalleren.prefs.Prefs;
import cn.zalleren.util.FileDownloader;

import java.util.ArrayList;
import java.util.Date;

/**
 * 保皇牌桌。五个座位按位置排列：0 为本家，1、2 在右侧，3、4 在左侧。服务器消息里的是座位号（chair），
 * GameState 和各视图只用位置，由 toSeatPosition 换算。
 */
public class EmpireRoom extends BasePopup implements ClickListener, Listener, Readyable {
	static final int[] SEAT_X = { 2, 632, 632, 2, 2 };
	static final int[] SEAT_Y = { 322, 160, 0, 0, 160 };
	static final int[] PLAYED_X = { 160, 400, 400, 160, 160 };
	static final int[] PLAYED_Y = { 290, 185, 85, 85, 185 };
	/**
	 * 0 start, 1 ascend, 2 abdicate, 3 pass, 4 reselect, 5 play.
	 */
	static final String[] BUTTON_LABELS = { "开 始", "登 基", "让 位", "不 出", "重 选", "出 牌" };
	static final int[] BUTTON_X = { 330, 250, 410, 170, 330, 490 };
	static final int BUTTON_Y = 292;

	/**
	 * 本局状态（出牌、皇帝、侍卫、名次）。
	 */
	public GameState gameData;
	public SeatView[] seatViews = new SeatView[5];
	/**
	 * Cards laid by each position in the current round.
	 */
	public CardHand2[] handCardViews = new CardHand2[5];
	public CardHand hand;
	public EmpireMenu topBar;
	public CardCountView cardCountView;
	/**
	 * The tips bar, empty when the server sent no tips (GameData.tipList).
	 */
	public FreeTipView tipView;
	public CountCheck countCheck = new CountCheck();
	public RoomData config;
	/**
	 * Id of the private room the table belongs to, -1 outside private rooms.
	 */
	public int privateRoomId = -1;
	/**
	 * Match standing shown by MatchWaitingFrame: the score and the place.
	 */
	public int matchScore;
	public int matchPlace;
	/**
	 * Chat text box read by ChatSendListener.
	 */
	public EditText chatInput;
	public ImageSprite[] rankHeadImages = new ImageSprite[5];

	Button3[] buttons = new Button3[BUTTON_LABELS.length];
	ImageSprite[] readyIcons = new ImageSprite[5];
	TextLabel2[] bubbles = new TextLabel2[5];
	long[] bubbleTimes = new long[5];
	boolean gameStarted = false;
	boolean trustee = false;
	MediaPlayer musicPlayer;

	/**
	 * 记牌器开关：选中时显示记牌器，并隐藏工具栏的记牌器按钮。
	 */
	public class CountCheck {
		boolean checked;

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean value) {
			checked = value;
			cardCountView.setVisible(value);
			topBar.countButton.setVisible(!value);
		}
	}

	public EmpireRoom() {
		addChild(new ImageSprite("empire/background.jpg"));
		config = GameData.getCurrentRoom();
		gameData = new GameState(this);
		for (int i = 0; i < 5; i++) {
			handCardViews[i] = i == 0 ? new CardHand2(480, 60, null, 1) : new CardHand2(240, 100, null, 2);
			handCardViews[i].setX(PLAYED_X[i]);
			handCardViews[i].setY(PLAYED_Y[i]);
			addChild(handCardViews[i]);
			// Only the local seat reports its clock running out.
			seatViews[i] = new SeatView((byte) i, i == 0 ? this : null);
			seatViews[i].setX(SEAT_X[i]);
			seatViews[i].setY(SEAT_Y[i]);
			seatViews[i].clickListeners.add(this);
			addChild(seatViews[i]);
			readyIcons[i] = new ImageSprite("empire/ready.png");
			readyIcons[i].setX(PLAYED_X[i] + 20);
			readyIcons[i].setY(PLAYED_Y[i] + 10);
			readyIcons[i].setVisible(false);
			addChild(readyIcons[i]);
		}
		// Between the top seats and the middle ones; its light button hides the text.
		tipView = new FreeTipView();
		tipView.setX((getWidth() - tipView.getWidth()) / 2);
		tipView.setY(145);
		addChild(tipView);
		hand = new CardHand(790, 130, new byte[0], this);
		hand.setY(getHeight() - hand.getHeight());
		addChild(hand);
		String prefix = HallApp.instance().getAppName() + "/button";
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button3(prefix + "1.png", prefix + "2.png", prefix + "0.png", BUTTON_LABELS[i],
					0xffffffff, 24);
			buttons[i].setX(BUTTON_X[i]);
			buttons[i].setY(BUTTON_Y);
			buttons[i].clickListeners.add(this);
			buttons[i].setVisible(false);
			addChild(buttons[i]);
		}
		topBar = new EmpireMenu(this);
		topBar.setX((getWidth() - topBar.getWidth()) / 2);
		addChild(topBar);
		cardCountView = new CardCountView(gameData.cardCounts);
		cardCountView.setX((getWidth() - cardCountView.getWidth()) / 2);
		cardCountView.setY(topBar.getHeight() - 40);
		cardCountView.setVisible(false);
		addChild(cardCountView);
		// Bubbles go on top so a play or a chat line is never covered.
		for (int i = 0; i < 5; i++) {
			bubbles[i] = new TextLabel2("", 0xffffffff, 22);
			bubbles[i].setX(PLAYED_X[i]);
			bubbles[i].setY(PLAYED_Y[i] + 20);
			bubbles[i].setVisible(false);
			addChild(bubbles[i]);
		}
		playBackgroundMusic();
	}

	/**
	 * Plays a short sound by id; 23 is the role change and 24 the button click.
	 */
	public static void playSound(int id) {
		SoundPlayer.play(id);
	}

	/**
	 * For example, id 1 (the clock tick) gives "empire/sound/1.ogg"; id 0 is the background music.
	 */
	public static String getSoundPath(int id) {
		return SoundPlayer.getSoundPath(id);
	}

	/**
	 * Room flag 0x2000: chat is off in the room.
	 */
	public static boolean hasFlagBit0x2000(int flags) {
		return (flags & 0x2000) != 0;
	}

	/**
	 * Room flag 0x4000: VIP emojis are off in the room.
	 */
	public static boolean hasFlagBit0x4000(int flags) {
		return (flags & 0x4000) != 0;
	}

	/**
	 * Position relative to the local chair, going round the table; a negative chair gives -1.
	 * For example, with tableNo 3, chair 1 is position 3.
	 */
	public int toSeatPosition(int chair) {
		return chair < 0 ? -1 : (chair + 5 - GameData.tableNo) % 5;
	}

	private int getTimeout() {
		return config != null && config.playTimeout >= 5 ? config.playTimeout : 20;
	}

	private void showBubble(int pos, String text) {
		bubbles[pos].setText(text);
		bubbles[pos].setVisible(true);
		bubbleTimes[pos] = new Date().getTime();
	}

	/**
	 * Starts the clock of the position to act and shows the local buttons for the status: 0 the
	 * emperor decides, 2 play. Nothing runs in the role phase (1) or after the end (3).
	 */
	private void nextTurn() {
		hideRoleButtons();
		for (int i = 0; i < 5; i++) {
			seatViews[i].stopClock();
		}
		int pos = gameData.currentPlayer;
		if ((gameData.status != 0 && gameData.status != 2) || pos < 0 || pos > 4) {
			return;
		}
		seatViews[pos].startClockDefault(getTimeout());
		if (pos == 0) {
			if (gameData.status == 0) {
				buttons[1].setVisible(true);
				buttons[2].setVisible(true);
			} else {
				hand.pendingCards = gameData.lastCards;
				hand.roundState = gameData.status;
				buttons[3].setVisible(true);
				buttons[3].setEnabled(gameData.lastCards.length > 0);
				buttons[4].setVisible(true);
				buttons[5].setVisible(true);
				isReady();
			}
			if (trustee) {
				autoPlay();
			} else if (gameData.status == 2 && autoPass()) {
				onClick(buttons[3], 0, 0);
			}
		}
	}

	/**
	 * Passes for the player when auto-pass is on and nothing in the hand beats the play, or when a
	 * known ally laid at least the set count of big jokers, small jokers, 2s or As (the settings'
	 * rows 0 to 3).
	 */
	private boolean autoPass() {
		byte[] last = gameData.lastCards;
		if (last.length == 0) {
			return false;
		}
		if (Prefs.getBoolean(SettingsScreen.AUTOPASS_KEY) && !CardRules.canBeat(hand.getCards(), last)) {
			return true;
		}
		int[] limits = { SettingsScreen.getPassLimit0(), SettingsScreen.getPassLimit1(),
				SettingsScreen.getPassLimit2(), SettingsScreen.getPassLimit3() };
		int row = 14 - CardRules.face(last);
		int side = side(gameData.lastPlayer);
		return row >= 0 && row < 4 && last.length >= limits[row] && side != 0 && side == side(0);
	}

	/**
	 * The side of a position as far as the player knows it: 1 the emperor and guard, 2 the
	 * rebels, 0 not known (a rebel can't tell the hidden guard from the rebels).
	 */
	private int side(int pos) {
		boolean guardCard = false;
		for (byte card : hand.getCards()) {
			guardCard |= card == 53;
		}
		if (pos == gameData.currentEmperor || pos == gameData.guardSeat || pos == 0 && guardCard) {
			return 1;
		}
		return pos == 0 || gameData.guardSeat >= 0 || guardCard ? 2 : 0;
	}

	/**
	 * Acts for the local player when the clock runs out or in trustee mode: abdicates, passes
	 * when following, and leads with the lowest group that is not the 6s.
	 */
	private void autoPlay() {
		if (gameData.currentPlayer != 0) {
			return;
		}
		if (gameData.status == 0) {
			onClick(buttons[2], 0, 0);
		} else if (gameData.status == 2) {
			byte[] cards = hand.getCards();
			if (gameData.lastCards.length > 0 || cards.length == 0) {
				onClick(buttons[3], 0, 0);
				return;
			}
			int face = cards[0] >> 2;
			for (int i = 0; i < cards.length; i++) {
				if ((cards[i] >> 2) != 3) {
					face = cards[i] >> 2;
					break;
				}
			}
			hand.clearSelection();
			for (int i = 0; i < cards.length; i++) {
				if ((cards[i] >> 2) == face) {
					hand.selectCards(new byte[] { cards[i] });
				}
			}
			onClick(buttons[5], 0, 0);
		}
	}

	private void sendPlay(byte[] cards) {
		PlayerActionPacket packet = new PlayerActionPacket(cards);
		packet.chairId = (short) GameData.tableNo;
		HallApp.instance().sendCommand(packet);
		hideRoleButtons();
	}

	private void sendLeave() {
		HallApp.instance().sendCommand(new Command1537((int) GameData.userId, -1));
	}

	/**
	 * Deal: the own 33 cards, and the chair holding the emperor card, who decides first.
	 */
	private void onDeal(byte[] cards, byte emperorChair) {
		if (gameData.status >= 0) {
			resetTable();
		}
		gameStarted = true;
		for (int i = 0; i < 5; i++) {
			readyIcons[i].setVisible(false);
		}
		buttons[0].setVisible(false);
		hand.setCards(cards);
		gameData.status = 0;
		gameData.currentEmperor = (short) toSeatPosition(emperorChair);
		gameData.stopSeat = gameData.currentEmperor;
		gameData.currentPlayer = gameData.currentEmperor;
		nextTurn();
	}

	private void onEmperorAction(SeatPacket packet) {
		int pos = toSeatPosition(packet.seat);
		if (pos >= 0 && gameData.handleEmperorAction(pos, packet.flag)) {
			showBubble(pos, packet.flag == 1 ? "登基" : "让位");
			if (packet.flag == 1) {
				seatViews[pos].setRole(4);
			}
			nextTurn();
		} else {
			Logger.logDebug(null, "登基让位消息处理失败，chairID=" + packet.seat + ",flag=" + packet.flag);
		}
	}

	/**
	 * Role phase: first = chair, second = status, third = flag; flag 2 declares the guard openly
	 * (明保, or 明独 with status 6).
	 */
	private void onPlayerStatus(TripleByteMessage message) {
		int pos = toSeatPosition(message.first);
		if (pos >= 0 && gameData.setPlayerStatus((short) pos, message.second, message.third)) {
			if (message.third == 2) {
				gameData.singleRoomMode = true;
			}
			seatViews[pos].setRole(message.second);
		}
	}

	/**
	 * End of the role phase: the shown status of every chair; the emperor leads.
	 */
	private void onPlayStart(byte[] statuses) {
		if (gameData.status != 1) {
			return;
		}
		for (int chair = 0; chair < 5; chair++) {
			int pos = toSeatPosition(chair);
			if (statuses[chair] != 0) {
				gameData.playerStatus[pos] = statuses[chair];
				seatViews[pos].setRole(statuses[chair]);
			}
		}
		gameData.status = 2;
		gameData.currentPlayer = gameData.currentEmperor;
		gameData.lastPlayer = -1;
		gameData.lastCards = new byte[0];
		nextTurn();
	}

	private void onPlay(PlayerActionPacket packet) {
		int pos = toSeatPosition(packet.chairId);
		byte[] cards = packet.cards;
		int guard = gameData.guardSeat;
		if (pos < 0 || !gameData.handlePlay(packet, (short) pos, cards)) {
			Logger.logDebug(null, "出牌消息处理失败，chairID=" + packet.chairId);
			return;
		}
		// The guard card laid shows its holder as the guard.
		if (guard < 0 && gameData.guardSeat >= 0 && gameData.guardSeat != gameData.currentEmperor) {
			seatViews[gameData.guardSeat].setRole(2);
		}
		handCardViews[pos].setCards(cards);
		if (cards.length == 0) {
			showBubble(pos, "不出");
		}
		if (pos == 0) {
			hand.replaceCards(cards);
		}
		// The counter keeps the cards not yet laid per face, 6 (face 3) first.
		for (int i = 0; i < cards.length; i++) {
			gameData.cardCounts[(cards[i] >> 2) - 3]--;
		}
		cardCountView.setCounts(gameData.cardCounts);
		seatViews[pos].setCardsCount(gameData.remainingCards[pos]);
		if (gameData.remainingCards[pos] <= 0) {
			seatViews[pos].setRank(gameData.finishedPlayers.size());
		}
		nextTurn();
	}

	private void showHands(byte[][] hands) {
		for (int chair = 0; chair < 5; chair++) {
			if (hands[chair].length > 0) {
				CardRules.sort(hands[chair]);
				handCardViews[toSeatPosition(chair)].setCards(hands[chair]);
			}
			// The seat whose hand holds the guard card is the guard.
			for (byte card : hands[chair]) {
				if (card == 53) {
					gameData.guardSeat = (short) toSeatPosition(chair);
					if (gameData.guardSeat != gameData.currentEmperor) {
						seatViews[gameData.guardSeat].setRole(2);
					}
				}
			}
		}
	}

	@Override
	public boolean tryHandle(Command cmd) {
		if (cmd instanceof AuthPacket) {
			onDeal(((AuthPacket) cmd).token, ((AuthPacket) cmd).status);
		} else if (cmd instanceof SeatPacket) {
			onEmperorAction((SeatPacket) cmd);
		} else if (cmd instanceof TripleByteMessage) {
			onPlayerStatus((TripleByteMessage) cmd);
		} else if (cmd instanceof ByteArrayMessage) {
			onPlayStart(((ByteArrayMessage) cmd).data);
		} else if (cmd instanceof PlayerActionPacket) {
			onPlay((PlayerActionPacket) cmd);
		} else if (cmd instanceof EmpireHandsPacket) {
			showHands(((EmpireHandsPacket) cmd).hands);
		} else if (cmd instanceof TableStatePacket) {
			handle(cmd);
		} else {
			Logger.logDebug(null, "收到未处理的保皇消息，CommandID=" + cmd.header.commandId);
		}
		return true;
	}

	/**
	 * Restores the table after a reconnect. TableStatePacket fields by meaning: roomId, seatCount
	 * = desk, maxPlayers = own chair, scores = user ids by chair, names = cards left by chair,
	 * nicknames = shown status by chair, state = status, cards = own hand, gold = emperor chair,
	 * round = guard chair, turn = chair to act, bonus = chair of the last play, handA = last
	 * play, handB = finished chairs in order.
	 */
	@Override
	public void handle(Command cmd) {
		TableStatePacket state = (TableStatePacket) cmd;
		GameData.currentRoomId = state.roomId;
		GameData.seatNo = state.seatCount;
		GameData.tableNo = state.maxPlayers;
		config = GameData.getCurrentRoom();
		resetTable();
		gameStarted = true;
		buttons[0].setVisible(false);
		for (int chair = 0; chair < 5; chair++) {
			applyReward(state.scores[chair], chair);
			int pos = toSeatPosition(chair);
			gameData.remainingCards[pos] = state.names[chair];
			seatViews[pos].setCardsCount(state.names[chair]);
			gameData.playerStatus[pos] = state.nicknames[chair];
			if (state.nicknames[chair] != 0) {
				seatViews[pos].setRole(state.nicknames[chair]);
			}
		}
		hand.setCards(state.cards);
		gameData.status = state.state;
		gameData.currentEmperor = (short) toSeatPosition(state.gold);
		gameData.stopSeat = gameData.currentEmperor;
		gameData.guardSeat = (short) toSeatPosition(state.round);
		gameData.currentPlayer = (short) toSeatPosition(state.turn);
		gameData.lastPlayer = (short) toSeatPosition(state.bonus);
		gameData.lastCards = state.handA;
		if (gameData.lastPlayer >= 0) {
			handCardViews[gameData.lastPlayer].setCards(state.handA);
		}
		for (int i = 0; i < state.handB.length; i++) {
			short pos = (short) toSeatPosition(state.handB[i]);
			gameData.finishedPlayers.add(pos);
			if (pos == gameData.currentEmperor || pos == gameData.guardSeat) {
				gameData.winnerCount++;
			} else {
				gameData.rebelFinishCount++;
			}
			seatViews[pos].setRank(i + 1);
		}
		nextTurn();
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		if (sprite == MessageBox.confirmButton) {
			sendLeave();
		} else if (sprite == buttons[0]) {
			playSound(24);
			HallApp.instance().sendCommand(new Command1795());
			buttons[0].setVisible(false);
		} else if (sprite == buttons[1] || sprite == buttons[2]) {
			SeatPacket packet = new SeatPacket();
			packet.seat = (byte) GameData.tableNo;
			packet.flag = (byte) (sprite == buttons[1] ? 1 : 2);
			HallApp.instance().sendCommand(packet);
			hideRoleButtons();
		} else if (sprite == buttons[3]) {
			sendPlay(new byte[0]);
		} else if (sprite == buttons[4]) {
			hand.clearSelection();
		} else if (sprite == buttons[5]) {
			sendPlay(hand.getSelectedCards());
		} else {
			// Tapping another seat offers a prop for that player.
			for (int i = 1; i < 5; i++) {
				if (sprite == seatViews[i] && seatViews[i].userData != null) {
					GameEngine.dialogManager.show(new BuyPropDialog(seatViews[i].userData.userId));
				}
			}
		}
		return true;
	}

	/**
	 * The local clock ran out: trustee mode goes on and the move is made.
	 */
	@Override
	public boolean handle(Object source, ArrayList args) {
		if (source == seatViews[0]) {
			trustee = true;
			autoPlay();
		}
		return true;
	}

	/**
	 * Called by the hand after each selection change: play needs a selection that beats the play
	 * to beat.
	 */
	@Override
	public boolean isReady() {
		int count = hand.getSelectedCards().length;
		buttons[4].setEnabled(count > 0);
		buttons[5].setEnabled(CardRules.beats(hand.getSelectedCards(), gameData.lastCards));
		return true;
	}

	public void refreshSeat(int pos) {
		seatViews[pos].stopClock();
		seatViews[pos].setRole(-1);
		seatViews[pos].setRank(0);
		seatViews[pos].setCardsCount(-1);
		handCardViews[pos].setCards(new byte[0]);
	}

	/**
	 * Clears the table for a new hand; seated users stay.
	 */
	public void resetTable() {
		gameData = new GameState(this);
		for (int i = 0; i < 5; i++) {
			refreshSeat(i);
			bubbles[i].setVisible(false);
		}
		hand.setCards(new byte[0]);
		cardCountView.setCounts(gameData.cardCounts);
		hideRoleButtons();
	}

	/**
	 * Hides the emperor and play buttons.
	 */
	public void hideRoleButtons() {
		for (int i = 1; i < buttons.length; i++) {
			buttons[i].setVisible(false);
		}
	}

	public void playBackgroundMusic() {
		if (musicPlayer == null && SettingsScreen.isMusicBackOn()) {
			musicPlayer = FileDownloader.loadSound(getSoundPath(0), true);
		}
	}

	public void stopBackgroundMusic() {
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer = null;
		}
	}

	public void stopSounds() {
		SeatView.stopTicker();
	}

	@Override
	public void onFinish() {
		stopSounds();
		stopBackgroundMusic();
	}

	@Override
	public void activate() {
		super.activate();
		trustee = true;
		onFinish();
	}

	@Override
	public void deactivate() {
		super.deactivate();
		playBackgroundMusic();
	}

	@Override
	public void onTick(long now) {
		long time = new Date().getTime();
		tipView.tick(time);
		for (int i = 0; i < 5; i++) {
			// The seat clocks count wall-clock time.
			seatViews[i].updateClock(time);
			if (bubbleTimes[i] != 0L && time - bubbleTimes[i] > 2000L) {
				bubbles[i].setVisible(false);
				bubbleTimes[i] = 0L;
			}
		}
	}

	@Override
	public void onTick() {
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Chat from a seated user: own text, or preset phrase number index without its "n、" prefix.
	 */
	@Override
	public void onResult(int userId, int category, int index, String text) {
		for (int i = 0; i < 5; i++) {
			if (seatViews[i].userData != null && seatViews[i].userData.userId == userId) {
				if (text != null && text.length() > 0) {
					showBubble(i, text);
				} else if (category == 2 && index >= 0 && index < ChatPanel.presetPhrases.length) {
					showBubble(i, ChatPanel.presetPhrases[index].substring(index >= 9 ? 3 : 2));
				}
				return;
			}
		}
		if (text != null && text.length() > 0) {
			GameEngine.showToast(text);
		}
	}

	@Override
	public void onStart() {
		gameStarted = true;
		buttons[0].setVisible(false);
	}

	/**
	 * Leaving asks first while a hand is on; the answer comes back to onClick.
	 */
	@Override
	public void onReset() {
		if (gameStarted) {
			MessageBox.show("您正在游戏中，强行退出可能会导致本局落败。\n请问确定退出吗？", this);
		} else {
			sendLeave();
		}
	}

	@Override
	public void onKey(int keyCode) {
		if (keyCode == 4) {
			onReset();
		}
	}

	/**
	 * A user sat down at a chair, or stood up when the chair is out of 0 to 4.
	 */
	@Override
	public void applyReward(long userId, int chair) {
		if (chair >= 0 && chair < 5) {
			int pos = toSeatPosition(chair);
			seatViews[pos].setUserData((UserData) GameData.friendTable.get(userId));
			if (pos == 0 && !gameStarted) {
				buttons[0].setVisible(true);
			}
		} else {
			for (int i = 0; i < 5; i++) {
				if (seatViews[i].userData != null && seatViews[i].userData.userId == userId) {
					seatViews[i].setUserData(null);
					readyIcons[i].setVisible(false);
				}
			}
		}
	}

	/**
	 * Hand result by chair: coin changes and score changes.
	 */
	@Override
	public void applySlots(int[] coins, int[] scores, int[] extra) {
		gameStarted = false;
		for (int i = 0; i < 5; i++) {
			seatViews[i].stopClock();
		}
		if (coins == null || scores == null) {
			return;
		}
		for (int chair = 0; chair < 5 && chair < coins.length; chair++) {
			int pos = toSeatPosition(chair);
			UserData user = seatViews[pos].userData;
			if (user != null) {
				user.coins += coins[chair];
				seatViews[pos].setUserData(user);
				if (pos == 0) {
					GameData.pingDelay = user.coins;
					HallApp.instance().refreshMoneyDisplay();
				}
			}
		}
		if (isActive2()) {
			onReset();
		} else {
			BalanceView.show(this, scores, coins, gameData.currentEmperor, config == null ? 0 : config.multiplier, true);
		}
	}

	/**
	 * A chair is ready for the next hand.
	 */
	@Override
	public void setState(int chair) {
		if (!gameStarted && chair >= 0 && chair < 5) {
			int pos = toSeatPosition(chair);
			readyIcons[pos].setVisible(true);
			if (pos == 0) {
				buttons[0].setVisible(false);
			}
		}
	}

	/**
	 * Toggles trustee mode.
	 */
	@Override
	public void onEnter() {
		trustee = !trustee;
		if (trustee) {
			autoPlay();
		}
	}
}
