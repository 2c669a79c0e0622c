/*
 * Handles a pick in the main city list. The chosen CityInfo becomes both the selected city and the
 * delivery city, and the delivery city field shows its trimmed name.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lansator.siemprelisto.dal.model.CityInfo;

class SOATCityClickListener implements AdapterView.OnItemClickListener {
    final SOATInsurancePolicyFragment fragment;

    SOATCityClickListener(SOATInsurancePolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> list, View v, int pos, long id) {
        // The list's adapter must hold CityInfo items, or this cast throws ClassCastException.
        this.fragment.selectedCity = (CityInfo) list.getItemAtPosition(pos);
        // Picking a main city also makes it the delivery city, replacing any earlier delivery
        // choice.
        this.fragment.selectedDeliveryCity = this.fragment.selectedCity;
        // getCityName must not return null here, or trim throws.
        this.fragment.actvDeliveryCity.setText(this.fragment.selectedDeliveryCity.getCityName().trim());
    }
}
