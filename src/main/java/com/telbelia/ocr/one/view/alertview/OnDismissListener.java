package com.telbelia.ocr.one.view.alertview;

/**
 * A callback that will be notified when the AlertView has been dismissed.
 * AlertView关闭事件
 */

public interface OnDismissListener {
    /**
     * Receives the dismissed AlertView as a plain Object.
     */
    void onDismiss(Object o);
}
