package cn.zalleren.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.fentenix.ui.activity.normalpay.PayHubActivity;
import com.unicom.dcLoader.Utils;

import cn.zalleren.GameEngine;
import cn.zalleren.Start;
import cn.zalleren.model.DeviceInfo;
import cn.zalleren.model.GameData;
import cn.zalleren.net.command.lobby.Command1033;
import cn.zalleren.server.GameServer;
import cn.zalleren.server.Player;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Shop, buying, bag and exchange, from the doudizhu start through the hall. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
	Player player;

	void open() throws Exception {
		final GameServer server = Start.serve();
		Start.launch("cn.zalleren.ddz.balance.LandscapeScreen");
		assertNotNull(HallLoginTest.hall(null));
		synchronized (server.sessions) {
			player = Player.of(server.sessions.get(server.sessions.size() - 1));
		}
	}

	void tap(int x, int y, String png) throws Exception {
		Start.tap(x, y);
		Start.step(3);
		if (png != null)
			Start.save(Start.draw(), new File("/tmp/shop-" + png + ".png"));
	}

	/** Steps until the toast shows (toasts are queued and shown one per 500 ms of frames). */
	boolean toast(final String text) throws Exception {
		return Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 10000);
	}

	/** the stand-in's running order number, after the user id */
	static int number(Command1033 order) {
		return Integer.parseInt(order.cpParams.substring(order.cpParams.indexOf('-') + 1));
	}

	Command1033 lastOrder() {
		Command1033 last = null;
		for (Command1033 o : player.orders.values())
			if (last == null || number(o) > number(last))
				last = o;
		return last;
	}

	/** Shop → 2万金币 → confirm: MM answers unpaid, then (stand-in set to paid) the coins show. */
	@Test
	public void buyUnpaidThenPaid() throws Exception {
		DeviceInfo.operatorType = DeviceInfo.OPERATOR_MOBILE; // a China Mobile SIM: MM billing
		try {
			open();
			final long coins = GameData.pingDelay;
			final Command1033 before = lastOrder();
			tap(688, 434, "shop");
			assertTrue(GameEngine.gameView.getMainScreen() instanceof ShopScene);
			tap(679, 146, "quickbuy");
			tap(399, 365, null);
			assertTrue(Start.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return lastOrder() != before && lastOrder().payStatus.length() > 0;
				}
			}, 5000));
			Start.step(3);
			Start.save(Start.draw(), new File("/tmp/shop-unpaid.png"));
			assertEquals("计费不可用，未支付", lastOrder().payStatus);
			assertTrue(toast("计费不可用，未支付"));
			assertEquals(coins, player.coins);
			assertEquals(coins, GameData.pingDelay);

			Purchase.paid = true;
			tap(679, 146, null);
			tap(399, 365, null);
			assertTrue(Start.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return GameData.pingDelay == coins + 22000;
				}
			}, 5000));
			Start.step(3);
			Start.save(Start.draw(), new File("/tmp/shop-paid.png"));
			assertEquals("success", lastOrder().payStatus);
			assertEquals(coins + 22000, player.coins);
			assertEquals("" + (coins + 22000), HallApp.instance().shopScreen.moneyLabel.getText());
		} finally {
			DeviceInfo.operatorType = 0xe9;
			Purchase.paid = false;
		}
	}

	/** The Unicom SDK's init runs at the app's start and fails (no native core here): Unicom pay stays unpaid. */
	@Test
	public void unicomInitFailsAndPayStaysUnpaid() throws Exception {
		DeviceInfo.operatorType = DeviceInfo.OPERATOR_UNICOM;
		try {
			open();
			assertTrue(ShadowToast.showedToast("sdk初始化失败"));
			assertTrue(!Utils.getInstances().isInit());
			final long coins = GameData.pingDelay;
			final Command1033 before = lastOrder();
			tap(688, 434, null);
			tap(679, 146, null);
			tap(399, 365, null);
			assertTrue(Start.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return lastOrder() != before && lastOrder().payStatus.length() > 0;
				}
			}, 5000));
			assertEquals("初始化失败", lastOrder().payStatus);
			assertEquals(coins, player.coins);
		} finally {
			DeviceInfo.operatorType = 0xe9;
		}
	}

	/** A room the player can't afford offers the room's quick buy; the hall's quick-buy button the first room's, or the shop. */
	@Test
	public void quickBuyFromTheHall() throws Exception {
		open();
		tap(520, 310, "room"); // 高级场, from 100000 coins
		assertTrue(GameEngine.gameView.getCurrentScreen() instanceof QuickBuyDialog);
		QuickBuyDialog dialog = (QuickBuyDialog) GameEngine.gameView.getCurrentScreen();
		assertEquals("高级场", dialog.room.roomName);
		assertEquals(102, dialog.goods.goodsId);
		// a room whose goods the client doesn't know opens the shop
		synchronized (GameEngine.gameView) {
			GameEngine.gameView.dismissOverlay();
			dialog.room.goodsIds = new int[0];
		}
		tap(520, 310, null);
		assertTrue(GameEngine.gameView.getMainScreen() instanceof ShopScene);
		synchronized (GameEngine.gameView) {
			HallApp.instance().enterHall();
		}
		tap(281, 446, "hallquickbuy");
		assertTrue(GameEngine.gameView.getCurrentScreen() instanceof QuickBuyDialog);
		assertEquals(101, ((QuickBuyDialog) GameEngine.gameView.getCurrentScreen()).goods.goodsId);
		// with no room listed, the button opens the shop
		synchronized (GameEngine.gameView) {
			GameEngine.gameView.dismissOverlay();
			HallApp.instance().hallView.clearRoomItems();
		}
		tap(281, 446, null);
		assertTrue(GameEngine.gameView.getMainScreen() instanceof ShopScene);
	}

	/** With Alipay installed, the dialog's Alipay button orders on channel 127: the pay SDK's cashier opens. */
	@Test
	public void alipayOpensCashier() throws Exception {
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
		open();
		tap(688, 434, null);
		tap(679, 146, "alipay");
		tap(503, 365, null);
		assertTrue(Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Shadows.shadowOf(GameEngine.activity).peekNextStartedActivity() != null;
			}
		}, 5000));
		assertEquals(127, lastOrder().payChannel);
		Intent cashier = Shadows.shadowOf(GameEngine.activity).getNextStartedActivity();
		assertEquals(PayHubActivity.class.getName(), cashier.getComponent().getClassName());
	}

	/** Bag → 小喇叭 (second row) → use → confirm: the server takes one, the bag shows the count. */
	@Test
	public void useItem() throws Exception {
		open();
		final int trumpets = GameData.cache.get(28);
		tap(611, 434, "bag");
		assertTrue(GameEngine.gameView.getMainScreen() instanceof BagScreen);
		tap(669, 239, "use");
		final MessageBox confirm = MessageBox.current;
		tap(299, 338, null);
		assertTrue(Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Integer n = GameData.cache.get(28);
				return (n == null ? 0 : n) == trumpets - 1 && MessageBox.current != confirm;
			}
		}, 5000));
		Start.step(3);
		Start.save(Start.draw(), new File("/tmp/shop-used.png"));
		assertEquals(trumpets - 1, (int) player.bag.get(28));
		assertTrue(GameEngine.gameView.getMainScreen() instanceof BagScreen);
	}

	/** Exchange centre → 10元话费 → confirm with the phone number empty: refused, nothing sent. */
	@Test
	public void exchangeWithEmptyPhoneIsRefused() throws Exception {
		open();
		final int tickets = player.bag.get(30);
		tap(688, 434, null);
		tap(662, 35, "exchange");
		tap(674, 146, "exchangedialog");
		assertTrue(ExchangeDialog.instance != null && ExchangeDialog.instance.exchangeType == 1);
		tap(318, 369, "refused");
		assertTrue(toast("您输入的信息有误"));
		assertTrue(GameEngine.gameView.getCurrentScreen() == ExchangeDialog.instance);
		assertEquals(tickets, (int) player.bag.get(30));
	}

	/** Exchange centre → 10元话费 with a phone number: the server takes 10 tickets, the shop's count follows. */
	@Test
	public void exchangeUpdatesTheTicketCount() throws Exception {
		open();
		final int tickets = player.bag.get(30);
		tap(688, 434, null);
		tap(662, 35, null);
		tap(674, 146, null);
		Start.tap(ExchangeDialog.instance.accountInput);
		Start.type("13800000000");
		Start.tap(ExchangeDialog.instance.confirmButton);
		assertTrue(Start.waitFor(() -> MessageBox.current != null && GameEngine.gameView.current() == MessageBox.current, 5000));
		assertEquals(tickets - 10, (int) player.bag.get(30));
		assertEquals("" + (tickets - 10), HallApp.instance().shopScreen.propCountLabel.getText());
	}
}
