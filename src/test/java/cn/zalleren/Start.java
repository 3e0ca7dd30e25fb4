package cn.zalleren;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.server.GameServer;
import cn.zalleren.server.HttpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs one start of the app under Robolectric, as the README shows:
 * {@code mvn -B test -Dtest=Start -Dstart=cn.zalleren.MainActivity -Dtaps=400,240;100,50 -Dframes=20}.
 * It launches the Activity, steps the GameView's frames as its thread would, applies each tap (design
 * coordinates, 800x480) and writes what the screen shows after the start and after each tap to
 * target/start/NAME-N.png. The game server stand-in (stubs/server) answers it on this machine. The tests
 * use the same steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	static long clock = System.currentTimeMillis();
	static GameServer server;

	/** The game server stand-in, on the port the app's setting names, and its HTTP side; started once. */
	public static GameServer serve() throws Exception {
		if (server == null) {
			server = GameServer.start(Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.server_port)));
			HttpService.start(RuntimeEnvironment.getApplication().getString(R.string.avatar_base_url));
		}
		return server;
	}

	/** Steps frames until the condition holds, for at most the given time. */
	public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// Checked under the view's lock, which the socket thread holds while it handles a command,
		// so a condition never sees a command half handled.
		while (!holds(condition)) {
			if (System.currentTimeMillis() > end)
				return false;
			step(1);
			Thread.sleep(10);
		}
		return true;
	}

	static boolean holds(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		synchronized (GameEngine.gameView) {
			return condition.call();
		}
	}

	public static Activity launch(String className) throws Exception {
		Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
		return Robolectric.buildActivity(type).setup().get();
	}

	/** One frame as GameView.run does it: the engine's tick, then the screens' update. */
	public static void step(int frames) {
		for (int i = 0; i < frames; i++) {
			clock += 40;
			ShadowLooper.idleMainLooper();
			synchronized (GameEngine.instance) {
				GameEngine.instance.onTick(clock);
			}
			synchronized (GameEngine.gameView) {
				GameEngine.gameView.update(clock);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** Draws the screens into the view's design-size buffer, as render does before stretching it. */
	public static Bitmap draw() {
		GameView view = GameEngine.gameView;
		synchronized (view) {
			view.bufferCanvas.drawColor(Color.BLACK);
			if (view.mainScreen != null)
				view.mainScreen.draw(view.bufferCanvas, view.fullRect);
			for (Screen screen : view.overlays)
				screen.draw(view.bufferCanvas, view.fullRect);
			if (view.overlayScreen != null)
				view.overlayScreen.draw(view.bufferCanvas, view.fullRect);
			if (view.popup != null)
				view.popup.draw(view.bufferCanvas, view.fullRect);
		}
		return view.buffer;
	}

	public static void tap(int x, int y) {
		GameView view = GameEngine.gameView;
		float sx = x * view.screenWidth / (float) view.designWidth;
		float sy = y * view.screenHeight / (float) view.designHeight;
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, sx, sy, 0));
	}

	/** Taps the middle of the last sprite, given with its parents from the screen's child down, and steps 2 frames. */
	public static void tap(Sprite... chain) {
		int x = 0, y = 0;
		for (Sprite s : chain) {
			x += s.getX();
			y += s.getY();
		}
		Sprite last = chain[chain.length - 1];
		tap(x + last.getWidth() / 2, y + last.getHeight() / 2);
		step(2);
	}

	/** Types into the editor the last tapped input field opened and presses its action key. */
	public static void type(String text) {
		EditText edit = lastEditText(GameEngine.activity.getWindow().getDecorView());
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		step(1);
	}

	public static EditText lastEditText(View view) {
		EditText found = view instanceof EditText ? (EditText) view : null;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText e = lastEditText(((ViewGroup) view).getChildAt(i));
				if (e != null)
					found = e;
			}
		return found;
	}

	public static void save(Bitmap bitmap, File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void run() throws Exception {
		String start = System.getProperty("start", "cn.zalleren.MainActivity");
		int frames = Integer.getInteger("frames", 20);
		String taps = System.getProperty("taps", "");
		String name = start.substring(start.lastIndexOf('.') + 1);
		File dir = new File("target/start");
		serve();
		launch(start);
		step(frames);
		save(draw(), new File(dir, name + "-0.png"));
		int n = 0;
		for (String pair : taps.split(";")) {
			if (pair.trim().length() == 0)
				continue;
			String[] xy = pair.split(",");
			tap(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
			step(frames);
			save(draw(), new File(dir, name + "-" + (++n) + ".png"));
		}
		System.out.println("Start: wrote " + (n + 1) + " screen(s) of " + name + " to " + dir);
	}
}
