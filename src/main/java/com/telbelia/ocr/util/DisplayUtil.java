package com.telbelia.ocr.util;

/**
 * Screen figures, filled in by BaseApplication at start.
 */
public class DisplayUtil {

    public static int SCREEN_WIDTH_PIXELS;
}
