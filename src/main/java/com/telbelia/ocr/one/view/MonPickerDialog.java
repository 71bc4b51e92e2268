package com.telbelia.ocr.one.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * A year-and-month picker. It shows a year wheel and a month wheel in place of the full date
 * picker and keeps the dialog's (hidden) DatePicker on the 1st of the chosen month, so OK reports
 * the chosen year and month through the usual OnDateSetListener.
 */
public class MonPickerDialog extends DatePickerDialog {

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;

    public MonPickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        yearPicker.setValue(year);
        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(monthOfYear + 1);
        NumberPicker.OnValueChangeListener sync = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonth();
            }
        };
        yearPicker.setOnValueChangedListener(sync);
        monthPicker.setOnValueChangedListener(sync);
        layout.addView(yearPicker);
        layout.addView(monthPicker);
        setView(layout);
        updateMonth();
    }

    private void updateMonth() {
        getDatePicker().updateDate(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        setTitle(yearPicker.getValue() + "年" + monthPicker.getValue() + "月");
    }
}
