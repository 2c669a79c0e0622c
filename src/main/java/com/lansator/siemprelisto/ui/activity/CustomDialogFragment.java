package com.lansator.siemprelisto.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.q;

public class CustomDialogFragment extends q {
    private Dialog dialog = null;

    /**
     * The dialog stays null until setDialog is called.
     */
    public CustomDialogFragment() {
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        return dialog;
    }
}
