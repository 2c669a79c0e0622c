/*
 * Holds the dialog built by showInfoMessage and dismisses that dialog when its Ok button is
 * clicked.
 */
package com.lansator.siemprelisto.util;

import android.app.Dialog;
import android.view.View;

/**
 * Ok button of AppUtils.showInfoMessage: closes the dialog.
 */
class InfoMessageOkListener implements View.OnClickListener {

    private final Dialog dialog;

    InfoMessageOkListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
