package com.telbelia.ocr.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Checks a mainland resident ID number: 15 digits, or 17 digits and a check character (0-9 or X);
 * a real birthday, a province code in the first two digits, and for 18 digits the ISO 7064
 * MOD 11-2 check character.
 */
public class IDCard {

    /**
     * The message of the last failed check; callers toast it.
     */
    public static String IDCardValidateStr = "";

    private static final List<String> AREA_CODES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65",
            "71", "81", "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * @return "" when the number is valid, otherwise the reason (also kept in IDCardValidateStr)
     */
    public static String IDCardValidate(String idStr) {
        String error = check(idStr == null ? "" : idStr.trim());
        IDCardValidateStr = error;
        return error;
    }

    private static String check(String id) {
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        String digits = id.length() == 18 ? id.substring(0, 17) : id;
        if (!digits.matches("\\d+")) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }
        if (id.length() == 18 && !id.substring(17).matches("[0-9Xx]")) {
            return "身份证18位号码最后一位应为数字或X";
        }
        String birthday = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        if (!isBirthday(birthday)) {
            return "身份证出生日期无效";
        }
        if (!AREA_CODES.contains(id.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (digits.charAt(i) - '0') * WEIGHTS[i];
            }
            if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES[sum % 11]) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }

    /**
     * yyyyMMdd, a real date, not before 1900 and not in the future.
     */
    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.YEAR) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
