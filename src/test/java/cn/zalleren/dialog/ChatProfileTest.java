package cn.zalleren.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import cn.zalleren.GameEngine;
import cn.zalleren.Start;
import cn.zalleren.model.GameData;
import cn.zalleren.server.ChatService;
import cn.zalleren.server.GameServer;
import cn.zalleren.server.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat, trumpet broadcasts and the profile, from the doudizhu start through the hall. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatProfileTest {
	Player player;

	void open(String start) throws Exception {
		final GameServer server = Start.serve();
		Start.launch(start);
		assertNotNull(HallLoginTest.hall(null));
		synchronized (server.sessions) {
			player = Player.of(server.sessions.get(server.sessions.size() - 1));
		}
	}

	static void tap(int x, int y, String png) throws Exception {
		Start.tap(x, y);
		Start.step(3);
		if (png != null)
			Start.save(Start.draw(), new File("/tmp/chat-" + png + ".png"));
	}

	@Test
	public void broadcastReachesTheStripAndTheRecord() throws Exception {
		open("cn.zalleren.ddz.balance.LandscapeScreen");
		final NoticeScreen strip = HallApp.instance().hallView.marquee;
		int trumpets = strip.trumpetCount;
		assertTrue(trumpets > 0);
		GameData.rankRecords.clear();
		tap(720, 95, null);
		Start.type("");
		assertTrue(Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "请输入要说的话！".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 5000));

		tap(720, 95, null);
		Start.type("大家好");
		final String line = player.nickname + "：大家好";
		assertTrue(Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return strip.noticeLabel.isVisible() && line.equals(strip.noticeLabel.getText());
			}
		}, 10000));
		assertEquals(trumpets - 1, strip.trumpetCount);
		Start.save(Start.draw(), new File("/tmp/chat-strip.png"));

		tap(300, 95, "record");
		assertTrue(HallApp.instance().hallView.loginPanel.isVisible());
		assertEquals(line, GameData.rewardList.get(0));
	}

	@Test
	public void nicknameGenderAndRegionAreSentAndShown() throws Exception {
		open("cn.zalleren.ddz.balance.LandscapeScreen");
		tap(104, 425, null);
		assertTrue(GameEngine.gameView.getMainScreen() instanceof MediaPicker);
		tap(450, 118, null);
		Start.type("小明");
		tap(435, 320, "profile");
		assertEquals("小明", HallApp.instance().hallView.goldLabel.getText());
		tap(MediaPicker.titleLabel.getX() + 5, MediaPicker.titleLabel.getY() + 5, "provinces");
		tap(400, 115, "cities");
		tap(550, 160, null);
		tap(425, 408, "region");
		assertEquals("北京", MediaPicker.titleLabel.getText());
		assertEquals("西城区", MediaPicker.subtitleLabel.getText());
		assertTrue(Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return player.province == 1 && player.city == 2 && "小明".equals(player.nickname) && player.gender == 1;
			}
		}, 5000));
	}

	@Test
	public void avatarFromTheGalleryIsUploadedAndDownloadedBack() throws Exception {
		open("cn.zalleren.ddz.balance.LandscapeScreen");
		File picture = new File(GameEngine.activity.getCacheDir(), "gallery.jpg");
		Bitmap red = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(picture);
		red.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		tap(104, 425, null);
		final MediaPicker picker = (MediaPicker) GameEngine.gameView.getMainScreen();
		tap(100, 150, null);
		Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = Shadows.shadowOf(GameEngine.activity).getNextStartedActivityForResult().intent;
		Shadows.shadowOf(GameEngine.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		final String uid = "" + GameData.userId;
		assertTrue(Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// uploaded, and read back by the upload thread, which is done with the cached file then
				return ChatService.avatars.containsKey(uid) && picker.avatarBitmap != null;
			}
		}, 10000));

		// 本地缓存删掉后，重新打开个人信息从头像服务器取回
		File cached = new File(MediaPicker.cacheDir + "userinfohead" + uid + ".jpg");
		assertTrue(cached.delete());
		tap(50, 30, null);
		tap(104, 425, null);
		assertTrue(Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Color.red(Start.draw().getPixel(100, 150)) > 200 && Color.green(Start.draw().getPixel(100, 150)) < 60;
			}
		}, 10000));
		Start.save(Start.draw(), new File("/tmp/chat-avatar.png"));
		assertEquals(ChatService.avatars.get(uid).length, cached.length());
	}
}
