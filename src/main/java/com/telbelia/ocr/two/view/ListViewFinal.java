package com.telbelia.ocr.two.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks for the next page: while more is to come (setHasLoadMore(true)), a user
 * scroll that reaches the last row calls the OnLoadMoreListener once; the next setHasLoadMore
 * re-arms it. Layout alone never loads. A footer row shows that more is to come or loading.
 */
public class ListViewFinal extends ListView implements OnScrollBottomListener {
    private OnLoadMoreListener onLoadMoreListener;
    private boolean hasLoadMore;
    private boolean loading;
    private boolean userScrolled;
    private TextView footerText;

    public ListViewFinal(Context context) {
        this(context, null);
    }

    public ListViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout footer = new FrameLayout(context);
        footerText = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerText.setPadding(pad, pad, pad, pad);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(Color.GRAY);
        footerText.setVisibility(GONE);
        footer.addView(footerText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) userScrolled = true;
                else if (atBottom()) onScorllBootom();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (atBottom()) onScorllBootom();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /** Says whether another page exists; also ends the load that is running. */
    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        loading = false;
        userScrolled = false;
        footerText.setText("上拉加载更多");
        footerText.setVisibility(hasLoadMore ? VISIBLE : GONE);
    }

    private boolean atBottom() {
        int count = getCount();
        return count > 0 && getLastVisiblePosition() >= count - 1;
    }

    @Override
    public void onScorllBootom() {
        if (userScrolled) loadMore();
    }

    private void loadMore() {
        if (!hasLoadMore || loading || onLoadMoreListener == null) return;
        loading = true;
        footerText.setText("正在加载…");
        onLoadMoreListener.loadMore();
    }
}
