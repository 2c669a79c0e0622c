package com.lansator.siemprelisto.ui.fragment.callback;

/**
 * Receives the date picked in a DatePickerFragment.
 */
public interface DatePickerListener {

    /**
     * @param year Year.
     * @param month Month (zero-based).
     * @param day Day of the month.
     */
    void onDateSelected(int year, int month, int day);
}
