/*
 * Holds the dialog built by showErrorMessage and dismisses that dialog when its Ok button is
 * clicked.
 */
package com.lansator.siemprelisto.util;

import android.app.Dialog;
import android.view.View;

/**
 * Ok button of AppUtils.showErrorMessage: closes the dialog.
 */
class ErrorDialogOkListener implements View.OnClickListener {

    private final Dialog dialog;

    ErrorDialogOkListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
