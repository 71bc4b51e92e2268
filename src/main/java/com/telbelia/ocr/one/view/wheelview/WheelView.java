/*
 * Keeps the chosen index in currentItem and the unfinished part of a drag, in pixels, in offset.
 * onTouchEvent turns finger movement into index steps through setCurrentItem, which clamps the
 * index, notifies the change listeners and redraws. onDraw paints the rows around currentItem,
 * shifted by offset. The size follows textSize: each row is twice the text size, and the view asks
 * for five rows.
 */
package com.telbelia.ocr.one.view.wheelview;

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
 * A vertical wheel of the adapter's items: the middle row is the current item. Dragging turns
 * the wheel one item per row height; the listeners hear each change and the start and end of a
 * drag.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private int textSize;
    private float offset;
    private float lastY;
    private boolean scrolling;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = (int) (18 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#3c8ce6"));
        linePaint.setStrokeWidth(2);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Calling this with the old index clamps it into the new adapter's range and fires
        // listeners if it moved; when the index is unchanged nothing fires.
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setTextSize(int px) {
        textSize = px;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item (clamped to the adapter's range) and tells the change listeners. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no adapter or an empty one the index is left as it is, so it can be out of range
        // until an adapter arrives.
        if (count == 0) return;
        index = Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, currentItem);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemHeight() {
        return textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the text size times the widest label plus two, counting at least two
        // characters. For example, text size 54 with "2100" (4 characters) asks for 54 * 6 = 324
        // px, and the height asks for 108 * 5 = 540 px; resolveSize still obeys the parent's spec.
        int chars = adapter == null ? 4 : Math.max(adapter.getMaximumLength(), 2);
        setMeasuredDimension(resolveSize(textSize * (chars + 2), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        int h = itemHeight();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        textPaint.setTextSize(textSize);
        // Runs from -3 to 3, one row beyond the five visible rows at each end, so a row sliding in
        // during a drag is already painted.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            if (currentItem + i < 0 || currentItem + i >= adapter.getItemsCount()) continue;
            String text = adapter.getItem(currentItem + i);
            if (text == null) continue;
            float y = cy + i * h + offset;
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // The text is drawn centred on x, and adding a third of the text size to y moves the
            // baseline down so the glyphs sit roughly centred on the row.
            canvas.drawText(text, cx, y + textSize / 3f, textPaint);
        }
        // These two lines, one row height apart, frame the middle row that holds the current item.
        canvas.drawLine(0, cy - h / 2f, getWidth(), cy - h / 2f, linePaint);
        canvas.drawLine(0, cy + h / 2f, getWidth(), cy + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) return false;
        int h = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag once it has begun on
                // the wheel.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by more than half a row steps back one item and gives that row's
                // height back to offset. For example, with h = 108 an offset of 60 becomes -48 and
                // the index drops by one; the while loop handles a fast move that crosses several
                // rows.
                while (offset > h / 2f && currentItem > 0) {
                    offset -= h;
                    setCurrentItem(currentItem - 1);
                }
                while (offset < -h / 2f && currentItem < adapter.getItemsCount() - 1) {
                    offset += h;
                    setCurrentItem(currentItem + 1);
                }
                // At the first or last item the loops stop, so offset is capped at half a row and
                // cannot pile up past the end.
                offset = Math.max(-h / 2f, Math.min(offset, h / 2f));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting offset snaps the wheel to the current item when the finger lifts; the
                // index has already been updated during the moves.
                offset = 0;
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
