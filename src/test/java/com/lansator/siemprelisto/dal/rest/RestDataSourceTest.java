/*
 * Sends real requests through RestDataSource and checks the ApiError the ResultHandler receives in
 * three cases. A backend refusal arrives as HTTP with the parsed status and message. An expired
 * token is flagged as unauthorized. A closed port arrives as NETWORK with no data. Each case posts
 * exactly one result, and await takes it and resets the field so the next case waits for its own.
 */
package com.lansator.siemprelisto.dal.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.GsonBuilder;
import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.dal.PreferenceStore;
import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.model.LoginRequest;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.util.DateDeserializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Date;

import retrofit.RetrofitError;

/** Failed requests reach the handler as ApiErrors that tell the presenters what went wrong. */
@RunWith(RobolectricTestRunner.class)
public class RestDataSourceTest {

    /**
     * Holds the last object the handler received.
     */
    private Object result;

    /**
     * Only post records anything. register and unregister do nothing, because nothing here
     * subscribes.
     */
    private final ResultHandler handler = new ResultHandler() {
        @Override
        public void post(Object data) {
            result = data;
        }

        @Override
        public void register(Object subscriber) {
        }

        @Override
        public void unregister(Object subscriber) {
        }
    };

    private static RestDataSource source(String endpoint) {
        // This PreferenceStore keeps nothing and always reports unset, so no saved state affects
        // the requests.
        PreferenceStore log = new PreferenceStore() {
            @Override
            public void put(String key, String value) {
            }

            @Override
            public void remove(String key) {
            }

            @Override
            public boolean isSet() {
                return false;
            }

            @Override
            public String get() {
                return null;
            }
        };
        // Builds the Gson with the date adapter and only @Expose fields. The fourth argument is
        // null.
        return new RestDataSource(endpoint, new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer())
                .excludeFieldsWithoutExposeAnnotation().create(), log, null);
    }

    private ApiError await() {
        Host.await(() -> result != null);
        // If a success result arrives instead, the cast throws ClassCastException and the test
        // fails.
        ApiError error = (ApiError) result;
        // Clearing the field makes the next await wait for a new post.
        result = null;
        return error;
    }

    @Test
    public void refusalsUnauthorizedAndNetworkFailuresAreToldApart() throws Exception {
        LoginRequest login = new LoginRequest();
        login.setUserName("nadie@correo.co");
        login.setPassword("secreto123");
        // The address is not registered, so the backend refuses the login with a body the source
        // parses into the ApiError's data.
        source(Host.backend()).signIn(login, handler);
        ApiError refused = await();
        assertEquals(RetrofitError.Kind.HTTP, refused.getKind());
        assertEquals("warning", refused.getData().getStatus());
        assertEquals("Usuario no registrado", refused.getData().getMessage());
        // A refusal is not treated as an authorization failure.
        assertFalse(refused.isUnauthorized());

        // The token "caducado" is rejected by the backend, so the points request comes back
        // unauthorized.
        Session expired = new Session("nadie@correo.co", "Ana", "ok", "caducado", new Date(), 1, false, true);
        source(Host.backend()).getUserPoints(expired, "nadie@correo.co", handler);
        assertTrue(await().isUnauthorized());

        int closed;
        // Port 0 gives a free port. The socket is closed when the try block ends, so nothing
        // listens there and the connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        source("http://127.0.0.1:" + closed + "/api").signIn(login, handler);
        ApiError offline = await();
        assertEquals(RetrofitError.Kind.NETWORK, offline.getKind());
        // With no response there is no body, so getData is null.
        assertNull(offline.getData());
        assertFalse(offline.isUnauthorized());
    }
}
