/*
 * Checks the AppUtils helpers behind sharing, dates, cache age and nearness. These are the share
 * texts for products and prizes, date formatting, elapsed time, and the distance filters. The
 * filters work on branches and on providers, benefits and prizes, whose place is the provider's
 * first branch. The last test saves the same prize and benefit twice and reads the stores back.
 * Items are built from JSON with a plain Gson, so only the keys given are set.
 */
package com.lansator.siemprelisto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.lansator.siemprelisto.business.prefs.BenefitStore;
import com.lansator.siemprelisto.business.prefs.CompanyStore;
import com.lansator.siemprelisto.business.prefs.PrizeStore;
import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.model.Branch;
import com.lansator.siemprelisto.dal.model.Provider;
import com.lansator.siemprelisto.dal.model.Remission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The rules the home, card and search jobs rest on: the share and date texts, the cache age and
 * the proximity filters with their comparators (nearest first; Branch.distanceTo is km x 10).
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private static final Gson GSON = new Gson();
    // from the centre of Bogotá (LAT, LON) Chapinero is 4.8 km away (48), Usaquén 11 km (110)
    private static final String CHAPINERO = "{\"Nombre\":\"Chapinero\",\"Latitud\":4.6486,\"Longitud\":-74.0628}";
    private static final String USAQUEN = "{\"Nombre\":\"Usaquén\",\"Latitud\":4.6951,\"Longitud\":-74.0309}";
    /**
     * The reference point every distance is measured from; the two branch constants lie at 48 and
     * 110 from it.
     */
    private static final double LAT = 4.6097, LON = -74.0817;

    @Test
    public void shareTextsAndDatesAreFormatted() {
        String provider = "\"Proveedor\":{\"RazonSocial\":\"Café Andino\",\"SectorRubroDescripcion\":\"Cafeterías\"}";
        Benefit discount = GSON.fromJson("{\"Titulo\":\"Desayuno\",\"TipoBeneficio\":1,\"Descuento\":\"20\",\"Precio\":1234567.9,\"PrecioFinal\":987654.5," + provider + "}", Benefit.class);
        // The discount text drops fractions by truncation: 1234567.9 shows as $1.234.567, not 568,
        // and 987654.5 as $987.654, with dots grouping thousands.
        assertEquals("Cafeterías\nCafé Andino\nDesayuno (20% descuento)\n$1.234.567 $987.654", AppUtils.describeProduct(discount));
        Benefit gift = GSON.fromJson("{\"Titulo\":\"Frenos\",\"TipoBeneficio\":3,\"Precio\":60000.5," + provider + "}", Benefit.class);
        // The gift text keeps the fraction with a decimal comma (60000.5 gives $60.000,5) and
        // shows no final price.
        assertEquals("Cafeterías\nCafé Andino\nFrenos (REGALO)\n$60.000,5", AppUtils.describeProduct(gift));
        Remission prize = GSON.fromJson("{\"Titulo\":\"Torta\",\"Puntos\":300," + provider + "}", Remission.class);
        // The prize line has no space before the points and ends with a newline.
        assertEquals("Cafeterías\nCafé Andino\nTorta(300 puntos)\n", AppUtils.describeOffer(prize));

        Calendar day = Calendar.getInstance();
        day.set(2017, Calendar.MAY, 2, 14, 30);
        // Day first, then month, both zero-padded; the time of day is dropped.
        assertEquals("02/05/2017", AppUtils.formatDate(day.getTime()));
        // the home's company cache is reused under 6 hours: whole hours, either order
        Date now = new Date();
        Date earlier = new Date(now.getTime() - TimeUnit.MINUTES.toMillis(359));
        // 359 minutes is 5 h 59 min, truncated to 5 whole hours, so the cache counts as still
        // under its limit. Swapping the two dates gives the same 5.
        assertEquals(5, AppUtils.elapsedTime(now, earlier, TimeUnit.HOURS));
        assertEquals(5, AppUtils.elapsedTime(earlier, now, TimeUnit.HOURS));
    }

    @Test
    public void branchesAreKeptWithinTheDistanceNearestFirst() {
        List<Branch> branches = Arrays.asList(GSON.fromJson(USAQUEN, Branch.class), GSON.fromJson(CHAPINERO, Branch.class));
        // A limit of -1 keeps every branch and sorts them nearest first: Chapinero (48) comes
        // before Usaquén (110), though the input listed Usaquén first.
        assertEquals(Arrays.asList("Chapinero", "Usaquén"), names(new AppUtils().filterItemsByDistance(branches, LAT, LON, -1)));
        // A limit of 100 keeps Chapinero at 48 and drops Usaquén at 110.
        assertEquals(Arrays.asList("Chapinero"), names(new AppUtils().filterItemsByDistance(branches, LAT, LON, 100)));
        // no location known: nothing is listed
        assertTrue(new AppUtils().filterItemsByDistance(branches, -1, LON, -1).isEmpty());
    }

    @Test
    public void providersBenefitsAndPrizesGoByTheirFirstBranch() {
        String far = "\"Sucursales\":[" + USAQUEN + "," + CHAPINERO + "]", near = "\"Sucursales\":[" + CHAPINERO + "]";
        List<Provider> providers = Arrays.asList(GSON.fromJson("{\"RazonSocial\":\"Lejos\"," + far + "}", Provider.class),
                GSON.fromJson("{\"RazonSocial\":\"Cerca\"," + near + "}", Provider.class));
        // Lejos also has Chapinero, but only as its second branch. Ranked by its first branch,
        // Usaquén at 110, it falls behind Cerca at 48.
        List<Provider> byDistance = new AppUtils().filterPromotionsByDistance(providers, LAT, LON, -1);
        assertEquals("Cerca", byDistance.get(0).getRazonSocial());
        // With a limit of 100 Lejos is dropped: its first branch is 110 away, although its second
        // is 48.
        assertEquals(1, new AppUtils().filterPromotionsByDistance(providers, LAT, LON, 100).size());

        List<Benefit> benefits = Arrays.asList(GSON.fromJson("{\"Titulo\":\"Lejos\",\"Proveedor\":{" + far + "}}", Benefit.class),
                GSON.fromJson("{\"Titulo\":\"Cerca\",\"Proveedor\":{" + near + "}}", Benefit.class));
        // Benefits and prizes carry their branches inside Proveedor and are ranked the same way as
        // providers.
        assertEquals("Cerca", new AppUtils().filterProductsByDistance(benefits, LAT, LON, -1).get(0).getTitle());
        List<Remission> prizes = Arrays.asList(GSON.fromJson("{\"Titulo\":\"Lejos\",\"Proveedor\":{" + far + "}}", Remission.class),
                GSON.fromJson("{\"Titulo\":\"Cerca\",\"Proveedor\":{" + near + "}}", Remission.class));
        assertEquals("Cerca", new AppUtils().filterCouponsByDistance(prizes, LAT, LON, -1).get(0).getTitle());

        // a provider without branches cannot be placed: the filter stops there with those before it
        List<Provider> unplaced = Arrays.asList(providers.get(1), GSON.fromJson("{\"RazonSocial\":\"Sin sede\",\"Sucursales\":[]}", Provider.class), providers.get(0));
        // Lejos is 110 away, well within the limit of 200, yet it is missing because it comes
        // after Sin sede.
        assertEquals(Arrays.asList(providers.get(1)), new AppUtils().filterPromotionsByDistance(unplaced, LAT, LON, 200));
    }

    @Test
    public void aPrizeOrBenefitSavedAgainIsStoredOnce() {
        Context app = RuntimeEnvironment.getApplication();
        new CompanyStore(app).setLines(new ArrayList<>());
        Remission prize = GSON.fromJson("{\"Titulo\":\"Torta\"}", Remission.class);
        AppUtils.saveOffer(app, prize);
        AppUtils.saveOffer(app, prize);
        // The second save of the same prize still leaves one stored prize.
        assertEquals(1, new PrizeStore(app).getPrizes().size());
        Benefit benefit = GSON.fromJson("{\"Titulo\":\"Desayuno\"}", Benefit.class);
        AppUtils.saveProduct(app, benefit);
        AppUtils.saveProduct(app, benefit);
        assertEquals(1, new BenefitStore(app).getBenefits().size());
    }

    private static List<String> names(List<Branch> branches) {
        List<String> names = new ArrayList<>();
        for (Branch branch : branches) {
            names.add(branch.getName());
        }
        return names;
    }
}
