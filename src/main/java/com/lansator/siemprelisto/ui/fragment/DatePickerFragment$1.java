package com.lansator.siemprelisto.ui.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Date;

/**
 * Positive button handler. It applies the minimum date, then reports the picker's current year,
 * zero-based month and day to the fragment's listener.
 */
class DatePickerFragment$1 implements DialogInterface.OnClickListener {
    final DatePickerFragment fragment;
    final DatePickerDialog pickerDialog;
    final Date minDate;

    DatePickerFragment$1(final DatePickerFragment fragment, final DatePickerDialog dialog, final Date date) {
        this.fragment = fragment;
        this.pickerDialog = dialog;
        this.minDate = date;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatePicker datePicker = this.pickerDialog.getDatePicker();
        datePicker.setMinDate(this.minDate.getTime());
        this.fragment.listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }
}
