package cn.zalleren.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.zalleren.GameEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base node of the engine. Positions are relative to the parent; children are drawn in the order
 * they were added, the last one on top, and the top one under a touch gets it first.
 */
public class Sprite implements TouchTarget {
	/** Position (origin) and size; bounds and gameView are the same rectangle. */
	public Rect2 Display = new Rect2(0, 0, 0, 0);
	public Rect2 bounds = Display;
	public Rect2 gameView = Display;
	public Paint paint = new Paint();
	public boolean visible = true;
	boolean enabled = true;
	public Object tag;
	public Object data;
	/** Image drawn scaled to the sprite's size, or null. */
	public BitmapSprite bitmap;

	Sprite parent;
	final List<Sprite> children = new CopyOnWriteArrayList<Sprite>();

	/** Click listeners: one registry under every name the callers use. */
	public InputListener clickListeners = new InputListener();
	public InputListener listeners = clickListeners, touchHandler = clickListeners,
			touch = clickListeners, touchListener = clickListeners,
			clickHandler = clickListeners, listenerList = clickListeners,
			clickEvents = clickListeners, clickListener = clickListeners,
			touchTarget = clickListeners, clickDispatcher = clickListeners;
	/** Touch listeners (down, move, up), under every name the callers use. */
	public InputListener touchListeners = new InputListener();
	public InputListener TouchDispatcher = touchListeners;

	public Sprite() {
	}

	/** A sprite showing the image at assetPath, sized to it. */
	public Sprite(String assetPath) {
		setBitmap(new BitmapSprite(assetPath));
	}

	void setBitmap(BitmapSprite b) {
		bitmap = b;
		Display.size.x = b.getBitmap().getWidth();
		Display.size.y = b.getBitmap().getHeight();
	}

	// ---- design size ----
	public static GridPoint getScreenSize() {
		if (GameEngine.activity != null)
			return new GridPoint(GameEngine.activity.getDesignWidth(), GameEngine.activity.getDesignHeight());
		return new GridPoint(800, 480);
	}

	public static int getScreenWidth() {
		return getScreenSize().x;
	}

	public int getClipWidth() {
		return getScreenSize().x;
	}

	public int getClipHeight() {
		return getScreenSize().y;
	}

	// ---- geometry ----
	public void setX(int x) {
		Display.origin.x = x;
	}

	public void setY(int y) {
		Display.origin.y = y;
	}

	public int getX() {
		return Display.origin.x;
	}

	public int getLeft() {
		return getX();
	}

	public int getY() {
		return Display.origin.y;
	}

	public int getTop() {
		return getY();
	}

	public int getRight() {
		return getX() + getWidth();
	}

	public int getBottom() {
		return getY() + getHeight();
	}

	public int getCenterX() {
		return getX() + getWidth() / 2;
	}

	public int getCenterY() {
		return getY() + getHeight() / 2;
	}

	public void setWidth(int w) {
		Display.size.x = w;
	}

	public void setHeight(int h) {
		Display.size.y = h;
	}

	public void setSize(int w, int h) {
		setWidth(w);
		setHeight(h);
	}

	public int getWidth() {
		return Display.size.x;
	}

	public int getHeight() {
		return Display.size.y;
	}

