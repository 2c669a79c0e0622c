package com.lansator.siemprelisto.dal.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;

@RunWith(RobolectricTestRunner.class)
public class RestDataSourceTest {

    /** A request that gets no reply reaches the presenters as a NETWORK failure (the no-connection screen). */
    @Test
    public void noReplyIsANetworkFailure() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        RestDataSource source = new RestDataSource("http://127.0.0.1:" + closed + "/api", new Gson(), AppLogger.INSTANCE, null);
        final List<Object> delivered = new ArrayList<>();
        ResultHandler handler = new ResultHandler() {
            public void handleSuccess(Object data) {
                delivered.add(data);
            }

            public void handleError(Object data) {
            }

            public void handleEvent(Object data) {
            }
        };
        source.cancelSession(new Session("ana@correo.test", "Ana", "ok", "token", new Date(), 1, false, false), "ana@correo.test", handler);
        Host.await(() -> !delivered.isEmpty());
        ApiError error = (ApiError) delivered.get(0);
        assertEquals(RetrofitError.Kind.NETWORK, error.getKind());
        assertFalse(error.isUnauthorized());
    }
}
