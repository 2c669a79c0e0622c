/*
 * Base for the contact dialog's field watchers. It keeps the EditText to validate and leaves the
 * before and during hooks empty, so each subclass only supplies afterTextChanged and validation
 * runs once the edit is complete.
 */
package com.lansator.siemprelisto.util;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A field of AppUtils.showContactDialog, checked after each edit by the subclass's
 * afterTextChanged; nothing happens before or during an edit.
 */
abstract class ContactFieldWatcher implements TextWatcher {

    /**
     * The field that the subclass validates, shown errors included; it is fixed when the watcher
     * is built.
     */
    final EditText editText;

    ContactFieldWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
