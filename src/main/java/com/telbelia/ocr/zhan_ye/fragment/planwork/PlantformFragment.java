/*
 * Builds a grid of PlantformItem entries inside an AutoAdaptLayout sized by a row and a column
 * count. The factory writes the item count and each item into the argument bundle. getFragmentView
 * then rebuilds the list from those keys, reads the counts and hands the items and a click
 * listener to the layout. The listener is the host activity, stored in onAttach and cleared in
 * onDetach.
 */
package com.telbelia.ocr.zhan_ye.fragment.planwork;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.telbelia.ocr.one.view.AutoAdaptLayout;
import com.telbelia.ocr.zhan_ye.base.BaseFragment;
import com.telbelia.ocr.zhan_ye.bean.PlantformItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台相关
 */
@SuppressWarnings("unused")
public class PlantformFragment extends BaseFragment {
    private int columCount;

    private List<PlantformItem> items;
    private int rawCount;
    private AutoAdaptLayout.onItemClickedListener listener;

    public PlantformFragment() {

    }

    public static PlantformFragment newInstance(List<PlantformItem> items) {
        // Defaults to 4 rows by 2 columns; the first int is the row count, the second the column
        // count.
        return newInstance(items, 4, 2);//示例
    }

    /**
     * Row and column counts are kept in the arguments as well as in fields, so a fragment the
     * system recreates through the empty constructor reads them back in getFragmentView.
     */
    public static PlantformFragment newInstance(List<PlantformItem> items, int rawCount, int columCount) {
        PlantformFragment fragment = getPlantformFragment(items);
        fragment.setCount(rawCount, columCount);
        // getArguments is non-null here because getPlantformFragment always sets a bundle before
        // returning.
        fragment.getArguments().putInt("PlantformFragment_ROW", rawCount);
        fragment.getArguments().putInt("PlantformFragment_COLUMN", columCount);
        return fragment;
    }

    private void setCount(int rawCount, int columCount) {
        this.rawCount = rawCount;
        this.columCount = columCount;
    }

    @NonNull
    private static PlantformFragment getPlantformFragment(List<PlantformItem> items) {
        PlantformFragment fragment = new PlantformFragment();

        Bundle args = new Bundle();
        // The count is stored so the reader knows how many "data" keys to fetch; an empty list
        // stores 0 and no item keys, and a null list fails here.
        args.putInt("BaseFragment_INT", items.size());
        for (int i = 0; i < items.size(); i++) {
            args.putSerializable("data" + i, items.get(i));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getFragmentView() {
        // The list is rebuilt on every view creation, so a list passed to setItems is replaced
        // here.
        items = new ArrayList<>();
        if (getArguments() != null) {
            // The fields act only as fallbacks when a key is absent, e.g. for a fragment built
            // without the three-argument factory.
            rawCount = getArguments().getInt("PlantformFragment_ROW", rawCount);
            columCount = getArguments().getInt("PlantformFragment_COLUMN", columCount);
            int size = getArguments().getInt("BaseFragment_INT", 0);
            for (int i = 0; i < size; i++) {
                items.add((PlantformItem) getArguments().getSerializable("data" + i));
            }
        }
        AutoAdaptLayout autoAdaptLayout = new AutoAdaptLayout(context);
        autoAdaptLayout.setCount(rawCount, columCount);//设置行列数&监听
        // Recovers the listener from the activity when onAttach has not supplied one.
        if (listener == null && getActivity() instanceof AutoAdaptLayout.onItemClickedListener) {
            listener = (AutoAdaptLayout.onItemClickedListener) getActivity();
        }
        autoAdaptLayout.setItems(items, listener);//适配数据
        return autoAdaptLayout;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 保存回调需要实现的监听接口
     */
    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host activity to implement onItemClickedListener.
        listener = (AutoAdaptLayout.onItemClickedListener) activity;
        super.onAttach(activity);
    }

    /**
     * 清空回调的监听接口
     */
    @Override
    public void onDetach() {
        // Dropping the reference keeps a detached fragment from holding on to its former activity.
        listener = null;
        super.onDetach();
    }

    public List<PlantformItem> getItems() {
        return items;
    }

    public void setItems(List<PlantformItem> items) {
        this.items = items;
    }

    public void update() {
    }
}
