/*
 * Records the delivery city picked in the delivery list, replacing the one SOATCityClickListener
 * copies in from the main city. The adapter must hold CityInfo items, or the cast throws.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lansator.siemprelisto.dal.model.CityInfo;

class SOATDeliveryCityClickListener implements AdapterView.OnItemClickListener {
    final SOATInsurancePolicyFragment fragment;

    SOATDeliveryCityClickListener(SOATInsurancePolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> list, View v, int pos, long id) {
        // Only the selection is stored. Unlike the main city list, no text field is updated.
        this.fragment.selectedDeliveryCity = (CityInfo) list.getItemAtPosition(pos);
    }
}
