/*
 * Fills five views of WorkListFragment's WorkBaseViewHolder from the row view: an image, three
 * text views, and a FrameLayout for the delete area. findRequiredView fails if an id is absent
 * from the layout, and castView converts each view to its field's type. unbind clears all five
 * fields again.
 */
package com.telbelia.ocr.zhan_ye.fragment.list;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbelia.ocr.R;

public class WorkListFragment$WorkBaseViewHolder$$ViewBinder<T extends com.telbelia.ocr.zhan_ye.fragment.list.WorkListFragment.WorkBaseViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.work_list_iv, "field 'workListIv'");
        target.workListIv = finder.castView(view, R.id.work_list_iv, "field 'workListIv'");
        view = finder.findRequiredView(source, R.id.work_list_name, "field 'workListName'");
        target.workListName = finder.castView(view, R.id.work_list_name, "field 'workListName'");
        view = finder.findRequiredView(source, R.id.work_list_date, "field 'workListDate'");
        target.workListDate = finder.castView(view, R.id.work_list_date, "field 'workListDate'");
        view = finder.findRequiredView(source, R.id.work_list_content, "field 'workListContent'");
        target.workListContent = finder.castView(view, R.id.work_list_content, "field 'workListContent'");
        // The last field keeps its underscore name, and its description string uses that same
        // name.
        view = finder.findRequiredView(source, R.id.work_list_del, "field 'work_list_del'");
        target.work_list_del = finder.castView(view, R.id.work_list_del, "field 'work_list_del'");
    }

    @Override
    public void unbind(T target) {
        target.workListIv = null;
        target.workListName = null;
        target.workListDate = null;
        target.workListContent = null;
        target.work_list_del = null;
    }
}
