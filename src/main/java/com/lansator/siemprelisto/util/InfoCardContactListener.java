/*
 * Holds the info card dialog and dismisses it on click; it sends nothing and starts nothing,
 * whatever the button is called.
 */
package com.lansator.siemprelisto.util;

import android.app.Dialog;
import android.view.View;

/**
 * Button of AppUtils.showInfoCard: the user has read the card, so it closes.
 */
class InfoCardContactListener implements View.OnClickListener {

    private final Dialog dialog;

    InfoCardContactListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
