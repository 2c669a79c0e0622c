/*
 * Builds nine policies from JSON and binds each one through InsurancePolicyAdapter into a fresh
 * view holder. It then checks the number text, the state text and the state colour of each row.
 * The JSON is read by SignedIn.GSON, so the test also rests on how the app's own parser reads the
 * Spanish keys and the date form written here.
 */
package com.lansator.siemprelisto.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;

import com.google.gson.reflect.TypeToken;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SignedIn;
import com.lansator.siemprelisto.dal.model.Policy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The state of each SOAT policy in the user's list, coloured by how it stands: amber waits (to be
 * paid, or expired), green holds, red failed; a policy not issued shows "Póliza no válida" and no
 * state, even in a row that showed one before.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyStateColoursTest {

    /**
     * Gives one policy as the server's JSON, where only the number, the state and the issued flag
     * vary. The plate and dates are fixed, and the dates use the "EEE MMM dd HH:mm:ss zzz yyyy"
     * form that Server.fmt writes.
     */
    private static String policy(long number, String state, boolean issued) {
        return "{\"NumeroPoliza\":" + number + ",\"NumeroPlaca\":\"ABC123\",\"DescripcionEstado\":\"" + state
                + "\",\"EmisionSatisfactoria\":" + issued + ",\"FechaCompra\":\"Mon Dec 14 10:00:00 GMT 2026\","
                + "\"FechaVigenciaDesde\":\"Wed Dec 16 00:00:00 GMT 2026\",\"FechaVigenciaHasta\":\"Thu Dec 16 23:59:59 GMT 2027\"}";
    }

    @Test
    public void stateColours() {
        String[] states = {"Pendiente de pago", "Vencida", "Vigente", "Pagada", "Emitida", "Anulada", "Pago rechazado", "Error en el pago"};
        int amber = Color.argb(255, 218, 165, 32), green = Color.argb(255, 154, 205, 50);
        // colours[i] is the colour expected for states[i]: two amber, three green, then three red.
        int[] colours = {amber, amber, green, green, green, Color.RED, Color.RED, Color.RED};
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < states.length; i++) {
            json.append(policy(9100001 + i, states[i], true)).append(',');
        }
        // The unissued policy goes last, at position states.length (8), after the issued ones
        // numbered 9100001 to 9100008.
        json.append(policy(9100099, "Pendiente de pago", false)).append(']');
        // The anonymous TypeToken keeps the List<Policy> element type, which Gson needs to build
        // Policy objects rather than maps.
        List<Policy> policies = SignedIn.GSON.fromJson(json.toString(), new TypeToken<List<Policy>>() {}.getType());

        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        InsurancePolicyAdapter adapter = new InsurancePolicyAdapter(context, policies);
        for (int i = 0; i < states.length; i++) {
            InsurancePolicyViewHolder row = (InsurancePolicyViewHolder) adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(row, i);
            assertEquals("Póliza: " + (9100001 + i), row.licensePlateLabel.getText().toString());
            assertEquals(states[i], row.stateLabel.getText().toString());
            // The state text is the failure message, so a wrong colour names the state it belongs
            // to.
            assertEquals(states[i], colours[i], row.stateLabel.getCurrentTextColor());
        }
        InsurancePolicyViewHolder invalid = (InsurancePolicyViewHolder) adapter.onCreateViewHolder(list, 0);
        // Binding a valid policy first fills the state label and its colour. The next bind must
        // then clear them rather than keep what the reused holder showed.
        adapter.onBindViewHolder(invalid, 0);
        adapter.onBindViewHolder(invalid, states.length);
        assertEquals("Póliza no válida", invalid.dateLabel.getText().toString());
        assertEquals("", invalid.stateLabel.getText().toString());
    }
}
