/*
 * Revalidates the contact dialog's first name after every edit, so a field error appears or clears
 * while the user types.
 */
package com.lansator.siemprelisto.util;

import android.text.Editable;
import android.widget.EditText;

/**
 * First name field of AppUtils.showContactDialog: checked after each edit.
 */
class FirstNameWatcher extends ContactFieldWatcher {

    FirstNameWatcher(EditText editText) {
        super(editText);
    }

    @Override
    public void afterTextChanged(Editable s) {
        InputValidator.checkFirstName(editText, true);
    }
}
