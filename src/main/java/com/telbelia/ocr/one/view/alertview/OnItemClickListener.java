package com.telbelia.ocr.one.view.alertview;

/**
 * A callback whenever someone clicks on the item.
 * AlertView条目点击事件
 */

public interface OnItemClickListener {
    /**
     * Receives the AlertView as a plain Object and the clicked position.
     */
    void onItemClick(Object o, int position);
}
