/*
 * Holds the benefit dialog it was built for and dismisses exactly that dialog when the Ok button
 * is clicked.
 */
package com.lansator.siemprelisto.util;

import android.app.Dialog;
import android.view.View;

/**
 * Ok button of AppUtils.showBenefitDialog: closes the dialog.
 */
class BenefitOkListener implements View.OnClickListener {

    private final Dialog dialog;

    BenefitOkListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
