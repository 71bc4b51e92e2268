package com.telbelia.ocr.two.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A horizontally scrolling tab strip that shows a left arrow while there is more to its left and
 * a right arrow while there is more to its right.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View navLayout;
    private ImageView leftImage, rightImage;
    private int windowWidth;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** navLayout is the strip's content; the arrows are shown or hidden as it scrolls. */
    public void setSomeParam(RelativeLayout navLayout, ImageView leftImage, ImageView rightImage, Activity activity) {
        this.navLayout = navLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        windowWidth = dm.widthPixels;
        updateArrows(getScrollX());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateArrows(l);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateArrows(getScrollX());
    }

    private void updateArrows(int scrollX) {
        if (navLayout == null || leftImage == null || rightImage == null) return;
        int visible = getWidth() > 0 ? getWidth() : windowWidth;
        int content = navLayout.getWidth();
        leftImage.setVisibility(content > visible && scrollX > 0 ? VISIBLE : GONE);
        rightImage.setVisibility(content > visible && scrollX + visible < content ? VISIBLE : GONE);
    }
}
