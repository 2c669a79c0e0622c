package com.lansator.siemprelisto.ui.fragment;

import android.view.View;

class SOATInsurancePolicyFragment$13 implements View.OnFocusChangeListener {
    final SOATInsurancePolicyFragment fragment;

    SOATInsurancePolicyFragment$13(SOATInsurancePolicyFragment target) {
        fragment = target;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus starts the lookup only while the search button is GONE. When the button is
        // visible, the user starts the search with it.
        if (!hasFocus && fragment.btnSearchContact.getVisibility() == View.GONE) {
            fragment.searchContactData();
        }
    }
}
