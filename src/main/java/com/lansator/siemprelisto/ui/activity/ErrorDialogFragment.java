package com.lansator.siemprelisto.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog fragment to display an error dialog.
 */
public class ErrorDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the error code and retrieve the appropriate dialog
        int errorCode = getArguments().getInt("dialog_error");
        // Bundle.getInt returns 0 when dialog_error is absent.
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), errorCode, 1001);
    }

    /**
     * The cast throws ClassCastException unless getActivity() returns a CompanyActivity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((CompanyActivity) getActivity()).clearResolvingError();
    }
}
