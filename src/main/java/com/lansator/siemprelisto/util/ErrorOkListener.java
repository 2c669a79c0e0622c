/*
 * Holds the dialog built by showErrorDialog and dismisses that dialog when its Ok button is
 * clicked.
 */
package com.lansator.siemprelisto.util;

import android.app.Dialog;
import android.view.View;

/**
 * Ok button of AppUtils.showErrorDialog: closes the dialog.
 */
class ErrorOkListener implements View.OnClickListener {

    private final Dialog dialog;

    ErrorOkListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
