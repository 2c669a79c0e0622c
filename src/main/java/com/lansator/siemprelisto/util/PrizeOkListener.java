/*
 * Holds the prize dialog it was built for and dismisses that dialog when its Ok button is clicked.
 */
package com.lansator.siemprelisto.util;

import android.app.Dialog;
import android.view.View;

/**
 * Ok button of AppUtils.showPrizeDialog: closes the dialog.
 */
class PrizeOkListener implements View.OnClickListener {

    private final Dialog dialog;

    PrizeOkListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
