/* Stand-in for the com.jiangshang.library list library (not served; outside code that cannot be had): an
 * adapter over mList with the Super_RecyclerView's footer as one extra row after the data, and row clicks
 * reported to the Super_RecyclerView's OnItemClickListener with the data position. */
package com.jiangshang.library.view.RecycleView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jiangshang.library.view.Super_RecyclerView;

import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /** No normal type can be negative (they are 0, 1 or a list size). */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    protected List mList;
    private View footerView;

    protected BaseAdapter(List list) {
        mList = list;
    }

    protected abstract int getNormalItemViewType(int position);

    protected abstract BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType);

    /** Set by Super_RecyclerView; null for none. */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    private int getDataCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < getDataCount() ? getNormalItemViewType(position) : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(new FrameLayout(parent.getContext()));
        }
        final BaseViewHolder holder = onCreateBaseViewHolder(parent, viewType);
        // a row inflated without a parent fills the list's width
        if (holder.itemView.getLayoutParams() == null)
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && position < getDataCount()
                        && v.getParent() instanceof Super_RecyclerView) {
                    ((Super_RecyclerView) v.getParent()).performItemClick(v, position, getItemId(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(holder, position);
    }

    /** The footer row: a box that the one footer view is moved into when the row is bound. */
    private class FooterHolder extends BaseViewHolder {

        FooterHolder(FrameLayout box) {
            super(box);
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void setData(BaseViewHolder holder, int position) {
            FrameLayout box = (FrameLayout) itemView;
            if (footerView != null && footerView.getParent() != box) {
                if (footerView.getParent() != null) {
                    ((ViewGroup) footerView.getParent()).removeView(footerView);
                }
                box.addView(footerView);
            }
        }
    }
}
