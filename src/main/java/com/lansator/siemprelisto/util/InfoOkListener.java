/*
 * Holds the dialog built by showInfoDialog and dismisses that dialog when its Ok button is
 * clicked.
 */
package com.lansator.siemprelisto.util;

import android.app.Dialog;
import android.view.View;

/**
 * Ok button of AppUtils.showInfoDialog: closes the dialog.
 */
class InfoOkListener implements View.OnClickListener {

    private final Dialog dialog;

    InfoOkListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
