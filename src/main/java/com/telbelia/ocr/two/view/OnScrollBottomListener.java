/*
 * Package-private interface with a single no-argument callback method.
 */
package com.telbelia.ocr.two.view;

/**
 *  OnScrollBottomListener 监听滑动到了底部监听
 */

interface OnScrollBottomListener {
    void onScorllBootom();
}
