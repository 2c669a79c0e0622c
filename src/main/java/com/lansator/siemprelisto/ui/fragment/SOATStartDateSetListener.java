/*
 * Stores the start date picked in a DatePickerDialog on the SOATInsurancePolicyFragment in two
 * forms and shows the text form in the fragment's date field.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lansator.siemprelisto.util.AppUtils;

/**
 * Implemented the interface in order to detect the user selection in
 * DatePicker dialog and display on its associated EditText
 */
class SOATStartDateSetListener implements DatePickerDialog.OnDateSetListener {
    final SOATInsurancePolicyFragment fragment;

    SOATStartDateSetListener(SOATInsurancePolicyFragment target) {
        fragment = target;
    }

    /**
     * month is zero-based as DatePickerDialog reports it (January = 0) and goes to createDate
     * unchanged. selectedDate keeps the date value, formattedDate the shown text.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // selectedDate must be assigned first, because formattedDate is built from it and txtDate
        // then shows formattedDate, so all three always describe the same pick.
        fragment.selectedDate = AppUtils.createDate(year, month, dayOfMonth);
        fragment.formattedDate = AppUtils.formatDate(fragment.selectedDate);
        fragment.txtDate.setText(fragment.formattedDate);
    }
}
