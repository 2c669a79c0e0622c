package com.lansator.siemprelisto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.model.Branch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the search and its sort orders rest on: accent-free matching and nearness. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    private static final String NORTE = "{\"Nombre\":\"Norte\",\"Latitud\":4.7030,\"Longitud\":-74.0520}";
    private static final String CENTRO = "{\"Nombre\":\"Centro\",\"Latitud\":4.6097,\"Longitud\":-74.0817}";
    private static final String USAQUEN = "{\"Nombre\":\"Usaquén\",\"Latitud\":4.6951,\"Longitud\":-74.0309}";

    @Test
    public void matchingIgnoresAccentsAndCaseAndTakesTheQueryLiterally() {
        assertTrue(AppUtils.containsIgnoreAccents("CAFE", "Café Andino"));
        assertTrue(AppUtils.containsIgnoreAccents("clínica", "Clinica Norte"));
        assertFalse(AppUtils.containsIgnoreAccents("caf.", "Café Andino"));
        assertTrue(AppUtils.containsIgnoreAccents("2x1 (", "Promo 2x1 (fines de semana)"));
        assertTrue(AppUtils.containsAnyIgnoreAccents("alineacion", Arrays.asList("Frenos", "Alineación")));
        assertFalse(AppUtils.containsAnyIgnoreAccents("frenos", null));
    }

    @Test
    public void branchesSortNearestFirstAndMaxDistanceIsInTenthsOfAKilometre() {
        List<Branch> branches = new Gson().fromJson("[" + CENTRO + "," + USAQUEN + "," + NORTE + "]", new TypeToken<List<Branch>>() {}.getType());
        assertEquals("[Norte, Usaquén, Centro]", names(new AppUtils().filterItemsByDistance(branches, 4.7031, -74.0521, -1)));
        // Usaquén is about 2.5 km away (25 as distanceTo counts), the centre about 11 km.
        assertEquals("[Norte, Usaquén]", names(new AppUtils().filterItemsByDistance(branches, 4.7031, -74.0521, 30)));
        assertEquals("[]", names(new AppUtils().filterItemsByDistance(branches, -1, -74.0521, -1)));
    }

    @Test
    public void benefitsSortByTheirProvidersFirstBranch() {
        List<Benefit> benefits = new Gson().fromJson("[" + benefit("centro", CENTRO) + "," + benefit("norte", NORTE + "," + CENTRO) + "]",
                new TypeToken<List<Benefit>>() {}.getType());
        List<String> titles = new ArrayList<>();
        for (Benefit b : new AppUtils().filterProductsByDistance(benefits, 4.7031, -74.0521, -1)) titles.add(b.getTitle());
        assertEquals("[norte, centro]", titles.toString());
    }

    private static String benefit(String title, String branches) {
        return "{\"Titulo\":\"" + title + "\",\"PrecioFinal\":1.0,\"Proveedor\":{\"Sucursales\":[" + branches + "]}}";
    }

    private static String names(List<Branch> branches) {
        List<String> names = new ArrayList<>();
        for (Branch b : branches) names.add(b.getName());
        return names.toString();
    }
}
