/*
 * Cleans up the address field whenever its focus changes and copies it into the delivery address,
 * so the delivery address follows the main one.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.view.View;

import com.lansator.siemprelisto.util.AppUtils;

class SOATAddressFocusListener implements View.OnFocusChangeListener {
    final SOATInsurancePolicyFragment fragment;

    SOATAddressFocusListener(SOATInsurancePolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Runs on any focus change. The trimmed, accent-stripped address is written back to its
        // own field and copied to the delivery address.
        String address = AppUtils.removeAccents(this.fragment.txtAddress.getText().toString().trim());
        this.fragment.txtAddress.setText(address);
        // Any delivery address typed by hand is replaced on every such focus change.
        this.fragment.txtDeliveryAddress.setText(address);
    }
}
