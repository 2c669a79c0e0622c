/*
 * Tests buying an offer from its detail card and paying it on the payment page. It also covers the
 * card's failure paths: sold-out stock, an offer that does not load, no network, and a server
 * answering with an HTML error page. The static helpers at the bottom are shared by the other job
 * tests in this package. Every backend request goes through call, which sends the signed-in
 * session's token. A purchase reply feeds payUrl, whose address is then posted to pay or refuse.
 * openOffer returns a card only once its title has been filled.
 */
package com.lansator.siemprelisto.ui.activity;

import static com.lansator.siemprelisto.ui.activity.Screens.awaitConditions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 10, jobs 6 and 7: buying an offer, then paying it on the payment page. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    @Rule
    public final TestRule start = Host.newStart();

    @Test
    public void offerPurchaseBuysTheChosenQuantityAndOpensItsPaymentPage() throws Exception {
        String email = SignedIn.user("Ana", "Ruiz").email;
        // awaitConditions waits until the card has loaded its conditions page, so the quantity
        // taps below act on a loaded offer.
        Activity card = openOffer(501L);
        awaitConditions(card);
        TextView quantity = card.findViewById(R.id.lbl_quantity);
        // A decrease at the start leaves 1, so the count has a floor of 1.
        card.findViewById(R.id.decrease_qty).performClick();
        assertEquals("1", quantity.getText().toString());
        // Four increases from 1 would give 5, but the count stops at 3.
        for (int i = 0; i < 4; i++) card.findViewById(R.id.increase_qty).performClick();
        assertEquals("3", quantity.getText().toString()); // at most 3 a sale
        // Back to 2 before buying; the backend must record that quantity.
        card.findViewById(R.id.decrease_qty).performClick();
        card.findViewById(R.id.btn_purchase).performClick();

        Activity page = Host.follow();
        assertEquals(CoeActivity.class, page.getClass());
        // The card is finishing as soon as the payment page opens.
        assertTrue(card.isFinishing());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().contains("/pago/compra-"));
        // DetalleAsignacion of the user's only purchase. It holds quantity 2 and IdEstadoPago 1
        // while unpaid (the next test sees 3 once paid). The total is 2 × 249900 = 499800.
        JsonObject bought = purchases(email).get(0).getAsJsonObject().getAsJsonObject("DetalleAsignacion");
        assertEquals(2, bought.get("CantidadAdquirida").getAsInt());
        assertEquals(1, bought.get("IdEstadoPago").getAsInt());
        assertEquals(2 * 249900.0, bought.get("ImporteTotal").getAsDouble(), 0.001);
    }

    @Test
    public void paymentPagePaysInPlaceOpensPdfsOutsideAndBackReturnsHome() throws Exception {
        String email = SignedIn.user("Ana", "Ruiz").email;
        // The purchase is made by a direct call, so the page is launched with its address as the
        // URL extra rather than through the card.
        String url = payUrl(call("POST", Host.backend() + "/ofertas/501", "{\"Cantidad\":1}"));
        Activity page = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CoeActivity.class).putExtra("URL", url));
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The back steps below depend on these history entries.
        shadowOf(web).pushEntryToHistory(url); // the page has loaded
        // The page's form, as its "Pagar" button sends it.
        assertTrue(call("POST", url, "tarjeta=4111111111111111&cuotas=1&accion=pagar").contains("Pago aprobado"));
        assertEquals(3, purchases(email).get(0).getAsJsonObject().getAsJsonObject("DetalleAsignacion").get("IdEstadoPago").getAsInt());

        // A link ending in .pdf is not loaded in place. The client hands it to an ACTION_VIEW
        // intent with the link as data.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "/recibo.pdf");
        Intent pdf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(url + "/recibo.pdf", pdf.getDataString());
        // Any other link, here the receipt query, loads inside the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "?recibo");
        assertEquals(url + "?recibo", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(url + "?recibo");
        // With two entries in the history, the first back returns to the payment URL and keeps the
        // screen open.
        page.onBackPressed(); // back walks the page's history first
        assertEquals(url, web.getUrl());
        assertFalse(page.isFinishing());
        // With one entry left, back leaves the page: it starts CompanyActivity and finishes.
        page.onBackPressed();
        assertEquals(CompanyActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void purchaseBeyondTheStockShowsTheServerWarningAndItsDismissClosesTheCard() throws Exception {
        SignedIn.user("Ana", "Ruiz");
        java.util.List<String> held = new java.util.ArrayList<>(); // others' unpaid units of offer 502
        // Reserves every unit of offer 502 left, in orders of at most 2, re-reading the stock
        // after each order. For example, 5 left gives orders of 2, 2 and 1. Each unpaid order
        // holds its units until the stock reaches 0.
        for (int left = stock(502); left > 0; left = stock(502)) {
            held.add(payUrl(call("POST", Host.backend() + "/ofertas/502", "{\"Cantidad\":" + Math.min(2, left) + "}")));
        }
        try {
            Activity card = openOffer(502L);
            // With no stock left, the backend refuses the purchase and the card shows the server's
            // message in a dialog.
            card.findViewById(R.id.btn_purchase).performClick();
            // The dialog appears asynchronously, and its message view may not exist at first, so
            // both are awaited.
            Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
            android.app.Dialog warning = ShadowDialog.getLatestDialog();
            assertEquals("La oferta está agotada", ((TextView) warning.findViewById(R.id.dialog_message)).getText().toString());
            warning.findViewById(R.id.ok_button).performClick();
            // Dismissing the warning closes the card and starts no other screen.
            Host.await(card::isFinishing);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally { // their payments are refused, which gives the units back
            for (String url : held) call("POST", url, "accion=rechazar");
        }
    }

    @Test
    public void anOfferThatFailsToLoadLeavesTheCardInert() throws Exception {
        SignedIn.user("Ana", "Ruiz");
        // Offer 999 does not load. The parent name still decides where the up navigation leads, as
        // the last assertion checks.
        Activity card = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PurchaseDetailCardActivity.class)
                .putExtra("purchase id", 999L).putExtra("Parent Activity Name", "OfferDirectoryActivity"));
        // After the failed load the purchase button has no listener left. Taps on it and on the
        // map row must start nothing.
        Host.await(() -> !card.findViewById(R.id.btn_purchase).hasOnClickListeners());
        card.findViewById(R.id.btn_purchase).performClick();
        card.findViewById(R.id.layout_map).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(OfferDirectoryActivity.class.getName(), ((PurchaseDetailCardActivity) card).getSupportParentActivityIntent().getComponent().getClassName());

        // A null active network is how the card sees no connection. Launched that way, no tap on
        // map, conditions, quantity or purchase starts an activity.
        shadowOf((ConnectivityManager) card.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PurchaseDetailCardActivity.class).putExtra("purchase id", 501L));
        for (int id : new int[] {R.id.layout_map, R.id.layout_cond, R.id.increase_qty, R.id.btn_purchase}) offline.findViewById(id).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPurchaseAnsweredByAnErrorPageShowsTheServerError() throws Exception {
        SignedIn.user("Ana", "Ruiz");
        Activity card = openOffer(501L);
        // behindAnErrorPage points the app at a server that answers with a 502 HTML page instead
        // of JSON. The purchase must end in the card's server error dialog.
        Screens.behindAnErrorPage(() -> {
            card.findViewById(R.id.btn_purchase).performClick();
            Host.await(() -> Screens.dialogs().contains(card.getString(R.string.error_on_server)));
        });
    }

    /**
     * Units still for sale: CantidadDisponible minus CantidadVendida. For example, 10 available
     * with 7 sold gives 3.
     */
    static int stock(long offer) throws Exception {
        JsonObject o = JsonParser.parseString(call("GET", Host.backend() + "/ofertas/" + offer, null)).getAsJsonObject();
        return o.get("CantidadDisponible").getAsInt() - o.get("CantidadVendida").getAsInt();
    }

    static Activity openOffer(long id) {
        Activity card = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PurchaseDetailCardActivity.class)
                .putExtra("purchase id", id).putExtra("Parent Activity Name", "CompanyActivity"));
        // The title is filled only once the offer has loaded, so callers get a card that shows its
        // data.
        Host.await(() -> ((TextView) card.findViewById(R.id.lbl_title)).length() > 0);
        return card;
    }

    static JsonArray purchases(String email) throws Exception {
        // The user's purchases, read from the backend under /ofertas/0 as a JSON array.
        return JsonParser.parseString(call("GET", Host.backend() + "/usuarios/" + email + "/ofertas/0", null)).getAsJsonArray();
    }

    static String payUrl(String paymentResult) {
        // Fails with an exception if the reply is not a JSON object carrying UrlPago, so a failed
        // purchase surfaces at the call site.
        return JsonParser.parseString(paymentResult).getAsJsonObject().get("UrlPago").getAsString();
    }

    /** One request to the stand-in, as the signed-in user; the reply's text. */
    static String call(String method, String url, String body) throws Exception {
        // The token is read anew on every call from the app's stored session, so each request acts
        // as whoever is signed in at that moment.
        return Host.call(method, url, body, Screens.token());
    }
}
