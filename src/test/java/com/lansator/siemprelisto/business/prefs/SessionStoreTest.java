/*
 * Checks that SessionStore persists a session and that RegistrationActivity finishes itself on
 * setup only while the stored session has a token and an unexpired date. The test walks through
 * four states: nothing stored, a valid session, a cleared token, and an expired session.
 */
package com.lansator.siemprelisto.business.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.ui.activity.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** The stored session opens the registration gate until its token is cleared or it expires. */
@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

    /**
     * Builds the activity through setup and reports isFinishing. True means the activity left
     * registration because it found a usable session.
     */
    private static boolean registrationLeaves() {
        return Robolectric.buildActivity(RegistrationActivity.class).setup().get().isFinishing();
    }

    @Test
    public void aStoredSessionLastsUntilItsTokenIsClearedOrItExpires() {
        Application app = RuntimeEnvironment.getApplication();
        SessionStore store = new SessionStore(app);
        // A null session is rejected with IllegalArgumentException and nothing is stored, so
        // registration stays open.
        assertThrows(IllegalArgumentException.class, () -> store.setSession(null));
        assertFalse(registrationLeaves());

        // 86,400,000 ms is one day, so this session expires tomorrow.
        Date expiry = new Date(System.currentTimeMillis() + 86_400_000L);
        store.setSession(new Session("ana@correo.co", "Ana Ruiz", "ok", "t0k3n", expiry, 2, false, true));
        // A new SessionStore instance reads the session back, which shows the values live in
        // preferences and not in the instance that wrote them.
        Session stored = new SessionStore(app).getSession();
        assertEquals("t0k3n", stored.getToken());
        assertEquals(expiry, stored.getExpirationDate());
        assertEquals(2, stored.getExternalApiId());
        assertTrue(stored.isCompletedProfile());
        assertTrue(registrationLeaves());

        // clearToken keeps the user name but nulls the token and resets the expiration to epoch 0.
        // That alone is enough to keep registration open.
        SessionStore.clearToken(app);
        stored = store.getSession();
        assertNull(stored.getToken());
        assertEquals(0, stored.getExpirationDate().getTime());
        assertEquals("ana@correo.co", stored.getUserName());
        assertFalse(registrationLeaves());

        // The token is still present but the expiry is 1000 ms in the past, so the session no
        // longer counts.
        store.setSession(new Session("ana@correo.co", "Ana Ruiz", "ok", "t0k3n", new Date(System.currentTimeMillis() - 1000), 2, false, true));
        assertFalse(registrationLeaves());
    }
}
