/*
 * Validates the document field of CreateAccountExtraActivity after each edit and picks the error
 * message from the activity's countryCode: "54" gets the DNI hint and "57" the cédula hint. Both
 * cases run AppUtils.isValidPhone on the trimmed text, and any other country code never sets an
 * error.
 */
package com.lansator.siemprelisto.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.util.AppUtils;

class DocumentTextWatcher implements TextWatcher
{
        final CreateAccountExtraActivity activity;
        private final transient View view;


    // The error hint depends on the selected country code
    private void validateDocument()
    {
        // isValidPhone is evaluated before the country comparison, and countryCode is compared
        // with equals, so it must be non-null whenever the first check fails.
        if(!AppUtils.isValidPhone(activity.etDocument.getText().toString().trim()) && activity.countryCode.equals("54"))
                activity.etDocument.setError(activity.getResources().getString(R.string.dni_hint));
        else  if(!AppUtils.isValidPhone(activity.etDocument.getText().toString().trim()) && activity.countryCode.equals("57"))
                activity.etDocument.setError(activity.getResources().getString(R.string.cedula_hint));
    }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // Only the txt_document view triggers validation.
            if(this.view.getId() == R.id.txt_document)
                this.validateDocument();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        public DocumentTextWatcher(CreateAccountExtraActivity activity, View view)
        {
            this.activity = activity;
            this.view = view;
        }
}
