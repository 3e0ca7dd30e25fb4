package com.fentenix;

import static com.fentenix.PayCashierTest.button;
import static com.fentenix.PayCashierTest.choose;
import static com.fentenix.PayCashierTest.find;
import static com.fentenix.PayCashierTest.next;
import static com.fentenix.PayCashierTest.openCashier;
import static com.fentenix.PayCashierTest.text;
import static com.fentenix.PayCashierTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.fentenix.fastpay.ui.CommonWebActivity;
import com.fentenix.fastpay.ui.InputBankCarMoreInfoActivity;
import com.fentenix.fastpay.ui.InputBankCarNoActivity;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.pay.channel.unionpay.UpPayResultActivity;
import com.fentenix.pay.channel.weixinpay.WeixinWapPayActivity;
import com.fentenix.ui.activity.AccountCheckPasswordActivity;
import com.fentenix.ui.activity.AccountModifyPasswordActivity;
import com.fentenix.ui.activity.AccountSmallAmountValueActivty;
import com.fentenix.ui.activity.ServiceCenterActivity;
import com.fentenix.ui.activity.minipay.MiniPayHubActivity;
import com.fentenix.ui.activity.normalpay.PayHubActivity;
import com.fentenix.ui.resource.ResourceUtil;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import cn.zalleren.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay SDK's account and channel screens, each from the cashier to its result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayAccountChannelTest {

	/** The order status the game's callback sends back for the stand-in's unpaid answer. */
	static final String UNPAID = "payfail:[resultCode:4,unkown error]";

	@Before
	public void fresh() throws Exception {
		PayCashierTest.freshSdk();
	}

	/** Opens the cashier's "more" menu and taps its entry at that position. */
	static void menu(PayHubActivity hub, int position) {
		hub.findViewById(ResourceUtil.getId(hub, "iv_right_button_aipay")).performClick();
		List<View> windows;
		try {
			Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
			windows = (List<View>) global.getClass().getMethod("getWindowViews").invoke(global);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		ListView menu = find(windows.get(windows.size() - 1), ListView.class);
		menu.performItemClick(null, position, position);
		Start.step(2);
	}

	static void type(Activity screen, String id, String text) {
		((EditText) screen.findViewById(ResourceUtil.getId(screen, id))).setText(text);
		Start.step(2);
	}

	static void tap(Activity screen, String id) {
		screen.findViewById(ResourceUtil.getId(screen, id)).performClick();
		Start.step(2);
	}

	@Test
	public void payPasswordIsSetCheckedModifiedAndLimitsSmallAmounts() throws Exception {
		PayHubActivity hub = openCashier();
		menu(hub, 0);
		Activity set = next(AccountModifyPasswordActivity.class);
		type(set, "passwordEditText", "123456");
		type(set, "passwordEditText", "654321");
		tap(set, "btn_submit");
		assertEquals("两次输入的密码不一致，请重新输入", text(ShadowDialog.getLatestDialog(), "tv_tip"));
		type(set, "passwordEditText", "123456");
		type(set, "passwordEditText", "123456");
		tap(set, "btn_submit");
		assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(set.isFinishing());

		menu(hub, 0);
		Activity check = next(AccountCheckPasswordActivity.class);
		type(check, "passwordEditText", "123456");
		Activity modify = next(AccountModifyPasswordActivity.class);
		type(modify, "passwordEditText", "111111");
		type(modify, "passwordEditText", "111111");
		tap(modify, "btn_submit");
		assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());

		menu(hub, 1);
		check = next(AccountCheckPasswordActivity.class);
		type(check, "passwordEditText", "111111");
		Activity limit = next(AccountSmallAmountValueActivty.class);
		tap(limit, "btn_account_amount_set");
		ListView values = find(limit.getWindow().getDecorView(), ListView.class);
		values.performItemClick(null, 1, 1);
		tap(limit, "btn_submit");
		assertEquals(10000, Cashier.instance().getNoPwdLimit());
	}

	@Test
	public void bankCardPayTakesNumberAndDetailsAndEndsUnpaid() throws Exception {
		choose(openCashier(), "快捷支付");
		tap(next(MiniPayHubActivity.class), "btn_submit_pay");
		InputBankCarNoActivity cardNo = (InputBankCarNoActivity) next(InputBankCarNoActivity.class);
		tap(cardNo, "nextStepButton");
		assertTrue("an empty number is refused", !cardNo.findViewById(ResourceUtil.getId(cardNo, "nextStepButton")).isEnabled());
		type(cardNo, "cardNumberEditText", "6222020200112233445");
		assertEquals("6222 0202 0011 2233 445", ((EditText) cardNo.findViewById(ResourceUtil.getId(cardNo, "cardNumberEditText"))).getText().toString());
		tap(cardNo, "nextStepButton");
		Activity details = next(InputBankCarMoreInfoActivity.class);
		tap(details, "et_valid_date");
		button("btn_submit");
		assertTrue(((EditText) details.findViewById(ResourceUtil.getId(details, "et_valid_date"))).getText().toString().matches("\\d\\d/\\d\\d"));
		type(details, "et_cvv", "123");
		type(details, "et_name", "张三");
		type(details, "et_id_no", "110101199001011234");
		type(details, "et_phone", "13800000000");
		tap(details, "btn_submit");
		assertEquals("支付失败:[结果码为:4,未知错误]", toast());
	}

	@Test
	public void webPagesOpenTheirUrls() throws Exception {
		PayHubActivity hub = openCashier();
		menu(hub, 2);
		Activity help = next(ServiceCenterActivity.class);
		WebView web = find(help.getWindow().getDecorView(), WebView.class);
		String server = hub.getString(cn.zalleren.R.string.avatar_base_url);
		assertEquals(server + "fentenix/help.html", shadowOf(web).getLastLoadedUrl());
		Activity page = Robolectric.buildActivity(CommonWebActivity.class,
				new Intent().putExtra("title", 1).putExtra("key", server + "fentenix/banks.html")).setup().get();
		assertEquals(server + "fentenix/banks.html",
				shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
	}

	@Test
	public void wechatAsksForTheAppAndUnionPayEndsUnpaid() throws Exception {
		choose(openCashier(), "微信支付");
		next(WeixinWapPayActivity.class);
		assertTrue(text(button("b_positive_button"), "tv_message").contains("微信"));
		Start.step(2);
		assertEquals(UNPAID, PayCashierTest.order.payStatus);

		choose(openCashier(), "银联卡");
		Activity up = next(UpPayResultActivity.class);
		Intent plugin = shadowOf(up).getNextStartedActivityForResult().intent;
		assertEquals(PayActivity.class.getName(), plugin.getComponent().getClassName());
		shadowOf(up).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		Start.step(2);
		assertEquals(UNPAID, PayCashierTest.order.payStatus);

		// the plugin closed with Back answers without an intent: the screen ends, nothing paid
		choose(openCashier(), "银联卡");
		up = next(UpPayResultActivity.class);
		shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		Start.step(2);
		assertTrue(up.isFinishing());
		assertEquals(null, PayCashierTest.order.payStatus);
	}
}
