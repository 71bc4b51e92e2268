/* Stand-in for the com.jiangshang.library list library (not served; outside code that cannot be had): a
 * swipe row. Children: the first is the back view (e.g. a delete button), laid at the right edge; the
 * last is the front view, which covers it. Dragging the front view left reveals the back view; on
 * release it settles open (past half the back width) or closed. The listener hears each change;
 * onOpen/onClose come when the slide ends, never inside close(). */
package com.jiangshang.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public interface OnDragChangeListener {
        void onStartClose(SwipeLayout mSwipeLayout);

        void onClose(SwipeLayout mSwipeLayout);

        void onStartOpen(SwipeLayout mSwipeLayout);

        void onOpen(SwipeLayout mSwipeLayout);

        void onDraging(SwipeLayout mSwipeLayout);
    }

    private static final long SLIDE_MS = 200;

    private final int touchSlop;
    private OnDragChangeListener listener;
    private boolean open;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downTranslation;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragChangeListener(OnDragChangeListener listener) {
        this.listener = listener;
    }

    public View getFrontView() {
        return getChildAt(getChildCount() - 1);
    }

    private View getBackView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int getRange() {
        View back = getBackView();
        return back == null ? 0 : back.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View back = getBackView();
        if (back != null) {
            int end = right - left - getPaddingRight();
            back.layout(end - back.getMeasuredWidth(), back.getTop(), end, back.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getRange() == 0) {
            return super.onTouchEvent(ev);
        }
        track(ev);
        return true;
    }

    /** Follows a gesture; true once it has become a horizontal drag of this row. */
    private boolean track(MotionEvent ev) {
        View front = getFrontView();
        if (front == null || getRange() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = front.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    front.animate().cancel();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null) {
                        if (open) {
                            listener.onStartClose(this);
                        } else {
                            listener.onStartOpen(this);
                        }
                    }
                }
                if (dragging) {
                    front.setTranslationX(Math.max(-getRange(), Math.min(0, downTranslation + dx)));
                    if (listener != null) {
                        listener.onDraging(this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    slideTo(-front.getTranslationX() > getRange() / 2f);
                    return true;
                }
                break;
        }
        return dragging;
    }

    /** Slides the row closed; onClose follows when the slide ends. */
    public void close() {
        View front = getFrontView();
        if (front == null || (!open && front.getTranslationX() == 0)) {
            return;
        }
        if (listener != null) {
            listener.onStartClose(this);
        }
        slideTo(false);
    }

    private void slideTo(final boolean toOpen) {
        getFrontView().animate().translationX(toOpen ? -getRange() : 0).setDuration(SLIDE_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        open = toOpen;
                        if (listener != null) {
                            if (toOpen) {
                                listener.onOpen(SwipeLayout.this);
                            } else {
                                listener.onClose(SwipeLayout.this);
                            }
                        }
                    }
                });
    }
}
