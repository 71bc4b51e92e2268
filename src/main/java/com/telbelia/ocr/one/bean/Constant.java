/*
 * Holds app-wide keys, date patterns, request codes, mutable flags and an extension-to-category
 * lookup. Two static blocks run in source order when the class first loads. The first creates the
 * OCR_Data folder under external storage if it is absent, and the second fills fileType. Any first
 * use of Constant, even reading a string key, therefore touches external storage.
 */
package com.telbelia.ocr.one.bean;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Constant {
    public static final String zhanyeDateStyle = "yyyy.MM.dd HH:mm";//日期格式
    public static final String YYYY_MM = "yyyy.MM";//日期格式
    public static final String YYYY_MM_DD = "yyyy.MM.dd";//日期格式
    public static final String USER_INFO = "userInfo";
    public static final String IS_CAIFU = "isCaiFuClient";
    public static final String COMPRESS_FILES = "compressFiles";
    public static final String PLAN_NEED_REQUEST_AGAIN = "plan_need_request_again";

    public static final String STRING = "string";
    public static final String INT = "int";

    /**
     * A value formatted with zhanyeDateStyle has one space between its yyyy.MM.dd part and its
     * HH:mm part, so splitting on this separator gives those two parts.
     */
    public static final String splitTimeSpace = " ";


    /**
     * Built once at class load from the external storage root. The trailing slash lets a file name
     * be appended directly, as SHORT_CUT_PIC_PATH does.
     */
    public static final String TEMP_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/OCR_Data/";
    public static final String SHORT_CUT_PIC_PATH = TEMP_FILE_PATH + "shortCut.jpg";

    /**
     * These are mutable statics shared across the app, not constants, so any writer changes what
     * every reader sees.
     */
    public static boolean canShowSignOrCheck = false;

    /**
     * The six codes from 100 to 105 are all distinct, so one result handler can tell them apart.
     * The first three are not final and can be reassigned.
     */
    public static int MY_SCAN_REQUEST_CODE_ID_UP = 100;
    public static int MY_SCAN_REQUEST_CODE_ID_DOWN = 101;
    public static int MY_SCAN_REQUEST_CODE_BANK= 102;

    public static final int INSTALL_OK = 103;
    public static final int REQUEST_IMAGE=104;
    public static final int FILE_UPLOAD_PICK_CONTENT=105;

    /**
     * Starts null, so readers must check it before use.
     */
    public static int[] attendenceIds=null;

    static {

        //判断文件夹是否存在，如果不存在则创建文件夹
        File dir = new File(TEMP_FILE_PATH);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    /**
     * FragmentPlan  ok
     */
    public static final int FRAGMENT_PLAN_OK = 200;

    public static boolean shouldShowSecondList = false;

    /**
     * Lookups match keys exactly as stored, so they are case sensitive; for example, "3GP" is
     * stored in upper case. Categories are grouped by value: 5 collects archive formats, 7 audio
     * formats and 9 image formats.
     */
    public static Map<String, Integer> fileType;



    public static String main_is_re_login = "main_is_re_login";
    static {
        fileType = new HashMap<>();
        fileType.put("txt", 1);
        fileType.put("wps", 1);
        fileType.put("doc", 2);
        fileType.put("docx", 2);
        fileType.put("ppt", 3);
        fileType.put("xls", 4);
        fileType.put("xlsx", 4);
        fileType.put("zip", 5);
        fileType.put("pdf", 6);
        fileType.put("rar", 5);
        fileType.put("cab", 5);
        fileType.put("arj", 5);
        fileType.put("lzh", 5);
        fileType.put("ace", 5);
        fileType.put("7-zip", 5);
        fileType.put("tar", 5);
        fileType.put("gzip", 5);
        fileType.put("uue", 5);
        fileType.put("bz2", 5);
        fileType.put("jar", 5);
        fileType.put("iso", 5);
        fileType.put("z", 5);
        fileType.put("mp3", 7);
        fileType.put("mid", 7);
        fileType.put("wav", 7);
        fileType.put("rm", 7);
        fileType.put("ape", 7);
        fileType.put("flac", 7);
        fileType.put("m4r", 7);
        fileType.put("avi", 8);
        fileType.put("wma", 7);
        fileType.put("rmvb", 8);
        fileType.put("flash", 8);
        fileType.put("mp4", 8);
        // "mid" was already put with 7, so this put replaces it with the same value and the map is
        // unchanged.
        fileType.put("mid", 7);
        fileType.put("3GP", 8);
        fileType.put("jpg", 9);
        fileType.put("bmp", 9);
        fileType.put("gif", 9);
        fileType.put("jpeg", 9);
        fileType.put("tiff", 9);
        fileType.put("psd", 9);
        fileType.put("png", 9);
        fileType.put("swf", 9);
        fileType.put("svg", 9);
        fileType.put("", 10);
    }
}
