/*
 * Fills the three text views of UploadSecondListFragment's UploadFristHolder from the item view
 * and clears them on unbind. findRequiredView fails if an id is missing, and castView converts
 * each view to TextView.
 */
package com.telbelia.ocr.zhan_ye.fragment.list;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbelia.ocr.R;

public class UploadSecondListFragment$UploadFristHolder$$ViewBinder<T extends com.telbelia.ocr.zhan_ye.fragment.list.UploadSecondListFragment.UploadFristHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.file_upload_name, "field 'fileUploadName'");
        target.fileUploadName = finder.castView(view, R.id.file_upload_name, "field 'fileUploadName'");
        view = finder.findRequiredView(source, R.id.file_upload_id_num, "field 'fileUploadIdNum'");
        target.fileUploadIdNum = finder.castView(view, R.id.file_upload_id_num, "field 'fileUploadIdNum'");
        view = finder.findRequiredView(source, R.id.file_upload_type, "field 'fileUploadType'");
        target.fileUploadType = finder.castView(view, R.id.file_upload_type, "field 'fileUploadType'");
    }

    /**
     * Nulls every bound field, so the holder keeps no view references after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.fileUploadName = null;
        target.fileUploadIdNum = null;
        target.fileUploadType = null;
    }
}
