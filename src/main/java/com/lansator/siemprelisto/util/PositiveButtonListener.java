/*
 * Handles the positive button of a confirm dialog. It always dismisses the dialog and then
 * finishes the given activity only when kill was set at construction.
 */
package com.lansator.siemprelisto.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Positive button of AppUtils.showConfirmDialog: closes the dialog and, when asked to, finishes
 * the activity that showed it.
 */
class PositiveButtonListener implements DialogInterface.OnClickListener {

    private final boolean kill;
    private final Activity activity;

    PositiveButtonListener(boolean kill, Activity activity) {
        this.kill = kill;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes whether or not kill is set; finish follows only when kill is true.
        dialog.dismiss();
        if (kill) {
            activity.finish();
        }
    }
}
