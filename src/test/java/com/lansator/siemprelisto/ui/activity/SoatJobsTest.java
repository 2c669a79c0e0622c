/*
 * Drives the SOAT screen end to end under Robolectric. Each test opens SOATActivity with the
 * signed-in user's insurer and dismisses the card shown at launch. It then steps through the
 * pager's tabs (0 quote, 1 purchase form, 2 payment) by typing into views and clicking buttons.
 * Results are read from toasts, dialogs, view text and the app singleton's vehicle and policy
 * request, and compared with direct Host.call requests to the same endpoints, so prices and dates
 * come from the server. Helpers chain as open, quote or quoted, fill, buy, then pay, and the
 * shared field soat is also read by the @After method.
 */
package com.lansator.siemprelisto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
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

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The SOAT jobs as a signed-in user runs them: SOATActivity for the insurer of the home screen's
 * SOAT category, its tabs Cotiza, Compra and Paga, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SoatJobsTest {
    /**
     * Created fresh before each test; its session token authorizes the direct backend calls, and
     * its insurer goes into the activity's provider extra.
     */
    private SignedIn user;
    private Activity soat;

    @Before
    public void signIn() {
        // Spinners select as on a device: a selection shows after layout, and -1 selects nothing.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        user = SignedIn.user("Ana", "Pérez");
    }

    @After
    public void spinners() {
        // A purchase form still loading would answer into the next test: it ends first.
        if (soat != null && !soat.isFinishing() && SiempreListoApp.getInstance().getVehicle() != null) {
            // A non-empty start date field is the same end-of-load signal that quoted waits on.
            Host.await(() -> !text(R.id.txt_id_validity_date).isEmpty());
        }
        // Cleared so the real-selection mode set in signIn lasts only for this class's tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Launches with an explicit intent, waits for a dialog holding a close button and clicks it,
     * so every test starts on the quote tab with no card in front.
     */
    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SOATActivity.class);
        intent.putExtra("provider", user.insurer());
        soat = Host.launch(intent);
        Host.await(() -> shown(R.id.btn_close) != null);
        closeCard();
        return soat;
    }

    /** The latest dialog still showing that has the view, or null. */
    static Dialog shown(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks backwards so the most recent dialog wins when several contain the same id, such as
        // an older card and a newer one; the list can also hold dialogs no longer showing, which
        // the isShowing check skips.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The text of the view in the latest dialog showing it, or "". */
    static String shownText(int id) {
        Dialog dialog = shown(id);
        // The cast needs the id to name a TextView or subclass; returning "" when no dialog is
        // found lets callers compare text without a null check, as pay's wait on the header does.
        return dialog == null ? "" : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void closeCard() {
        // Throws NullPointerException when no showing dialog has a close button, so callers must
        // wait for the card first, as open and pay do.
        shown(R.id.btn_close).findViewById(R.id.btn_close).performClick();
    }

    /** Lets the views lay out, as a spinner's selection shows only then. */
    static void settle() {
        // Advances the paused main looper's clock by 100 ms, running tasks posted with delays up
        // to that span, including layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ViewPager pager() {
        return soat.findViewById(R.id.view_pager);
    }

    /**
     * Clicks without idling the looper first, unlike click; each caller then waits on its own
     * outcome: a stored vehicle, a dialog or a toast.
     */
    private void quote(String plate) {
        TextView txt = soat.findViewById(R.id.txt_quote_license_plate);
        txt.setText(plate);
        soat.findViewById(R.id.btn_quote).performClick();
    }

    @Test
    public void quoteByPlateShowsPriceAndOpensPurchase() {
        open();
        quote("ABC123");
        // A stored vehicle marks a successful quote, after which the pager must already be on the
        // purchase tab.
        Host.await(() -> SiempreListoApp.getInstance().getVehicle() != null);
        assertEquals(1, pager().getCurrentItem());
        assertEquals(View.VISIBLE, soat.findViewById(R.id.price_container).getVisibility());
        // The expected total comes from the server's answer for the same plate instead of a fixed
        // number.
        long total = JsonParser.parseString(Host.call("GET", "/soat/SE/polizas/ABC123", null, user.session.getToken()))
                .getAsJsonObject().get("Total").getAsLong();
        String price = ((TextView) soat.findViewById(R.id.lbl_price)).getText().toString();
        // Formats with comma grouping, then swaps commas for dots to match the label; e.g. 1234567
        // becomes 1.234.567, and contains tolerates a currency sign or other text around it.
        assertTrue(price, price.contains(String.format(Locale.ROOT, "%,d", total).replace(',', '.')));
    }

    @Test
    public void aQuoteAnsweredByAnErrorPageShowsTheServerError() throws Exception {
        open();
        // The block quotes and waits for the generic server-error toast; the value returned by
        // behindAnErrorPage must print as an empty list.
        assertEquals("[]", Screens.behindAnErrorPage(() -> {
            quote("ABC123");
            Host.await(() -> soat.getString(R.string.error_on_server).equals(ShadowToast.getTextOfLatestToast()));
        }));
    }

    /** A plate the backend doesn't know: its warning, then the dialog that offers an agent or the tariff form. */
    private AlertDialog unknownPlate() {
        open();
        quote("QQQ111");
        // The alert offers two ways on: the positive button opens the agent contact dialog, the
        // negative one opens the tariff form, as the next two tests use.
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("No encontramos información del vehículo con placa QQQ111", ShadowToast.getTextOfLatestToast());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void unknownPlateAsksForAnAgentsCall() {
        unknownPlate().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The contact dialog is recognized by its document field.
        Host.await(() -> shown(R.id.et_contact_id_number) != null);
        Dialog contact = shown(R.id.et_contact_id_number);
        ((EditText) contact.findViewById(R.id.et_contact_id_number)).setText("52123456");
        ((EditText) contact.findViewById(R.id.et_contact_first_name)).setText("Ana");
        ((EditText) contact.findViewById(R.id.et_contact_last_name)).setText("Perez");
        ((EditText) contact.findViewById(R.id.et_contact_mobile_phone)).setText("31012345");
        contact.findViewById(R.id.btn_contact).performClick();
        // The first attempt uses an eight-digit mobile number and must be refused with the
        // not-filled toast; the ten-digit one below is accepted.
        assertEquals(soat.getString(R.string.input_not_filled), ShadowToast.getTextOfLatestToast());
        ((EditText) contact.findViewById(R.id.et_contact_mobile_phone)).setText("3101234567");
        contact.findViewById(R.id.btn_contact).performClick();
        // A sent request finishes the activity, after which the confirmation is the latest toast.
        Host.await(soat::isFinishing);
        assertEquals(soat.getString(R.string.contact_request_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownPlateIsQuotedFromTheVehicleData() {
        unknownPlate().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Spinner classes = soat.findViewById(R.id.sp_quote_vehicle_class);
        // The vehicle-class spinner fills later; waiting for all 12 entries makes index 4 point at
        // the intended class.
        Host.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 12);
        classes.setSelection(4); // AUTOS FAMILIARES
        // With real spinner selection on, the choice shows only after layout.
        settle();
        ((EditText) soat.findViewById(R.id.txt_quote_vehicle_year)).setText("2020");
        ((EditText) soat.findViewById(R.id.txt_quote_cylinder_capacity)).setText("40");
        ((EditText) soat.findViewById(R.id.txt_quote_passengers)).setText("5");
        click(R.id.btn_tariff);
        // A cylinder capacity of 40 must be refused with the not-filled toast; 1400 is accepted on
        // the second try.
        assertEquals(soat.getString(R.string.input_not_filled), ShadowToast.getTextOfLatestToast());
        ((EditText) soat.findViewById(R.id.txt_quote_cylinder_capacity)).setText("1400");
        click(R.id.btn_tariff);
        Host.await(() -> SiempreListoApp.getInstance().getVehicle() != null);
        VehicleDetail quote = SiempreListoApp.getInstance().getVehicle();
        assertEquals("QQQ111", quote.getPlate());
        // Spinner index 4 yields vehicle class code 5, so the stored code is not the position.
        assertEquals(5, quote.getVehicleClass());
        // Mirrors the form's inputs with zero cargo capacity to fetch the tariff the server
        // computes for them.
        String specs = "{\"ClaseVehiculo\":5,\"Modelo\":2020,\"Cilindraje\":1400,\"CapacidadPasajeros\":5,\"CapacidadCarga\":0}";
        long total = JsonParser.parseString(Host.call("POST", "/soat/SE/tarifas", specs, user.session.getToken()))
                .getAsJsonObject().get("Total").getAsLong();
        String price = ((TextView) soat.findViewById(R.id.lbl_price)).getText().toString();
        // Here the label must equal exactly a dollar sign plus the dotted total, e.g. $1.234.567.
        assertEquals("$" + String.format(Locale.ROOT, "%,d", total).replace(',', '.'), price);
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void plateInForceIsNotQuoted() {
        open();
        quote("XYZ789");
        // A plate with a policy in force gets a message dialog instead of a price; dismissing it
        // finishes the activity and leaves no vehicle stored.
        Host.await(() -> shown(R.id.dialog_message) != null);
        Dialog info = shown(R.id.dialog_message);
        assertEquals("Su póliza se encuentra vigente y podrá renovarla a partir del 01/01/2099.",
                ((TextView) info.findViewById(R.id.dialog_message)).getText().toString());
        info.findViewById(R.id.ok_button).performClick();
        Host.await(soat::isFinishing);
        assertEquals(null, SiempreListoApp.getInstance().getVehicle());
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

    /** Quotes the plate and waits for the purchase form's load chain to end on its start date. */
    private void quoted(String plate) {
        open();
        quote(plate);
        // Both conditions together: the vehicle appears first, and a filled start date shows the
        // purchase form ended its loading.
        Host.await(() -> SiempreListoApp.getInstance().getVehicle() != null && !text(R.id.txt_id_validity_date).isEmpty());
        settle();
    }

    /** Fills the purchase form after quoting the plate, with the contact found by its document. */
    private void fill(String plate) {
        quoted(plate);
        // Each go button opens the next section of the purchase form; the document type spinner
        // then takes its first entry.
        click(R.id.btn_go_contact);
        ((Spinner) soat.findViewById(R.id.sp_contact_id_type)).setSelection(0); // Cédula de ciudadanía
        settle();
        type(R.id.txt_contact_id_number, "80123456");
        click(R.id.btn_search_contact);
        // The document field turning disabled is the sign that the contact lookup has answered.
        Host.await(() -> !soat.findViewById(R.id.txt_contact_id_number).isEnabled());
        type(R.id.txt_contact_last_name, "RAMIREZ"); // found as RAMÍREZ: the rule takes no accents
        click(R.id.btn_go_address);
    }

    private void buy() {
        // Sending the form moves the pager to the payment tab at index 2.
        click(R.id.btn_go_payment_method);
        Host.await(() -> pager().getCurrentItem() == 2);
    }

    @Test
    public void purchaseFormFilledFromQuoteAndContactLookup() {
        fill("ABC123");
        buy();
        // Brand and first name were never typed, so they must come from the quote and the contact
        // lookup.
        assertEquals("RENAULT", text(R.id.txt_vehicle_brand_id));
        assertEquals("CARLOS", text(R.id.txt_contact_first_name));
        assertEquals("Empleado", ((Spinner) soat.findViewById(R.id.sp_contact_ciiu)).getSelectedItem().toString());
        // Serializing the stored request with the shared Gson shows the field names the server
        // receives.
        JsonObject request = SignedIn.GSON.toJsonTree(SiempreListoApp.getInstance().getPolicyRequest()).getAsJsonObject();
        assertEquals("ABC123", request.getAsJsonObject("Vehiculo").get("Placa").getAsString());
        assertEquals("LOGAN", request.getAsJsonObject("Vehiculo").get("LineaVehiculoDescripcion").getAsString());
        assertEquals("9FBLSRAHBFM123456", request.getAsJsonObject("Vehiculo").get("VIN").getAsString());
        assertEquals("80123456", request.getAsJsonObject("Contacto").get("NumeroDocumento").getAsString());
        assertEquals("RAMIREZ", request.getAsJsonObject("Contacto").get("Apellido").getAsString());
        assertEquals(11001, request.getAsJsonObject("DireccionEnvio").get("CiudadEnvio").getAsInt());
        assertEquals(1, SiempreListoApp.getInstance().getDeliveryDays()); // Bogotá's delivery days
        // The card shown after sending carries the success header.
        assertEquals("Solicitud Satisfactoria", shownText(R.id.lbl_header));
    }

    @Test
    public void companyBuyingForACityWithoutDeliveryAsksForAnAgent() {
        quoted("ABC123");
        click(R.id.btn_go_contact);
        ((Spinner) soat.findViewById(R.id.sp_contact_id_type)).setSelection(2); // NIT
        settle();
        // Choosing the NIT document type reveals the person type spinner, and a found company
        // hides the first name field.
        assertEquals(View.VISIBLE, soat.findViewById(R.id.sp_contact_person_type).getVisibility());
        type(R.id.txt_contact_id_number, "9001234567");
        click(R.id.btn_search_contact);
        assertEquals(soat.getString(R.string.input_not_filled), ShadowToast.getTextOfLatestToast()); // a wrong check digit
        type(R.id.txt_contact_id_number, "9001234568");
        click(R.id.btn_search_contact);
        Host.await(() -> !soat.findViewById(R.id.txt_contact_id_number).isEnabled());
        assertEquals(View.GONE, soat.findViewById(R.id.txt_contact_first_name).getVisibility());
        // The lookup also fills the delivery city, which decides what happens after sending.
        assertEquals("Cali", text(R.id.actv_delivery_city));
        type(R.id.txt_contact_last_name, "TRANSPORTES DEL VALLE SAS");
        ((Spinner) soat.findViewById(R.id.sp_contact_person_type)).setSelection(1); // Persona jurídica
        settle();
        click(R.id.btn_go_address);
        click(R.id.btn_go_payment_method);

        // For this city no payment tab follows: an agent contact dialog opens instead, and after
        // the request is sent the pager stays on the purchase tab.
        Host.await(() -> shown(R.id.et_contact_mobile_phone) != null);
        Dialog agent = shown(R.id.et_contact_mobile_phone);
        ((EditText) agent.findViewById(R.id.et_contact_mobile_phone)).setText("3157654321");
        agent.findViewById(R.id.btn_contact).performClick();
        Host.await(() -> !agent.isShowing());
        assertEquals(soat.getString(R.string.contact_request_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager().getCurrentItem());
    }

    /** Pays with the Paga tab's button after buying; returns the text of the card that follows. */
    private String pay(int button) {
        // Closes the purchase card first so its header is not the one read, then waits for the
        // button, which shows only once payment types have arrived.
        closeCard();
        Host.await(() -> soat.findViewById(button).getVisibility() == View.VISIBLE);
        click(button);
        // Waits on the header text because an older card could still be the one holding
        // lbl_header.
        Host.await(() -> "¡Felicitaciones!".equals(shownText(R.id.lbl_header)));
        String message = shownText(R.id.lbl_info);
        // Closing the success card leaves no dialog in front for the caller's next step.
        closeCard();
        return message;
    }

    private JsonObject policy() {
        JsonArray policies = JsonParser.parseString(Host.call("GET", "/soat/emisiones", null, user.session.getToken())).getAsJsonArray();
        // Exactly one issued policy must exist, so each test can issue at most one.
        assertEquals(1, policies.size());
        return policies.get(0).getAsJsonObject();
    }

    @Test
    public void paymentOnlineIssuesThePolicyAndOpensItsPaymentPage() {
        fill("ABC123"); // an unpaid PE policy leaves ABC123 to quote
        buy();
        String message = pay(R.id.btn_pay);
        JsonObject policy = policy();
        assertEquals("ABC123", policy.get("NumeroPlaca").getAsString());
        assertEquals("PE", policy.get("CodigoTipoPago").getAsString());
        assertEquals("Pendiente de pago", policy.get("DescripcionEstado").getAsString());
        // Dates are parsed with the same Gson setup the app uses, then printed as dd/MM/yyyy for
        // the message check.
        Date from = SignedIn.GSON.fromJson(policy.get("FechaVigenciaDesde"), Date.class);
        Date to = SignedIn.GSON.fromJson(policy.get("FechaVigenciaHasta"), Date.class);
        assertEquals("Se le generó una cotización con fecha de vigencia entre el " + day(from) + " 00:00 h hasta el "
                + day(to) + " 23:59 h.", message);
        // Online payment starts a further activity, which must be the web page loading a local
        // payment URL, while the SOAT screen finishes and the stored request is cleared.
        Activity page = Host.follow();
        assertEquals(CoeActivity.class, page.getClass());
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.contains("/pago/poliza-"));
        assertTrue(soat.isFinishing());
        assertEquals(null, SiempreListoApp.getInstance().getPolicyRequest());
    }

    @Test
    public void paymentAtHomeIssuesThePolicy() {
        fill("MOT45E");
        buy();
        assertEquals("Gracias por tu pedido, el mismo ha sido procesado satisfactoriamente.", pay(R.id.btn_pay_at_home));
        Host.await(soat::isFinishing);
        JsonObject policy = policy();
        assertEquals("PD", policy.get("CodigoTipoPago").getAsString());
        assertEquals("Emitida", policy.get("DescripcionEstado").getAsString());
        Calendar tomorrow = Calendar.getInstance(); // the first start date, one delivery day from now
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(day(tomorrow.getTime()), day(SignedIn.GSON.fromJson(policy.get("FechaVigenciaDesde"), Date.class)));
        // The pay-at-home button keeps its label after paying.
        assertEquals("Pagar en casa", text(R.id.btn_pay_at_home));
    }

    @Test
    public void purchaseAndPaymentNeedTheEarlierSteps() {
        open();
        // Opening the purchase tab before quoting is refused with a message, and its OK button
        // returns to the quote tab.
        pager().setCurrentItem(1);
        Host.await(() -> shown(R.id.dialog_message) != null);
        Dialog error = shown(R.id.dialog_message);
        assertEquals("Para seguir con el proceso necesita cotizar un vehículo",
                ((TextView) error.findViewById(R.id.dialog_message)).getText().toString());
        error.findViewById(R.id.ok_button).performClick();
        Host.await(() -> pager().getCurrentItem() == 0);
        quote("ABC123");
        Host.await(() -> pager().getCurrentItem() == 1);
        pager().setCurrentItem(2); // the purchase form left unsent
        Host.await(() -> soat.findViewById(R.id.btn_pay).getVisibility() == View.VISIBLE);
        click(R.id.btn_pay);
        // The dialog is read right after the click without waiting, so the refusal must show
        // without the looper running further.
        error = shown(R.id.dialog_message);
        assertEquals("Para terminar el proceso debe completar los pasos anteriores",
                ((TextView) error.findViewById(R.id.dialog_message)).getText().toString());
        error.findViewById(R.id.ok_button).performClick();
        Host.await(() -> pager().getCurrentItem() == 1);
    }

    @Test
    public void theDeviceTurnsOnThePurchaseFormWithItsStartDatePickerOpen() {
        fill("ABC123");
        click(R.id.txt_id_validity_date);
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        // The rotation yields a new activity, which replaces soat so the helpers and the @After
        // method work on it.
        soat = Host.rotate(soat);
        settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof DatePickerDialog && dialog.isShowing()); // none left without its listener
        }
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DATE, 7);
        pickStartDate(later);
        // Seven days ahead may fall on a weekend; workingDay moves it forward in place to a
        // weekday, as the field must.
        assertEquals(day(workingDay(later).getTime()), text(R.id.txt_id_validity_date));
    }

    @Test
    public void paymentButtonsShowWhenTheTypesArriveOnTheOpenPage() {
        open();
        pager().setCurrentItem(2); // straight to Paga, while its payment types load
        ((ProgressDialog) ShadowDialog.getLatestDialog()).cancel(); // and back on the loading dialog
        // Both buttons must still appear after the loading dialog is cancelled, so the arriving
        // types reach the tab even then.
        Host.await(() -> soat.findViewById(R.id.btn_pay).getVisibility() == View.VISIBLE
                && soat.findViewById(R.id.btn_pay_at_home).getVisibility() == View.VISIBLE);
    }

    private static String day(Date date) {
        // Uses the default locale and the dd/MM/yyyy form that the start date field and the
        // payment message show.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
    }

    /** Picks the day in the start date's picker and confirms it. */
    private void pickStartDate(Calendar picked) {
        click(R.id.txt_id_validity_date);
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, and DatePickerDialog.updateDate takes them that way, so
        // MONTH passes unchanged.
        picker.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> !picker.isShowing());
    }

    /**
     * Moves the given calendar forward in place until it is Monday to Friday and returns the same
     * object; e.g. a Saturday advances two days to Monday, while a Wednesday is unchanged. Callers
     * clone first when they still need the original.
     */
    private static Calendar workingDay(Calendar day) {
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            day.add(Calendar.DATE, 1);
        }
        return day;
    }

    @Test
    public void startDateIsAWorkingDayFromTheFirstPossibleOne() {
        fill("ABC123");
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DATE, 1);
        // Right after filling, the field shows tomorrow as it is, without moving it off a weekend.
        assertEquals(day(first.getTime()), text(R.id.txt_id_validity_date));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        pickStartDate(yesterday);
        // A past day is replaced by the first possible day moved to a weekday; workingDay also
        // changes first itself here.
        assertEquals(day(workingDay(first).getTime()), text(R.id.txt_id_validity_date));

        Calendar saturday = Calendar.getInstance();
        saturday.add(Calendar.DATE, 7);
        // Finds the first Saturday at least seven days ahead.
        while (saturday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            saturday.add(Calendar.DATE, 1);
        }
        pickStartDate(saturday);
        // The clone keeps saturday unchanged while monday is derived from it.
        Calendar monday = workingDay((Calendar) saturday.clone());
        assertEquals(day(monday.getTime()), text(R.id.txt_id_validity_date));

        // the picker opens when the field takes focus, not when it leaves it
        soat.findViewById(R.id.txt_id_validity_date).requestFocus();
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog focused = ShadowDialog.getLatestDialog();
        focused.cancel();
        soat.findViewById(R.id.txt_delivery_email).requestFocus();
        settle();
        // Moving focus away after cancelling must not open another picker, so the latest dialog
        // stays the cancelled one.
        assertEquals(focused, ShadowDialog.getLatestDialog());

        buy();
        pay(R.id.btn_pay);
        // The issued policy starts on that Monday, so the picked and adjusted date reaches the
        // server.
        assertEquals(day(monday.getTime()), day(SignedIn.GSON.fromJson(policy().get("FechaVigenciaDesde"), Date.class)));
    }
}
