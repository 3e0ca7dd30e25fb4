package cn.zalleren.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;

import java.io.File;

import cn.zalleren.GameEngine;
import cn.zalleren.GexinSdkMsgReceiver;
import cn.zalleren.PackageChangeReceiver;
import cn.zalleren.Start;
import cn.zalleren.c.empire.EmpireScreen;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.media.sound.SoundPlayer;
import cn.zalleren.model.GameData;
import cn.zalleren.model.PlayerInfo;
import cn.zalleren.net.command.lobby.Command516;
import cn.zalleren.prefs.Prefs;
import cn.zalleren.server.HallServices;
import cn.zalleren.server.HttpService;
import cn.zalleren.server.LoginService;
import cn.zalleren.server.Player;

import com.umeng.fb.ConversationActivity;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The hall services, each from a start through the hall against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HallServicesTest {

	/** A new process: the services' data for the guest, the client's cached data and Prefs anew. */
	@Before
	public void fresh() throws Exception {
		Start.serve();
		HallServices.data.clear();
		GameData.mails.clear();
		GameData.rankDay = GameData.rankCharm = GameData.rankFriend = null;
		GameData.connected = false;
		GameData.token = "";
		GameData.roomIndex = GameData.viewMode = 0;
		restartPrefs();
	}

	/** Leaves no setting, region or share result behind for the other tests. */
	@After
	public void leave() throws Exception {
		GameData.roomIndex = GameData.viewMode = 0;
		UMSocialService.shared = false;
		restartPrefs();
	}

	static void restartPrefs() throws Exception {
		java.lang.reflect.Field f = Prefs.class.getDeclaredField("prefs");
		f.setAccessible(true);
		f.set(null, null);
	}

	static HallTab start(String activity) throws Exception {
		GameData.tasks.clear();
		Start.launch(activity);
		assertTrue("the hall shows", Start.waitFor(() -> HallApp.instance().hallView != null
				&& GameEngine.gameView.getMainScreen() == HallApp.instance().hallView
				&& GameData.tasks.size() > 0, 10000));
		return HallApp.instance().hallView;
	}

	@SuppressWarnings("unchecked")
	static java.util.List<Sprite> children(Sprite s) throws Exception {
		java.lang.reflect.Field f = Sprite.class.getDeclaredField("children");
		f.setAccessible(true);
		return (java.util.List<Sprite>) f.get(s);
	}

	static Player me() {
		for (Player p : LoginService.players.values())
			if (p.userId == GameData.userId)
				return p;
		return null;
	}

	static Screen top() {
		return GameEngine.gameView.getCurrentScreen();
	}

	static void save(String name) throws Exception {
		Start.save(Start.draw(), new File("target/start/HallServicesTest-" + name + ".png"));
	}

	@Test
	public void finishedTaskIsReportedOnceAndPaid() throws Exception {
		HallTab hall = start("cn.zalleren.c.empire.EmpireScreen");
		long coins = me().coins;
		Start.tap(hall.taskButton);
		TaskDialog tasks = (TaskDialog) top();
		assertEquals(3, children(tasks.taskList).size());
		save("tasks");
		TaskItem share = null;
		for (Sprite s : children(tasks.taskList))
			if (((TaskItem) s).taskData.detail.action.equals("share"))
				share = (TaskItem) s;
		UMSocialService.shared = true;
		for (int i = 0; i < 2; i++) {
			Start.tap(tasks.taskList, share, share.actionButton);
			final long paid = coins + 500;
			assertTrue(Start.waitFor(() -> hall.ticketLabel.getText().equals(paid + "")
					&& GameData.tasks.get(1).detail.level > 100, 5000));
		}
		UMSocialService.shared = false;
		HallServices.Data data = HallServices.data(me());
		assertFalse(Start.waitFor(() -> data.reports.size() > 1, 1000));
		assertEquals("one report for the share task", 1, data.reports.size());
		// the downloaded game is installed: its task is reported by the package watcher
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
				Uri.parse("package:com.example.moregame")));
		assertTrue(Start.waitFor(() -> hall.ticketLabel.getText().equals(coins + 1500 + ""), 5000));
		assertEquals("download", data.reports.get(1).actionType);
	}

	@Test
	public void loginRewardOnANewDayThenTheEnterAnimation() throws Exception {
		start("cn.zalleren.c.empire.EmpireScreen");
		assertFalse("no reward on the account's first day", top() instanceof DaywardPanel);
		HallServices.data(me()).rewardDay = "20000101";
		long coins = me().coins;
		restartPrefs();
		HallTab hall = start("cn.zalleren.c.empire.EmpireScreen");
		assertTrue(Start.waitFor(() -> top() instanceof DaywardPanel, 5000));
		DaywardPanel panel = (DaywardPanel) top();
		assertEquals("您已经连续登录2天了，获得800金币奖励。", panel.messageLabel.getText());
		assertTrue(Start.waitFor(() -> hall.ticketLabel.getText().equals(coins + 800 + ""), 5000));
		save("dayward");
		Start.tap(DaywardPanel.closeButton);
		assertTrue(top() instanceof AnimationPanel);
		save("animation");
		Start.tap(100, 100);
		Start.step(2);
		assertNull(AnimationPanel.instance);
		assertEquals(hall, top());
	}

	@Test
	public void claimingAMailChangesTheBadgeAndTheCoins() throws Exception {
		HallTab hall = start("cn.zalleren.ddz.balance.LandscapeScreen");
		assertTrue(Start.waitFor(() -> "2".equals(hall.newsCountLabel.getText()), 5000));
		long coins = me().coins;
		Start.tap(hall.newsButton);
		// opening the mailbox marks the mail without attachments read
		assertEquals("1", hall.newsCountLabel.getText());
		NewsDialog news = NewsDialog.instance;
		assertEquals(news, top());
		save("mails");
		MailItem gift = (MailItem) children(news.mailList).get(0);
		assertEquals("新手礼包", gift.mail.title);
		Start.tap(news.mailList, gift, gift.receiveButton);
		assertFalse(hall.newsCountFrame.isVisible());
		assertTrue(Start.waitFor(() -> hall.ticketLabel.getText().equals(coins + 2000 + ""), 5000));
		assertEquals(coins + 2000, me().coins);
		assertEquals(0, HallServices.data(me()).mails.size());
		// the mails stay in the mailbox, the gift now claimed
		Start.tap(hall.newsButton);
		gift = (MailItem) children(NewsDialog.instance.mailList).get(0);
		assertFalse(gift.receiveButton.isEnabled());
	}

	@Test
	public void rankBoardShowsTheServersRowsAndPraise() throws Exception {
		HallTab hall = start("cn.zalleren.c.empire.EmpireScreen");
		Start.tap(hall.rankButton);
		// no region yet: the prompt sends the player to the profile
		assertTrue(top() instanceof MessageBox);
		Start.tap(MessageBox.current, MessageBox.confirmButton);
		assertTrue(GameEngine.gameView.getMainScreen() instanceof MediaPicker);
		// the region the profile's location panel sets
		GameData.roomIndex = 1;
		GameData.viewMode = 1;
		HallApp.instance().enterHall();
		Start.tap(hall.rankButton);
		RankScene rank = (RankScene) GameEngine.gameView.getMainScreen();
		assertTrue(Start.waitFor(() -> rank.rankRows[0].nameLabel.getText().length() > 0, 5000));
		save("rank");
		Command516 board = GameData.rankDay;
		assertTrue(board.players.size() >= 5);
		for (int i = 0; i < board.players.size(); i++)
			assertEquals(((PlayerInfo) board.players.get(i)).nickname, rank.rankRows[i].nameLabel.getText());
		assertFalse(rank.rankRows[board.players.size()].isVisible());
		assertEquals("我的排名：No " + board.myRank, rank.rankLabel.getText());
		Start.tap(rank.rankPages[0], rank.rankRows[1], rank.rankRows[1].praiseButton);
		int praised = ((PlayerInfo) board.players.get(1)).userId;
		assertTrue(Start.waitFor(() -> ((PlayerInfo) GameData.rankDay.players.get(1)).selected, 5000));
		assertEquals(1, Prefs.getBytes("local_money")[1]);
		assertEquals(Integer.valueOf(1), HallServices.charm.get((long) praised));
		// a second praise on the list keeps the first one's saved flag
		Start.tap(rank.rankPages[0], rank.rankRows[2], rank.rankRows[2].praiseButton);
		assertTrue(Start.waitFor(() -> ((PlayerInfo) GameData.rankDay.players.get(2)).selected, 5000));
		assertEquals(1, Prefs.getBytes("local_money")[1]);
		assertEquals(1, Prefs.getBytes("local_money")[2]);
	}

	/** Back from another app (the installer, say): still one package watcher, not one more per start. */
	@Test
	public void packageWatcherRegisteredOnceAcrossAStop() throws Exception {
		ActivityController<EmpireScreen> app = Robolectric.buildActivity(EmpireScreen.class).setup();
		app.pause().stop().restart().resume(); // restart() starts it too
		assertEquals(1, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.broadcastReceiver instanceof PackageChangeReceiver).count());
	}

	@Test
	public void soundSettingSurvivesARestartAndActsOnTheTable() throws Exception {
		HallTab hall = start("cn.zalleren.ddz.balance.LandscapeScreen");
		Start.tap(hall.settingButton);
		assertTrue(top() instanceof SettingsScreen);
		save("settings");
		Start.tap(SettingsScreen.soundToggle);
		assertFalse(SettingsScreen.isMusicOn());
		assertNull(SoundPlayer.play(24));
		restartPrefs();
		start("cn.zalleren.ddz.balance.LandscapeScreen");
		assertFalse(SettingsScreen.isMusicOn());
		// at the table: music off stops the table's music (the doudizhu table has no EmpireRoom cast)
		HallApp.instance().openTable();
		SettingsScreen.open();
		assertFalse(SettingsScreen.soundToggle.getStates()[0]);
		Start.tap(SettingsScreen.musicToggle);
		assertFalse(SettingsScreen.isMusicBackOn());
	}

	@Test
	public void helpMoreGamesAndFeedback() throws Exception {
		Start.tap(start("cn.zalleren.ddz.balance.LandscapeScreen").helpButton);
		assertTrue(top() instanceof cn.zalleren.ddz.balance.RulesScreen);
		Start.tap(start("cn.zalleren.c.empire.EmpireScreen").helpButton);
		assertTrue(top() instanceof cn.zalleren.c.empire.HelpScene);
		Start.tap(510, 35); // 更多游戏
		Start.step(2);
		save("moregames");
		// its download fetches the game from the stand-in, as far as the device's storage path
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Start.tap(684, 148); // 下载
		assertTrue(Start.waitFor(() -> HttpService.served.contains("moregame.apk"), 5000));
		// the downloaded file opens the installer
		assertTrue(Start.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
		assertEquals("application/vnd.android.package-archive", Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getType());
		Start.tap(700, 31); // 反馈
		Start.step(2);
		assertEquals(ConversationActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushClientIdReachesTheServer() throws Exception {
		new GexinSdkMsgReceiver().onReceive(RuntimeEnvironment.getApplication(), cid("cid-before"));
		assertEquals("cid-before", GameData.token);
		start("cn.zalleren.c.empire.EmpireScreen");
		assertTrue(Start.waitFor(() -> "cid-before".equals(HallServices.data(me()).clientId), 5000));
		new GexinSdkMsgReceiver().onReceive(RuntimeEnvironment.getApplication(), cid("cid-after"));
		assertTrue(Start.waitFor(() -> "cid-after".equals(HallServices.data(me()).clientId), 5000));
	}

	static Intent cid(String id) {
		Bundle extras = new Bundle();
		extras.putInt("action", 10002);
		extras.putString("clientid", id);
		return new Intent().putExtras(extras);
	}

	@Test
	public void quitSuggestsAnotherGameThenEndsTheApp() throws Exception {
		HallTab hall = start("cn.zalleren.c.empire.EmpireScreen");
		Start.tap(hall.quitButton);
		QuitDialog quit = QuitDialog.instance;
		assertEquals(quit, top());
		assertEquals("再来一局《欢乐麻将》吧！", quit.noticeLabel.getText());
		save("quit");
		Start.tap(quit.continueButton);
		assertEquals(hall, top());
		Start.tap(hall.quitButton);
		Start.tap(QuitDialog.instance.quitButton);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
