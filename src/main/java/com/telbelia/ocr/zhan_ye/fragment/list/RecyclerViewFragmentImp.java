/*
 * Lets subclasses work with a ready view instead of a layout id: getViewHolder inflates the layout
 * id and hands the view to getMyViewHolder. getItemRes is abstract here, so each subclass must
 * supply the layout that the base's layoutId initializer reads.
 */
package com.telbelia.ocr.zhan_ye.fragment.list;

import android.annotation.SuppressLint;
import android.view.View;

import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.telbelia.ocr.util.UIUtil;

import java.util.List;

@SuppressLint("ValidFragment")
public abstract class RecyclerViewFragmentImp extends RecyclerViewFragment {
    public RecyclerViewFragmentImp(List list) {
        super(list);

    }


    public RecyclerViewFragmentImp(int layoutId, List list) {
        super(layoutId,list);
    }



    @Override
    protected BaseViewHolder getViewHolder(int layoutId, List list) {
        return getMyViewHolder(UIUtil.inflate(layoutId));
    }

    protected abstract BaseViewHolder getMyViewHolder(View view);

    @Override
    protected abstract void initClickItem(int position) ;

    @Override
    protected abstract int getItemRes() ;
}
