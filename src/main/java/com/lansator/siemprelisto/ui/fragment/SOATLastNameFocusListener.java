/*
 * Keeps the last name field in capitals, with no surrounding spaces or accents, by rewriting it
 * whenever its focus changes.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.view.View;

import com.lansator.siemprelisto.util.AppUtils;

class SOATLastNameFocusListener implements View.OnFocusChangeListener {
    final SOATInsurancePolicyFragment fragment;

    SOATLastNameFocusListener(SOATInsurancePolicyFragment target) {
        fragment = target;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on gaining and losing focus and rewrites the last name uppercased, trimmed and
        // passed through removeAccents; for example " ruiz " becomes "RUIZ".
        final String stringToFormat = fragment.txtLastName.getText().toString().toUpperCase().trim();
        // toUpperCase() with no argument uses the device's default locale, and it runs before
        // trimming and accent removal.
        final String formattedString = AppUtils.removeAccents(stringToFormat);
        fragment.txtLastName.setText(formattedString);
    }
}
