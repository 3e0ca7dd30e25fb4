package cn.zalleren.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import cn.zalleren.GameEngine;
import cn.zalleren.Start;
import cn.zalleren.c.empire.BalanceView;
import cn.zalleren.c.empire.EmpireRoom;
import cn.zalleren.model.GameData;
import cn.zalleren.model.ReservationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The hall's private-room tab of the empire start: the list and its filters, create (the name
 * checks, the rental paid, the start 10 minutes on) and land at the new room's table, join with a wrong then the right password and play,
 * "start again" in the private room (1815).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivateRoomTest {
	HallApp app;

	static void tap(int x, int y, String png) throws Exception {
		Start.tap(x, y);
		Start.step(3);
		if (png != null)
			Start.save(Start.draw(), new File("target/start/PrivateRoomTest-" + png + ".png"));
	}

	/** The hall of the empire start, on the private-room tab with the list come in. */
	void openTab() throws Exception {
		Start.serve();
		Start.launch("cn.zalleren.c.empire.EmpireScreen");
		app = HallApp.instance();
		assertNotNull(HallLoginTest.hall(null));
		GameData.rankNames = null;
		tap(511, 35, null);
		assertTrue(Start.waitFor(() -> GameData.rankNames != null, 5000));
		Start.step(2);
	}

	boolean atPrivateTable() {
		return app.gameView2 instanceof EmpireRoom && GameEngine.gameView.getMainScreen() == app.gameView2
				&& ((EmpireRoom) app.gameView2).privateRoomId >= 0 && ((EmpireRoom) app.gameView2).seatViews[0].userData != null;
	}

	@Test
	public void createARoomAndFindItInTheList() throws Exception {
		openTab();
		Start.save(Start.draw(), new File("target/start/PrivateRoomTest-list.png"));
		tap(677, 140, null); // 创建房间
		assertTrue(GameEngine.gameView.current() instanceof CreateRoomPanel);
		CreateRoomPanel form = CreateRoomPanel.instance;
		Start.tap(form.roomNameInput);
		Start.type("一二三四五六七八九十一"); // 22 > 20: refused, the default comes back
		assertEquals(GameData.nickname + "的房间", form.roomNameInput.getText());
		Start.tap(form.roomNameInput);
		Start.type("");
		Start.tap(form.confirmButton); // no name: refused, the form stays
		assertTrue(GameEngine.gameView.current() == form);
		Start.tap(form.roomNameInput);
		Start.type("牌友之家");
		Start.tap(form.passwordInput);
		Start.type("1234");
		for (int i = 0; i < 3; i++) { // the score kind 100, the start 10分钟后, the rental 120分钟/300金币
			Start.tap(form.optionLabels[i]);
			Start.tap(form.optionPanels[i], form.optionPanels[i].itemGrid, form.optionPanels[i].items[i == 2 ? 2 : 1]);
		}
		Start.tap(form.optionToggles[0]);
		Start.save(Start.draw(), new File("target/start/PrivateRoomTest-form.png"));
		final long coins = GameData.pingDelay;
		Start.tap(form.confirmButton);
		assertTrue("the new room's table, the rental paid", Start.waitFor(() -> atPrivateTable() && GameData.pingDelay == coins - 300, 10000));
		Start.save(Start.draw(), new File("target/start/PrivateRoomTest-table.png"));
		int id = ((EmpireRoom) app.gameView2).privateRoomId;
		tap(244, 24, null); // Quit
		assertTrue(Start.waitFor(() -> GameEngine.gameView.getMainScreen() == app.hallView, 5000));
		GameData.rankNames = null;
		tap(612, 152, null); // 刷新
		assertTrue(Start.waitFor(() -> GameData.rankNames != null, 5000));
		for (Object o : GameData.rooms) // it starts in 9 to 10 minutes
			if (((ReservationInfo) o).id == id)
				assertEquals(9, (((ReservationInfo) o).startTime.getTime() - GameData.getServerTime().getTime()) / 60000);
		// the level drop-down: rooms of 100 only
		RoomListScreen list = app.hallView.roomListScreen;
		Start.tap(list, list.dropdownButton);
		Start.tap(list, list.dropdown, list.dropdown.itemGrid, list.dropdown.items[2]);
		Start.save(Start.draw(), new File("target/start/PrivateRoomTest-found.png"));
		tap(400, 243, null);
		assertTrue(GameEngine.gameView.current() instanceof PasswordDialog);
		assertEquals(id, PasswordDialog.instance.roomId);
	}

	@Test
	public void joinWithAWrongThenTheRightPasswordAndPlay() throws Exception {
		openTab();
		tap(178, 150, "full"); // the full-room filter off: the full room shows too
		tap(178, 150, null);
		tap(400, 243, null); // 李四的房间
		assertTrue(GameEngine.gameView.current() instanceof PasswordDialog);
		Start.tap(PasswordDialog.instance.passwordInput);
		Start.type("999");
		Start.tap(PasswordDialog.instance.confirmButton);
		assertTrue("refused", Start.waitFor(() -> GameEngine.gameView.current() == MessageBox.current, 5000));
		assertFalse(GameData.singleRoomMode);
		Start.save(Start.draw(), new File("target/start/PrivateRoomTest-refused.png"));
		Start.tap(MessageBox.confirmButton);
		tap(400, 243, null);
		Start.tap(PasswordDialog.instance.passwordInput);
		Start.type("888");
		Start.tap(PasswordDialog.instance.confirmButton);
		assertTrue("the room's table", Start.waitFor(this::atPrivateTable, 10000));
		final EmpireRoom room = (EmpireRoom) app.gameView2;
		tap(404, 318, null); // 开始: bots fill the other chairs, and the deal
		assertTrue("the deal", Start.waitFor(() -> room.gameData.status >= 0 && room.seatViews[1].userData != null, 5000));
		Start.save(Start.draw(), new File("target/start/PrivateRoomTest-deal.png"));
		tap(307, 24, null); // Auto
		assertTrue("the result", Start.waitFor(() -> GameEngine.gameView.current() instanceof BalanceView, 60000));
		Start.save(Start.draw(), new File("target/start/PrivateRoomTest-result.png"));
		tap(318, 410, null); // 开始 again: in the private room 1815, and a new deal
		room.onEnter();
		assertTrue("a new deal", Start.waitFor(() -> room.gameData.status >= 0 && room.gameData.status < 3, 5000));
		tap(244, 24, null); // Quit, asked while playing
		Start.tap(MessageBox.confirmButton);
		assertTrue(Start.waitFor(() -> GameEngine.gameView.getMainScreen() == app.hallView && !GameData.singleRoomMode, 5000));
	}
}
