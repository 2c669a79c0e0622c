/*
 * Wires the views of MyPurchaseDetailCardActivity's layout into its fields and clears them again.
 * bind looks up each ID in source through the ButterKnife Finder and stores the result on target;
 * unbind sets the same 21 fields back to null. bind must run before any of these fields is read.
 * Both methods must list the same fields, so that no field still holds a view after unbinding.
 */
package com.lansator.siemprelisto.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.lansator.siemprelisto.R;

public class MyPurchaseDetailCardActivity$$ViewBinder<T extends com.lansator.siemprelisto.ui.activity.MyPurchaseDetailCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails with the quoted field description if the ID
   * is missing from source. castView then converts the view to the field's declared type and
   * fails, naming the same field, if the view is of another type. Binding follows the order of the
   * field declarations, so the first missing or mismatched view stops it and leaves every later
   * field unset.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.lbl_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.lbl_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.lbl_qty, "field 'mPurchaseQty'");
    target.mPurchaseQty = finder.castView(view, R.id.lbl_qty, "field 'mPurchaseQty'");
    view = finder.findRequiredView(source, R.id.lbl_state, "field 'mPurchaseState'");
    target.mPurchaseState = finder.castView(view, R.id.lbl_state, "field 'mPurchaseState'");
    view = finder.findRequiredView(source, R.id.txt_total_amount, "field 'mTotalAmount'");
    target.mTotalAmount = finder.castView(view, R.id.txt_total_amount, "field 'mTotalAmount'");
    view = finder.findRequiredView(source, R.id.txt_transaction, "field 'mTransaction'");
    target.mTransaction = finder.castView(view, R.id.txt_transaction, "field 'mTransaction'");
    view = finder.findRequiredView(source, R.id.txt_terminal, "field 'mTerminal'");
    target.mTerminal = finder.castView(view, R.id.txt_terminal, "field 'mTerminal'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.txt_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.txt_card, "field 'mCard'");
    target.mCard = finder.castView(view, R.id.txt_card, "field 'mCard'");
    view = finder.findRequiredView(source, R.id.txt_fee, "field 'mFee'");
    target.mFee = finder.castView(view, R.id.txt_fee, "field 'mFee'");
    view = finder.findRequiredView(source, R.id.txt_bill, "field 'mBill'");
    target.mBill = finder.castView(view, R.id.txt_bill, "field 'mBill'");
    view = finder.findRequiredView(source, R.id.txt_auth, "field 'mAuth'");
    target.mAuth = finder.castView(view, R.id.txt_auth, "field 'mAuth'");
    view = finder.findRequiredView(source, R.id.txt_response, "field 'mResponse'");
    target.mResponse = finder.castView(view, R.id.txt_response, "field 'mResponse'");
    // mLayout is declared as a plain View, so the found view is stored directly with no cast step;
    // a view of any type with this ID is accepted.
    view = finder.findRequiredView(source, R.id.layout_code, "field 'mLayout'");
    target.mLayout = view;
    // The six code boxes bind in order 1 to 6; populateViews later fills box n with character n-1
    // of the redeem code.
    view = finder.findRequiredView(source, R.id.txt_code_1, "field 'mCodeNumber1'");
    target.mCodeNumber1 = finder.castView(view, R.id.txt_code_1, "field 'mCodeNumber1'");
    view = finder.findRequiredView(source, R.id.txt_code_2, "field 'mCodeNumber2'");
    target.mCodeNumber2 = finder.castView(view, R.id.txt_code_2, "field 'mCodeNumber2'");
    view = finder.findRequiredView(source, R.id.txt_code_3, "field 'mCodeNumber3'");
    target.mCodeNumber3 = finder.castView(view, R.id.txt_code_3, "field 'mCodeNumber3'");
    view = finder.findRequiredView(source, R.id.txt_code_4, "field 'mCodeNumber4'");
    target.mCodeNumber4 = finder.castView(view, R.id.txt_code_4, "field 'mCodeNumber4'");
    view = finder.findRequiredView(source, R.id.txt_code_5, "field 'mCodeNumber5'");
    target.mCodeNumber5 = finder.castView(view, R.id.txt_code_5, "field 'mCodeNumber5'");
    view = finder.findRequiredView(source, R.id.txt_code_6, "field 'mCodeNumber6'");
    target.mCodeNumber6 = finder.castView(view, R.id.txt_code_6, "field 'mCodeNumber6'");
    view = finder.findRequiredView(source, R.id.code_box_title, "field 'mCodeBoxTitle'");
    target.mCodeBoxTitle = finder.castView(view, R.id.code_box_title, "field 'mCodeBoxTitle'");
  }

  /**
   * Drops every view reference set by bind, so target holds no view after this call; the views
   * themselves are left unchanged.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTitle = null;
    target.mPurchaseQty = null;
    target.mPurchaseState = null;
    target.mTotalAmount = null;
    target.mTransaction = null;
    target.mTerminal = null;
    target.mDate = null;
    target.mCard = null;
    target.mFee = null;
    target.mBill = null;
    target.mAuth = null;
    target.mResponse = null;
    target.mLayout = null;
    target.mCodeNumber1 = null;
    target.mCodeNumber2 = null;
    target.mCodeNumber3 = null;
    target.mCodeNumber4 = null;
    target.mCodeNumber5 = null;
    target.mCodeNumber6 = null;
    target.mCodeBoxTitle = null;
  }
}
