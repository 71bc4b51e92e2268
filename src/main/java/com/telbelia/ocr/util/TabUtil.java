/*
 * Configures a TitleTab with the given titles, the primary and selected-text colors, a 5 dp radius
 * and 14 sp text, and binds it to the ViewPager. build is called last, after every setter.
 */
package com.telbelia.ocr.util;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.view.TitleTab;

public class TabUtil {
    public static void build(Activity context, TitleTab title_tab_center, String[] titleNames, ViewPager vp) {
        title_tab_center.setTitleNames(titleNames)
                .setBgColor(context.getResources().getColor(R.color.color_primary))
                .setTextSelectedColor(context.getResources().getColor(R.color.color_leave_background_title))
                .setRadius_DP(5)
                .setTextSize_SP(14).
                setViewPager(vp)
                .build();
    }
}
