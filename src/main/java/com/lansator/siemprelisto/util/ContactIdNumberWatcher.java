package com.lansator.siemprelisto.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lansator.siemprelisto.dal.model.DocumentType;

/**
 * Document number field of AppUtils.showContactDialog: checked after each edit against the rule
 * of the document type picked at that moment.
 */
class ContactIdNumberWatcher implements TextWatcher {

    private final EditText editText;
    private final DocumentType documentType;

    ContactIdNumberWatcher(EditText editText, DocumentType documentType) {
        this.editText = editText;
        this.documentType = documentType;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        InputValidator.checkDocumentNumber(editText, true, documentType.getDocumentTypeId());
    }
}
