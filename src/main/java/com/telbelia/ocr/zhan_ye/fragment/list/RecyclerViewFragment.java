/*
 * Abstract list fragment whose root view is a Super_RecyclerView created in code. initView chooses
 * a linear or grid layout from getColumn, forwards item clicks to initClickItem, and wraps the
 * protected list field in a private adapter. That adapter asks the subclass's getViewHolder for
 * holders. Holders read the same list field by position, so the field and the adapter's copy of
 * the reference must stay in step, and the update methods keep them in step. An update before
 * initView only stores the list, and the adapter built later wraps it.
 */
package com.telbelia.ocr.zhan_ye.fragment.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jiangshang.library.view.RecycleView.BaseAdapter;
import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.jiangshang.library.view.Super_RecyclerView;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public abstract class RecyclerViewFragment extends PlantBaseFragment {

    /**
     * Shared with subclass holders, which index it by position; replacing it outside update leaves
     * the adapter pointing at the old list.
     */
    protected List list;
    private MyBaseAdapter adapter;
    private static final String ARG_PARAM1 = "param1";
    /**
     * This initializer runs before any constructor body, so it calls the subclass's getItemRes
     * first. The two-argument constructor then overwrites the value, and the other constructors
     * keep it.
     */
    private int layoutId = getItemRes();
    private Object o;
    private ArrayList<Serializable> beans;
    /**
     * Kept between calls, so a plain update() reuses the last value; update(List) sets it back to
     * false.
     */
    private boolean scroolToTop;

    public RecyclerViewFragment(int layoutId, List list) {
        this.layoutId = layoutId;
        this.list = list;
    }

    /*
    *
    * 适合只有一种itemView的recycleView,如果要多种，请自行初始化
    * */
    public RecyclerViewFragment(List list) {
        this.list = list;
    }

    public RecyclerViewFragment() {

    }

    @Override
    public boolean needBindInnCreateView() {
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View getFragmentView() {
        // initView casts its argument back to Super_RecyclerView, so the root must stay this type.
        return new Super_RecyclerView(context);
    }

    @Override
    protected void initView(View v) {
        Super_RecyclerView rv = (Super_RecyclerView) v;
        rv.setBackgroundColor(getResources().getColor(R.color.content_bg));
        RecyclerView.LayoutManager manager;
        // For example, 1 gives a vertical linear list, and 2 gives a two-column grid.
        if (getColumn() == 1) {
            manager = new LinearLayoutManager(context);
        } else {
            manager = new GridLayoutManager(context, getColumn());
        }

        rv.setLayoutManager(manager);
        // The click position is passed unchanged to initClickItem, so subclasses index their list
        // with it.
        rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initClickItem(position);
            }

        });


        // The adapter is built only once per fragment instance and wraps whatever list is set at
        // that moment.
        if (adapter == null) {
            adapter = new MyBaseAdapter(list);
            rv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    protected abstract void initClickItem(int position);

    /**
     * Subclasses override this for a grid; any value other than 1 becomes the GridLayoutManager
     * span count.
     */
    protected int getColumn() {
        return 1;
    }

    /**
     * The default of 0 is what the layoutId initializer reads unless a subclass overrides this.
     */
    protected int getItemRes() {
        return 0;
    }

    public void update(List list) {
        this.list = list;
        this.scroolToTop = false;
        update();
    }

    public void update(List list, boolean scroolToTop) {
        this.list = list;
        this.scroolToTop = scroolToTop;
        update();
    }

    /**
     * Does nothing visible until the adapter exists. Otherwise it passes the current list to the
     * adapter, refreshes all rows, can scroll back to the first row, and redraws the view.
     */
    public void update() {
        if (adapter != null) {
            adapter.upDate(list);
            adapter.notifyDataSetChanged();
            if (scroolToTop) {
                ((Super_RecyclerView) getView()).scrollToPosition(0);
            }
            getView().invalidate();
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void initResultData(Result result) {

    }

    /**
     * Receives the layoutId field (constructor value or getItemRes) and the adapter's list.
     */
    protected abstract BaseViewHolder getViewHolder(int layoutId, List list);

    private class MyBaseAdapter extends BaseAdapter {

        protected MyBaseAdapter(List list) {
            super(list);
        }

        @Override
        protected int getNormalItemViewType(int position) {
            return 0;
        }

        @Override
        protected BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
            return getViewHolder(layoutId, mList);
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged afterwards, as
         * update does.
         */
        public void upDate(List list) {
            mList = list;
        }
    }


}
