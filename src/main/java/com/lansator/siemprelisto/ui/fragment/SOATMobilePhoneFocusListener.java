/*
 * Copies the fragment's trimmed mobile phone into its delivery mobile phone field whenever the
 * view this listener is attached to gains or loses focus.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.view.View;

class SOATMobilePhoneFocusListener implements View.OnFocusChangeListener {
    final SOATInsurancePolicyFragment fragment;

    SOATMobilePhoneFocusListener(SOATInsurancePolicyFragment target) {
        fragment = target;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On every focus change of this listener's view, the trimmed mobile phone replaces
        // whatever the delivery phone field holds.
        fragment.txtDeliveryMobilePhone.setText(fragment.txtMobilePhone.getText().toString().trim());
    }
}
