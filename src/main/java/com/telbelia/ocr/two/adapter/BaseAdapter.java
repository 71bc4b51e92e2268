package com.telbelia.ocr.two.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jiangshang.library.view.RecycleView.BaseViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter over two lists shown one after the other: positions below the first
 * list's size are its rows, the rest are the second list's (a null list counts as empty).
 * Subclasses make the holders; each holder binds itself through setData(holder, position).
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected List first;
    protected List second;

    public BaseAdapter(List first, List second) {
        this.first = first;
        this.second = second;
    }

    protected abstract int getNormalItemViewType(int position);

    protected abstract BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return (first == null ? 0 : first.size()) + (second == null ? 0 : second.size());
    }

    @Override
    public int getItemViewType(int position) {
        return getNormalItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateBaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(holder, position);
    }
}
