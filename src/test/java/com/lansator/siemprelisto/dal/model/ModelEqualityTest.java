/*
 * Checks equals on model types parsed from sparse JSON, where the code, name or detail fields are
 * missing. Every comparison runs in both directions, so a null check present on only one side
 * still fails. Entries match by their ids, but a Line without a name never equals one that has a
 * name.
 */
package com.lansator.siemprelisto.dal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list lookups' equality of entries that the backend sent without a code, name or detail. */
@RunWith(RobolectricTestRunner.class)
public class ModelEqualityTest {

    /**
     * Uses a plain Gson because none of these JSON strings contain dates. Equality is asserted as
     * one.equals(two) and as two.equals(one).
     */
    private static <T> void sameBothWays(Class<T> type, String json, String other) {
        T one = new Gson().fromJson(json, type), two = new Gson().fromJson(other, type);
        assertEquals(one, two);
        assertEquals(two, one);
    }

    @Test
    public void entriesWithoutCodeOrNameMatchByTheirIds() {
        // The JSON strings are identical with the code and name fields absent. equals must handle
        // those nulls and match on the ids.
        sameBothWays(AssignmentDetail.class, "{\"Id\":1,\"IdRemit\":2}", "{\"Id\":1,\"IdRemit\":2}");
        sameBothWays(Coupon.class, "{\"Id\":1,\"IdBeneficio\":2}", "{\"Id\":1,\"IdBeneficio\":2}");
        sameBothWays(Offer.class, "{\"Id\":1}", "{\"Id\":1}");
        sameBothWays(VehicleClass.class, "{\"ClaseVehiculo\":1}", "{\"ClaseVehiculo\":1}");
        sameBothWays(MinistryClass.class, "{\"ClaseMinisterio\":1}", "{\"ClaseMinisterio\":1}");
        sameBothWays(Line.class, "{\"Id\":1}", "{\"Id\":1}");
        // A missing name does not match a present one, so equality still tells these two lines
        // apart.
        assertNotEquals(new Gson().fromJson("{\"Id\":1}", Line.class), new Gson().fromJson("{\"Id\":1,\"NombreLinea\":\"Spark\"}", Line.class));
    }

    @Test
    public void anItemWithoutDetailMatchesTheSameItemWithOne() {
        // The same benefit, remission or service item must equal itself with or without
        // DetalleAsignacion, whichever side holds the detail.
        String plain = "{\"Id\":7,\"EmpresaId\":1,\"Titulo\":\"2x1\"}";
        String assigned = "{\"Id\":7,\"EmpresaId\":1,\"Titulo\":\"2x1\",\"DetalleAsignacion\":{\"Id\":3,\"CodigoAlfanumerico\":\"X1\"}}";
        sameBothWays(Benefit.class, plain, assigned);
        sameBothWays(Remission.class, plain, assigned);
        sameBothWays(Service.class, plain, assigned);
    }
}
