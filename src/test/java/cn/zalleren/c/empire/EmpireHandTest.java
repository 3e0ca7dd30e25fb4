package cn.zalleren.c.empire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import cn.zalleren.GameEngine;
import cn.zalleren.Start;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.dialog.HallLoginTest;
import cn.zalleren.dialog.MessageBox;
import cn.zalleren.model.GameData;
import cn.zalleren.server.HallService;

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

	@Test
	public void aHandFromTheHallToTheResultAndBack() throws Exception {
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
		assertEquals(GameData.lastRequestId, room.seatViews[0].userData.userId);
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
		Start.tap(room.hand.getX() + card.getX() + 5, room.hand.getY() + card.getY() + 40);
		Start.step(2);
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
}
