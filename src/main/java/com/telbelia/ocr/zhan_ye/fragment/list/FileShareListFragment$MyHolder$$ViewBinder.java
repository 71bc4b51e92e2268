/*
 * Copies the five row views of FileShareListFragment's MyHolder from the inflated item into the
 * holder's fields, and nulls them again on unbind. Each field is looked up with ButterKnife's
 * findRequiredView, which fails if the id is missing from the layout, and then castView converts
 * it to the field's declared type.
 */
package com.telbelia.ocr.zhan_ye.fragment.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.view.ProgressButton;

public class FileShareListFragment$MyHolder$$ViewBinder<T extends com.telbelia.ocr.zhan_ye.fragment.list.FileShareListFragment.MyHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * The description string names the holder field, so a failure message points at the field
     * whose id was not found.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.file_share_icon, "field 'fileShareIcon'");
        target.fileShareIcon = finder.castView(view, R.id.file_share_icon, "field 'fileShareIcon'");
        // The resource id keeps the spelling file_share_donwload, and it fills the field named
        // download, which is a ProgressButton.
        view = finder.findRequiredView(source, R.id.file_share_donwload, "field 'download'");
        target.download = finder.castView(view, R.id.file_share_donwload, "field 'download'");
        view = finder.findRequiredView(source, R.id.file_share_name, "field 'fileShareName'");
        target.fileShareName = finder.castView(view, R.id.file_share_name, "field 'fileShareName'");
        view = finder.findRequiredView(source, R.id.file_share_size, "field 'fileShareSize'");
        target.fileShareSize = finder.castView(view, R.id.file_share_size, "field 'fileShareSize'");
        view = finder.findRequiredView(source, R.id.file_share_from, "field 'fileShareFrom'");
        target.fileShareFrom = finder.castView(view, R.id.file_share_from, "field 'fileShareFrom'");
    }

    /**
     * Drops every view reference so the holder no longer keeps the row's views after unbinding.
     */
    @Override public void unbind(T target) {
        target.fileShareIcon = null;
        target.download = null;
        target.fileShareName = null;
        target.fileShareSize = null;
        target.fileShareFrom = null;
    }
}
