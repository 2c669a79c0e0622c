package com.lansator.siemprelisto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.SignedIn;
import com.lansator.siemprelisto.dal.model.VehicleDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

/**
 * The SOAT jobs as a signed-in user runs them: SOATActivity for the insurer of the home screen's
 * SOAT category, its tabs Cotiza, Compra and Paga, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SoatJobsTest {
    private SignedIn user;
    private Activity soat;

    @Before
    public void signIn() {
        // Spinners select as on a device: a selection shows after layout, and -1 selects nothing.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        user = SignedIn.user(RuntimeEnvironment.getApplication(), "Ana", "Pérez");
    }

    @After
    public void spinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SOATActivity.class);
        intent.putExtra("provider", user.insurer());
        soat = Host.launch(intent);
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        closeCard();
        return soat;
    }

    private static void closeCard() {
        Dialog card = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.btn_close).performClick();
    }

    /** Lets the views lay out, as a spinner's selection shows only then. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ViewPager pager() {
        return soat.findViewById(R.id.view_pager);
    }

    private void quote(String plate) {
        TextView txt = soat.findViewById(R.id.txt_quote_license_plate);
        txt.setText(plate);
        soat.findViewById(R.id.btn_quote).performClick();
    }

    @Test
    public void quoteByPlateShowsPriceAndOpensPurchase() {
        open();
        quote("ABC123");
        Host.await(() -> SiempreListoApp.getInstance().getProfile() != null);
        assertEquals(1, pager().getCurrentItem());
        assertEquals(View.VISIBLE, soat.findViewById(R.id.price_container).getVisibility());
        long total = JsonParser.parseString(SignedIn.call("GET", "/soat/SE/polizas/ABC123", null, user.session.getToken()))
                .getAsJsonObject().get("Total").getAsLong();
        String price = ((TextView) soat.findViewById(R.id.lbl_price)).getText().toString();
        assertTrue(price, price.contains(String.format(Locale.ROOT, "%,d", total).replace(',', '.')));
    }

    /** A plate the backend doesn't know: its warning, then the dialog that offers an agent or the tariff form. */
    private AlertDialog unknownPlate() {
        open();
        quote("QQQ111");
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("No encontramos información del vehículo con placa QQQ111", ShadowToast.getTextOfLatestToast());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void unknownPlateAsksForAnAgentsCall() {
        unknownPlate().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_contact) != null);
        Dialog contact = ShadowDialog.getLatestDialog();
        ((EditText) contact.findViewById(R.id.et_contact_id_number)).setText("52123456");
        ((EditText) contact.findViewById(R.id.et_contact_first_name)).setText("Ana");
        ((EditText) contact.findViewById(R.id.et_contact_last_name)).setText("Perez");
        ((EditText) contact.findViewById(R.id.et_contact_mobile_phone)).setText("31012345");
        contact.findViewById(R.id.btn_contact).performClick();
        assertEquals(soat.getString(R.string.input_not_filled), ShadowToast.getTextOfLatestToast());
        ((EditText) contact.findViewById(R.id.et_contact_mobile_phone)).setText("3101234567");
        contact.findViewById(R.id.btn_contact).performClick();
        Host.await(soat::isFinishing);
        assertEquals(soat.getString(R.string.contact_request_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownPlateIsQuotedFromTheVehicleData() {
        unknownPlate().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Spinner classes = soat.findViewById(R.id.sp_quote_vehicle_class);
        Host.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 12);
        classes.setSelection(4); // AUTOS FAMILIARES
        settle();
        ((EditText) soat.findViewById(R.id.txt_quote_vehicle_year)).setText("2020");
        ((EditText) soat.findViewById(R.id.txt_quote_cylinder_capacity)).setText("40");
        ((EditText) soat.findViewById(R.id.txt_quote_passengers)).setText("5");
        soat.findViewById(R.id.btn_tariff).performClick();
        assertEquals(soat.getString(R.string.input_not_filled), ShadowToast.getTextOfLatestToast());
        ((EditText) soat.findViewById(R.id.txt_quote_cylinder_capacity)).setText("1400");
        settle(); // ButterKnife takes the next click once the main looper has run
        soat.findViewById(R.id.btn_tariff).performClick();
        Host.await(() -> SiempreListoApp.getInstance().getProfile() != null);
        VehicleDetail quote = SiempreListoApp.getInstance().getProfile();
        assertEquals("QQQ111", quote.getPlate());
        assertEquals(5, quote.getVehicleClass());
        String specs = "{\"ClaseVehiculo\":5,\"Modelo\":2020,\"Cilindraje\":1400,\"CapacidadPasajeros\":5,\"CapacidadCarga\":0}";
        long total = JsonParser.parseString(SignedIn.call("POST", "/soat/SE/tarifas", specs, user.session.getToken()))
                .getAsJsonObject().get("Total").getAsLong();
        String price = ((TextView) soat.findViewById(R.id.lbl_price)).getText().toString();
        assertEquals("$" + String.format(Locale.ROOT, "%,d", total).replace(',', '.'), price);
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void plateInForceIsNotQuoted() {
        open();
        quote("XYZ789");
        Host.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Su póliza se encuentra vigente y podrá renovarla a partir del 01/01/2099.",
                ((TextView) info.findViewById(R.id.dialog_message)).getText().toString());
        info.findViewById(R.id.ok_button).performClick();
        Host.await(soat::isFinishing);
        assertEquals(null, SiempreListoApp.getInstance().getProfile());
    }

    private void click(int id) {
        settle(); // ButterKnife takes the next click once the main looper has run
        soat.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((TextView) soat.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) soat.findViewById(id)).getText().toString();
    }

    /** Quotes ABC123 and waits for the purchase form's load chain to end on its start date. */
    private void quoted() {
        open();
        quote("ABC123");
        Host.await(() -> SiempreListoApp.getInstance().getProfile() != null && !text(R.id.txt_id_validity_date).isEmpty());
        settle();
    }

    @Test
    public void purchaseFormFilledFromQuoteAndContactLookup() {
        quoted();
        assertEquals("ABC123", text(R.id.txt_vehicle_license_plate));
        assertEquals("RENAULT", text(R.id.txt_vehicle_brand_id));
        assertEquals("LOGAN", text(R.id.txt_vehicle_line_id));
        assertEquals("AUTOS FAMILIARES", ((Spinner) soat.findViewById(R.id.sp_vehicle_class_id)).getSelectedItem().toString());
        click(R.id.btn_go_contact);
        assertEquals(View.VISIBLE, soat.findViewById(R.id.contact_container).getVisibility());

        ((Spinner) soat.findViewById(R.id.sp_contact_id_type)).setSelection(0); // Cédula de ciudadanía
        settle();
        type(R.id.txt_contact_id_number, "80123456");
        click(R.id.btn_search_contact);
        Host.await(() -> !soat.findViewById(R.id.txt_contact_id_number).isEnabled());
        assertEquals("CARLOS", text(R.id.txt_contact_first_name));
        assertEquals("Empleado", ((Spinner) soat.findViewById(R.id.sp_contact_ciiu)).getSelectedItem().toString());
        assertEquals("Bogotá", text(R.id.actv_delivery_city));
        click(R.id.btn_go_address);
        assertEquals("RAMÍREZ", text(R.id.txt_contact_last_name)); // the rule takes no accents: the user mends it
        assertEquals(soat.getString(R.string.input_not_filled), ShadowToast.getTextOfLatestToast());
        type(R.id.txt_contact_last_name, "RAMIREZ");
        click(R.id.btn_go_address);
        assertEquals(View.VISIBLE, soat.findViewById(R.id.address_container).getVisibility());

        click(R.id.btn_go_payment_method);
        Host.await(() -> pager().getCurrentItem() == 2);
        JsonObject request = SignedIn.GSON.toJsonTree(SiempreListoApp.getInstance().getSettings()).getAsJsonObject();
        assertEquals("9FBLSRAHBFM123456", request.getAsJsonObject("Vehiculo").get("VIN").getAsString());
        assertEquals("80123456", request.getAsJsonObject("Contacto").get("NumeroDocumento").getAsString());
        assertEquals("RAMIREZ", request.getAsJsonObject("Contacto").get("Apellido").getAsString());
        assertEquals(11001, request.getAsJsonObject("DireccionEnvio").get("CiudadEnvio").getAsInt());
        assertEquals(1, SiempreListoApp.getInstance().getSelectedId()); // Bogotá's delivery days
        assertEquals("Solicitud Satisfactoria", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lbl_header)).getText().toString());
    }
}