	public Rect2 getBounds() {
		return Display;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setEnabled(boolean e) {
		enabled = e;
	}

	public boolean isEnabled() {
		return enabled;
	}

	// ---- children ----
	/** null is ignored. */
	public void addChild(Sprite child) {
		if (child != null) {
			child.parent = this;
			children.add(child);
		}
	}

	public void add(Sprite child) {
		addChild(child);
	}

	public void removeChild(Sprite child) {
		if (children.remove(child))
			child.parent = null;
	}

	// ---- drawing ----
	/** Draws this sprite's own content with its top-left at (x, y). */
	protected void draw(Canvas canvas, int x, int y) {
		if (bitmap != null)
			canvas.drawBitmap(bitmap.getBitmap(), null, new Rect(x, y, x + getWidth(), y + getHeight()), paint);
	}

	/** Draws this sprite and its children; (px, py) is the parent's content origin. */
	void drawTree(Canvas canvas, int px, int py) {
		if (!visible)
			return;
		int x = px + getX(), y = py + getY();
		canvas.save();
		draw(canvas, x, y);
		canvas.restore();
		drawChildren(canvas, x, y);
	}

	void drawChildren(Canvas canvas, int x, int y) {
		for (Sprite s : children)
			s.drawTree(canvas, x, y);
	}

	// ---- per frame: update, onTick, onUpdate and tick are one step ----
	private boolean updating;

	public void update(long time) {
		updating = true;
		try {
			onTick(time);
			onUpdate(time);
			tick(time);
		} finally {
			updating = false;
		}
	}

	public void onTick(long time) {
		if (!updating)
			update(time);
	}

	public void onUpdate(long time) {
		if (!updating)
			update(time);
	}

	public void tick(long time) {
		if (!updating)
			update(time);
	}

	// ---- touches ----
	/** Offset of the children's drawing inside this sprite (scrolling). */
	int scrollX() {
		return 0;
	}

	int scrollY() {
		return 0;
	}

	/** Whether a touch on this sprite's own area stops here. */
	boolean takesTouch() {
		return !clickListeners.isEmpty() || !touchListeners.isEmpty();
	}

	/** The top sprite under (x, y), which are in the parent's content coordinates. */
	Sprite hit(int x, int y) {
		if (!visible)
			return null;
		int lx = x - getX(), ly = y - getY();
		boolean inside = lx >= 0 && ly >= 0 && lx < getWidth() && ly < getHeight();
		if (clips() && !inside)
			return null;
		for (int n = children.size() - 1; n >= 0; n--) {
			Sprite h = children.get(n).hit(lx + scrollX(), ly + scrollY());
			if (h != null)
				return h;
		}
		return inside && enabled && takesTouch() ? this : null;
	}

	boolean clips() {
		return false;
	}

	/** This sprite's top-left in the coordinates of the root it hangs from. */
	int[] absolute() {
		int x = 0, y = 0;
		for (Sprite s = this; s != null; s = s.parent) {
			x += s.getX();
			y += s.getY();
			if (s.parent != null) {
				x -= s.parent.scrollX();
				y -= s.parent.scrollY();
			}
		}
		return new int[] { x, y };
	}

	/** The sprite holding the current touch, and the point where it went down. */
	static Sprite pressed;
	static Frame dragFrame;
	static boolean dragging;
	static int downX, downY, lastX, lastY;

	public static void cancelTouch() {
		pressed = null;
		dragFrame = null;
		dragging = false;
	}

	public static void clearTouchState() {
		cancelTouch();
	}

	public static void resetTouch() {
		cancelTouch();
	}

	public static void resetTouchState() {
		cancelTouch();
	}

	boolean acceptsInput() {
		return true;
	}

	/** Sends a touch phase to the touch listeners of s and of each sprite above it. */
	static void bubble(int phase, Sprite s, int x, int y) {
		for (; s != null; s = s.parent) {
			if (!s.touchListeners.isEmpty()) {
				int[] a = s.absolute();
				s.touchListeners.dispatchTouch(phase, s, x - a[0], y - a[1]);
			}
		}
	}

	/** Whether the sprite is pressed and the touch is still over it. */
	boolean isPressed() {
		if (pressed != this || dragging)
			return false;
		int[] a = absolute();
		return lastX >= a[0] && lastY >= a[1] && lastX < a[0] + getWidth() && lastY < a[1] + getHeight();
	}

	@Override
	public void touchDown(int x, int y) {
		cancelTouch();
		if (!acceptsInput())
			return;
		Sprite h = hit(x, y);
		if (h == null)
			return;
		pressed = h;
		downX = lastX = x;
		downY = lastY = y;
		for (Sprite s = h; s != null; s = s.parent)
			if (s instanceof Frame) {
				dragFrame = (Frame) s;
				break;
			}
		bubble(0, h, x, y);
	}

	@Override
	public void touchMove(int x, int y) {
		Sprite h = pressed;
		if (h == null)
			return;
		if (!dragging && dragFrame != null && (Math.abs(y - downY) > 10 || Math.abs(x - downX) > 10))
			dragging = true;
		if (dragging)
			dragFrame.scrollBy(lastX - x, lastY - y);
		lastX = x;
		lastY = y;
		bubble(1, h, x, y);
	}

	/** A release over the pressed sprite that did not scroll a frame is its click. */
	@Override
	public void touchUp(int x, int y) {
		Sprite h = pressed;
		if (h == null)
			return;
		lastX = x;
		lastY = y;
		boolean click = h.isPressed();
		cancelTouch();
		bubble(2, h, x, y);
		if (click) {
			int[] a = h.absolute();
			h.performClick(x - a[0], y - a[1]);
		}
	}

	/** Runs the click: own reaction first (toggles), then the click listeners. */
	void performClick(int x, int y) {
		clickListeners.dispatchClick(this, x, y);
	}
}
