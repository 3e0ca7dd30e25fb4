/*
 * Draws an EditText as a row of equal cells with one filled dot per typed character; onDraw never
 * calls super.onDraw, so the text itself is not painted. onDraw fills a gray rounded rectangle,
 * fills a white one inset by 3 pixels over it so only a gray rim is left, then draws dividers and
 * the dots. onTextChanged stores the text length and calls invalidate, which makes the next onDraw
 * show the new dot count.
 */
package com.fentenix.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Cell count, colours and sizes are fixed in the constructor; the attrs are passed to EditText but
 * not read here.
 */
public class PasswordEditText extends EditText {
    //声明画笔
    private Paint dotPaint;
    /**
     * Shared by both fills and the divider lines; onDraw changes its colour in place, so every
     * step sets the colour it needs first.
     */
    private Paint framePaint;
    //格子的块矩形数目
    private int cellCount;
    //格式边框到边界的宽和高
    private final int inset = 3;
    //格子边框的粗细
    private final int borderWidth = 2;
    //格子边框的颜色
    private int borderColor;
    //外框画笔的粗细
    private float frameStrokeWidth;
    //格式边框圆角半径的大小计算
    private float cornerRadius;
    //密码的原点半径
    private float dotRadius;
    //电子键盘输入的字符数目，用于显示原点
    private int textLength;

    // 属性的初始化赋值； 画笔的初始化
    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderColor = Color.parseColor("#a4a4a4");
        frameStrokeWidth = 100;
        cornerRadius = 5;
        // Divider and dot positions in onDraw are all derived from this count.
        cellCount = 6;
        dotRadius = 16;
        //画笔的初始化,框边框画笔
        framePaint.setStrokeWidth(frameStrokeWidth);
        //设置画笔宽度
        dotPaint.setStrokeWidth(dotRadius);
        //设置笔触的类型Paint.Style.FILL
        dotPaint.setStyle(Paint.Style.FILL);
    }

    // 画密码边框
    @Override
    protected void onDraw(Canvas canvas) {
        //获取框宽度
        int width = getWidth();
        //获取框高度
        int height = getHeight();
        //声明矩形,从（0，0）到（width,height）
        RectF outerRect = new RectF(0, 0, width, height);
        //画笔设置边框颜色
        framePaint.setColor(borderColor);
        //画圆角矩形
        canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, framePaint);

        //画笔设置矩形内填充空白颜色
        RectF innerRect = new RectF(outerRect.left + inset,
                outerRect.top + inset, outerRect.right - inset,
                outerRect.bottom - inset);
        framePaint.setColor(Color.WHITE);
        // Covers the gray fill except a 3-pixel rim, and that rim is what shows as the border.
        canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, framePaint);

        //画笔设置内部分割竖线边框颜色
        framePaint.setColor(borderColor);
        //画笔设置边框线宽度
        framePaint.setStrokeWidth(borderWidth);
        //画内部格子线
        for (int i = 1; i < cellCount; i++) {
            // Integer division happens before the value becomes a float: with width 600 and
            // cellCount 6 the dividers fall at x = 100, 200, 300, 400 and 500.
            float lineX = (width * i) / cellCount;
            canvas.drawLine(lineX, 0, lineX, height, framePaint);
        }

        // height / 2 is integer division, so a height of 81 puts the dots at y = 40; for width 600
        // the half cell is 50, so dots sit at x = 50, 150, 250 and so on.
        float centerY = height / 2;
        //分块格子宽度的一半   (width / cellCount）分格子宽度  （（width / cellCount）/ 2） 分格子宽度的一半
        float cellHalfWidth = ((width / cellCount) / 2);
        //计算圆心横坐标 cx = 分块值*分段长度+分段长度的一半
        //起点：   float cx = ((width / 6) / 2)
        //第一块：float cx = ((width / 6) / 2) + width / 6 * 1
        //第二块：float cx = ((width / 6) / 2) + width / 6 * 2
        //第n块：float cx = ((width / 6) / 2) + width / 6 * n
        for (int i = 0; i < textLength; i++) {
            //在canvas上画一个圆
            canvas.drawCircle(cellHalfWidth + (width * i) / cellCount, centerY, dotRadius, dotPaint);
        }
    }

    /**
     * Only the length is kept, so deletions and insertions both just change the number of dots
     * drawn.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        //重写这个事件
        super.onTextChanged(text, start, before, after);
        //记录当前输入的文本长度
        textLength = text.toString().length();
        //重绘
        invalidate();
    }
}
