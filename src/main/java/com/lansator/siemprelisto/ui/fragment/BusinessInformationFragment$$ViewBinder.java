/*
 * ButterKnife binder that connects BusinessInformationFragment's annotated fields to its layout
 * and sends taps on the conditions row to onConditionsClick. bind finds each required view in
 * source by id, casts it into the matching target field, and attaches a debouncing click listener.
 * unbind sets the three view fields back to null so the fragment stops holding the views. The
 * description strings name the field or method involved in a failed lookup.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lansator.siemprelisto.R;

public class BusinessInformationFragment$$ViewBinder<T extends BusinessInformationFragment> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        target.txtOpeningsTime = finder.castView(finder.findRequiredView(source, R.id.lbl_time, "field 'txtOpeningsTime'"), R.id.lbl_time, "field 'txtOpeningsTime'");
        target.mCondArrow = finder.castView(finder.findRequiredView(source, R.id.img_cond, "field 'mCondArrow'"), R.id.img_cond, "field 'mCondArrow'");
        target.webViewCond = finder.castView(finder.findRequiredView(source, R.id.lbl_cond_det, "field 'webViewCond'"), R.id.lbl_cond_det, "field 'webViewCond'");
        ((View) finder.findRequiredView(source, R.id.layout_cond, "method 'onConditionsClick'")).setOnClickListener(new ConditionsClickListener(target));
    }

    @Override
    public void unbind(T target) {
        target.txtOpeningsTime = null;
        target.mCondArrow = null;
        target.webViewCond = null;
    }

    /**
     * Keeps the fragment in a final field and forwards each debounced click to onConditionsClick.
     */
    static class ConditionsClickListener extends DebouncingOnClickListener {
        final BusinessInformationFragment target;

        ConditionsClickListener(BusinessInformationFragment businessInformationFragment) {
            this.target = businessInformationFragment;
        }

        @Override
        public void doClick(View view) {
            this.target.onConditionsClick();
        }
    }
}
