/*
 * Holds a drop-down's rows and its selected index; refreshData replaces both and redraws the list.
 * getView reuses convertView when it is a TextView and otherwise makes a new one, then colours
 * only the row at mSelectItem.
 */
package com.telbelia.ocr.one.view.spinerpopuwindow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of a drop-down: each row shows its item's toString(); the selected row is marked.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private final Context mContext;
    private List<T> mObjects = new ArrayList<T>();
    private int mSelectItem;

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
    }

    public void refreshData(List<T> objects, int selIndex) {
        // A null list becomes empty, so getCount gives 0 and no rows are drawn.
        mObjects = objects == null ? new ArrayList<T>() : objects;
        // Not checked against the list size; an index outside the list marks no row.
        mSelectItem = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // String.valueOf shows a null item as "null" instead of throwing.
        tv.setText(String.valueOf(getItem(pos)));
        tv.setTextColor(pos == mSelectItem ? Color.parseColor("#3c8ce6") : Color.DKGRAY);
        return tv;
    }
}
