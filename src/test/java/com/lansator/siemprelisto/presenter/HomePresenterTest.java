/*
 * Builds the home presenter through PresenterFactory with a minimal RecordsView and seeds the
 * company cache before each test. load shows the cached list while the AppStateStore date is
 * recent and fetches it again once it is six hours old. ApiErrors posted on RepositoryRegistry's
 * primary channel are shown by kind. A 400 shows the backend's message. A 500 with a body shows a
 * generic company message. A 502 without a body shows a server message. A network failure starts
 * NoConnectionActivity.
 */
package com.lansator.siemprelisto.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.gson.Gson;
import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.SignedIn;
import com.lansator.siemprelisto.business.log.RepositoryRegistry;
import com.lansator.siemprelisto.business.prefs.AppStateStore;
import com.lansator.siemprelisto.business.prefs.CompanyStore;
import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.rest.ApiError;
import com.lansator.siemprelisto.ui.activity.NoConnectionActivity;
import com.lansator.siemprelisto.view.contract.RecordsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;

/**
 * The home presenter as PresenterFactory wires it: the company cache it reuses or refreshes, and
 * what each kind of failed request (delivered as an ApiError on the primary channel, as the
 * handlers deliver it) shows the user.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest {

    @Rule
    public final TestRule start = Host.newStart();
    private final Context app = RuntimeEnvironment.getApplication();
    private final Home view = new Home();
    private DataPresenter presenter;

    /** The home screen's side of the contract, as the test sees it. */
    private class Home implements RecordsView {
        /**
         * Stays null until the presenter calls showCompanies, so the cached and fetched cases can
         * be told apart.
         */
        List<CompanyProfile> shown;

        public Context getContext() {
            return app;
        }

        public void showNetworkError() {
        }

        public void showCompanies(List<CompanyProfile> companies) {
            shown = companies;
        }

        public void checkContentVersion(int version) {
        }

        public void setPoints(long points) {
        }
    }

    @Before
    public void cacheACompany() {
        // The cached company has only an Id and a name.
        new CompanyStore(app).setLines(Collections.singletonList(new Gson().fromJson("{\"Id\":1,\"Nombre\":\"Seguros Ejemplo\"}", CompanyProfile.class)));
        // The presenter is created after the cache is seeded.
        presenter = PresenterFactory.createHomePresenter(view);
    }

    @After
    public void pause() {
        // Every test pauses the presenter it loaded.
        presenter.pause();
    }

    @Test
    public void failuresAreShownByTheirKind() {
        // A fetch date of now makes the cache fresh, so load shows the cached list right away
        // without a request.
        new AppStateStore(app).setDate(new Date());
        presenter.load();
        assertEquals("Seguros Ejemplo", view.shown.get(0).getName());

        // A 400 with "warning" shows the backend's own message as a toast.
        post(error(400, "{\"Status\":\"warning\",\"Message\":\"Ya tienes un cupón de este beneficio\"}", RetrofitError.Kind.HTTP));
        assertEquals("Ya tienes un cupón de este beneficio", ShadowToast.getTextOfLatestToast());
        // A 500 with "error" shows the generic company message instead of the backend's exception
        // text.
        post(error(500, "{\"Status\":\"error\",\"Message\":\"NullPointerException\"}", RetrofitError.Kind.HTTP));
        assertEquals("No fue posible cargar la información de la empresa.", ShadowToast.getTextOfLatestToast());
        // A failure with no body shows the server-error message.
        post(error(502, null, RetrofitError.Kind.HTTP));
        assertEquals("Ocurrió un error en el servidor. Inténtalo más tarde.", ShadowToast.getTextOfLatestToast());
        // A network failure starts NoConnectionActivity from the application.
        post(error(-1, null, RetrofitError.Kind.NETWORK));
        assertEquals(NoConnectionActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void companiesCachedSixHoursAgoAreFetchedAgain() {
        // Backdates the fetch by six hours, and signs a user in so that the reload can
        // authenticate.
        new AppStateStore(app).setDate(new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(6)));
        SignedIn.user("Ana", "Rojas");
        presenter.load();
        // Right after load nothing is shown, so the stale cache is not displayed while the fetch
        // is pending.
        assertNull(view.shown);
        // the reload goes to the backend
        Host.await(() -> view.shown != null);
    }

    private static void post(ApiError error) {
        // Posts on the same channel that the request handlers use to deliver errors.
        RepositoryRegistry.getPrimaryChannel().post(error);
    }

    /** An ApiError as RestDataSource makes one from a failed request. */
    private static ApiError error(int status, String body, RetrofitError.Kind kind) {
        try {
            // The constructor takes status, a null second argument, the ResponseStatus parsed from
            // body (null when body is null), and the kind. It is not public, so it is reached by
            // reflection, and any reflective failure is rethrown as IllegalStateException.
            Constructor<ApiError> constructor = ApiError.class.getDeclaredConstructor(int.class, String.class, ResponseStatus.class, RetrofitError.Kind.class);
            constructor.setAccessible(true);
            return constructor.newInstance(status, null, body == null ? null : new Gson().fromJson(body, ResponseStatus.class), kind);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
