/*
 * Copies sixteen widget references into the activity from an inflated view hierarchy, and clears
 * them again. bind looks up each widget by its resource id through the Finder, casts it to the
 * field's declared type and stores it on the target. unbind sets the same sixteen fields back to
 * null. Both methods must stay in step with the @Bind fields of PurchaseDetailCardActivity, which
 * ButterKnife.bind(this) in its onCreate fills through this class.
 */
package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lansator.siemprelisto.R;

public class PurchaseDetailCardActivity$$ViewBinder<T extends PurchaseDetailCardActivity> implements ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView throws when the id is not found in source, and the
   * quoted field name is the text used in that error. castView then converts the plain View to the
   * field's type, for example the WebView held in mConditionDesc.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lbl_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.lbl_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.lbl_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.lbl_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.lbl_date, "field 'mEndDate'");
    target.mEndDate = finder.castView(view, R.id.lbl_date, "field 'mEndDate'");
    view = finder.findRequiredView(source, R.id.lbl_address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.lbl_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.lbl_day, "field 'mValidityDate'");
    target.mValidityDate = finder.castView(view, R.id.lbl_day, "field 'mValidityDate'");
    view = finder.findRequiredView(source, R.id.lbl_stock, "field 'mStock'");
    target.mStock = finder.castView(view, R.id.lbl_stock, "field 'mStock'");
    view = finder.findRequiredView(source, R.id.lbl_quantity, "field 'mQtySelected'");
    target.mQtySelected = finder.castView(view, R.id.lbl_quantity, "field 'mQtySelected'");
    view = finder.findRequiredView(source, R.id.txt_old_prize, "field 'mOldPrize'");
    target.mOldPrize = finder.castView(view, R.id.txt_old_prize, "field 'mOldPrize'");
    view = finder.findRequiredView(source, R.id.txt_new_prize, "field 'mNewPrize'");
    target.mNewPrize = finder.castView(view, R.id.txt_new_prize, "field 'mNewPrize'");
    view = finder.findRequiredView(source, R.id.img_cond, "field 'mCondArrow'");
    target.mCondArrow = finder.castView(view, R.id.img_cond, "field 'mCondArrow'");
    view = finder.findRequiredView(source, R.id.btn_purchase, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.btn_purchase, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.decrease_qty, "field 'decreaseBtn'");
    target.decreaseBtn = finder.castView(view, R.id.decrease_qty, "field 'decreaseBtn'");
    view = finder.findRequiredView(source, R.id.increase_qty, "field 'increaseBtn'");
    target.increaseBtn = finder.castView(view, R.id.increase_qty, "field 'increaseBtn'");
    view = finder.findRequiredView(source, R.id.lbl_cond_det, "field 'mConditionDesc'");
    target.mConditionDesc = finder.castView(view, R.id.lbl_cond_det, "field 'mConditionDesc'");
    view = finder.findRequiredView(source, R.id.layout_cond, "field 'mCondLayout'");
    target.mCondLayout = finder.castView(view, R.id.layout_cond, "field 'mCondLayout'");
    view = finder.findRequiredView(source, R.id.layout_map, "field 'map'");
    target.map = finder.castView(view, R.id.layout_map, "field 'map'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the activity stops holding the views
   * once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mDescription = null;
    target.mEndDate = null;
    target.mAddress = null;
    target.mValidityDate = null;
    target.mStock = null;
    target.mQtySelected = null;
    target.mOldPrize = null;
    target.mNewPrize = null;
    target.mCondArrow = null;
    target.mButton = null;
    target.decreaseBtn = null;
    target.increaseBtn = null;
    target.mConditionDesc = null;
    target.mCondLayout = null;
    target.map = null;
  }
}
