/*
 * Revalidates the contact dialog's mobile phone after every edit, so a field error appears or
 * clears while the user types.
 */
package com.lansator.siemprelisto.util;

import android.text.Editable;
import android.widget.EditText;

/**
 * Mobile phone field of AppUtils.showContactDialog: checked after each edit.
 */
class MobilePhoneWatcher extends ContactFieldWatcher {

    MobilePhoneWatcher(EditText editText) {
        super(editText);
    }

    @Override
    public void afterTextChanged(Editable s) {
        InputValidator.checkMobile(editText, true);
    }
}
