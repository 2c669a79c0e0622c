/*
 * Keeps one DocumentType object in step with the document type spinner by copying the id and name
 * of the picked item into it. The number watcher and the submit listener hold that same object, so
 * they always see the current pick.
 */
package com.lansator.siemprelisto.util;

import android.view.View;
import android.widget.AdapterView;

import com.lansator.siemprelisto.dal.model.DocumentType;

import java.util.List;

/**
 * Document type spinner of AppUtils.showContactDialog: copies the picked type into the
 * DocumentType that the number watcher and the submit listener share.
 */
class ContactIdTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    /**
     * Never replaced, only mutated, so every holder of this reference sees the new values.
     */
    private final DocumentType documentType;
    private final List<DocumentType> documentTypes;

    ContactIdTypeSelectedListener(DocumentType documentType, List<DocumentType> documentTypes) {
        this.documentType = documentType;
        this.documentTypes = documentTypes;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes documentTypes directly, so the spinner's items must be in the same
        // order as this list.
        DocumentType selected = documentTypes.get(position);
        documentType.setDocumentTypeId(selected.getDocumentTypeId());
        documentType.setDocumentName(selected.getDocumentName());
    }

    /**
     * On no selection documentType keeps its last values, so validation and submit go on using the
     * previous type.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
