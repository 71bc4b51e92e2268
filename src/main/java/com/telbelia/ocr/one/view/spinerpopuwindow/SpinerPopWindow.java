/*
 * Shows a ListView fed by a CustemSpinerAdapter. setSpinnerAdatper wraps each string in a
 * CustemObject and starts with row 0 selected. A pick marks that row, closes the popup, then
 * reports the position. mItems keeps the current list so a pick can redraw it with the new
 * selection.
 */
package com.telbelia.ocr.one.view.spinerpopuwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list in a popup. Picking a row closes the popup and reports the row's position.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private final CustemSpinerAdapter mAdapter;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;
    private List<CustemObject> mItems = new ArrayList<CustemObject>();

    public SpinerPopWindow(Context context) {
        super(context);
        ListView listView = new ListView(context);
        mAdapter = new CustemSpinerAdapter(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        // Focusable lets the list take focus and the popup receive the back key.
        setFocusable(true);
        // a background lets a touch outside or the back key close the popup
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void setSpinnerAdatper(String[] items) {
        // Each call builds a new list, so a list given earlier is never changed.
        List<CustemObject> list = mItems = new ArrayList<CustemObject>();
        if (items != null)
            for (String item : items) {
                CustemObject object = new CustemObject();
                object.data = item;
                list.add(object);
            }
        mAdapter.refreshData(list, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Redrawing before closing means the next showing already marks the picked row.
        mAdapter.refreshData(mItems, pos);
        dismiss();
        // Called after dismiss, so the popup is already closed when the listener runs.
        if (mItemSelectListener != null) mItemSelectListener.onItemClick(pos);
    }
}
