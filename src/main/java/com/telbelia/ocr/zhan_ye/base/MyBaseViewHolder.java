/*
 * Recycler view holder base that binds the subclass's ButterKnife-annotated fields to the item
 * view right after the superclass constructor runs.
 */
package com.telbelia.ocr.zhan_ye.base;

import android.view.View;

import butterknife.ButterKnife;

import com.jiangshang.library.view.RecycleView.BaseViewHolder;

public abstract class MyBaseViewHolder extends BaseViewHolder {

    public MyBaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
