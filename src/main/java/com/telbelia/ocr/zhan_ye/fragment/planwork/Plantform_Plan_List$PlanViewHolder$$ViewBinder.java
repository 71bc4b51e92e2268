/*
 * Binds the twelve row views of a Plantform_Plan_List.PlanViewHolder by resource id: bind finds
 * each view in source, casts it to the field's type and stores it on the holder, and unbind sets
 * the same twelve fields back to null so the holder stops referring to those views.
 */
package com.telbelia.ocr.zhan_ye.fragment.planwork;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbelia.ocr.R;

public class Plantform_Plan_List$PlanViewHolder$$ViewBinder<T extends Plantform_Plan_List.PlanViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not under source instead of returning null. The quoted
    // field description names the field in that error, so a layout missing any of these ids fails
    // here at bind time rather than later in setData.
    view = finder.findRequiredView(source, R.id.plan_icon, "field 'planIcon'");
    target.planIcon = finder.<ImageView>castView(view, R.id.plan_icon, "field 'planIcon'");
    view = finder.findRequiredView(source, R.id.plan_name, "field 'planName'");
    target.planName = finder.<TextView>castView(view, R.id.plan_name, "field 'planName'");
    view = finder.findRequiredView(source, R.id.plan_type, "field 'plan_type'");
    target.plan_type = finder.<TextView>castView(view, R.id.plan_type, "field 'plan_type'");
    view = finder.findRequiredView(source, R.id.plan_date, "field 'planDate'");
    target.planDate = finder.<TextView>castView(view, R.id.plan_date, "field 'planDate'");
    view = finder.findRequiredView(source, R.id.plan_time, "field 'planTime'");
    target.planTime = finder.<TextView>castView(view, R.id.plan_time, "field 'planTime'");
    view = finder.findRequiredView(source, R.id.plan_time_update, "field 'planTimeUpdate'");
    target.planTimeUpdate = finder.<TextView>castView(view, R.id.plan_time_update, "field 'planTimeUpdate'");
    view = finder.findRequiredView(source, R.id.plan_time_update_rl, "field 'planTimeUpdateRl'");
    target.planTimeUpdateRl = finder.<RelativeLayout>castView(view, R.id.plan_time_update_rl, "field 'planTimeUpdateRl'");
    view = finder.findRequiredView(source, R.id.plan_tv_first, "field 'plan_tv_first'");
    target.plan_tv_first = finder.<TextView>castView(view, R.id.plan_tv_first, "field 'plan_tv_first'");
    view = finder.findRequiredView(source, R.id.plan_tv_seconde, "field 'plan_tv_seconde'");
    target.plan_tv_seconde = finder.<TextView>castView(view, R.id.plan_tv_seconde, "field 'plan_tv_seconde'");
    view = finder.findRequiredView(source, R.id.plan_tv_thired, "field 'plan_tv_thired'");
    target.plan_tv_thired = finder.<TextView>castView(view, R.id.plan_tv_thired, "field 'plan_tv_thired'");
    view = finder.findRequiredView(source, R.id.plan_tv_thired_right, "field 'plan_tv_thired_right'");
    target.plan_tv_thired_right = finder.<TextView>castView(view, R.id.plan_tv_thired_right, "field 'plan_tv_thired_right'");
    // plan_notice is declared as a plain View, so the found view is stored without a castView
    // step; only its visibility is changed later.
    view = finder.findRequiredView(source, R.id.plan_notice, "field 'plan_notice'");
    target.plan_notice = view;
  }

  /**
   * Clears exactly the fields bind assigned, in the same order. Any use of the holder's views
   * after this call meets null.
   */
  @Override public void unbind(T target) {
    target.planIcon = null;
    target.planName = null;
    target.plan_type = null;
    target.planDate = null;
    target.planTime = null;
    target.planTimeUpdate = null;
    target.planTimeUpdateRl = null;
    target.plan_tv_first = null;
    target.plan_tv_seconde = null;
    target.plan_tv_thired = null;
    target.plan_tv_thired_right = null;
    target.plan_notice = null;
  }
}
