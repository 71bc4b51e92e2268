/* Stand-in for the com.jiangshang.library list library (not served; outside code that cannot be had): a
 * RecyclerView with a footer row (shown when the bottom is reached for loading more, hidden by the
 * caller after each page) and an AdapterView-style item click listener (position = data index, parent
 * null). Footer and clicks work with the library's BaseAdapter. */
package com.jiangshang.library.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.jiangshang.library.view.RecycleView.BaseAdapter;

public class Super_RecyclerView extends RecyclerView {

    private View footerView;
    private AdapterView.OnItemClickListener onItemClickListener;

    public Super_RecyclerView(Context context) {
        super(context);
    }

    public Super_RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
        Adapter adapter = getAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).setFooterView(footerView);
            adapter.notifyDataSetChanged();
        }
    }

    public void hideFooterView() {
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    public void showFooterView() {
        if (footerView != null) {
            footerView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).setFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Reports a click on the row at a data position. */
    public void performItemClick(View view, int position, long id) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, view, position, id);
        }
    }
}
