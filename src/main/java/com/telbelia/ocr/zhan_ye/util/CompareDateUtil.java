package com.telbelia.ocr.zhan_ye.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks the period of a leave or outing request, as the forms join it: "yyyy.MM.dd HH:mm".
 */
public class CompareDateUtil {
    private static final String STYLE = "yyyy.MM.dd HH:mm";

    /**
     * True when both parse and begin is strictly before end; false otherwise (also for text that is
     * not a picked date and time).
     */
    public static boolean isDateOK(String begin, String end) {
        SimpleDateFormat format = new SimpleDateFormat(STYLE, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(begin.trim()).before(format.parse(end.trim()));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
