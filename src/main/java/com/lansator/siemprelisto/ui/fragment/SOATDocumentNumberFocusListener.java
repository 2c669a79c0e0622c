/*
 * Links the document number field to the fragment's contact search, so leaving the field can fetch
 * the contact without pressing a button.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.view.View;

class SOATDocumentNumberFocusListener implements View.OnFocusChangeListener {
    final SOATInsurancePolicyFragment fragment;

    SOATDocumentNumberFocusListener(SOATInsurancePolicyFragment target) {
        fragment = target;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus starts the lookup only while the search button is GONE. When the button is
        // visible, the user starts the search with it.
        if (!hasFocus && fragment.btnSearchContact.getVisibility() == View.GONE) {
            // Fires every time focus leaves the field, so moving in and out again repeats the
            // search.
            fragment.searchContactData();
        }
    }
}
