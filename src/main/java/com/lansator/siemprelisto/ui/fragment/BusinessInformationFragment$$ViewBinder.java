package com.lansator.siemprelisto.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lansator.siemprelisto.R;

public class BusinessInformationFragment$$ViewBinder<T extends BusinessInformationFragment> implements ViewBinder<T> {
    public BusinessInformationFragment$$ViewBinder() {
    }

    @Override
    public void bind(Finder finder, T target, Object source) {
        target.txtOpeningsTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lbl_time, "field 'txtOpeningsTime'"), R.id.lbl_time, "field 'txtOpeningsTime'");
        target.mCondArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_cond, "field 'mCondArrow'"), R.id.img_cond, "field 'mCondArrow'");
        target.webViewCond = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.lbl_cond_det, "field 'webViewCond'"), R.id.lbl_cond_det, "field 'webViewCond'");
        ((View) finder.findRequiredView(source, R.id.layout_cond, "method 'onConditionsClick'")).setOnClickListener(new BusinessInformationFragment$$ViewBinder$1(this, target));
    }

    @Override
    public void unbind(T target) {
        target.txtOpeningsTime = null;
        target.mCondArrow = null;
        target.webViewCond = null;
    }
}
