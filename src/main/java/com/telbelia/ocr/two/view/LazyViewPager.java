package com.telbelia.ocr.two.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The customer screens' pager: a ViewPager that takes its own page listener type.
 */
public class LazyViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(LazyViewPager.OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
    }
}
