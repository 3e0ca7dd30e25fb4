package com.fentenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.activity.AccountSmallAmountPasswordActivity;
import com.fentenix.ui.activity.SelectAmountActivity;
import com.fentenix.ui.activity.normalpay.ChargeActivity;
import com.fentenix.ui.activity.normalpay.PayHubActivity;
import com.fentenix.ui.resource.ResourceUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import cn.zalleren.Start;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.net.command.lobby.Command1033;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay SDK's cashier, from the game's order to the result reaching the game's callback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayCashierTest {

	/** The hall with a 6 yuan order handed to the pay SDK as the hall does (FenteNixRunnable). */
	static Command1033 order;

	static PayHubActivity openCashier() throws Exception {
		Start.serve();
		Start.launch("cn.zalleren.ddz.balance.LandscapeScreen");
		// Frames enough to show the game's messages still queued from before.
		Start.step(40);
		order = new Command1033();
		order.productId = "3";
		order.cpParams = "cp1";
		order.totalFen = 600;
		order.quantity = 1;
		order.goodsId = 3;
		order.orderId = "";
		Class<?> type = Class.forName("cn.zalleren.dialog.FenteNixRunnable");
		Constructor<?> ctor = type.getDeclaredConstructor(HallApp.class, Command1033.class);
		ctor.setAccessible(true);
		((Runnable) ctor.newInstance(HallApp.instance(), order)).run();
		return (PayHubActivity) next(PayHubActivity.class);
	}

	/** The screen the app started last, if it is of that class, created and resumed. */
	static Activity next(Class<? extends Activity> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the pay type row of that name in the cashier's list. */
	static void choose(Activity hub, String name) {
		ListView list = find(hub.getWindow().getDecorView(), ListView.class);
		List<Paytype_Schema> types = SDKMain.getInstance().getmFilterPayType();
		for (int i = 0; i < types.size(); i++) {
			if (name.equals(types.get(i).PayTypeDesc)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				Start.step(2);
				return;
			}
		}
		throw new AssertionError("no pay type " + name);
	}

	/** The game's last message, once the game's frames have shown its queued toasts. */
	static String toast() {
		Start.step(40);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the latest dialog's button ("b_positive_button" ...) and returns the dialog. */
	static Dialog button(String id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id)).performClick();
		Start.step(2);
		return dialog;
	}

	static String text(Dialog dialog, String id) {
		return ((TextView) dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id))).getText().toString();
	}

	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The SDK's state (user, pay password, balance) starts anew for each test. */
	static void freshSdk() throws Exception {
		for (Class<?> type : new Class<?>[] { SDKMain.class, Cashier.class }) {
			Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	@Before
	public void fresh() throws Exception {
		freshSdk();
	}

	@After
	public void unpaid() {
		FenteNix.paid = false;
		FenteNix.signValue = "";
	}

	@Test
	public void cashierOrderEndsUnpaidAtTheGamesCallback() throws Exception {
		PayHubActivity hub = openCashier();
		assertEquals("应付金额：6元", ((TextView) hub.findViewById(ResourceUtil.getId(hub, "tv_pay_amount"))).getText().toString());
		choose(hub, "支付宝");
		assertTrue(hub.isFinishing());
		assertEquals("支付失败:[结果码为:4,未知错误]", toast());
		assertEquals("payfail:[resultCode:4,unkown error]", order.payStatus);
	}

	@Test
	public void cancelReportsCode2() throws Exception {
		PayHubActivity hub = openCashier();
		hub.onBackPressed();
		button("b_positive_button");
		assertEquals("支付失败:[结果码为:2,取消支付]", toast());
	}

	@Test
	public void paidAnswerWithoutAValidSignatureIsNotTakenAsPaid() throws Exception {
		PayHubActivity hub = openCashier();
		FenteNix.paid = true;
		FenteNix.signValue = "transdata=%7B%22cporderid%22%3A%22x%22%7D&sign=AAAA&signtype=RSA";
		choose(hub, "支付宝");
		// The stand-in leads a payer without a pay password to set one before the result.
		Intent intent = shadowOf(hub).getNextStartedActivityForResult().intent;
		Activity set = Robolectric.buildActivity(AccountSmallAmountPasswordActivity.class, intent).setup().get();
		PayAccountChannelTest.type(set, "passwordEditText", "123456");
		PayAccountChannelTest.type(set, "passwordEditText", "123456");
		PayAccountChannelTest.tap(set, "btn_submit");
		assertTrue(set.isFinishing());
		shadowOf(hub).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals("支付成功，但是签名有误", toast());
	}

	@Test
	public void lowBalanceOpensTheTopUpWhoseAmountIsChecked() throws Exception {
		PayHubActivity hub = openCashier();
		choose(hub, "示例币");
		assertTrue(text(button("b_positive_button"), "tv_message").contains("余额不足"));
		ChargeActivity charge = (ChargeActivity) next(ChargeActivity.class);
		ListView types = find(charge.getWindow().getDecorView(), ListView.class);
		types.performItemClick(null, 1, 1);
		SelectAmountActivity amount = (SelectAmountActivity) next(SelectAmountActivity.class);
		EditText input = (EditText) amount.findViewById(ResourceUtil.getId(amount, "et_input_amount"));
		View submit = amount.findViewById(ResourceUtil.getId(amount, "btn_submit_pay"));
		String[][] refused = { { "5", "您最少需支付10元" }, { "", "输入的金额不能为空,请重新输入!" },
				{ "9999", "您最多可支付5000元" } };
		for (String[] typed : refused) {
			input.setText(typed[0]);
			submit.performClick();
			assertEquals(typed[1], ShadowToast.getTextOfLatestToast());
		}
		input.setText("100");
		submit.performClick();
		String fee = "本次充值100元，需支付手续费2元，实际到账98元，是否继续？";
		assertEquals(fee, text(ShadowDialog.getLatestDialog(), "tv_message"));
		// the same in a locale with a decimal comma
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			submit.performClick();
			assertEquals(fee, text(ShadowDialog.getLatestDialog(), "tv_message"));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
