package com.fentenix.fastpay.ui.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical picker: shows visibleItems rows around the current item, which sits in the middle
 * between two lines. Dragging by one row height moves the current item by one; listeners hear
 * every change.
 */
public class WheelView extends View {
    private ArrayWheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private float lastY;
    private final ArrayList<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : listeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private float rowHeight() {
        return (float) getHeight() / visibleItems;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && rowHeight() > 0) {
            int rows = (int) ((lastY - event.getY()) / rowHeight());
            if (rows != 0) {
                setCurrentItem(currentItem + rows);
                lastY = event.getY();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float row = rowHeight();
        paint.setTextSize(row * 0.5f);
        int count = adapter.getItemsCount();
        for (int i = 0; i < visibleItems; i++) {
            int index = currentItem - visibleItems / 2 + i;
            if (cyclic) {
                index = (index % count + count) % count;
            }
            String text = adapter.getItem(index);
            if (text != null) {
                paint.setColor(i == visibleItems / 2 ? Color.BLACK : Color.GRAY);
                canvas.drawText(text, getWidth() / 2f, row * i + row * 0.7f, paint);
            }
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, row * (visibleItems / 2), getWidth(), row * (visibleItems / 2), paint);
        canvas.drawLine(0, row * (visibleItems / 2 + 1), getWidth(), row * (visibleItems / 2 + 1), paint);
    }
}
