package com.telbelia.ocr.two.view;

/**
 *  筛选 加载更多 监听
 */

public interface OnLoadMoreListener {
    /**
     * Called when more filter results should be loaded.
     */
    public void loadMore();
}
