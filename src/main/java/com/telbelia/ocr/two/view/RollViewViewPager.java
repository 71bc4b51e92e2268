/*
 * Gates all of the pager's touch handling on one flag that setScrollable sets.
 */
package com.telbelia.ocr.two.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off (a carousel of a single picture).
 */
public class RollViewViewPager extends ViewPager {
    private boolean scrollable = true;

    public RollViewViewPager(Context context) {
        super(context);
    }

    public RollViewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrollable is false, neither method calls super and both return false, so touches
        // pass to children or parents and swiping does nothing.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
