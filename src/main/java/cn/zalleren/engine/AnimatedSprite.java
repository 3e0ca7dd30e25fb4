/*
 * Image sprite that steps through an array of frame bitmaps on a fixed delay each time update is
 * called with a time. Constructors given only frames, or frames and an interval, loop forever.
 * Those given an onFinish listener play once, then hide the sprite and call the listener.
 */
package cn.zalleren.engine;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.dialog.Listener;

public class AnimatedSprite extends ImageSprite {
	BitmapSprite[] frames;
	int frameIndex = 0;
	long lastFrameTime = 0;
	public boolean looping = false;
	boolean finished = false;
	/**
	 * Milliseconds between frames; 200 unless the interval constructor sets it.
	 */
	int frameDelay = 200;
	Listener onFinish;

	public AnimatedSprite(int[] frameHandles) {
		// frameHandles[0] is read before loadFrames runs, so the array must have at least one
		// element.
		super(frameHandles[0]);
		loadFrames(frameHandles);
		looping = true;
	}

	public AnimatedSprite(int[] frameHandles, Listener onFinish) {
		super(frameHandles[0]);
		loadFrames(frameHandles);
		this.onFinish = onFinish;
	}

	public AnimatedSprite(String[] paths) {
		super(paths[0]);
		loadFrames(paths);
		looping = true;
	}
	
	public AnimatedSprite(String[] paths, int interval) {
		super(paths[0]);
		loadFrames(paths);
		looping = true;
		frameDelay = interval;
	}
	
	public AnimatedSprite(String[] paths, Listener onFinish) {
		super(paths[0]);
		loadFrames(paths);
		this.onFinish = onFinish;
	}
	
	private void loadFrames(int[] frameHandles) {
		if (frameHandles != null) {
			frames = new BitmapSprite[frameHandles.length];
			for (int i = 0; i < frameHandles.length; i++)
				frames[i] = new BitmapSprite(frameHandles[i]);
		}
	}


	private void loadFrames(String[] paths) {
		if (paths != null) {
			frames = new BitmapSprite[paths.length];
			for (int i = 0; i < paths.length; i++)
				frames[i] = GameEngine.createTextureFromPath(paths[i]);
		}
	}

	public void update(long time) {
		if (time - lastFrameTime >= frameDelay) {
			if (frames != null && frames.length > 0 && !finished) {
				// frameIndex keeps counting and the modulo wraps it. With 3 frames, a play-once
				// run shows frames 0, 1 and 2, and on that third step frameIndex reaches 3, so the
				// sprite is hidden in the same call.
				bitmap = frames[frameIndex++ % frames.length];
				if (!looping && frameIndex == frames.length) {
					Logger.logDebug(null, "停止动画");
					setVisible(false);
					finished = true;
					if (onFinish != null)
						onFinish.handle(this, null);
				}
			}
			// Updated whenever the delay has passed, even if nothing changed, so the next delay is
			// measured from this call.
			lastFrameTime = time;
		}
	}

	/**
	 * Clears the finished flag and the index; visibility is left as it is.
	 */
	public void reset() {
		finished = false;
		frameIndex = 0;
	}
}
