/*
 * Reads the default display's height in pixels once, when constructed, so getHeight keeps that
 * value even if the window later changes size.
 */
package com.telbelia.ocr.one.view.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the activity's display.
 */
public class ScreenInfo {
    private final int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        height = metric.heightPixels;
    }

    public int getHeight() {
        return height;
    }
}
