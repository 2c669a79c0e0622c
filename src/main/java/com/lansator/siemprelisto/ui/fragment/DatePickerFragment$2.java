package com.lansator.siemprelisto.ui.fragment;

import android.content.DialogInterface;

/**
 * Negative button handler. It only calls dismiss() on the fragment and never reaches the listener.
 */
class DatePickerFragment$2 implements DialogInterface.OnClickListener {
    final DatePickerFragment fragment;

    DatePickerFragment$2(final DatePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.dismiss();
    }
}
