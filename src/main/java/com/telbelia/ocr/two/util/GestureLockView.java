/*
 * Draws a square 3×3 pad and turns one touch stroke into the ordered list in chosen, which onDraw
 * renders and finish turns into the pattern. Touch events pass the finger position to hit, which
 * finds the point under it, and choose then appends that point to chosen. finish builds the
 * pattern, sets error and posts the clear runnable, which empties the pad 600 ms later. The
 * centres and radius come from onSizeChanged, so hits only work once the view has been sized.
 */
package com.telbelia.ocr.two.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3×3 gesture pad. The points are numbered 0..8 row by row; a drawn gesture is the string of
 * the numbers of the points it passed, in order (a point between two chosen points of a row,
 * column or diagonal is taken in as well). When the finger lifts the listener gets the number of
 * points, the pattern and the result: with no password set, at least 4 points; otherwise whether
 * the pattern equals the password.
 */
public class GestureLockView extends View {

    public interface OnGestureFinishListener {
        void OnFinish(int size, String pattern, boolean result);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#c8c8c8");
    private static final int COLOR_ON = Color.parseColor("#55a4ff");
    private static final int COLOR_ERROR = Color.parseColor("#f05a5a");

    private String password;
    private OnGestureFinishListener listener;
    private final List<Integer> chosen = new ArrayList<Integer>();
    /**
     * Centres of the nine points, filled by onSizeChanged and indexed by point number.
     */
    private final float[] cx = new float[9], cy = new float[9];
    private float radius;
    private float fingerX, fingerY;
    private boolean drawing;
    private boolean error;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared reset used by setPassword, by every new touch-down, and by the delayed post that
     * finish makes.
     */
    private final Runnable clear = new Runnable() {
        @Override
        public void run() {
            chosen.clear();
            error = false;
            invalidate();
        }
    };

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pattern to check against; null means a new gesture is being drawn. */
    public void setPassword(String password) {
        this.password = password;
        // Changing the password also wipes any gesture or red error state still on screen.
        clear.run();
    }

    public void setOnGestureFinishListener(OnGestureFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 300 dp; resolveSize lets an exact or smaller size from the parent
        // win.
        int def = (int) (300 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid is a square of the shorter side, centred in the view. For w=300 and h=400,
        // side=300, cell=100 and top=50, so point 4 sits at (150,200) and radius is 30.
        float side = Math.min(w, h), cell = side / 3f;
        float left = (w - side) / 2f, top = (h - side) / 2f;
        radius = cell * 0.3f;
        for (int i = 0; i < 9; i++) {
            cx[i] = left + cell * (i % 3) + cell / 2f;
            cy[i] = top + cell * (i / 3) + cell / 2f;
        }
    }

    private int hit(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - cx[i], dy = y - cy[i];
            if (dx * dx + dy * dy <= radius * radius) return i;
        }
        return -1;
    }

    private void choose(int p) {
        if (p < 0 || chosen.contains(p)) return;
        if (!chosen.isEmpty()) {
            int last = chosen.get(chosen.size() - 1);
            // The row and column sums are even only when the two points are an even step apart on
            // both axes. From 0 to 8, r=2 and c=2, so mid=4. From 0 to 2, r=0 and c=2, so mid=1.
            // From 0 to 5, r=1, so no point is added.
            int r = last / 3 + p / 3, c = last % 3 + p % 3;
            // both sums even: the two points have a grid point halfway between them
            if (r % 2 == 0 && c % 2 == 0) {
                int mid = (r / 2) * 3 + c / 2;
                // The skipped-over point goes in before p, so the pattern keeps the order in which
                // the finger crossed them.
                if (!chosen.contains(mid)) chosen.add(mid);
            }
        }
        chosen.add(p);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops a pending clear from the previous gesture so that it cannot wipe the
                // stroke that is just starting.
                removeCallbacks(clear);
                clear.run();
                drawing = true;
                // Stops a scrolling parent from taking over the move events in the middle of a
                // stroke.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                choose(hit(fingerX, fingerY));
                break;
            case MotionEvent.ACTION_MOVE:
                choose(hit(fingerX, fingerY));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                // A cancelled stroke, or a lift that touched no point, is thrown away without
                // calling the listener.
                if (event.getAction() == MotionEvent.ACTION_UP && !chosen.isEmpty()) finish();
                else chosen.clear();
                break;
            default:
                return super.onTouchEvent(event);
        }
        invalidate();
        return true;
    }

    private void finish() {
        StringBuilder sb = new StringBuilder();
        for (int p : chosen) sb.append(p);
        String pattern = sb.toString();
        // With no password, any pattern of four or more points passes, so the listener can take it
        // as a new password.
        boolean result = password == null ? chosen.size() >= 4 : pattern.equals(password);
        error = !result;
        // A failed pattern stays drawn in the error colour for 600 ms, then clear resets the pad.
        postDelayed(clear, 600);
        if (listener != null) listener.OnFinish(chosen.size(), pattern, result);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int on = error ? COLOR_ERROR : COLOR_ON;
        paint.setStrokeWidth(Math.max(2f, radius / 12f));
        for (int i = 0; i < 9; i++) {
            boolean isOn = chosen.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(isOn ? on : COLOR_NORMAL);
            canvas.drawCircle(cx[i], cy[i], radius, paint);
            if (isOn) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx[i], cy[i], radius / 3f, paint);
            }
        }
        paint.setColor(on);
        paint.setStrokeWidth(Math.max(3f, radius / 8f));
        for (int i = 1; i < chosen.size(); i++) {
            int a = chosen.get(i - 1), b = chosen.get(i);
            canvas.drawLine(cx[a], cy[a], cx[b], cy[b], paint);
        }
        // While the finger is down, a trailing line runs from the last chosen point to the finger.
        if (drawing && !chosen.isEmpty()) {
            int last = chosen.get(chosen.size() - 1);
            canvas.drawLine(cx[last], cy[last], fingerX, fingerY, paint);
        }
    }
}
