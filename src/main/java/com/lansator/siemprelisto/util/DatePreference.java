package com.lansator.siemprelisto.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;

import com.lansator.siemprelisto.business.log.AppLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Class that represents date picker preferences
 */
public class DatePreference extends DialogPreference {
    //region Constructor
    public DatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //endregion

    //region Properties
    private final String tag = this.getClass().getSimpleName();
    public String dateValue;
    //endregion

    //region Getters and setters
    private String getDateValue() {
        // getDateValue never returns null: an unset value is first replaced by the default date in
        // value format, e.g. "1900.01.01".
        if (dateValue == null)
            setDateValue(getDefaultValue());

        return dateValue;
    }


    /**
     * Format a calendar to display locale-friendly date
     */
    public static String formatDisplayDate(Calendar date) {
        return (DatePreference.getDisplayFormat().format(date.getTime()));
    }

    //endregion

    //region Default constants

    /**
     * Get the default date formatted as a value
     */
    public static String getDefaultValue() {
        return (getValueFormat().format(getDefaultCalendar().getTime())); // January 1st 1900
    }

    /**
     * Get the date format for calculations
     */
    public static SimpleDateFormat getValueFormat() {
        // Stored values must match this pattern for getCalendar to read them back, e.g.
        // "2020.03.05". A new instance per call, so no formatter is shared between callers.
        return (new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()));
    }

    /**
     * Get the date format for displaying to users
     */
    public static SimpleDateFormat getDisplayFormat() {
        // Shown to the user, e.g. "January 01, 1900" under an English locale.
        return (new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()));
    }

    /**
     * Get the default date
     */
    public static Calendar getDefaultCalendar() {
        // Calendar months are zero-based, so 0 is January.
        return new GregorianCalendar(1900, 0, 1); // January 1st 1900
    }
    //endregion

    //region Calendar Helpers
    /**
     * Get the currently selected date of this preference
     * @return Calendar representing the selected date
     */
    public Calendar getCalendar() {
        Calendar calendar;

        // A stored value that cannot be parsed yields the default date instead of an exception.
        try {
            Date dt = getValueFormat().parse(getDateValue());
            calendar = Calendar.getInstance();
            calendar.setTime(dt);
        } catch (ParseException e) {
            calendar = getDefaultCalendar();
        }

        return (calendar);
    }

    //endregion

    //region Overrides
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as a string; it is null when the attribute is absent.
        return a.getString(index);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if ((state == null) || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            if (state != null) {
                try {
                    setDate(((SavedState) state).dateValue);
                } catch (ClassCastException e) {
                    AppLogger.INSTANCE.write(tag, "Error casting class to date preference " + Log.getStackTraceString(e));
                }
            }
            return;
        }

        // The wrapped parent state is restored before the date is applied.
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Set this Preference's widget to reflect the restored state
        setDate(myState.dateValue);
    }

    /**
     * setDate stores the value and refreshes the summary; setDateValue alone leaves the summary
     * stale.
     */
    public void setDate(String date) {
        setDateValue(date);
        updateSummary(date);
    }

    @Override
    protected void onSetInitialValue(boolean restore_value, Object default_value) {
        // With no default given, the current value (or the default date) is used before setDate
        // refreshes the summary.
        if (restore_value) {
            if (default_value == null)
                dateValue = getPersistedString(getDateValue());
            else
                dateValue = getPersistedString(default_value.toString());

            setDate(dateValue);
        } else {
            // Captured before the overwrite; the summary is refreshed only when a value was
            // already set.
            boolean is_null = (dateValue == null);
            setDateValue((String) default_value);
            if (!is_null)
                updateSummary(dateValue);
        }
    }

    /**
     * Update value to this preference summary
     */
    public void updateSummary(String value) {
        persistString(value);
        // The summary comes from getCalendar, not from value, so an unparseable value shows the
        // default date.
        setSummary(getDisplayFormat().format(getCalendar().getTime()));
    }

    public void setDateValue(String newValue) {
        dateValue = newValue;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable state;

        if (isPersistent()) {
            state = super.onSaveInstanceState();
        } else {
            state = new SavedState(super.onSaveInstanceState());
            ((SavedState) state).dateValue = dateValue;
        }

        return state;
    }
    //endregion

    //region Helper Classes
    static class SavedState extends android.preference.Preference.BaseSavedState {
        //region Properties
        transient String dateValue;
        //endregion

        //region Constructors
        public SavedState(Parcel input) {
            super(input);
            // Read order must match writeToParcel: parent fields first, then the date string.
            dateValue = input.readString();
        }

        public SavedState(Parcelable input) {
            super(input);
        }
        //endregion

        //region Write to Parcel
        @Override
        public void writeToParcel(Parcel destination, int flags) {
            super.writeToParcel(destination, flags);
            destination.writeString(dateValue);
        }
        //endregion

        //region Creator for Parcel
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel out) {
                return (new SavedState(out));
            }

            @Override
            public SavedState[] newArray(int size) {
                return (new SavedState[size]);
            }
        };
        //endregion
    }
    //endregion
}
