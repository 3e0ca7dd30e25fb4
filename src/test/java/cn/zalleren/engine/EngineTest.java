package cn.zalleren.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;

import cn.zalleren.GameEngine;
import cn.zalleren.GameView;
import cn.zalleren.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
	final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		GameEngine.activity = null;
		MainActivity.context = RuntimeEnvironment.getApplication();
		Sprite.cancelTouch();
	}

	static Sprite box(int x, int y, int w, int h) {
		Sprite s = new Sprite();
		s.setX(x);
		s.setY(y);
		s.setSize(w, h);
		return s;
	}

	static BitmapSprite solid(int color) {
		Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return new BitmapSprite(b);
	}

	static void tap(TouchTarget t, int x, int y) {
		t.touchDown(x, y);
		t.touchUp(x, y);
	}

	@Test
	public void tapReachesChildUnderItAndEveryAliasListener() {
		Screen screen = new Screen();
		Sprite panel = box(100, 100, 200, 200);
		final Sprite child = box(50, 50, 40, 40);
		Sprite other = box(0, 0, 40, 40);
		screen.addChild(panel);
		panel.addChild(child);
		panel.addChild(other);
		child.clickListeners.add(new ClickListener() {
			public boolean onClick(Sprite s, int x, int y) {
				return calls.add("onClick " + (s == child) + " " + x + "," + y);
			}
		});
		child.clickListeners.add(new ClickListener() {
			public boolean onClick(Sprite s, int x, int y) {
				return calls.add("a");
			}
		});
		child.listeners.addListener(new ClickListener() {
			public boolean onButtonClick(Sprite s, int x, int y) {
				return calls.add("onButtonClick");
			}
		});
		other.touch.setListener(new ClickListener() {
			public boolean onClick(Sprite s, int x, int y) {
				return calls.add("other");
			}
		});
		tap(screen, 165, 160);
		assertEquals("[onClick true 15,10, a, onButtonClick]", calls.toString());
		calls.clear();
		tap(screen, 10, 10);
		assertTrue(calls.isEmpty());

		Node node = new Node();
		node.setSize(10, 10);
		screen.addChild(node);
		node.clickListener.setListener(new ClickHandler() {
			public boolean onClick(Node n, int x, int y) {
				return calls.add("node");
			}
		});
		tap(screen, 5, 5);
		assertEquals("[node]", calls.toString());
	}

	@Test
	public void overlayDeactivatesScreenBelowUntilClosed() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		GameEngine.activity = activity;
		GameView view = new GameView(activity);
		Screen main = new Screen();
		main.clickListeners.add(new ClickListener() {
			public boolean onClick(Sprite s, int x, int y) {
				return calls.add("main");
			}
		});
		view.setMainScreen(main);
		Screen overlay = new Screen(0x9f000000);
		view.showScreen(overlay);
		assertSame(overlay, view.getCurrentScreen());
		tap(main, 10, 10);
		assertTrue(calls.isEmpty());
		view.showDialog(new Screen());
		tap(overlay, 10, 10); // covered by the second overlay
		view.closeDialog();
		assertSame(overlay, view.getTopScreen());
		view.closeScreen();
		assertSame(main, view.getCurrentScreen());
		tap(main, 10, 10);
		assertEquals("[main]", calls.toString());
	}

	@Test
	public void frameStacksItemsAndScrollsByDrag() {
		Screen screen = new Screen();
		Frame frame = new Frame(200, 100);
		frame.setY(50);
		screen.addChild(frame);
		final Sprite[] items = new Sprite[3];
		for (int i = 0; i < 3; i++) {
			items[i] = box(0, 0, 200, 40);
			final int n = i;
			items[i].clickListeners.add(new ClickListener() {
				public boolean onClick(Sprite s, int x, int y) {
					return calls.add("item" + n);
				}
			});
		}
		frame.addItem(items[0]);
		frame.addItem(items[1], 10);
		frame.add(items[2], 10);
		assertEquals(0, items[0].getY());
		assertEquals(50, items[1].getY());
		assertEquals(100, items[2].getY());

		screen.touchDown(20, 70); // on items[0]
		screen.touchMove(20, 40);
		screen.touchMove(20, -10);
		screen.touchUp(20, -10);
		assertTrue("a drag is no click", calls.isEmpty());
		// content is 140 high in a 100 high frame: scrolled to the end, 40
		tap(screen, 20, 50 + 65); // frame y 65 -> content y 105
		assertEquals("[item2]", calls.toString());
	}

	@Test
	public void buttonShowsDownAndDisabledImages() {
		Screen screen = new Screen();
		Button3 button = new Button3(solid(Color.RED), solid(Color.GREEN), solid(Color.BLUE), null, 0, 20);
		button.setX(10);
		button.setY(10);
		screen.addChild(button);
		Bitmap out = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);

		screen.draw(canvas, new Rect2(0, 0, 800, 480));
		assertEquals(Color.RED, out.getPixel(20, 20));
		screen.touchDown(20, 20);
		screen.draw(canvas, new Rect2(0, 0, 800, 480));
		assertEquals(Color.GREEN, out.getPixel(20, 20));
		screen.touchUp(20, 20);
		button.setEnabled(false);
		screen.draw(canvas, new Rect2(0, 0, 800, 480));
		assertEquals(Color.BLUE, out.getPixel(20, 20));
	}

	@Test
	public void textLabelSizesItselfToItsText() {
		TextLabel2 label = new TextLabel2("ab", Color.WHITE, 20);
		int w = label.getWidth();
		assertTrue(w > 0 && label.getHeight() >= 20);
		label.setText("abababab");
		assertTrue(label.getWidth() > 3 * w);
		assertEquals(300, new TextLabel2("ab", 300, Color.WHITE, 0, 0, 20).getWidth());
	}

	/** A loop animation starts again at its first frame after its last; it is not finished or hidden. */
	@Test
	public void loopAnimationStartsAgainAfterItsLastFrame() {
		ImageSprite frame = new ImageSprite("msgbox/ok0.png");
		FrameAnimation loop = new FrameAnimation(new ImageSprite[] { frame, frame }, FrameAnimation.MODE_LOOP);
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 4; i++) {
			loop.draw(canvas, 0, 0);
			loop.advanceFrame(loop.lastFrameTime + 101);
		}
		assertEquals(1, loop.loopCount);
		assertTrue(loop.visible && !loop.finished);
	}

	/** A field made without the hint shows set and typed text, and Done commits it to the listener. */
	@Test
	public void fieldWithoutHintShowsAndCommitsItsText() {
		InputField field = new InputField(200, 30, "", Color.WHITE, false, 20, InputField.MODE_TEXT, null,
				new ClickListener() {
					public boolean onClick(Sprite s, int x, int y) {
						return calls.add("done " + ((InputField) s).getText());
					}
				});
		field.setText("ab");
		assertEquals("ab", field.textLabel.getText());
		field.editText = new EditTextAgent(RuntimeEnvironment.getApplication());
		field.editText.setText("abc");
		new EditorActionHandler(field).onEditorAction(field.editText, EditorInfo.IME_ACTION_DONE, null);
		assertEquals("abc", field.textLabel.getText());
		assertEquals("[done abc]", calls.toString());
	}

	@Test
	public void missingImageThrows() {
		assertThrows(RuntimeException.class, () -> new ImageSprite("no/such/image.png"));
	}
}
