package com.teltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.teltavik.account.AccountPlatform;
import com.teltavik.account.InitCallback;
import com.teltavik.account.LoginCallback;
import com.teltavik.account.LogoutCallback;
import com.teltavik.account.UnipayAccountPlatform;
import com.unicom.dcLoader.Utils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The account platform as a caller uses it (init2, login, logout, the calls answered to a caller's
 * Handler, orientation, API calls, status Handler and float icon), with the account stand-in, and
 * the failure its loading path reports when the Unicom core it waits for is not loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPlatformTest {
	final List<String> results = new ArrayList<String>();
	final Context context = RuntimeEnvironment.getApplication();

	/** The Unicom core's init state, which the platform's loading path polls (Utils.isInit). */
	static void unicomCore(int status) throws Exception {
		Field field = Utils.class.getDeclaredField("initStatus");
		field.setAccessible(true);
		field.setInt(Utils.getInstances(), status);
	}

	void init() throws Exception {
		UnipayAccountPlatform.init2(context, "client1", "key1", new InitCallback() {
			public void onResult(int code, String extra) {
				results.add("init " + code + " " + extra);
			}
		});
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** init2 and login as the README's example makes them. */
	AccountPlatform loggedIn() throws Exception {
		unicomCore(Utils.SUCCESS);
		init();
		idle(1);
		AccountPlatform platform = UnipayAccountPlatform.getInstance();
		platform.login(context, new LoginCallback() {
			public void onResult(int code) {
				results.add("login " + code);
			}
		});
		idle(1);
		return platform;
	}

	/** A caller's Handler: each message it gets goes to results as "what arg1 obj". */
	Handler recorder() {
		return new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				results.add(msg.what + " " + msg.arg1 + " " + msg.obj);
			}
		};
	}

	@After
	public void release() throws Exception {
		unicomCore(Utils.INITED);
		if (UnipayAccountPlatform.getInstance() != null)
			UnipayAccountPlatform.getInstance().release();
	}

	@Test
	public void initLoginLogoutReachTheAccountService() throws Exception {
		// The Unicom core is native (libunicomsdk.so) and cannot load here; the test takes it as
		// loaded, so the platform's own path creates the account object by name.
		unicomCore(Utils.SUCCESS);
		init();
		idle(1);
		assertEquals("[init 0 初始化成功.0]", results.toString());
		AccountPlatform platform = UnipayAccountPlatform.getInstance();
		platform.login(context, new LoginCallback() {
			public void onResult(int code) {
				results.add("login " + code);
			}
		});
		idle(1);
		assertTrue(platform.isLoggedIn());
		assertEquals("本地帐号", platform.getCurrentUserInfo().getNickname());
		platform.logout(context, new LogoutCallback() {
			public void onResult(int code, String extra) {
				results.add("logout " + code + " " + extra);
			}
		});
		idle(1);
		assertFalse(platform.isLoggedIn());
		System.out.println(results);
		assertEquals("[init 0 初始化成功.0, login 0, logout 0 注销成功]", results.toString());
	}

	@Test
	public void failedLoadReportsLoadFailure() throws Exception {
		init();
		idle(10);
		assertTrue("still polling the Unicom core", results.isEmpty());
		idle(30);
		assertEquals("[init -1 加载失败]", results.toString());
		assertNull(UnipayAccountPlatform.getInstance());
	}

	@Test
	public void callsAnsweredToTheCallersHandler() throws Exception {
		AccountPlatform platform = loggedIn();
		Handler handler = recorder();
		platform.verifyAccountForWoPay(context, "13000000000", handler);
		platform.requestRefreshPoint(handler);
		platform.requestRefreshAccessToken(handler);
		platform.requestRefreshAccessToken(handler);
		platform.loginWithHandler(handler);
		idle(1);
		assertEquals("[init 0 初始化成功.0, login 0, 1006 0 13000000000, 0 0 0, 0 0 client1-1, 0 0 client1-2, "
				+ "1004 0 null]", results.toString());
	}

	@Test
	public void screenOrientationSetIsReadBack() throws Exception {
		AccountPlatform platform = loggedIn();
		platform.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, platform.getScreenOrientation());
	}

	@Test
	public void apiCallsAnswerFromTheirArguments() throws Exception {
		AccountPlatform platform = loggedIn();
		assertEquals("{\"clientId\":\"client1\",\"clientKey\":\"key1\"}",
				platform.callApi(context, "{\"method\":\"getClientInfo\"}"));
		assertTrue(platform.invoke2(context, "{\"method\":\"getCurrentUserInfo\"}", recorder()));
		assertFalse(platform.invoke2(context, "{\"method\":\"pay\"}", recorder()));
		idle(1);
		assertEquals(3, results.size());
		assertEquals("本地帐号", new JSONObject(results.get(2).substring(4)).getString("nickname"));
	}

	@Test
	public void statusHandlerAndFloatIcon() throws Exception {
		AccountPlatform platform = loggedIn();
		platform.setAccountStatusChangedHandler(recorder());
		platform.enableFloatIcon(true);
		platform.logout(context, new LogoutCallback() {
			public void onResult(int code, String extra) {
			}
		});
		idle(1);
		assertEquals("10003 0 null", results.get(2));
		assertEquals("float icon shown", ShadowLog.getLogsForTag("AccountContext").get(0).msg);
	}
}
