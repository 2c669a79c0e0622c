/*
 * Connects the policy detail screen's views to fields of MyPolicyInsuranceDetailCardActivity and
 * later releases them. bind finds each view in the source by resource id and casts it to the
 * field's declared type. The quoted field name passed with each call is used in the error
 * ButterKnife raises when a view is absent or has an incompatible type. unbind sets back to null
 * each of the thirteen fields that bind assigns, so the two lists must be kept in step.
 */
package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;

public class MyPolicyInsuranceDetailCardActivity$$ViewBinder<T extends MyPolicyInsuranceDetailCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned in the order listed, so if a required id is missing from the layout,
   * binding stops at that view and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup because each view is needed only until it is cast into
    // its field.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView takes the type from the assignment target, so this view must really be a Toolbar,
    // and the views below must be TextViews.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.txt_total_amount, "field 'tvTotalAmount'");
    target.tvTotalAmount = finder.castView(view, R.id.txt_total_amount, "field 'tvTotalAmount'");
    view = finder.findRequiredView(source, R.id.txt_policy, "field 'tvPolicyNumber'");
    target.tvPolicyNumber = finder.castView(view, R.id.txt_policy, "field 'tvPolicyNumber'");
    view = finder.findRequiredView(source, R.id.txt_policy_final, "field 'tvPolicyNumberFinal'");
    target.tvPolicyNumberFinal = finder.castView(view, R.id.txt_policy_final, "field 'tvPolicyNumberFinal'");
    view = finder.findRequiredView(source, R.id.txt_license_plate, "field 'tvLicensePlateNumber'");
    target.tvLicensePlateNumber = finder.castView(view, R.id.txt_license_plate, "field 'tvLicensePlateNumber'");
    view = finder.findRequiredView(source, R.id.txt_vehicle_class, "field 'tvVehicleClass'");
    target.tvVehicleClass = finder.castView(view, R.id.txt_vehicle_class, "field 'tvVehicleClass'");
    view = finder.findRequiredView(source, R.id.txt_vehicle_brand, "field 'tvVehicleBrand'");
    target.tvVehicleBrand = finder.castView(view, R.id.txt_vehicle_brand, "field 'tvVehicleBrand'");
    view = finder.findRequiredView(source, R.id.txt_vehicle_line, "field 'tvVehicleLine'");
    target.tvVehicleLine = finder.castView(view, R.id.txt_vehicle_line, "field 'tvVehicleLine'");
    view = finder.findRequiredView(source, R.id.txt_payment_date, "field 'tvPaymentDate'");
    target.tvPaymentDate = finder.castView(view, R.id.txt_payment_date, "field 'tvPaymentDate'");
    view = finder.findRequiredView(source, R.id.txt_start_date, "field 'tvStartDate'");
    target.tvStartDate = finder.castView(view, R.id.txt_start_date, "field 'tvStartDate'");
    view = finder.findRequiredView(source, R.id.txt_due_date, "field 'tvDueDate'");
    target.tvDueDate = finder.castView(view, R.id.txt_due_date, "field 'tvDueDate'");
    view = finder.findRequiredView(source, R.id.txt_payment_method, "field 'tvPaymentMethod'");
    target.tvPaymentMethod = finder.castView(view, R.id.txt_payment_method, "field 'tvPaymentMethod'");
    view = finder.findRequiredView(source, R.id.txt_payment_state, "field 'tvPaymentState'");
    target.tvPaymentState = finder.castView(view, R.id.txt_payment_state, "field 'tvPaymentState'");
  }

  /**
   * Clearing the fields drops the activity's references to views of the layout it inflated; a
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.tvTotalAmount = null;
    target.tvPolicyNumber = null;
    target.tvPolicyNumberFinal = null;
    target.tvLicensePlateNumber = null;
    target.tvVehicleClass = null;
    target.tvVehicleBrand = null;
    target.tvVehicleLine = null;
    target.tvPaymentDate = null;
    target.tvStartDate = null;
    target.tvDueDate = null;
    target.tvPaymentMethod = null;
    target.tvPaymentState = null;
  }
}
