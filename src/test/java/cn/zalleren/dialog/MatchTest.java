package cn.zalleren.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;

import cn.zalleren.GameEngine;
import cn.zalleren.Start;
import cn.zalleren.c.empire.EmpireRoom;
import cn.zalleren.engine.Sprite;
import cn.zalleren.model.GameData;
import cn.zalleren.server.MatchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** From the empire start through the hall's match tab against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatchTest {
	HallTab hall;

	@Before
	public void start() throws Exception {
		Start.serve();
		Start.launch("cn.zalleren.c.empire.EmpireScreen");
		hall = HallLoginTest.hall(null);
		tap(hall.matchTab);
	}

	static void save(String name) throws Exception {
		Start.step(2);
		Start.save(Start.draw(), new File("target/start/MatchTest-" + name + ".png"));
	}

	/** Taps the middle of the sprite where it shows on the screen. */
	static void tap(Sprite s) throws Exception {
		Method at = Sprite.class.getDeclaredMethod("absolute");
		at.setAccessible(true);
		int[] xy = (int[]) at.invoke(s);
		Start.tap(xy[0] + s.getWidth() / 2, xy[1] + s.getHeight() / 2);
		Start.step(2);
	}

	MatchItem item(int roomId) {
		for (Object o : hall.matchItems)
			if (((MatchItem) o).getMatch().roomId == roomId)
				return (MatchItem) o;
		return null;
	}

	static boolean shows(Class<?> type) {
		return type.isInstance(GameEngine.gameView.getMainScreen());
	}

	/** The open match's start time is read again once 30 seconds pass with no message from the server. */
	@Test
	public void openMatchRefreshesAfterThirtyQuietSeconds() throws Exception {
		synchronized (GameEngine.gameView) {
			GameData.nextStartDate = null;
			GameData.startDate = new java.util.Date(System.currentTimeMillis() - 29000);
			hall.update(0);
			assertEquals(null, GameData.nextStartDate);
			GameData.startDate = new java.util.Date(System.currentTimeMillis() - 30000);
			hall.update(0);
			assertEquals(item(MatchService.QUICK).getMatch().nextStartTime(GameData.getServerTime()), GameData.nextStartDate);
		}
	}

	@Test
	public void signUpWithdrawAndThePhoneFirst() throws Exception {
		MatchService.botDelay = 60000; // nobody else signs up
		assertEquals(4, hall.matchItems.size());
		save("list");
		// a full-start match from its row: the fee taken, the waiting screen with the players signed
		final long coins = GameData.pingDelay;
		tap(item(MatchService.QUICK).signupButton);
		assertTrue("signed up", Start.waitFor(() -> shows(MatchInfoFrame.class) && GameData.pingDelay == coins - 200
				&& "1".equals(((MatchInfoFrame) GameEngine.gameView.getMainScreen()).countdownLabel.getText()), 5000));
		save("waiting");
		MatchInfoFrame info = (MatchInfoFrame) GameEngine.gameView.getMainScreen();
		tap(info.quitButton);
		tap(MessageBox.confirmButton);
		assertTrue("withdrawn, the fee back", Start.waitFor(() -> GameEngine.gameView.getMainScreen() == hall
				&& GameData.pingDelay == coins && !GameData.signedUpMatches.containsKey(MatchService.QUICK), 5000));
		// a scheduled match from its detail: sign up, then withdraw
		tap(item(MatchService.TIMED).idLabel);
		assertTrue(shows(MatchSignupPanel.class));
		final MatchSignupPanel panel = (MatchSignupPanel) GameEngine.gameView.getMainScreen();
		tap(panel.signUpButton);
		assertTrue(Start.waitFor(() -> panel.quitMatchButton.isVisible() && GameData.signedUpMatches.containsKey(MatchService.TIMED), 5000));
		save("detail");
		tap(panel.quitMatchButton);
		assertTrue(Start.waitFor(() -> panel.signUpButton.isVisible() && !GameData.signedUpMatches.containsKey(MatchService.TIMED), 5000));
		tap(panel.quitButton);
		// a match that needs a phone: empty stays, a malformed number is refused, a mobile number signs up
		tap(item(MatchService.PHONE).signupButton);
		assertTrue(GameEngine.gameView.current() == PhoneBindDialog.instance);
		tap(PhoneBindDialog.instance.bindButton);
		assertTrue("empty: still asked", GameEngine.gameView.current() == PhoneBindDialog.instance);
		PhoneBindDialog.instance.phoneInput.setText("12345");
		tap(PhoneBindDialog.instance.bindButton);
		assertTrue("refused", Start.waitFor(() -> GameEngine.gameView.current() instanceof MessageBox, 5000));
		save("phone-refused");
		tap(MessageBox.confirmButton);
		tap(item(MatchService.PHONE).signupButton);
		PhoneBindDialog.instance.phoneInput.setText("13800138000");
		tap(PhoneBindDialog.instance.bindButton);
		assertTrue("signed up", Start.waitFor(() -> shows(MatchInfoFrame.class), 5000));
		tap(((MatchInfoFrame) GameEngine.gameView.getMainScreen()).quitButton);
		tap(MessageBox.confirmButton);
		assertTrue(Start.waitFor(() -> !GameData.signedUpMatches.containsKey(MatchService.PHONE), 5000));
	}

	@Test
	public void aMatchFromTheInvitationToTheRanking() throws Exception {
		playThrough(MatchService.QUICK);
	}

	@Test
	public void aKnockOutMatchPlaysThrough() throws Exception {
		playThrough(MatchService.KNOCKOUT);
	}

	@Test
	public void aScheduledMatchStartsAtItsTime() throws Exception {
		tap(item(MatchService.TIMED).signupButton);
		assertTrue(Start.waitFor(() -> GameData.signedUpMatches.containsKey(MatchService.TIMED), 5000));
		final long at = System.currentTimeMillis() + 2000;
		MatchService.startTimedAt(new java.util.Date(at));
		assertTrue("the invitation", Start.waitFor(() -> GameEngine.gameView.current() instanceof MessageBox, 10000));
		assertTrue("at the start", System.currentTimeMillis() >= at);
		tap(MessageBox.confirmButton); // 参加
		assertTrue("the first round, ten playing", Start.waitFor(() -> HallApp.instance().gameView2 instanceof EmpireRoom
				&& GameEngine.gameView.current() == MatchDetailScene.instance && GameData.matchState.remainingCount == 10, 5000));
		tap(MatchDetailScene.instance.closeButton);
		Start.tap(244, 24); // Quit gives the match up
		assertTrue(Start.waitFor(() -> GameEngine.gameView.getMainScreen() == hall, 5000));
	}

	/** From the sign-up in the room's row through the rounds (trustee plays) to the prize. */
	void playThrough(int roomId) throws Exception {
		MatchService.botDelay = 50;
		MatchService.tableDelay = 3000; // the heat's other table ends after the checks at the wait below
		final long coins = GameData.pingDelay;
		Method scroll = cn.zalleren.engine.Frame.class.getDeclaredMethod("scrollBy", int.class, int.class);
		scroll.setAccessible(true);
		scroll.invoke(hall.matchList, 0, item(roomId).getY()); // the list dragged up to the row
		tap(item(roomId).signupButton);
		assertTrue("the invitation", Start.waitFor(() -> GameEngine.gameView.current() instanceof MessageBox, 5000));
		save("invitation" + roomId);
		tap(MessageBox.confirmButton); // 参加
		assertTrue(GameEngine.gameView.current() == MatchWaitingFrame.instance);
		final HallApp app = HallApp.instance();
		for (int round = 0; round < 2; round++) {
			assertTrue("round " + round + ": the table and its progress", Start.waitFor(() -> app.gameView2 instanceof EmpireRoom
					&& GameEngine.gameView.current() == MatchDetailScene.instance && GameData.matchState.round >= 0, 5000));
			final int r = GameData.matchState.round;
			save("progress" + roomId + "-" + r);
			if (roomId == MatchService.KNOCKOUT && r == 0)
				assertEquals("6人截止 5人晋级", MatchDetailScene.instance.rankLabel.getText());
			tap(MatchDetailScene.instance.closeButton);
			final EmpireRoom room = (EmpireRoom) app.gameView2;
			java.lang.reflect.Field buttons = EmpireRoom.class.getDeclaredField("buttons");
			buttons.setAccessible(true);
			final Sprite start = ((Sprite[]) buttons.get(room))[0];
			assertTrue(Start.waitFor(() -> room.seatViews[0].userData != null && start.isVisible(), 5000));
			tap(start); // 开始
			if (r == 0)
				room.onEnter(); // trustee plays the hands
			assertTrue("the hand's result, then the wait", Start.waitFor(() -> GameEngine.gameView.current() == MatchWaitingFrame.instance, 60000));
			assertEquals(GameData.lastLevel, MatchWaitingFrame.instance.remainingTables);
			assertEquals("当前积分：" + room.matchScore, MatchWaitingFrame.instance.scoreLabel.getText());
			save("waiting" + roomId + "-" + r);
			if (roomId == MatchService.QUICK && r == 0) {
				java.lang.reflect.Field buy = MatchWaitingFrame.class.getDeclaredField("quickBuyButton");
				buy.setAccessible(true);
				tap((Sprite) buy.get(MatchWaitingFrame.instance));
				assertTrue("the quick buy offer", GameEngine.gameView.current() instanceof MessageBox && MessageBox.state == 1);
				save("quickbuy");
				tap(MessageBox.cancelButton);
				tap(MatchWaitingFrame.instance.rankButton);
				assertTrue("the ranking", Start.waitFor(() -> GameEngine.gameView.current() == RankFrame.instance
						&& GameData.servers.size() == 10, 5000));
				save("ranking");
				tap(RankFrame.instance.backButton);
			}
			MatchService.tableDelay = 500;
			// next round, or out after the heat
			assertTrue(Start.waitFor(() -> GameEngine.gameView.current() == MatchDetailScene.instance
					&& GameData.matchState.round > r || GameEngine.gameView.current() == RankFrame.instance && GameData.lastLevel == 0, 10000));
			if (GameEngine.gameView.current() == RankFrame.instance)
				break;
		}
		save("final" + roomId);
		int place = ((EmpireRoom) ((cn.zalleren.c.empire.EmpireGame) app).createTable()).matchPlace;
		assertTrue(GameData.servers.size() == 10);
		assertTrue("back in the hall with the prize", Start.waitFor(() -> GameEngine.gameView.getMainScreen() == hall
				&& GameEngine.gameView.current() instanceof MessageBox, 10000));
		save("over" + roomId);
		assertEquals(coins - 200 + (place == 1 ? 2000 : place == 2 ? 1000 : place == 3 ? 500 : 0), GameData.pingDelay);
		assertFalse(GameData.signedUpMatches.containsKey(roomId));
	}
}
