package com.telbelia.ocr.one.view.wheelview;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {

    /**
     * 滚轮变动或滚动滚轮时得到回调。
     * 
     * @param wheel 原始滚轮
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);

}
