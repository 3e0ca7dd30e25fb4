package cn.zalleren.c.empire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.zalleren.GameEngine;
import cn.zalleren.Start;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.dialog.HallLoginTest;
import cn.zalleren.dialog.MessageBox;
import cn.zalleren.model.DeviceInfo;
import cn.zalleren.model.GameData;
import cn.zalleren.server.HallService;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the empire start through the hall: five seats fill, ready, the deal, the crown, a play and
 * passes, trustee to the result, start again, the reconnect snapshot, leave to the hall.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmpireHandTest {
	EmpireRoom room;

	static void save(String name) throws Exception {
		Start.save(Start.draw(), new File("target/start/EmpireHandTest-" + name + ".png"));
	}

	boolean myTurn() {
		return room.gameData.currentPlayer == 0 && room.buttons[5].isVisible();
	}

	/** From the empire start through the hall to a table (快速开始) whose five seats fill. */
	HallApp seated() throws Exception {
		Start.serve();
		Start.launch("cn.zalleren.c.empire.EmpireScreen");
		final HallApp app = HallApp.instance();
		assertNotNull("the hall", HallLoginTest.hall(null));
		Start.tap(410, 445); // 快速开始
		assertTrue("five seats fill", Start.waitFor(() -> {
			if (!(app.gameView2 instanceof EmpireRoom))
				return false;
			for (SeatView seat : ((EmpireRoom) app.gameView2).seatViews)
				if (seat.userData == null)
					return false;
			return true;
		}, 10000));
		room = (EmpireRoom) app.gameView2;
		return app;
	}

	@Test
	public void aHandFromTheHallToTheResultAndBack() throws Exception {
		final HallApp app = seated();
		assertEquals(GameData.userId, room.seatViews[0].userData.userId);
		save("seats");
		Start.tap(room.buttons[0]); // 开始
		assertTrue("the deal", Start.waitFor(() -> room.hand.getCards().length == 33, 5000));
		save("deal");
		if (room.buttons[1].isVisible())
			Start.tap(room.buttons[1]); // 登基
		assertTrue("the crown taken", Start.waitFor(() -> room.gameData.status == 2, 5000));
		assertEquals(4, room.gameData.playerStatus[room.gameData.currentEmperor]);
		// pass until the table is clear, then lay a group picked by one tap
		while (true) {
			assertTrue(Start.waitFor(this::myTurn, 5000));
			if (room.gameData.lastCards.length == 0)
				break;
			Start.tap(room.buttons[3]);
		}
		// the turn's countdown is the room's play timeout from the hall tree
		assertEquals(HallService.find(GameData.getCurrentRoom().roomId).playTimeout * 1000, room.seatViews[0].clockDuration);
		PokerCard card = room.hand.cards.get(0);
		tapCard(card.getValue() >> 2);
		byte[] group = room.hand.getSelectedCards();
		assertTrue(group.length > 0);
		for (byte b : group)
			assertEquals(card.getValue() >> 2, b >> 2);
		save("selected");
		Start.tap(room.buttons[5]); // 出牌
		assertTrue("the play echoed", Start.waitFor(() -> room.hand.getCards().length == 33 - group.length, 5000));
		save("played");
		Start.tap(room.topBar, room.topBar.autoButton); // trustee
		assertTrue("the result", Start.waitFor(() -> GameEngine.gameView.current() instanceof BalanceView, 60000));
		save("result");
		GameState end = room.gameData;
		assertEquals(3, end.status);
		assertTrue(end.winnerCount == 2 || end.rebelFinishCount == 3 || end.guardSeat == end.currentEmperor);
		int sum = 0;
		for (int s : BalanceView.scoreChanges)
			sum += s;
		assertEquals(0, sum);
		assertEquals(GameData.pingDelay, room.seatViews[0].userData.coins);
		Start.tap(BalanceView.instance.startButton); // 开始: ready again (1795), and a new deal
		room.onEnter(); // trustee off
		assertTrue("a new deal", Start.waitFor(() -> room.hand.getCards().length == 33 && room.gameData.status >= 0, 5000));
		if (room.buttons[1].isVisible())
			Start.tap(room.buttons[2]); // 让位: the crown goes on to the chair before
		assertTrue(Start.waitFor(() -> room.gameData.status == 2, 5000));
		// reconnect: a new login gets the running hand back as a snapshot (4351)
		final GameState before = room.gameData;
		app.relogin();
		assertTrue("the snapshot", Start.waitFor(() -> GameEngine.gameView.getMainScreen() == room
				&& room.gameData != before && room.gameData.status == 2 && room.hand.getCards().length == 33, 10000));
		save("snapshot");
		Start.tap(room.topBar, room.topBar.quitButton); // leave: asks while playing
		Start.tap(MessageBox.confirmButton);
		assertTrue("back in the hall", Start.waitFor(() -> GameEngine.gameView.getMainScreen() == app.hallView, 5000));
	}

	void tapCard(int face) {
		for (PokerCard card : room.hand.cards)
			if (card.getValue() >> 2 == face) {
				Start.tap(room.hand.getX() + card.getX() + 5, room.hand.getY() + card.getY() + 40);
				Start.step(2);
				return;
			}
	}

	/** Following a play, a tap on a value that beats it, then on another, raises the other only. */
	@Test
	public void aSecondValueTappedTakesTheSelectionOver() throws Exception {
		seated();
		Start.tap(room.buttons[0]); // 开始
		assertTrue("the deal", Start.waitFor(() -> room.hand.getCards().length == 33, 5000));
		if (room.buttons[1].isVisible())
			Start.tap(room.buttons[1]); // 登基
		// lead the lowest group, or pass, until two values have cards enough to beat the play
		List<Integer> faces = new ArrayList<>();
		while (faces.size() < 2) {
			assertTrue(Start.waitFor(this::myTurn, 5000));
			byte[] last = room.gameData.lastCards;
			int[] count = new int[15];
			for (byte card : room.hand.getCards())
				count[card >> 2]++;
			faces.clear();
			for (int f = CardRules.face(last) + 1; f < 13 && last.length > 0; f++)
				if (count[f] >= last.length)
					faces.add(f);
			int left = room.hand.getCards().length;
			if (last.length == 0) {
				tapCard(room.hand.cards.get(0).getValue() >> 2);
				Start.tap(room.buttons[5]); // 出牌
				assertTrue(Start.waitFor(() -> room.hand.getCards().length < left, 5000));
			} else if (faces.size() < 2)
				Start.tap(room.buttons[3]); // 不出
		}
		tapCard(faces.get(0));
		tapCard(faces.get(1));
		byte[] raised = room.hand.getSelectedCards();
		assertEquals(room.gameData.lastCards.length, raised.length);
		for (byte card : raised)
			assertEquals((int) faces.get(1), card >> 2);
	}

	/** The tips the server sent show in the bar; its arrow steps to the next. */
	@Test
	public void theTipsBarShowsAndSteps() throws Exception {
		seated();
		FreeTipView tips = room.tipView;
		assertTrue(tips.enabled && tips.textBar.isVisible());
		int first = tips.index;
		Start.tap(tips, tips.nextButton);
		assertEquals((first + 1) % GameData.tipList.length, tips.index);
		save("tips");
	}

	/** An egg thrown at a seat costs its price: the own seat and the purse show the coins left. */
	@Test
	public void aGiftLowersTheCoinsShown() throws Exception {
		seated();
		final long coins = GameData.pingDelay;
		// taps without frames between: the dialog closes 3.5 s after it opened by the wall clock,
		// which the frames' clock runs ahead of
		SeatView seat = room.seatViews[1];
		Start.tap(seat.getX() + seat.getWidth() / 2, seat.getY() + seat.getHeight() / 2);
		BuyPropDialog dialog = (BuyPropDialog) GameEngine.gameView.current();
		Start.tap(dialog.eggButton.getX() + 10, dialog.eggButton.getY() + 10);
		assertTrue(Start.waitFor(() -> GameData.pingDelay == coins - 100, 5000));
		assertEquals(coins - 100, room.seatViews[0].userData.coins);
		assertEquals("" + (coins - 100), room.seatViews[0].valueLabel.getText());
	}

	/** No counter: the toolbar offers goods 8; bought (MM set to paid), the counter opens. */
	@Test
	public void aBoughtCounterOpens() throws Exception {
		DeviceInfo.operatorType = DeviceInfo.OPERATOR_MOBILE;
		Purchase.paid = true;
		try {
			seated();
			Start.tap(room.topBar, room.topBar.countButton);
			assertEquals(102, MessageBox.state);
			Start.tap(MessageBox.confirmButton);
			assertTrue(Start.waitFor(() -> GameData.userInfo.counterRemaining == 1, 5000));
			Start.step(3);
			Start.tap(room.topBar, room.topBar.countButton);
			assertTrue(room.cardCountView.isVisible());
			save("counter");
		} finally {
			DeviceInfo.operatorType = 0xe9;
			Purchase.paid = false;
		}
	}
}
