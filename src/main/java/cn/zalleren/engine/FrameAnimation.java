package cn.zalleren.engine;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Date;

/**
 * Plays frames in order. advanceFrame moves at most one frame per call, and only after more than
 * 100 ms since the last step.
 */
public class FrameAnimation extends Sprite
{
	public static final int MODE_ONCE = 0;
	public static final int MODE_LOOP = 1;
	
	ImageSprite frames[];
    Point[] frameOffsets;
	int frameIndex, frameCount;
    int playMode;
    public int loopCount;
	long lastFrameTime;
	public boolean finished;
    Rotator rotator;
    public boolean noClip;
	
	public FrameAnimation(ImageSprite[] frames, int playMode) {
        // frames must hold at least one frame, because the size is taken from the first.
        this(frames, null, frames[0].getWidth(), frames[0].getHeight(), playMode);
	}

	public FrameAnimation(ImageSprite[] frames, int width, int height, int playMode) {
		this(frames, null, width, height, playMode);
    }

	/**
	 * Each offset is the top-left of the source rect within its frame bitmap; null means (0, 0)
	 * for every frame. Each frame is drawn scaled to width × height.
	 */
	public FrameAnimation(ImageSprite[] frames, Point[] offsets, int width, int height, int playMode) {
        Display.size.x = width;
		Display.size.y = height;
		
        frameIndex = 0;
		frameCount = 0;
        loopCount = 0;
        lastFrameTime = 0;
        finished = false;
        rotator = null;
        noClip = false;
        this.frames = frames;
		if (offsets != null)
			frameOffsets = offsets;
		else {
			frameOffsets = new Point[this.frames.length];
			for (int i = 0; i < this.frames.length; i++)
				frameOffsets[i] = new Point(0, 0);
		}
		frameCount = this.frames.length;
        this.playMode = playMode;
        paint.setAntiAlias(true);
	}
	
	public void reset() {
        frameIndex = 0;
        loopCount = 0;
        visible = true;
	}
	
	/**
	 * rotator is null until rotateAt has been called once.
	 */
	public void setRotation(float angle) {
        rotator.angle = angle;
	}
	
	public void rotateAt(int ox, int oy, float rotation) {
		if (rotator == null) {
            rotator = new Rotator(this, ox, oy, rotation);
		} else {
            rotator.setPivot(ox, oy, rotation);
		}
	}

	public void advanceFrame(long currentTime) {
		// The clock starts on the first draw. Until then lastFrameTime is 0 and calls are ignored.
		// Example: after a step at 1000, a call at 1100 does nothing and a call at 1101 advances.
		if (lastFrameTime != 0)
			if (currentTime - lastFrameTime > 100) {
				frameIndex++;
				lastFrameTime = currentTime;
			}
	}
	
	@Override
	protected void draw(Canvas canvas, int x, int y) {
        if (lastFrameTime == 0)
			lastFrameTime = new Date().getTime();		
        super.draw(canvas, x, y);

        if (!noClip) {
            // Clips to the whole design canvas. Region.Op.REPLACE throws for apps targeting API 28+,
            // so the clip intersects any earlier one.
            canvas.clipRect(0, 0, getClipWidth(), getClipHeight());
        }
        
		if (playMode == MODE_LOOP) {
			if (frameIndex == frameCount) {
				frameIndex = 0;
                loopCount++;
			}
		}
		if (frameIndex < frameCount) {
            
            Rect destDrawingRect = new Rect(x, y, Display.getWidth() + x, Display.getHeight() + y);
            canvas.save();
			if (rotator != null) {
                canvas.rotate(rotator.angle, rotator.pivotX, rotator.pivotY);
			}
            canvas.drawBitmap(frames[frameIndex].bitmap.getBitmap(), new Rect(frameOffsets[frameIndex].x, frameOffsets[frameIndex].y, frameOffsets[frameIndex].x + frames[frameIndex].getWidth(), frameOffsets[frameIndex].y + frames[frameIndex].getHeight()), destDrawingRect, paint);
            canvas.restore();
		} else {
			// After the last frame, the clock is cleared and the sprite hides itself. reset()
			// rewinds to frame 0 and shows it again.
			lastFrameTime = 0;
			finished = true;
            visible = false;
		}
	}
}
