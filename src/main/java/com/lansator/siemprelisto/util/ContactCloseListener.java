/*
 * Holds the contact dialog it was built for and dismisses it when Close is clicked, with no
 * request and no validation.
 */
package com.lansator.siemprelisto.util;

import android.app.Dialog;
import android.view.View;

/**
 * Close button of AppUtils.showContactDialog: closes the dialog without sending anything.
 */
class ContactCloseListener implements View.OnClickListener {

    private final Dialog dialog;

    ContactCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
