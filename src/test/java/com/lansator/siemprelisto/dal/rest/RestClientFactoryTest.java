/*
 * Checks that a service built with createService sends no token, even after an authorized service
 * was built with the token "caducado". completeProfile for a user who has registered but not
 * activated must then come back 200.
 */
package com.lansator.siemprelisto.dal.rest;

import static org.junit.Assert.assertEquals;

import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.SignedIn;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.UserIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** A service made without a token sends none, whatever token an earlier authorized one had. */
@RunWith(RobolectricTestRunner.class)
public class RestClientFactoryTest {

    /**
     * Stays null until a callback runs, which Host.await polls for.
     */
    private Integer status;

    @Test
    public void aServiceWithoutTokenSendsNoEarlierOne() {
        // newUser registers only, so the account is not activated and there is no session.
        String email = SignedIn.newUser("Ana", "Rojas", "@correo.test");
        // The returned service is discarded. It is built only so that, if its token carried over
        // into later services, the request below would not get 200.
        RestClientFactory.createAuthorizedService(SiempreListoAPI.class, Host.backend(), "caducado");
        RestClientFactory.createService(SiempreListoAPI.class, Host.backend()).completeProfile(email, new UserIdentity(), new Callback<EmptyEntity>() {
            @Override
            public void success(EmptyEntity entity, Response response) {
                status = response.getStatus();
            }

            @Override
            public void failure(RetrofitError error) {
                // An HTTP failure records its status too, so the wait ends and the assertion
                // reports the status received.
                status = error.getResponse().getStatus();
            }
        });
        Host.await(() -> status != null);
        // The cast to int compares the status as a primitive instead of as a boxed Integer.
        assertEquals(200, (int) status);
    }
}
