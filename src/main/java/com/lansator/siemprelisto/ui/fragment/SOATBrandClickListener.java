/*
 * Handles a brand pick in the vehicle form. It writes the brand into the fragment's vehicle,
 * registers that vehicle with SiempreListoApp again, clears the line that belonged to the old
 * brand, and asks loadVehicleLines for the new brand's lines.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.dal.model.Brand;

/**
 * Stores the brand chosen by the user on the vehicle and loads the lines of that brand.
 */
class SOATBrandClickListener implements AdapterView.OnItemClickListener {
    /**
     * Fragment whose brand, vehicle and line list are updated on a click.
     */
    final SOATInsurancePolicyFragment fragment;

    SOATBrandClickListener(SOATInsurancePolicyFragment target) {
        fragment = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold Brand items, or this cast throws ClassCastException.
        fragment.selectedBrand = (Brand) parent.getItemAtPosition(position);
        // fragment.vehicle is used here before any null check, so it must already be set when a
        // brand is clicked.
        fragment.vehicle.setBrandId(fragment.selectedBrand.getId());
        fragment.vehicle.setBrandDescription(fragment.selectedBrand.getName());
        SiempreListoApp.getInstance().setVehicle(fragment.vehicle);
        if (fragment.vehicle != null) {
            // Clear the previously selected line
            fragment.vehicle.setLineId(-1);
            // A line id of -1 with an empty name stands for no line until SOATLineClickListener
            // sets one.
            fragment.vehicle.setLineDescription("");
        }
        // Lines are loaded after the reset, so the list matches selectedBrand.
        fragment.loadVehicleLines(fragment.selectedBrand.getId());
    }
}
