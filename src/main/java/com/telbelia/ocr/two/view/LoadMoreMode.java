/*
 * Load-more modes; mapIntToValue turns 1 into SCROLL and any other int into CLICK.
 */
package com.telbelia.ocr.two.view;

/**
 *  筛选 加载更多 枚举
 */

public enum LoadMoreMode {

    CLICK,SCROLL;

    static LoadMoreMode mapIntToValue(int modeInt) {
        switch (modeInt) {
            case 1:
                return SCROLL;
            default:
                return CLICK;
        }
    }
}
