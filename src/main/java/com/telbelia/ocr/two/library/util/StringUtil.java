/*
 * Validation and formatting helpers for phone numbers, identity card numbers, Chinese personal
 * names, six-character passwords, URL encoding and grouped amounts. The three validators each run
 * a whole-string regular expression through isTrue.
 */
package com.telbelia.ocr.two.library.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Groups digits in threes and keeps at most two decimals, with trailing zeros dropped.
     * "1234567.891" becomes "1,234,567.89" and "1000" becomes "1,000".
     */
    private static NumberFormat formatter = new DecimalFormat("###,###.##");
    // 判断是否为电话号码
    public static boolean isPhoneNO(String tel) {
        boolean isRight = true;
        // Every branch gives 11 digits. "13812345678" matches as 138 followed by eight digits, and
        // 1700 followed by seven digits matches the second branch.
        String REGEX_TEL = "(13\\d|14[57]|15[^4,\\D]|17[678]|18\\d)\\d{8}|170[059]\\d{7}";
        if (!isTrue(tel, REGEX_TEL)) {
            isRight = false;
        }
        return isRight;
    }

    // 判断身份证号码
    public static boolean isIDcard(String tel) {
        boolean isRight = true;
        // The length check runs before the regex, so a 16-character input returns false early. A
        // null input throws here.
        if (tel.length() != 18 && tel.length() != 15) {
            return false;
        }
        String REGEX_TEL = "\\d{15}|\\d{17}[0-9Xx]";
        if (!isTrue(tel, REGEX_TEL)) {
            isRight = false;
        }
        return isRight;
    }
    public static boolean isName(String name)
    {
        boolean isRight = true;
        // Two to five CJK characters, optionally joined to more such groups by a middle dot. "张三"
        // matches, "张" does not.
        String REGEX_TEL = "[\\u4E00-\\u9FA5]{2,5}(?:·[\\u4E00-\\u9FA5]{2,5})*";
        if (!isTrue(name, REGEX_TEL))
        {
            isRight = false;
        }
        return isRight;
    }

    private static boolean isTrue(String str, String regular) {
        Pattern p = Pattern.compile(regular);
        Matcher m = p.matcher(str);
        // matches() needs the whole string to fit, so a valid number with extra characters after
        // it fails.
        return m.matches();
    }

    /**
     * 判断字符串是否为空
     *
     */
    public static boolean isEmpty(String str)
    {
        return str==null||"".equals(str)||str.length()<=0;
    }

    /**
     * 判断密码是否不合法（不是6位时返回true）
     */
    public static boolean isPassword(String password){
        // "123456" gives false (valid), while "12345", "" and null give true.
        boolean isPass=false;
        if(password!=null&&!"".equals(password))
        {
            if(password.length()==6)
            {
                isPass=true;
            }
        }
        return  !isPass;
    }

    /**
     * 汉字转URL编码
     */
    public static String code(String str){
        String encode=null;
        try {
            // Spaces are encoded as "+" and each CJK character becomes three %XX bytes.
            encode=URLEncoder.encode(str,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encode;
    }

    public static String format(String total){
        String fomat=null;
        // Returns null for null or empty input. Text that is not a number throws
        // NumberFormatException.
        if (!isEmpty(total)){
            fomat=formatter.format(Double.parseDouble(total));
        }
        return fomat;
    }

}
