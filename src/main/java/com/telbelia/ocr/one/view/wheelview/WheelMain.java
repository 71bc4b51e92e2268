/*
 * Builds the three wheels on the first initDateTimePicker call as an equal-width row, inserted as
 * the view's first child when it is a ViewGroup; later calls only move the wheels. Year and month
 * changes rebuild the day wheel so its range matches that month's length, and getTime reads the
 * three indexes back as a date string.
 */
package com.telbelia.ocr.one.view.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Year, month and day wheels placed at the top of the given picker view. Months are 0-based
 * going in (as Calendar gives them) and 1-based in {@link #getTime()}'s "y-m-d".
 */
public class WheelMain {
    private static final int START_YEAR = 1900, END_YEAR = 2100;

    private final View view;
    public int screenheight;
    private WheelView wv_year, wv_month, wv_day;

    public WheelMain(View view) {
        this.view = view;
    }

    public void initDateTimePicker(int year, int month, int day) {
        if (wv_year == null) {
            LinearLayout row = new LinearLayout(view.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            wv_year = new WheelView(view.getContext());
            wv_month = new WheelView(view.getContext());
            wv_day = new WheelView(view.getContext());
            for (WheelView wv : new WheelView[]{wv_year, wv_month, wv_day}) {
                // Read only while the wheels are being created, so screenheight must be set before
                // the first call. For example, 1920 gives 1920 / 100 * 3 = 57 px, because integer
                // division drops the remainder first.
                if (screenheight > 0) wv.setTextSize(screenheight / 100 * 3);
                row.addView(wv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            wv_year.setAdapter(new NumberAdapter(START_YEAR, END_YEAR));
            wv_month.setAdapter(new NumberAdapter(1, 12));
            OnWheelChangedListener dayRange = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateDays();
                }
            };
            wv_year.addChangingListener(dayRange);
            wv_month.addChangingListener(dayRange);
            if (view instanceof ViewGroup) ((ViewGroup) view).addView(row, 0);
        }
        wv_year.setCurrentItem(year - START_YEAR);
        wv_month.setCurrentItem(month);
        // This call is needed even though the listeners also call updateDays. With year 1900 and
        // month 0 nothing changes, so no listener fires, and the day wheel would have no adapter,
        // which makes the next setCurrentItem a no-op.
        updateDays();
        wv_day.setCurrentItem(day - 1);
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        // Swapping the adapter clamps the day index to the new range: the 31st (index 30) becomes
        // index 28 in February 2024, and the day wheel's listeners are told.
        wv_day.setAdapter(new NumberAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    public String getTime() {
        // No zero padding, so the 5th of March 2024 reads as 2024-3-5.
        return (START_YEAR + wv_year.getCurrentItem()) + "-" + (wv_month.getCurrentItem() + 1) + "-"
                + (wv_day.getCurrentItem() + 1);
    }

    private static class NumberAdapter implements WheelAdapter {
        private final int min, max;

        NumberAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            // Returns null outside 0..count-1, and onDraw skips those rows.
            return index >= 0 && index < getItemsCount() ? String.valueOf(min + index) : null;
        }

        @Override
        public int getMaximumLength() {
            return String.valueOf(max).length();
        }
    }
}
