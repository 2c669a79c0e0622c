/*
 * Holds the dialog built by showInfoDialogText and dismisses that dialog when its Ok button is
 * clicked.
 */
package com.lansator.siemprelisto.util;

import android.app.Dialog;
import android.view.View;

/**
 * Ok button of AppUtils.showInfoDialogText: closes the dialog.
 */
class InfoTextOkListener implements View.OnClickListener {

    private final Dialog dialog;

    InfoTextOkListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
