package com.telbelia.ocr.one.view.wheelview;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

    /**
     * Gets items count
     * 
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     * 
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * 获取最长的滚轮项目的长度。 Wheel使用返回的值来确定你的视图的宽度。
     * 
     * @return the maximum length of wheel items
     */
    int getMaximumLength();
}
