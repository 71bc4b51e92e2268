/*
 * Connects Plantform_Work_Check's view fields to the views of its inflated layout, looking each
 * one up by resource id. It also gives the comment button and the "show all" text a click listener
 * that forwards to the fragment's onClick. bind fills the fields and unbind sets them all back to
 * null, so the fields are only usable between the two calls.
 */
package com.telbelia.ocr.zhan_ye.fragment.planwork;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telbelia.ocr.R;

public class Plantform_Work_Check$$ViewBinder<T extends com.telbelia.ocr.zhan_ye.fragment.planwork.Plantform_Work_Check> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from source, and
    // castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.work_iv, "field 'workIv'");
    target.workIv = finder.castView(view, R.id.work_iv, "field 'workIv'");
    view = finder.findRequiredView(source, R.id.work_name, "field 'workName'");
    target.workName = finder.castView(view, R.id.work_name, "field 'workName'");
    view = finder.findRequiredView(source, R.id.work_date, "field 'workDate'");
    target.workDate = finder.castView(view, R.id.work_date, "field 'workDate'");
    view = finder.findRequiredView(source, R.id.work_content, "field 'workContent'");
    target.workContent = finder.castView(view, R.id.work_content, "field 'workContent'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.work_content_check, "field 'workContentCheck'");
    target.workContentCheck = finder.castView(view, R.id.work_content_check, "field 'workContentCheck'");
    view = finder.findRequiredView(source, R.id.work_btn, "field 'workBtn' and method 'onClick'");
    target.workBtn = finder.castView(view, R.id.work_btn, "field 'workBtn'");
    // The debouncing listener filters out rapid repeat taps, and onClick then tells the two
    // clickable views apart by their view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.work_content_check_rl, "field 'workContentCheckRl'");
    target.workContentCheckRl = finder.castView(view, R.id.work_content_check_rl, "field 'workContentCheckRl'");
    view = finder.findRequiredView(source, R.id.work_content_all, "field 'work_content_all' and method 'onClick'");
    target.work_content_all = finder.castView(view, R.id.work_content_all, "field 'work_content_all'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  /**
   * Setting the fields to null drops the fragment's references to the old view tree; any use of a
   * field after this would throw a NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.workIv = null;
    target.workName = null;
    target.workDate = null;
    target.workContent = null;
    target.rl = null;
    target.workContentCheck = null;
    target.workBtn = null;
    target.workContentCheckRl = null;
    target.work_content_all = null;
    target.root = null;
  }
}
