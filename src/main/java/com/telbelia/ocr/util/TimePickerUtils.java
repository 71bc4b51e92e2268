package com.telbelia.ocr.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A 24-hour time picker that writes the picked time into the TextView as "HH:mm". The leave and
 * outing screens join it to a "yyyy.MM.dd" date.
 */
public class TimePickerUtils extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private TextView textView;

    public TimePickerUtils(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Starts from the time already shown, or from now while the field still holds its hint.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String shown = textView.getText().toString().trim();
        if (shown.matches("\\d{1,2}:\\d{2}")) {
            hour = Integer.parseInt(shown.split(":")[0]);
            minute = Integer.parseInt(shown.split(":")[1]);
        }
        return new TimePickerDialog(getActivity(), this, hour, minute, true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        textView.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
    }
}
