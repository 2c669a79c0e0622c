/*
 * Shows a DatePicker for a DatePreference, keeps the chosen day as a value-format string and
 * writes it to the preference only when the dialog closes with the positive button.
 * onCreateDialogView seeds the picker from the preference and registers this fragment as its
 * listener, onDateChanged turns each change into pendingDate, and onClick reads the picker once
 * more before handing the result to onDialogClosed. The maxCalendar fields are filled and read
 * only on pre-Honeycomb devices.
 */
package com.lansator.siemprelisto.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.preference.DialogPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceDialogFragmentCompat;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date picker dialog class (used by android) for the custom class {@link DatePreference}
 */
public class DatePreferenceDialog extends PreferenceDialogFragmentCompat implements DialogPreference.TargetFragment,
        DatePicker.OnDateChangedListener {
    @Override
    public Preference findPreference(CharSequence key) {
        // Whatever key is asked for, the answer is this dialog's own preference.
        return (getPreference());
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);

        DatePreference pref = (DatePreference) getPreference();
        String displayDate = DatePreference.formatDisplayDate(pref.getCalendar());

        // The summary is refreshed only when the preference's change listener returns true.
        if (pref.callChangeListener(displayDate))
            pref.updateSummary(displayDate);
    }

    DatePicker pick = null;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected View onCreateDialogView(Context context) {
        pick = new DatePicker(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The upper limit is the current moment, so days after today cannot be picked.
            pick.setMaxDate(Calendar.getInstance().getTimeInMillis());
        } else {
            // Older pickers take no limit, so today's parts are kept here for onDateChanged to
            // clamp against.
            maxCalendar = Calendar.getInstance();
            maxYear = maxCalendar.get(Calendar.YEAR);
            maxMonth = maxCalendar.get(Calendar.MONTH);
            maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pick.setCalendarViewShown(false);
        }

        Calendar calendar = ((DatePreference) getPreference()).getCalendar();
        // Calendar.MONTH is zero-based, matching what DatePicker expects.
        pick.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                this);
            
        return (pick);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // Clearing pendingDate after use means a second close call does nothing.
        if (positiveResult && (pendingDate != null)) {
            ((DatePreference) getPreference()).setDate(pendingDate);
            pendingDate = null;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);

        pick.clearFocus();
        // The current picker values are run through onDateChanged again, so pendingDate matches
        // what is shown even when no change event fired.
        onDateChanged(pick, pick.getYear(), pick.getMonth(), pick.getDayOfMonth());

        onDialogClosed(which == DialogInterface.BUTTON_POSITIVE);
    }

    private String pendingDate;
    private Calendar maxCalendar;
    private int maxYear;
    private int maxMonth;
    private int maxDay;

    @Override
    public void onDateChanged(DatePicker view, int year, int month,
                              int day) {
        GregorianCalendar proposed = new GregorianCalendar(year, month, day);

        // Older pickers have no max date, so clamp to today by hand
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && proposed.after(maxCalendar)) {
            // For example, if today is March 5 and April 1 is picked, the date becomes March 5.
            proposed = new GregorianCalendar(maxYear, maxMonth, maxDay);
        }

        // The value format gives strings such as "1900.01.01" for year 1900, month 0, day 1.
        pendingDate = DatePreference.getValueFormat().format(proposed.getTime());
    }
}
