/*
 * Revalidates the contact dialog's document number after every edit, reading the type id from a
 * shared DocumentType that ContactIdTypeSelectedListener updates in place.
 */
package com.lansator.siemprelisto.util;

import android.text.Editable;
import android.widget.EditText;

import com.lansator.siemprelisto.dal.model.DocumentType;

/**
 * Document number field of AppUtils.showContactDialog: checked after each edit against the rule
 * of the document type picked at that moment.
 */
class ContactIdNumberWatcher extends ContactFieldWatcher {

    /**
     * The spinner listener mutates this object, so this watcher sees the newest pick without being
     * rebuilt.
     */
    private final DocumentType documentType;

    ContactIdNumberWatcher(EditText editText, DocumentType documentType) {
        super(editText);
        this.documentType = documentType;
    }

    @Override
    public void afterTextChanged(Editable s) {
        InputValidator.checkDocumentNumber(editText, true, documentType.getDocumentTypeId());
    }
}
