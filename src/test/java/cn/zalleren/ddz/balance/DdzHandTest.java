package cn.zalleren.ddz.balance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.function.BiPredicate;

import cn.zalleren.GameEngine;
import cn.zalleren.GameView;
import cn.zalleren.Start;
import cn.zalleren.dialog.ChatPanel;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.dialog.HallLoginTest;
import cn.zalleren.dialog.MessageBox;
import cn.zalleren.dialog.QuickBuyDialog;
import cn.zalleren.dialog.SettingsScreen;
import cn.zalleren.engine.FrameAnimation;
import cn.zalleren.model.GameData;
import cn.zalleren.net.command.lobby.Command1281;
import cn.zalleren.server.DdzTable;
import cn.zalleren.server.GameServer;
import cn.zalleren.server.HallService;
import cn.zalleren.server.Player;
import cn.zalleren.server.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Doudizhu hands from the start through the hall against the server stand-in and its two bots. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DdzHandTest {
	GameServer server;
	GameTable table;

	@Before
	public void enterRoom() throws Exception {
		server = Start.serve();
		synchronized (DdzTable.tables) {
			DdzTable.tables.clear();
		}
		BalanceScene.instance = null;
		Start.launch("cn.zalleren.ddz.balance.LandscapeScreen");
		assertNotNull("the hall", HallLoginTest.hall(null));
		// the hall's first room, 新手场
		Start.tap(120, 180);
		assertTrue("the table with its three players, the bots ready", waitFor(() -> {
			table = GameEngine.gameView.getMainScreen() instanceof GameTable ? (GameTable) GameEngine.gameView.getMainScreen() : null;
			return table != null && table.playerViews[1].userInfo != null && table.playerViews[2].userInfo != null
					&& table.readyIcons[1].isVisible() && table.readyIcons[2].isVisible() && table.actionButtons[4].isVisible();
		}));
		assertEquals(GameData.userId, table.playerViews[0].userInfo.userId);
		save("seats");
	}

	static boolean waitFor(Callable<Boolean> condition) throws Exception {
		return Start.waitFor(condition, 10000);
	}

	static void save(String name) throws Exception {
		Start.save(Start.draw(), new File("target/start/DdzHandTest-" + name + ".png"));
	}

	void tap(int button) {
		Start.tap(table.actionButtons[button]);
	}

	/** Presses at x0, moves to x1 and releases there, all at height y (design coordinates). */
	static void sweep(int x0, int x1, int y) {
		GameView view = GameEngine.gameView;
		// the view maps touches from the display turned to landscape, as GameView measures it
		int w = GameEngine.activity.getWindowManager().getDefaultDisplay().getWidth();
		int h = GameEngine.activity.getWindowManager().getDefaultDisplay().getHeight();
		float sx = Math.max(w, h) / (float) view.designWidth, sy = Math.min(w, h) / (float) view.designHeight;
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0 * sx, y * sy, 0));
		for (int x = x0; x < x1; x += 10)
			view.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x * sx, y * sy, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x1 * sx, y * sy, 0));
		Start.step(2);
	}

	/** x of the visible strip of the hand's card i */
	int cardX(int i) {
		return table.cardHand.getX() + table.cardHand.cards.get(i).getX() + 5;
	}

	int cardY() {
		return table.cardHand.getY() + table.cardHand.cards.get(0).getY() + 60;
	}

	/** The first seed whose deal the test takes: the high cards of each chair's hand, and the first bidder. */
	static long seedWhere(BiPredicate<int[], Integer> test) {
		for (long seed = 1;; seed++) {
			List<Byte> deck = DdzTable.deck(seed);
			int[] high = new int[3];
			for (int chair = 0; chair < 3; chair++) {
				byte[] hand = new byte[17];
				for (int i = 0; i < 17; i++)
					hand[i] = deck.get(chair * 17 + i);
				high[chair] = DdzTable.highCards(hand);
			}
			if (test.test(high, new Random(seed + 1).nextInt(3)))
				return seed;
		}
	}

	/**
	 * The player bids 1 first, the bots don't bid over it, a farmer doubles and the player redoubles;
	 * the player plays by hint and by tap, then trustee plays out.
	 */
	@Test
	public void handFromTheHallToTheResultAndBack() throws Exception {
		long coins = player().coins;
		DdzTable.seed = seedWhere((high, first) -> first == DdzTable.CHAIR && high[0] <= 3 && high[2] <= 3
				&& (high[0] == 3 || high[2] == 3));
		// the countdowns take the room's timeouts from the hall tree: the play timeout while not ready
		assertEquals(room().playTimeout * 1000, table.playerViews[0].totalMillis);
		tap(4);
		assertTrue("dealt", waitFor(() -> table.cardHand.cards.size() == 17 && table.gameStarted));
		assertTrue("my bid", waitFor(() -> table.actionButtons[10].isVisible()));
		assertEquals(room().bidTimeout * 1000, table.playerViews[0].totalMillis);
		save("bid");
		tap(10);
		assertTrue("landlord with the bottom cards, a farmer doubled", waitFor(() -> table.cardHand.cards.size() == 20
				&& table.gameState.status == GameState.PHASE_DOUBLING && table.actionButtons[8].isVisible()));
		save("redouble");
		tap(8);
		assertTrue("redoubled", waitFor(() -> table.gameState.status == GameState.PHASE_PLAYING
				&& table.actionButtons[3].isVisible()));
		assertEquals(DdzTable.CHAIR, table.gameState.landlord);
		assertEquals(2, table.gameState.doubles[DdzTable.CHAIR]);
		assertEquals("再加倍", table.chatTexts[0].getText());

		// a tap raises a card, reselect drops it; a sweep raises swept cards, a second one lowers them
		Start.tap(cardX(0), cardY());
		Start.step(2);
		assertEquals(1, table.cardHand.getSelectedCards().length);
		tap(1);
		assertEquals(0, table.cardHand.getSelectedCards().length);
		sweep(cardX(3), cardX(9), cardY());
		int swept = table.cardHand.getSelectedCards().length;
		assertTrue(swept > 0 && swept <= 7);
		save("sweep");
		sweep(cardX(3), cardX(9), cardY());
		assertEquals(0, table.cardHand.getSelectedCards().length);

		// the hint selects a play that may lead; play it (the battery level shows with it)
		GameEngine.activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
		tap(2);
		byte[] hint = table.cardHand.getSelectedCards();
		assertTrue(hint.length > 0 && TileAnalyzer.isLargerThan(hint, table.gameState.lastPlayed));
		assertTrue(table.actionButtons[3].isEnabled());
		tap(3);
		assertTrue("echoed", waitFor(() -> table.gameState.landlordPlayCount == 1));
		assertEquals(20 - hint.length, table.cardHand.cards.size());
		assertEquals("42%", table.batteryLabel.getText());
		save("played");

		// trustee plays the rest; the hands left and the result follow
		Start.tap(table.clockViewBar, table.clockViewBar.autoButton);
		assertTrue(table.trusteeMode);
		assertTrue("result", waitFor(() -> BalanceScene.instance != null
				&& GameEngine.gameView.getCurrentScreen() == BalanceScene.instance));
		save("result");
		assertEquals(player().coins, GameData.pingDelay);
		assertTrue(coins != GameData.pingDelay);

		// start again: the bot before the player bids 1 or 2, so the player's bids up to it are off; the
		// player passes, a bot is landlord by its bid; the player doubles, then leaves by the back key
		DdzTable.seed = seedWhere((high, first) -> first == 0 && (high[0] == 3 || high[0] == 4));
		Start.tap(BalanceScene.instance.startButton);
		assertTrue("dealt again", waitFor(() -> table.gameState.status == GameState.PHASE_BIDDING
				&& table.actionButtons[13].isVisible()));
		save("bot-bid");
		assertFalse(table.actionButtons[10].isEnabled());
		assertEquals(table.gameState.bidScore < 2, table.actionButtons[11].isEnabled());
		assertTrue(table.actionButtons[12].isEnabled());
		tap(13);
		assertTrue("double", waitFor(() -> table.actionButtons[6].isVisible()));
		assertTrue(table.gameState.landlord != DdzTable.CHAIR && !table.gameState.allPassed);
		tap(6);
		assertTrue("playing", waitFor(() -> table.gameState.status == GameState.PHASE_PLAYING));
		assertEquals(2, table.gameState.doubles[DdzTable.CHAIR]);
		GameEngine.gameView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameEngine.gameView.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Start.step(2);
		save("leave");
		assertTrue("leave while playing asks first", MessageBox.current != null
				&& GameEngine.gameView.getCurrentScreen() == MessageBox.current);
		Start.tap(MessageBox.confirmButton);
		assertTrue("back in the hall", waitFor(() -> GameEngine.gameView.getMainScreen() == HallApp.instance().hallView
				&& HallApp.instance().gameView2 == null));
	}

	/** A hand that leaves the player under the room's minimum offers the room's quick buy. */
	@Test
	public void underTheRoomMinimumAfterAHandOffersQuickBuy() throws Exception {
		GameData.getCurrentRoom().minCoin = (int) GameData.pingDelay + 100000;
		// the player bids first, no bot bids over 1 or doubles
		DdzTable.seed = seedWhere((high, first) -> first == DdzTable.CHAIR && high[0] < 3 && high[2] < 3);
		tap(4);
		assertTrue("my bid", waitFor(() -> table.actionButtons[10].isVisible()));
		tap(10);
		assertTrue("playing", waitFor(() -> table.gameState.status == GameState.PHASE_PLAYING
				&& table.actionButtons[3].isVisible()));
		Start.tap(table.clockViewBar, table.clockViewBar.autoButton);
		assertTrue("quick buy", waitFor(() -> GameEngine.gameView.getCurrentScreen() instanceof QuickBuyDialog));
		save("quickbuy");
		assertEquals(101, ((QuickBuyDialog) GameEngine.gameView.getCurrentScreen()).goods.goodsId);
	}

	/** The top bar's chat and settings; a preset phrase shows at the sender's seat without its number. */
	@Test
	public void chatAndSettingsFromTheTopBar() throws Exception {
		Start.tap(table.clockViewBar, table.clockViewBar.chatButton);
		assertTrue(GameEngine.gameView.getCurrentScreen() == ChatPanel.instance);
		// the phrases tab, its first phrase: sent, and back from the server at the own seat
		Start.tap(456, 144);
		Start.step(2);
		Start.tap(250, 192);
		assertTrue(waitFor(() -> table.expressionTexts[0].isVisible()));
		assertEquals(ChatPanel.presetPhrases[0].substring(2), table.expressionTexts[0].getText());
		save("chat");
		table.onResult((int) GameData.userId, 2, 9, "");
		assertEquals(ChatPanel.presetPhrases[9].substring(3), table.expressionTexts[0].getText());
		// at its left edge: at 960 wide the right seat covers the rest of it
		Start.tap(table.clockViewBar.getX() + table.clockViewBar.settingButton.getX() + 4, 24);
		Start.step(2);
		save("settings");
		assertTrue(SettingsScreen.instance != null && GameEngine.gameView.getCurrentScreen() == SettingsScreen.instance);
	}

	/** A lost connection mid-hand: after the new login the table comes back from the snapshot. */
	@Test
	public void reconnectRestoresTheHand() throws Exception {
		DdzTable.seed = seedWhere((high, first) -> first == DdzTable.CHAIR);
		tap(4);
		assertTrue("dealt", waitFor(() -> table.cardHand.cards.size() == 17));
		byte[] hand = table.cardHand.getCards();
		synchronized (server.sessions) {
			for (Session s : new ArrayList<Session>(server.sessions))
				s.close();
		}
		assertTrue("reconnect prompt", waitFor(() -> MessageBox.current != null
				&& GameEngine.gameView.getCurrentScreen() == MessageBox.current));
		Start.tap(MessageBox.confirmButton);
		assertTrue("the table again", waitFor(() -> HallApp.instance().gameView2 != null && HallApp.instance().gameView2 != table
				&& GameEngine.gameView.getMainScreen() == HallApp.instance().gameView2));
		table = (GameTable) HallApp.instance().gameView2;
		save("reconnect");
		assertArrayEquals(hand, table.cardHand.getCards());
		assertEquals(GameState.PHASE_BIDDING, table.gameState.status);
		assertEquals(DdzTable.CHAIR, GameData.tableNo);
		assertTrue(table.playerViews[1].userInfo != null && table.playerViews[2].userInfo != null);
	}

	/** An emoji from the chat panel's emoji tab plays its frames at the own seat, then the table removes it. */
	@Test
	public void emojiPlaysAndIsRemoved() throws Exception {
		Start.tap(table.clockViewBar, table.clockViewBar.chatButton);
		// the emoji tab, its first emoji
		Start.tap(343, 144);
		Start.step(2);
		Start.tap(178, 207);
		assertTrue(waitFor(() -> table.expressionAnimations[0] != null));
		FrameAnimation emoji = table.expressionAnimations[0];
		save("emoji");
		// a frame shows for more than 100 ms; the last one drawn, the next tick removes it
		for (int i = 0; i < 1000 && table.expressionAnimations[0] != null; i++) {
			Start.step(1);
			Start.draw();
		}
		assertTrue(emoji.finished);
		assertNull(table.expressionAnimations[0]);
	}

	/** The stand-in's node of the room the table is in */
	static Command1281.Node room() {
		return HallService.find(GameData.getCurrentRoom().roomId);
	}

	Player player() {
		synchronized (server.sessions) {
			return Player.of(server.sessions.get(server.sessions.size() - 1));
		}
	}
}
