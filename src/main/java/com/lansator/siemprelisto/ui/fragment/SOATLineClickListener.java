/*
 * Completes the brand-then-line choice begun in SOATBrandClickListener. The picked Line's id and
 * name replace the -1 and empty placeholders on the vehicle, which is then registered with
 * SiempreListoApp again.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.dal.model.Line;

/**
 * Stores the line chosen by the user on the vehicle.
 */
class SOATLineClickListener implements AdapterView.OnItemClickListener {
    final SOATInsurancePolicyFragment fragment;

    SOATLineClickListener(SOATInsurancePolicyFragment target) {
        fragment = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold Line items, or this cast throws. Id and name are both set before
        // setSettings, so the stored vehicle gets them together.
        fragment.selectedLine = (Line) parent.getItemAtPosition(position);
        // fragment.vehicle must be non-null when a line is clicked.
        fragment.vehicle.setLineId(fragment.selectedLine.getId());
        fragment.vehicle.setLineDescription(fragment.selectedLine.getName());
        SiempreListoApp.getInstance().setVehicle(fragment.vehicle);
    }
}
