package cn.zalleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's start: the greeting centred, the GIF stepping its frames, a key press's toast. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeSceneTest {

	@Test
	public void welcomeSceneGreetsAnimatesAndAnswersKeys() throws Exception {
		Start.launch("cn.zalleren.MainActivity");
		WelcomeScene scene = (WelcomeScene) GameEngine.gameView.getMainScreen();
		assertEquals((800 - scene.greeting.getWidth()) / 2, scene.greeting.getX());
		assertEquals((480 - scene.greeting.getHeight()) / 2, scene.greeting.getY());

		Start.step(1);
		int first = Start.draw().getPixel(20, 20);
		int other = first;
		for (int i = 0; i < 20 && other == first; i++) {
			Start.step(1);
			other = Start.draw().getPixel(20, 20);
		}
		assertNotEquals("the GIF shows another frame", first, other);

		GameEngine.gameView.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertEquals("你好，你按键了", ShadowToast.getTextOfLatestToast());
	}
}
