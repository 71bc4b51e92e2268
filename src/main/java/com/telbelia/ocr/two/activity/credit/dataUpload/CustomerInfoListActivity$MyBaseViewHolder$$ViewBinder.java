/*
 * Connects the four TextView fields of a customer list row holder to the views with matching ids,
 * and clears them again on unbind. Each field is found with findRequiredView and then cast, so a
 * layout without one of these ids fails with a message that names the field.
 */
package com.telbelia.ocr.two.activity.credit.dataUpload;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbelia.ocr.R;

public class CustomerInfoListActivity$MyBaseViewHolder$$ViewBinder<T extends CustomerInfoListActivity.MyBaseViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_owner_name, "field 'carOwnerName'");
    target.carOwnerName = finder.castView(view, R.id.car_owner_name, "field 'carOwnerName'");
    view = finder.findRequiredView(source, R.id.car_number, "field 'carNumber'");
    target.carNumber = finder.castView(view, R.id.car_number, "field 'carNumber'");
    view = finder.findRequiredView(source, R.id.car_tel, "field 'carTel'");
    target.carTel = finder.castView(view, R.id.car_tel, "field 'carTel'");
    view = finder.findRequiredView(source, R.id.car_state, "field 'carState'");
    target.carState = finder.castView(view, R.id.car_state, "field 'carState'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the four fields that bind set, so the holder no longer refers to the row
    // views.
    target.carOwnerName = null;
    target.carNumber = null;
    target.carTel = null;
    target.carState = null;
  }
}
