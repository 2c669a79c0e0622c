package com.lansator.siemprelisto.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Last name field of AppUtils.showContactDialog: checked after each edit.
 */
class LastNameWatcher implements TextWatcher {

    private final EditText editText;

    LastNameWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        InputValidator.checkLastName(editText, true);
    }
}
