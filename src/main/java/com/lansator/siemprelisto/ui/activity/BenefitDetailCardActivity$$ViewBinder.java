/*
 * Connects the view fields of BenefitDetailCardActivity to the views of its inflated layout, and
 * later detaches them. bind looks up each field's resource ID in source through the ButterKnife
 * Finder, casts the view it finds to the field's type and assigns it. unbind sets the same fields
 * back to null. ButterKnife.bind in the activity's onCreate reaches this class after
 * setContentView, so the views already exist. Each field appears once in bind and once in unbind,
 * and both lists must stay in step with the activity's Bind annotations.
 */
package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import com.lansator.siemprelisto.R;

/**
 * Typed on T so it also binds subclasses of the activity. The activity's fields are
 * package-private, which lets this class in the same package write them directly.
 */
public class BenefitDetailCardActivity$$ViewBinder<T extends com.lansator.siemprelisto.ui.activity.BenefitDetailCardActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when an ID is absent from source instead of returning null, and its
     * quoted description names the field. So a layout missing any of these IDs fails at bind time
     * rather than at first use.
     */
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for every lookup, and each following pair of lines handles one field: a
        // lookup, then a cast and assignment.
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        // castView converts the found View to the field's declared type, Toolbar here, so a layout
        // element of a different class fails at this step.
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.lbl_qty, "field 'mPoint'");
        target.mPoint = finder.castView(view, R.id.lbl_qty, "field 'mPoint'");
        view = finder.findRequiredView(source, R.id.txt_disc, "field 'mDiscount'");
        target.mDiscount = finder.castView(view, R.id.txt_disc, "field 'mDiscount'");
        view = finder.findRequiredView(source, R.id.lbl_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.lbl_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.lbl_description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.lbl_description, "field 'mDescription'");
        view = finder.findRequiredView(source, R.id.lbl_date, "field 'mEndDate'");
        target.mEndDate = finder.castView(view, R.id.lbl_date, "field 'mEndDate'");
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
        view = finder.findRequiredView(source, R.id.lbl_address, "field 'mAddress'");
        target.mAddress = finder.castView(view, R.id.lbl_address, "field 'mAddress'");
        view = finder.findRequiredView(source, R.id.lbl_day, "field 'mValidityDate'");
        target.mValidityDate = finder.castView(view, R.id.lbl_day, "field 'mValidityDate'");
        view = finder.findRequiredView(source, R.id.txt_old_prize, "field 'mOldPrize'");
        target.mOldPrize = finder.castView(view, R.id.txt_old_prize, "field 'mOldPrize'");
        view = finder.findRequiredView(source, R.id.txt_new_prize, "field 'mNewPrize'");
        target.mNewPrize = finder.castView(view, R.id.txt_new_prize, "field 'mNewPrize'");
        view = finder.findRequiredView(source, R.id.img_cond, "field 'mCondArrow'");
        target.mCondArrow = finder.castView(view, R.id.img_cond, "field 'mCondArrow'");
        view = finder.findRequiredView(source, R.id.btn_benefit, "field 'mButton'");
        target.mButton = finder.castView(view, R.id.btn_benefit, "field 'mButton'");
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mCancelButton'");
        target.mCancelButton = finder.castView(view, R.id.btn_cancel, "field 'mCancelButton'");
        view = finder.findRequiredView(source, R.id.lbl_cond_det, "field 'mConditionDesc'");
        target.mConditionDesc = finder.castView(view, R.id.lbl_cond_det, "field 'mConditionDesc'");
        view = finder.findRequiredView(source, R.id.layout_code, "field 'mLayout'");
        target.mLayout = finder.castView(view, R.id.layout_code, "field 'mLayout'");
        view = finder.findRequiredView(source, R.id.layout_cond, "field 'mCondLayout'");
        target.mCondLayout = finder.castView(view, R.id.layout_cond, "field 'mCondLayout'");
        // The map container is bound like the others; the activity uses it as the click target
        // that opens the branch map.
        view = finder.findRequiredView(source, R.id.layout_map, "field 'map'");
        target.map = finder.castView(view, R.id.layout_map, "field 'map'");
    }

    /**
     * Clears every bound field so the activity no longer holds its views. After this the fields
     * read null until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mPoint = null;
        target.mDiscount = null;
        target.mTitle = null;
        target.mDescription = null;
        target.mEndDate = null;
        target.mCodeNumber1 = null;
        target.mCodeNumber2 = null;
        target.mCodeNumber3 = null;
        target.mCodeNumber4 = null;
        target.mCodeNumber5 = null;
        target.mCodeNumber6 = null;
        target.mCodeBoxTitle = null;
        target.mAddress = null;
        target.mValidityDate = null;
        target.mOldPrize = null;
        target.mNewPrize = null;
        target.mCondArrow = null;
        target.mButton = null;
        target.mCancelButton = null;
        target.mConditionDesc = null;
        target.mLayout = null;
        target.mCondLayout = null;
        target.map = null;
    }
}
