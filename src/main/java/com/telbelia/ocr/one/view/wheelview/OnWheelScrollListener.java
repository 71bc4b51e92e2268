package com.telbelia.ocr.one.view.wheelview;

/**
 * 定义一个滚轮滚动监听器。 可以监听到滚轮开始滚动和停滚的回调。
 */
public interface OnWheelScrollListener {
    /**
     * 当滚轮滚动开始时的回调 回调触发时机应该在第一次Touch Event发生时
     * 
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 当滚轮滚动结束时的回调 回调触发时机应该在最后一个touch event事件发生时--->手指抬起的时候。
     * 
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingFinished(WheelView wheel);
}
