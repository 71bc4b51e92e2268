/* Stand-in for the com.jiangshang.library list library (not served; outside code that cannot be had): a
 * scroll listener that reports moves and, for loading more, the arrival at the bottom. onBottom fires
 * when a scroll (drag or fling) comes to rest with the list unable to scroll further down, once per
 * arrival: again only after the list has left the bottom or its row count has changed. Layout alone
 * never fires it. On a Super_RecyclerView the footer is shown before onBottom. */
package com.jiangshang.library.view.RecycleView;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;

import com.jiangshang.library.view.Super_RecyclerView;

import java.util.List;

public abstract class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private boolean scrolling;
    /** Row count at the last reported arrival, -1 when the list is not at a reported bottom. */
    private int reportedCount = -1;

    public abstract void onScrollUp();

    public abstract void onScrollDown();

    public abstract void onBottom();

    public abstract void onMoved(int distanceX, int distanceY);

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = true;
            return;
        }
        if (!scrolling) {
            return;
        }
        scrolling = false;
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        if (canScrollDown(recyclerView) || count == reportedCount) {
            return;
        }
        reportedCount = count;
        if (recyclerView instanceof Super_RecyclerView) {
            ((Super_RecyclerView) recyclerView).showFooterView();
        }
        onBottom();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        onMoved(dx, dy);
        if (dy > 0) {
            onScrollDown();
        } else if (dy < 0) {
            onScrollUp();
        }
        if (canScrollDown(recyclerView)) {
            reportedCount = -1;
        }
    }

    /** Whether a data row lies below the view. The hidden footer row has no height and is never laid out,
     * so the scroll range (estimated from the rows laid out) still reaches past the last data row. */
    private static boolean canScrollDown(RecyclerView recyclerView) {
        if (!recyclerView.canScrollVertically(1)) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof BaseAdapter && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            List data = ((BaseAdapter) recyclerView.getAdapter()).mList;
            int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            return last == RecyclerView.NO_POSITION || last < (data == null ? 0 : data.size()) - 1;
        }
        return true;
    }
}
