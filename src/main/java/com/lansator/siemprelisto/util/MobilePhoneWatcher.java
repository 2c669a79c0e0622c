package com.lansator.siemprelisto.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Mobile phone field of AppUtils.showContactDialog: checked after each edit.
 */
class MobilePhoneWatcher implements TextWatcher {

    private final EditText editText;

    MobilePhoneWatcher(EditText editText) {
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
        InputValidator.checkMobile(editText, true);
    }
}
