package com.lansator.siemprelisto.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.lansator.siemprelisto.ui.fragment.callback.DatePickerListener;
import com.lansator.siemprelisto.util.AppUtils;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {

    public static final String TAG = DatePickerFragment.class.getName();

    DatePickerDialog.OnDateSetListener listener;

    /**
     * The same date is stored as both the minimum and the initially shown date. A null date leaves
     * both at today.
     */
    public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener listener,
                                                 Date minimumDateToShow) {

        DatePickerFragment frag = new DatePickerFragment();
        Bundle b = new Bundle();
        b.putSerializable("minimum_date_to_show", minimumDateToShow);
        b.putSerializable("date_to_show", minimumDateToShow);

        frag.setArguments(b);
        frag.listener = listener;
        return frag;
    }

    /**
     * Same as above, for a listener that only wants the picked year, zero-based month and day.
     */
    public static DatePickerFragment newInstance(final DatePickerListener listener,
                                                 Date minimumDateToShow) {
        return newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                listener.onDateSelected(year, month, day);
            }
        }, minimumDateToShow);
    }

    /**
     * A picker that the system recreates, e.g. on rotation, has no listener to report to: it
     * closes instead of showing, and a tap on the date field opens a new one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();
        Date dateToShow;
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        int showYear = c.get(Calendar.YEAR);
        int showMonth = c.get(Calendar.MONTH);
        int showDay = c.get(Calendar.DAY_OF_MONTH);

        // The minimum date is read before the shown date because both reuse the same Calendar c.
        if (getArguments() != null) {
            if (getArguments().containsKey("minimum_date_to_show")){
                dateToShow = (Date) getArguments().getSerializable("minimum_date_to_show");
                if (dateToShow != null) {
                    c.setTime(dateToShow);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                }
            }

            if (getArguments().containsKey("date_to_show")){
                dateToShow = (Date) getArguments().getSerializable("date_to_show");
                if (dateToShow != null) {
                    c.setTime(dateToShow);
                    showYear = c.get(Calendar.YEAR);
                    showMonth = c.get(Calendar.MONTH);
                    showDay = c.get(Calendar.DAY_OF_MONTH);
                }
            }


        }

        // The minimum stays at today when no minimum date was passed.
        final Date min = AppUtils.createDate(year, month, day);

        // Create a new instance of DatePickerDialog and return it
        final DatePickerDialog d = new DatePickerDialog(getActivity(), listener, showYear, showMonth, showDay);
        // Replaces the positive button so that the listener is called from PositiveButtonListener
        // after the minimum date is applied.
        d.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(android.R.string.ok),
                new PositiveButtonListener(this, d, min));
        d.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel),
                new NegativeButtonListener(this));

        return d;
    }

    /**
     * Positive button handler. It applies the minimum date, then reports the picker's current year,
     * zero-based month and day to the fragment's listener.
     */
    static class PositiveButtonListener implements DialogInterface.OnClickListener {
        final DatePickerFragment fragment;
        final DatePickerDialog pickerDialog;
        final Date minDate;

        PositiveButtonListener(final DatePickerFragment fragment, final DatePickerDialog dialog, final Date date) {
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

    /**
     * Negative button handler. It only calls dismiss() on the fragment and never reaches the listener.
     */
    static class NegativeButtonListener implements DialogInterface.OnClickListener {
        final DatePickerFragment fragment;

        NegativeButtonListener(final DatePickerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.fragment.dismiss();
        }
    }
}
