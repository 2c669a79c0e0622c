/*
 * Holds the info card dialog it was built for and dismisses that card when the Close button is
 * clicked.
 */
package com.lansator.siemprelisto.util;

import android.app.Dialog;
import android.view.View;

/**
 * Close button of AppUtils.showInfoCard: closes the card.
 */
class InfoCardCloseListener implements View.OnClickListener {

    private final Dialog dialog;

    InfoCardCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
