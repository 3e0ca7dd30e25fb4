package cn.zalleren.ddz.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import cn.zalleren.GameEngine;
import cn.zalleren.Start;
import cn.zalleren.dialog.ChatPanel;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.dialog.MessageBox;
import cn.zalleren.model.GameData;
import cn.zalleren.server.DdzTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Chat at the doudizhu table: a line typed in the chat panel comes back in the own seat's bubble. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTableTest {
	GameTable table;

	static boolean waitFor(Callable<Boolean> condition) throws Exception {
		return Start.waitFor(condition, 10000);
	}

	void openChat() {
		StatusBar bar = table.clockViewBar;
		Start.tap(bar.getX() + bar.chatButton.getX() + 10, bar.getY() + bar.chatButton.getY() + 10);
		Start.step(3);
	}

	@Test
	public void lineSentAtTheTableShowsInTheSeatsBubble() throws Exception {
		Start.serve();
		synchronized (DdzTable.tables) {
			DdzTable.tables.clear();
		}
		Start.launch("cn.zalleren.ddz.balance.LandscapeScreen");
		assertTrue(waitFor(() -> HallApp.instance().hallView != null && GameData.hallTree != null
				&& GameEngine.gameView.getMainScreen() == HallApp.instance().hallView));
		synchronized (GameEngine.gameView) {
			while (GameEngine.gameView.dismissOverlay()) {
			}
		}
		Start.tap(120, 180);
		assertTrue(waitFor(() -> (table = GameEngine.gameView.getMainScreen() instanceof GameTable
				? (GameTable) GameEngine.gameView.getMainScreen() : null) != null && table.playerViews[0].userInfo != null));

		openChat();
		assertSame(ChatPanel.instance, GameEngine.gameView.getCurrentScreen());
		Start.tap(350, 95);
		Start.type("你好");
		assertTrue(waitFor(() -> table.expressionTexts[0].isVisible() && "你好".equals(table.expressionTexts[0].getText())));
		Start.save(Start.draw(), new File("/tmp/chat-table.png"));

		// typed, then sent with the panel's send button instead of the keyboard's action
		openChat();
		Start.tap(350, 95);
		Start.lastEditText(GameEngine.activity.getWindow().getDecorView()).setText("再见");
		Start.tap(611, 98);
		assertTrue(waitFor(() -> "再见".equals(table.expressionTexts[0].getText())));

		// 0x2000: no chat in this room; the input only tells so
		table.expressionTexts[0].setVisible(false);
		GameData.getCurrentRoom().flags |= 0x2000;
		openChat();
		Start.tap(350, 95);
		Start.step(3);
		assertSame(MessageBox.current, GameEngine.gameView.getCurrentScreen());
		Start.step(30);
		assertFalse(table.expressionTexts[0].isVisible());
		GameData.getCurrentRoom().flags &= ~0x2000;
		synchronized (GameEngine.gameView) {
			while (GameEngine.gameView.dismissOverlay()) {
			}
		}
	}
}
