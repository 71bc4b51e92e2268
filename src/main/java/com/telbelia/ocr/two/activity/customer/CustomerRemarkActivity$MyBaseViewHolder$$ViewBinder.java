/*
 * Binds the three TextViews of one remark list row to the fields of
 * CustomerRemarkActivity.MyBaseViewHolder, and clears them again on unbind.
 */
package com.telbelia.ocr.two.activity.customer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbelia.ocr.R;

public class CustomerRemarkActivity$MyBaseViewHolder$$ViewBinder<T extends CustomerRemarkActivity.MyBaseViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the row layout has no view
    // with this id.
    view = finder.findRequiredView(source, R.id.tv_remark_name, "field 'tv_remark_name'");
    // castView checks that the found view really is a TextView, reporting the same field name if
    // it is not.
    target.tv_remark_name = (TextView) finder.castView(view, R.id.tv_remark_name, "field 'tv_remark_name'");
    view = finder.findRequiredView(source, R.id.tv_remark_phoneNum, "field 'tv_remark_phoneNum'");
    target.tv_remark_phoneNum = (TextView) finder.castView(view, R.id.tv_remark_phoneNum, "field 'tv_remark_phoneNum'");
    view = finder.findRequiredView(source, R.id.tv_remark_remarks, "field 'tv_remark_remarks'");
    target.tv_remark_remarks = (TextView) finder.castView(view, R.id.tv_remark_remarks, "field 'tv_remark_remarks'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the holder drop its references to the row views.
    target.tv_remark_name = null;
    target.tv_remark_phoneNum = null;
    target.tv_remark_remarks = null;
  }
}
