/*
 * Revalidates the contact dialog's last name after every edit, so a field error appears or clears
 * while the user types.
 */
package com.lansator.siemprelisto.util;

import android.text.Editable;
import android.widget.EditText;

/**
 * Last name field of AppUtils.showContactDialog: checked after each edit.
 */
class LastNameWatcher extends ContactFieldWatcher {

    LastNameWatcher(EditText editText) {
        super(editText);
    }

    @Override
    public void afterTextChanged(Editable s) {
        InputValidator.checkLastName(editText, true);
    }
}
