package cn.zalleren.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.zalleren.GameEngine;
import cn.zalleren.Start;
import cn.zalleren.model.GameData;
import cn.zalleren.server.GameServer;
import cn.zalleren.server.HallService;
import cn.zalleren.server.Player;
import cn.zalleren.server.Session;
import cn.zalleren.server.UpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** From the doudizhu start against the server stand-in: login, the hall, account switch, lost link, update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HallLoginTest {
	GameServer server;

	@Before
	public void start() throws Exception {
		GameData.serverName = null; // a fresh install: the login comes from Prefs (guest)
		server = Start.serve();
		Start.launch("cn.zalleren.ddz.balance.LandscapeScreen");
		assertNotNull("the hall shows", hall(null));
	}

	/**
	 * Waits for a hall other than the given one to be on show with its rooms, lets what follows the
	 * hall data come in (daily reward ...) and closes the pop-ups over it. Returns it, null if none.
	 */
	public static HallTab hall(final HallTab old) throws Exception {
		Start.waitFor(() -> {
			HallApp app = HallApp.instance();
			return app.hallView != null && app.hallView != old && GameEngine.gameView.getMainScreen() == app.hallView
					&& app.hallView.roomItems.size() > 0;
		}, 10000);
		Start.waitFor(() -> false, 500);
		synchronized (GameEngine.gameView) {
			while (GameEngine.gameView.dismissOverlay()) {
			}
		}
		HallTab hall = HallApp.instance().hallView;
		return hall != old ? hall : null;
	}

	static Player me() throws Exception {
		Session session = null;
		Start.waitFor(() -> !Start.serve().sessions.isEmpty(), 3000);
		synchronized (Start.serve().sessions) {
			session = Start.serve().sessions.get(Start.serve().sessions.size() - 1);
		}
		return Player.of(session);
	}

	@Test
	public void guestReachesTheHallWithCoinsRoomsAndCounts() throws Exception {
		HallTab hall = HallApp.instance().hallView;
		Start.save(Start.draw(), new File("target/start/HallLoginTest-hall.png"));
		Player me = me();
		assertEquals(me.userId, GameData.userId);
		assertEquals(GameData.pingDelay + "", hall.ticketLabel.getText());
		assertEquals(me.nickname, hall.goldLabel.getText());
		// the stand-in's closed room (活动场, listed until 2015) is left out; counts come from 1282
		List<String> names = new ArrayList<String>();
		for (Object item : hall.roomItems)
			names.add(((RoomItem) item).roomData.roomName);
		assertEquals("[新手场, 初级场, 中级场, 高级场]", names.toString());
		RoomItem first = (RoomItem) hall.roomItems.get(0);
		assertEquals(HallService.counts.get(first.roomData.roomId) + "人在线", first.countLabel.getText());
		// quick start takes the last room whose coin range holds the player's coins
		Start.tap(hall.quickStartButton);
		assertEquals("初级场", ((cn.zalleren.model.RoomData) GameData.selectedRoom).roomName);
	}

	@Test
	public void switchAccountToQqAndBackToGuest() throws Exception {
		HallTab guestHall = HallApp.instance().hallView;
		long guest = GameData.userId;
		Start.tap(guestHall.switchAccountButton);
		Start.tap(LoginDialog.instance.qqLoginButton);
		HallTab qqHall = hall(guestHall);
		assertNotNull(qqHall);
		assertEquals(me().userId, GameData.userId);
		assertTrue("a QQ player", me().loginType == 2 && guest != GameData.userId);
		assertNotNull("VIP", qqHall.vipIcon);
		Start.save(Start.draw(), new File("target/start/HallLoginTest-qq.png"));
		Start.tap(qqHall.switchAccountButton);
		Start.tap(LoginDialog.instance.guestLoginButton);
		assertNotNull(hall(qqHall));
		assertEquals(guest, GameData.userId);
	}

	@Test
	public void lostConnectionPromptsAndReconnects() throws Exception {
		HallTab before = HallApp.instance().hallView;
		synchronized (server.sessions) {
			for (Session s : new ArrayList<Session>(server.sessions))
				s.close();
		}
		assertTrue("reconnect prompt", Start.waitFor(() -> GameEngine.gameView.getCurrentScreen() == MessageBox.current
				&& MessageBox.current != null, 10000));
		Start.save(Start.draw(), new File("target/start/HallLoginTest-lost.png"));
		Start.tap(MessageBox.confirmButton);
		assertNotNull("the hall again", hall(before));
	}

	@Test
	public void updateOfferDownloadsTheApk() throws Exception {
		UpdateService.latestVersion = "999";
		try {
			HallApp.instance().relogin();
			assertTrue(Start.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			File apk = new File(GameEngine.activity.getExternalFilesDir(null), "baohuang.apk");
			assertTrue("downloaded", Start.waitFor(() -> apk.length() > 0, 10000));
		} finally {
			UpdateService.latestVersion = null;
		}
	}
}
