/*
 * Looks up each widget of the quote fragment in the given source by id, casts it to the field's
 * type and stores it on the target. It then connects three widgets to fragment methods: the
 * spinner's selection goes to onItemSelected(position), and the two buttons' clicks go to
 * getQuoteInformation and getTariffInformation. unbind later nulls the same fifteen fields, so the
 * fragment keeps no view references after its view is gone.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lansator.siemprelisto.R;

public class SOATQuoteFragment$$ViewBinder<T extends SOATQuoteFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the source and quotes the description string
   * in its message, so every id here must exist in the inflated layout. The local view is reused,
   * and right after each lookup it still refers to the widget that a listener is attached to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mLayout is kept as a plain View with no cast; the fragment only uses it to anchor its
    // snackbars.
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'mLayout'");
    target.mLayout = view;
    view = finder.findRequiredView(source, R.id.lbl_quote_license_plate, "field 'lblLicense'");
    target.lblLicense = finder.castView(view, R.id.lbl_quote_license_plate, "field 'lblLicense'");
    view = finder.findRequiredView(source, R.id.lbl_quote_vehicle_class, "field 'lblVehicleClass'");
    target.lblVehicleClass = finder.castView(view, R.id.lbl_quote_vehicle_class, "field 'lblVehicleClass'");
    view = finder.findRequiredView(source, R.id.lbl_quote_vehicle_year, "field 'lblVehicleYear'");
    target.lblVehicleYear = finder.castView(view, R.id.lbl_quote_vehicle_year, "field 'lblVehicleYear'");
    view = finder.findRequiredView(source, R.id.lbl_quote_cylinder_capacity, "field 'lblCylinderCapacity'");
    target.lblCylinderCapacity = finder.castView(view, R.id.lbl_quote_cylinder_capacity, "field 'lblCylinderCapacity'");
    view = finder.findRequiredView(source, R.id.lbl_quote_passengers, "field 'lblPassengersCapacity'");
    target.lblPassengersCapacity = finder.castView(view, R.id.lbl_quote_passengers, "field 'lblPassengersCapacity'");
    view = finder.findRequiredView(source, R.id.lbl_quote_load_capacity, "field 'lblWeightCapacity'");
    target.lblWeightCapacity = finder.castView(view, R.id.lbl_quote_load_capacity, "field 'lblWeightCapacity'");
    view = finder.findRequiredView(source, R.id.txt_quote_license_plate, "field 'txtLicensePlate'");
    target.txtLicensePlate = finder.castView(view, R.id.txt_quote_license_plate, "field 'txtLicensePlate'");
    view = finder.findRequiredView(source, R.id.txt_quote_vehicle_year, "field 'txtVehicleYear'");
    target.txtVehicleYear = finder.castView(view, R.id.txt_quote_vehicle_year, "field 'txtVehicleYear'");
    view = finder.findRequiredView(source, R.id.txt_quote_cylinder_capacity, "field 'txtCylinderCapacity'");
    target.txtCylinderCapacity = finder.castView(view, R.id.txt_quote_cylinder_capacity, "field 'txtCylinderCapacity'");
    view = finder.findRequiredView(source, R.id.txt_quote_passengers, "field 'txtPassengersCapacity'");
    target.txtPassengersCapacity = finder.castView(view, R.id.txt_quote_passengers, "field 'txtPassengersCapacity'");
    view = finder.findRequiredView(source, R.id.txt_quote_load_capacity, "field 'txtLoadCapacity'");
    target.txtLoadCapacity = finder.castView(view, R.id.txt_quote_load_capacity, "field 'txtLoadCapacity'");
    view = finder.findRequiredView(source, R.id.sp_quote_vehicle_class, "field 'spVehicleClass' and method 'onItemSelected'");
    target.spVehicleClass = finder.castView(view, R.id.sp_quote_vehicle_class, "field 'spVehicleClass'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      // Only the position is passed on. The fragment indexes its own class list with it, so the
      // adapter and that list must stay in the same order.
      @Override public void onItemSelected(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id
      ) {
        target.onItemSelected(position);
      }

      // With no selection nothing is forwarded, so the fragment keeps its last chosen class id and
      // name.
      @Override public void onNothingSelected(
        AdapterView<?> parent
      ) {

      }
    });
    view = finder.findRequiredView(source, R.id.btn_quote, "field 'btnQuote' and method 'getQuoteInformation'");
    target.btnQuote = finder.castView(view, R.id.btn_quote, "field 'btnQuote'");
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled, so a quick double tap sends one quote request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.getQuoteInformation();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_tariff, "field 'btnTariff' and method 'getTariffInformation'");
    target.btnTariff = finder.castView(view, R.id.btn_tariff, "field 'btnTariff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.getTariffInformation();
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mLayout = null;
    target.lblLicense = null;
    target.lblVehicleClass = null;
    target.lblVehicleYear = null;
    target.lblCylinderCapacity = null;
    target.lblPassengersCapacity = null;
    target.lblWeightCapacity = null;
    target.txtLicensePlate = null;
    target.txtVehicleYear = null;
    target.txtCylinderCapacity = null;
    target.txtPassengersCapacity = null;
    target.txtLoadCapacity = null;
    target.spVehicleClass = null;
    target.btnQuote = null;
    target.btnTariff = null;
  }
}
