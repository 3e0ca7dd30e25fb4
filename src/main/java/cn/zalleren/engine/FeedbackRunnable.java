package cn.zalleren.engine;

/**
 * The shade over a pressed card: a ColorRect.
 */
public class FeedbackRunnable extends ColorRect {
	public FeedbackRunnable(int w, int h, int argb) {
		super(w, h, argb);
	}
}
