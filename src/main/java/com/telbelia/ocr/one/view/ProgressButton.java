/*
 * Draws a download button on top of TextView in three states: an outlined "下载" button, a progress
 * fill with a percentage, and a "查看" button in the completion colour. setPercent derives both the
 * fill fraction and the state from current and total sizes, then redraws from whichever thread
 * called it. onDraw reuses one Paint for the outline, the fill and the text, resetting colour,
 * shader and style as it goes.
 */
package com.telbelia.ocr.one.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义进度按钮
 */

public class ProgressButton extends TextView {
    public static final int DOWNLOAD_NORMAL = 1;
    public static final int DOWNLOAD_PROGRESS = 2;
    public static final int DOWNLOAD_COMPLITE = 3;


    //进度条画笔
    private Paint normalPaint;
    /**
     * These colours and the stroke and corner values are read on each draw, so a setter takes
     * effect at the next redraw.
     */
    private int normalBgColor = Color.BLUE;
    private int compliteBgColor = Color.GREEN;
    private RectF rect;
    //圆角
    private float cornerRadiu;
    //线宽
    private int bolderWith = 2;
    //进度
    private float percent;
    //STATE
    private int state;



    public ProgressButton(Context context) {
        super(context, null);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setTextSize(getTextSize());
        state = DOWNLOAD_NORMAL;
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        normalPaint.setColor(normalBgColor);
        normalPaint.setShader(null);
        if (rect == null) {
            // The rectangle is built once, on the first draw, from the measured size, with about a
            // 1px inset so the stroke is not clipped at the edges.
            rect = new RectF(1, 1, getMeasuredWidth() - 2, getMeasuredHeight() - 2);
        }
        switch (state) {
            case DOWNLOAD_NORMAL:
                drawBg(canvas);
                drawTv(canvas, "下载");
                break;
            case DOWNLOAD_PROGRESS:
                drawBg(canvas);
                RectF rectTmp;
                rectTmp = new RectF(rect);
                rectTmp.right = rectTmp.right * percent;
                normalPaint.setStyle(Paint.Style.FILL);
                // Two stops almost together give a hard edge: normalBgColor up to the percent
                // position and transparent after it, so 0.4 fills the left 40% of the rounded
                // rectangle.
                LinearGradient shader1 = new LinearGradient(0, 0, rect.right, 0,
                        new int[]{normalBgColor, 0},
                        new float[]{percent, percent + 0.0001f},
                        Shader.TileMode.CLAMP);

                normalPaint.setShader(shader1);
                canvas.drawRoundRect(rect, cornerRadiu, cornerRadiu, normalPaint);
                normalPaint.setShader(null);
                normalPaint.setColor(Color.BLACK);
                // The fraction is truncated, not rounded: 0.999 shows "99%".
                drawTv(canvas, ((int) (percent * 100)) + "%");
                break;
            case DOWNLOAD_COMPLITE:
                // Complete uses compliteBgColor for both the outline and the text.
                normalPaint.setColor(compliteBgColor);
                drawBg(canvas);
                drawTv(canvas, "查看");
                break;
        }

    }

    private void drawBg(Canvas canvas) {
        normalPaint.setStrokeWidth(bolderWith);
        normalPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, cornerRadiu, cornerRadiu, normalPaint);
    }

    private void drawTv(Canvas canvas, String text) {
        // Width 0 with FILL gives solid glyphs after the stroked outline has been drawn.
        normalPaint.setStrokeWidth(0);
        normalPaint.setStyle(Paint.Style.FILL);
        float x = rect.centerX() - normalPaint.measureText(text) / 2;
        // The ascent is negative, so this moves the baseline down to centre the glyphs; ascent -30
        // and descent 8 put it 11px below the centre.
        float y = rect.centerY() - (normalPaint.ascent() + normalPaint.descent()) / 2;
        canvas.drawText(text, x, y, normalPaint);
    }


    public void setNormalBgColor(int normalBgColor) {
        this.normalBgColor = normalBgColor;
    }

    public void setCompliteBgColor(int compliteBgColor) {
        this.compliteBgColor = compliteBgColor;
    }

    public void setPercent(float currentSize, float totalSize) {
        // With 30 of 120 the fraction is 0.25, giving DOWNLOAD_PROGRESS and "25%".
        this.percent = currentSize / totalSize;
        // A zero current size is checked first, so it gives DOWNLOAD_NORMAL even when the total is
        // zero too.
        if (currentSize == 0) {
            this.state = DOWNLOAD_NORMAL;
        } else {
            if (currentSize == totalSize) {
                this.state = DOWNLOAD_COMPLITE;
            } else {
                this.state = DOWNLOAD_PROGRESS;
            }
        }
        // invalidate works only on the UI thread, so calls from other threads go through
        // postInvalidate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void setStrokeWith(int bolderWith) {
        this.bolderWith = bolderWith;
    }

    public void setCornerRadiu(float cornerRadiu) {
        this.cornerRadiu = cornerRadiu;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Keeps the drawing Paint at the same pixel size as the TextView text, since onDraw draws
        // its own labels.
        normalPaint.setTextSize(getTextSize());
    }
}
