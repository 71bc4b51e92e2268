/*
 * The buttons are made in code from the values given to the chained setters, so build() must be
 * called after them, and again after any change. Sync runs both ways. A check moves the ViewPager
 * through the inner OnCheckedChangeListener, and a page change checks the tab through
 * pageListener. Each side returns early when the two already match, which stops them calling each
 * other in a loop. reportedId holds the last tab passed to myListener, so each change reaches it
 * once.
 */
package com.telbelia.ocr.one.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A segmented tab strip: one RadioButton per title, kept in step with a ViewPager both ways.
 * Each button's id is its index, so a checkedId is the tab (and page) position.
 */
public class TitleTab extends RadioGroup {

    public interface onCheckedListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    /**
     * An empty array makes build() create no buttons and check nothing.
     */
    private String[] titleNames = new String[0];
    private int bgColor = Color.BLUE;
    private int textSelectedColor = Color.WHITE;
    private int radiusDp;
    private int textSizeSp = 14;
    private ViewPager viewPager;
    private onCheckedListener myListener;
    /**
     * -1 means nothing has been reported yet; build() resets it so the first check after a rebuild
     * is reported even if it is the same index.
     */
    private int reportedId = -1;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Pages beyond the last tab leave the strip as it is. Skipping a tab that is already
            // checked avoids bouncing the call back to the pager.
            if (position < getChildCount() && getCheckedRadioButtonId() != position)
                check(position);
        }
    };

    public TitleTab(Context context) {
        this(context, null);
    }

    public TitleTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Callers listen through setOnMyCheckedChangeListener. A RadioGroup keeps one listener, so
        // calling setOnCheckedChangeListener later would replace this one and break the pager
        // sync.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup.check reports the button it unchecks and then the new one twice:
                // pass on a change only once, and only for the button that is now checked.
                View button = checkedId < 0 ? null : findViewById(checkedId);
                // clearCheck reports -1, which finds no button and is dropped here.
                if (!(button instanceof RadioButton) || !((RadioButton) button).isChecked()
                        || checkedId == reportedId) return;
                reportedId = checkedId;
                // A tab with no matching page leaves the pager where it is. The current-item test
                // avoids a second onPageSelected round trip.
                if (viewPager != null && viewPager.getAdapter() != null
                        && checkedId < viewPager.getAdapter().getCount() && viewPager.getCurrentItem() != checkedId)
                    viewPager.setCurrentItem(checkedId);
                if (myListener != null) myListener.onCheckedChanged(group, checkedId);
            }
        });
    }

    public TitleTab setTitleNames(String[] titleNames) {
        this.titleNames = titleNames == null ? new String[0] : titleNames;
        return this;
    }

    public TitleTab setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public TitleTab setTextSelectedColor(int textSelectedColor) {
        this.textSelectedColor = textSelectedColor;
        return this;
    }

    /**
     * Given in dp; build() converts it with the screen density.
     */
    public TitleTab setRadius_DP(int radius) {
        this.radiusDp = radius;
        return this;
    }

    /**
     * Applied in sp, so it follows the user's font scale.
     */
    public TitleTab setTextSize_SP(int textSize) {
        this.textSizeSp = textSize;
        return this;
    }

    public TitleTab setViewPager(ViewPager vp) {
        // Detaches from the previous pager so it no longer drives this strip.
        if (viewPager != null) viewPager.removeOnPageChangeListener(pageListener);
        viewPager = vp;
        // added, not set: the callers set their own page listener on the same pager
        if (vp != null) vp.addOnPageChangeListener(pageListener);
        return this;
    }

    public void setOnMyCheckedChangeListener(onCheckedListener listener) {
        this.myListener = listener;
    }

    /** (Re)creates the buttons and checks the pager's current page (or the first tab). */
    public TitleTab build() {
        // clearCheck runs before the buttons are removed, so the group keeps no id of a removed
        // button; its -1 report is ignored by the inner listener.
        clearCheck();
        removeAllViews();
        reportedId = -1;
        float density = getResources().getDisplayMetrics().density;
        // For example, 6 dp at density 2 gives 12 px; the default radius of 0 gives square
        // corners.
        float r = radiusDp * density;
        int padH = (int) (14 * density), padV = (int) (4 * density);
        int n = titleNames.length;
        for (int i = 0; i < n; i++) {
            float left = i == 0 ? r : 0, right = i == n - 1 ? r : 0;
            // Pairs are top-left, top-right, bottom-right and bottom-left, so the first tab rounds
            // its left side and the last its right; a single tab (n = 1) rounds all four corners.
            float[] radii = {left, left, right, right, right, right, left, left};
            StateListDrawable bg = new StateListDrawable();
            // Checked fills with bgColor and unchecked stays transparent; both carry the same
            // stroke, so the strip outline does not change with the selection.
            bg.addState(new int[]{android.R.attr.state_checked}, shape(radii, bgColor, density));
            bg.addState(new int[]{}, shape(radii, Color.TRANSPARENT, density));
            RadioButton rb = new RadioButton(getContext());
            // The id is the index, which the listeners and the pager sync depend on.
            rb.setId(i);
            rb.setSaveEnabled(false); // the small ids must not meet other views' saved state
            rb.setButtonDrawable(null);
            rb.setBackground(bg);
            rb.setGravity(Gravity.CENTER);
            rb.setPadding(padH, padV, padH, padV);
            rb.setText(titleNames[i]);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            // Checked text uses textSelectedColor over the bgColor fill; unchecked text uses
            // bgColor on a transparent background.
            rb.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{textSelectedColor, bgColor}));
            addView(rb, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (n > 0) {
            int current = viewPager == null ? 0 : viewPager.getCurrentItem();
            // If the pager is past the last tab, tab 0 is checked instead. For example, with the
            // pager at 3 and two titles, check(0) runs and the inner listener then moves the pager
            // to page 0.
            check(current < n ? current : 0);
        }
        return this;
    }

    private GradientDrawable shape(float[] radii, int fill, float density) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadii(radii);
        d.setColor(fill);
        // At least 1 px wide: density 1.5 gives 1 px, density 3 gives 3 px.
        d.setStroke(Math.max(1, (int) density), bgColor);
        return d;
    }
}
