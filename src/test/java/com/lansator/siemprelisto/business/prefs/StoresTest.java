/*
 * Round-trips values through CompanyStore, AppStateStore, SessionStore and AppUtils' registration
 * id. Each value is read through a fresh store instance, so it must come from persistence. The
 * unset readings are a null company list, the epoch date, a SOAT cache version of -1, and "" for
 * the registration id.
 */
package com.lansator.siemprelisto.business.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.lansator.siemprelisto.SignedIn;
import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.dal.model.UserProfile2;
import com.lansator.siemprelisto.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;

/**
 * The stores' caches as the home and card jobs use them: each store reads back what it wrote,
 * and what is unset reads as "nothing yet".
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same Gson as the backend responses, so dates in the JSON go through
     * DateDeserializer as they do in the app.
     */
    private final Gson server = SignedIn.GSON;

    @Test
    public void companiesAndTheirFetchTimeAreKept() {
        // never fetched: no list and the epoch, so the home loads the companies
        assertNull(new CompanyStore(app).getLines());
        assertEquals(0, new AppStateStore(app).getDate().getTime());
        // -1 marks that no SOAT content version has been saved yet.
        assertEquals(-1, new AppStateStore(app).getSoatCacheVersion());

        // "VersionContenidoSoat" 3 should come back as getContentVersion. The benefit carries a
        // FechaFinBeneficio date and an assignment detail, so both must survive the store.
        CompanyProfile company = server.fromJson("{\"Id\":1,\"Nombre\":\"Seguros Ejemplo\",\"VersionContenidoSoat\":3,"
                + "\"ListadoBeneficios\":[{\"Id\":301,\"EmpresaId\":1,\"Titulo\":\"20% en desayunos\",\"FechaFinBeneficio\":\"Tue Dec 31 23:59:59 GMT 2030\","
                + "\"DetalleAsignacion\":{\"CodigoAlfanumerico\":\"AB12CD34\"}}]}", CompanyProfile.class);
        new CompanyStore(app).setLines(Collections.singletonList(company));
        Date fetched = new Date();
        new AppStateStore(app).setDate(fetched);
        CompanyProfile kept = new CompanyStore(app).getLines().get(0);
        assertEquals(1, kept.getId());
        assertEquals(3, kept.getContentVersion());
        // The benefits are compared as lists, and the first benefit's expiration date is then
        // checked on its own so that a lost date fails the test.
        assertEquals(company.getBenefits(), kept.getBenefits());
        assertEquals(company.getBenefits().get(0).getExpirationDate(), kept.getBenefits().get(0).getExpirationDate());
        assertEquals(fetched, new AppStateStore(app).getDate());
    }

    @Test
    public void aProfileWithNoBirthDateIsKept() {
        // none given at sign-up; SessionStoreTest keeps the session itself
        new SessionStore(app).setUserProfile(server.fromJson("{\"NombreUsuario\":\"ana@correo.test\",\"CodigoPais\":\"54\",\"Cedula\":\"30111222\"}", UserProfile2.class));
        assertEquals("54", new SessionStore(app).getCountryCode());
    }

    @Test
    public void aPushTokenOfAnotherAppVersionIsNotUsed() {
        // No id stored yet reads as "", not null.
        assertEquals("", AppUtils.getRegistrationId(app));
        AppUtils.storeRegistrationId(app, "push-token");
        assertEquals("push-token", AppUtils.getRegistrationId(app));
        // Stores an app version one higher than the running one. An id saved under a different
        // version then reads as "".
        new AppStateStore(app).setAppVersion(AppUtils.getAppVersion(app) + 1);
        assertEquals("", AppUtils.getRegistrationId(app));
        // the logout clears it
        AppUtils.storeRegistrationId(app, null);
        assertNull(new AppStateStore(app).getRegId());
    }
}
