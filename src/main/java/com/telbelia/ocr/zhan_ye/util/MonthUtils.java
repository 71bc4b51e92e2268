/*
 * Formats the current month or day as dot-separated strings, and steps a "yyyy.MM" value one month
 * forward or back by slicing the string, rolling the year over at December and January. Inputs
 * need at least seven characters, with the month at positions 5–6; shorter strings throw
 * StringIndexOutOfBoundsException.
 */
package com.telbelia.ocr.zhan_ye.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MonthUtils {


    /**
     * 获取当前月
     *
     * @return 返回yyyy.MM
     */
    public static String getThisMonth() {
        // A new formatter is built on each call and formats the current time in the device's
        // default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM");
        return dateFormat.format(new Date());
    }
    /**
     * 获取当前天
     *
     * @return 返回yyyy.MM.dd
     */
    public static String getThisDay() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return dateFormat.format(new Date());
    }

    public static String getNextMonth(String date) {
        String month = date.substring(5, 7);
        String firstPart = date.substring(0, 4);
        if (month.equals("12")){

            // The integer addition runs before the concatenation, so "2023.12" gives 2023 + 1 =
            // 2024 and then "2024.01".
            return Integer.parseInt(firstPart) + 1 + ".01";
        }else if (month.equals("11")){
            return firstPart + "." + "12";
        }else if (month.equals("10")){
            return firstPart + "." + "11";
        }else if (month.equals("09")){
            return firstPart + "." + "10";
        }
        // Only months 01–08 reach this line; the units digit is incremented and appended to
        // "yyyy.0", e.g. "2024.03" becomes "2024.0" + 4 = "2024.04".
        String substring = date.substring(6, 7);
        int i = Integer.parseInt(substring);
        return date.substring(0, 6) + (i + 1);
    }

    public static String getBeforeMonth(String date){
        String month = date.substring(5, 7);
        String firstPart = date.substring(0, 4);
        if (month.equals("01")){
            return Integer.parseInt(firstPart) - 1 + ".12";
        }else if (month.equals("12")){
            return firstPart + "." + "11";
        }else if (month.equals("11")){
            return firstPart + "." + "10";
        }else if (month.equals("10")){
            return firstPart + "." + "09";
        }

        // Only months 02–09 reach this line, e.g. "2024.05" becomes "2024.0" + 4 = "2024.04", and
        // "2024.09" becomes "2024.08".
        String monthNumber = date.substring(6, 7);
        int i = Integer.parseInt(monthNumber);
        return date.substring(0, 6) + (i - 1);
    }
}
