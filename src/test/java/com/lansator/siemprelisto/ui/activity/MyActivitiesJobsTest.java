/*
 * Drives the user's activities screen under Robolectric. Each test signs a user in and seeds the
 * backend with HTTP calls made under that user's token. It then opens the screen, either from the
 * home menu or by a direct intent, and reads what it shows. Tabs are compared by their titles, and
 * each tab's list is found by the adapter class bound to it. The first test depends on its seeding
 * order: everything it checks must exist on the backend before the home screen loads.
 */
package com.lansator.siemprelisto.ui.activity;

import static com.lansator.siemprelisto.ui.activity.PurchaseJobsTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SignedIn;
import com.lansator.siemprelisto.business.prefs.PurchaseStore;
import com.lansator.siemprelisto.dal.model.Offer;
import com.lansator.siemprelisto.ui.adapter.InsurancePolicyAdapter;
import com.lansator.siemprelisto.ui.adapter.MyActivitiesAdapter;
import com.lansator.siemprelisto.ui.adapter.PurchaseAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;

/** Issue 10, job 8: the user's activities, which the home screen loads, and their detail screens. */
@RunWith(RobolectricTestRunner.class)
public class MyActivitiesJobsTest {

    @Rule
    public final TestRule start = Host.newStart();

    @Test
    public void myActivitiesListPendingPaidAndSoatAndOpenTheirDetails() throws Exception {
        // The email is the path key for this user's resources. The two POSTs attach beneficios 301
        // and remisiones 402 to the user, and the pending tab lists both.
        String email = SignedIn.user("Ana", "Ruiz").email;
        String api = Host.backend();
        call("POST", api + "/usuarios/" + email + "/beneficios/301", null);
        call("POST", api + "/usuarios/" + email + "/remisiones/402", null);
        // Buys one unit of offer 501, then posts the pay form to the UrlPago of that purchase
        // reply. The purchase is therefore paid before the home screen ever loads.
        call("POST", PurchaseJobsTest.payUrl(call("POST", api + "/ofertas/501", "{\"Cantidad\":1}")), "tarjeta=4111111111111111&accion=pagar");
        // Issues a policy with a start date far in the future and CodigoTipoPago PD. The detail
        // screen at the end must render these as 01/01/2099 and as the payment text the last
        // assertion expects.
        call("POST", api + "/soat/SE/emisiones", "{\"ValidoDesde\":\"Jan 1, 2099 12:00:00 AM\",\"CodigoTipoPago\":\"PD\",\"DireccionEnvio\":{},"
                + "\"Vehiculo\":{\"Placa\":\"JOB108\",\"ClaseVehiculoId\":5,\"MarcaVehiculoDescripcion\":\"MAZDA\",\"Modelo\":2015,\"Cilindraje\":1600},"
                + "\"Contacto\":{\"TipoDocumento\":1,\"NumeroDocumento\":\"1020304050\"}}");

        Activity home = CategoryValidationJobsTest.home();
        // The menu is used only after the home screen has stored the purchases, so the activities
        // screen does not race with that load.
        Host.await(() -> new PurchaseStore(home).getPurchases() != null);
        shadowOf(home).clickMenuItem(R.id.action_activities);
        Activity activities = Host.follow();
        // Four tabs here, against the two in the nothing-paid test below. PAGADAS and SOAT appear
        // only because a paid purchase and an issued policy exist.
        assertEquals("[PENDIENTES, TERMINADAS, PAGADAS, SOAT]", tabs(activities));
        String pending = Host.texts(activities);
        assertTrue(pending, pending.contains("20% en desayunos") && pending.contains("-20%") && pending.contains("Lavado de motor"));
        // performLongClick returns true only when a listener consumed the press, so this checks
        // that the pending row handles long presses.
        assertTrue(rows(activities, MyActivitiesAdapter.class).getChildAt(0).performLongClick()); // a long press is taken, not a tap

        ((TabLayout) activities.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // The condition is always true, so this call is made only for the waiting it does. It lets
        // the newly selected tab build its list before row 0 is read.
        Host.await(() -> true);
        // Row 0 of the paid tab is the purchase paid above. Its detail must show the paid state
        // and only the card's last four digits.
        rows(activities, PurchaseAdapter.class).getChildAt(0).performClick();
        String purchase = Host.texts(Host.follow());
        assertTrue(purchase, purchase.contains("Juego de ollas x5") && purchase.contains("Estado: Pagado") && purchase.contains("**** 1111"));

        ((TabLayout) activities.findViewById(R.id.tabLayout)).getTabAt(3).select();
        Host.await(() -> true);
        RecyclerView policies = rows(activities, InsurancePolicyAdapter.class);
        // notifyDataSetChanged asks for a fresh layout. The tap right after it lands before that
        // layout and is expected to do nothing. The await then lets the layout run, and the second
        // tap opens the policy detail.
        policies.getAdapter().notifyDataSetChanged();
        policies.getChildAt(0).performClick(); // a tap before the list's next layout is ignored
        Host.await(() -> true);
        policies.getChildAt(0).performClick();
        String policy = Host.texts(Host.follow());
        assertTrue(policy, policy.contains("AUTOS FAMILIARES") && policy.contains("01/01/2099") && policy.contains("Pago contra entrega"));
    }

    @Test
    public void withNothingPaidOnlyPendingAndFinishedTabsShow() throws Exception {
        SignedIn.user("Ana", "Ruiz");
        // Launched straight, without the home screen, for a user who has neither a paid purchase
        // nor a policy.
        Activity activities = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyActivitiesActivity.class));
        assertEquals("[PENDIENTES, TERMINADAS]", tabs(activities));
    }

    @Test
    public void aRefusedPaymentShowsRejectedAndNoCode() throws Exception {
        String email = SignedIn.user("Ana", "Ruiz").email;
        // Buys two units and refuses the payment, so the purchase ends in the rejected state.
        call("POST", PurchaseJobsTest.payUrl(call("POST", Host.backend() + "/ofertas/501", "{\"Cantidad\":2}")), "accion=rechazar");
        // The user's only purchase, parsed into Offer. The detail screen reads it from the Compras
        // extra.
        Offer refused = SignedIn.GSON.fromJson(PurchaseJobsTest.purchases(email).get(0), Offer.class);
        Activity detail = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyPurchaseDetailCardActivity.class).putExtra("Compras", refused));
        assertTrue(Host.texts(detail).contains("Estado: Rechazado"));
        // A refused purchase has no code, so the whole code block is GONE, not just left empty.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_code).getVisibility());
    }

    /**
     * Titles in tab order, rendered by List.toString as "[A, B]", so a whole tab set is compared
     * in one assertEquals.
     */
    static String tabs(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        java.util.List<CharSequence> titles = new java.util.ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText());
        return titles.toString();
    }

    /** The list on screen whose rows the given adapter binds. */
    static RecyclerView rows(Activity activity, Class<?> adapter) {
        // Breadth-first walk from the decor view, so the shallowest matching list wins. An unset
        // adapter is null, and isInstance(null) is false.
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter())) {
                return (RecyclerView) v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        // Reached only when no view in the window's tree is a list whose adapter is of that class.
        throw new AssertionError("no list of " + adapter.getSimpleName());
    }
}
