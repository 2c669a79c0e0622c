package com.lansator.siemprelisto.ui.activity;

import static com.lansator.siemprelisto.ui.activity.PurchaseJobsTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.prefs.PurchaseStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 10, job 8: the user's activities, loaded by the home screen, and their detail screens. */
@RunWith(RobolectricTestRunner.class)
public class MyActivitiesJobsTest {

    @Test
    public void myActivitiesShowPendingPaidAndSoatWithTheirDetails() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String email = PurchaseJobsTest.signedIn();
        String api = Host.backend();
        call("PUT", api + "/usuarios/" + email + "/perfil", "{\"FechaNacimiento\":\"May 2, 1990 12:00:00 AM\"}");
        call("POST", api + "/usuarios/" + email + "/beneficios/301", null);
        call("POST", api + "/usuarios/" + email + "/remisiones/402", null);
        String pay = call("POST", api + "/ofertas/501", "{\"Cantidad\":1}").replaceAll(".*\"UrlPago\":\"([^\"]+)\".*", "$1");
        call("POST", pay, "tarjeta=4111111111111111&cuotas=1&accion=pagar");
        call("POST", api + "/soat/SE/emisiones", "{\"ValidoDesde\":\"Jan 1, 2099 12:00:00 AM\",\"CodigoTipoPago\":\"PD\","
                + "\"Vehiculo\":{\"Placa\":\"XYZ123\",\"ClaseVehiculoId\":5,\"MarcaVehiculoDescripcion\":\"MAZDA\",\"LineaVehiculoDescripcion\":\"MAZDA 3\",\"Modelo\":2015,\"Cilindraje\":1600},"
                + "\"Contacto\":{\"TipoDocumento\":1,\"NumeroDocumento\":\"1020304050\"},\"DireccionEnvio\":{\"Direccion\":\"Calle 1\"}}");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("Tutorial Key", true).commit();

        Activity home = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class));
        Host.await(() -> new PurchaseStore(home).getPurchases() != null);
        shadowOf(home).clickMenuItem(R.id.action_activities);
        Activity activities = Host.follow();
        System.out.println(Host.texts(activities));
        android.support.design.widget.TabLayout tabs = activities.findViewById(R.id.tabLayout);
        tabs.getTabAt(2).select();
        Host.await(() -> true);
        rows(activities, com.lansator.siemprelisto.ui.adapter.PurchaseAdapter.class).getChildAt(0).performClick();
        Activity purchase = Host.follow();
        System.out.println(Host.texts(purchase));
        tabs.getTabAt(3).select();
        Host.await(() -> true);
        rows(activities, com.lansator.siemprelisto.ui.adapter.InsurancePolicyAdapter.class).getChildAt(0).performClick();
        Activity policy = Host.follow();
        System.out.println(Host.texts(policy));
    }

    /** The list on screen whose rows the given adapter binds. */
    static android.support.v7.widget.RecyclerView rows(Activity activity, Class<?> adapter) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof android.support.v7.widget.RecyclerView && adapter.isInstance(((android.support.v7.widget.RecyclerView) v).getAdapter())) {
                return (android.support.v7.widget.RecyclerView) v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no list of " + adapter.getSimpleName());
    }
}
