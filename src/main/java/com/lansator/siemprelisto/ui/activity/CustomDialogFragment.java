/*
 * Wraps a Dialog built elsewhere so a DialogFragment can show it and tie it to the fragment
 * lifecycle.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class CustomDialogFragment extends DialogFragment {
    private Dialog dialog = null;

    public CustomDialogFragment() {
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns whatever setDialog stored, so setDialog has to be called before the fragment is
        // shown.
        return dialog;
    }
}
