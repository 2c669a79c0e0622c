/*
 * Keeps the delivery email in step with the contact email. A delivery email typed by hand is
 * replaced whenever focus enters or leaves the email field.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.view.View;

class SOATEmailFocusListener implements View.OnFocusChangeListener {
    final SOATInsurancePolicyFragment fragment;

    SOATEmailFocusListener(SOATInsurancePolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Runs on both gaining and losing focus, so the delivery email is overwritten with the
        // trimmed contact email each time.
        this.fragment.txtDeliveryEmail.setText(this.fragment.txtEmail.getText().toString().trim());
    }
}
