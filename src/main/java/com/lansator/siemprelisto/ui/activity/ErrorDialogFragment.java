package com.lansator.siemprelisto.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.q;

/**
 * A dialog fragment to display an error dialog.
 */
public class ErrorDialogFragment extends q {

    @Override
    public Dialog c(Bundle savedInstanceState) {
        // Get the error code and retrieve the appropriate dialog
        int errorCode = i().getInt("dialog_error");
        // Bundle.getInt returns 0 when dialog_error is absent.
        return com.google.android.gms.common.b_2.a().a(l(), errorCode, 1001);
    }

    /**
     * The cast throws ClassCastException unless l() returns a CompanyActivity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((CompanyActivity) l()).onDialogDismissed();
    }
}
