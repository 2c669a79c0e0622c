/*
 * Handles the login flow. login subscribes, shows loading and runs the request handler, and the
 * outcome comes back as a Boolean or an ApiError. Both outcome handlers unsubscribe first. On
 * success, the session is read from the repository, the push token is registered if there is one,
 * and a diagnostic is sent in debug mode. The view is then routed by the session's result string.
 */
package com.lansator.siemprelisto.presenter;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;

import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.business.handler.BaseRequestHandler;
import com.lansator.siemprelisto.business.push.RegisterTokenTask;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.interfaces.PolicyRepository;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.dal.model.LoginRequest;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.rest.ApiError;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.ui.activity.NoConnectionActivity;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.view.contract.DetailView;

import org.greenrobot.eventbus.Subscribe;

import retrofit.RetrofitError;

public class LoginPresenter extends ItemPresenter {

    /**
     * Package-private fields, set once by the constructor.
     */
    DetailView view;
    BaseRequestHandler<LoginRequest> interactor;
    PolicyRepository loginSource;

    LoginPresenter(ResultHandler dataManager,
                                      DetailView listView,
                                      BaseRequestHandler<LoginRequest> requestHandler, PolicyRepository loginSource) {
        super(dataManager);
        this.view = listView;
        this.interactor = requestHandler;
        this.loginSource = loginSource;
    }

    @Override
    public void login(LoginRequest loginRequest) {
        // Subscribing before execute means the result event finds this presenter registered.
        subscribe();
        view.showLoading();
        interactor.execute(loginRequest);
    }

    @Subscribe
    public void onLoginComplete(Boolean isLogged) {
        // Each outcome unsubscribes first, so only one result is handled for each login call.
        unsubscribe();
        if (view != null) {
            // isLogged is unboxed here, so a null Boolean would throw a NullPointerException.
            if (isLogged) {
                handleLoginResponse();
            } else {
                view.showServerError();
            }
        }
    }

    @Subscribe
    public void onLoginError(ApiError error) {
        // Unsubscribes on error as well. A later login must call login again to receive
        // events.
        unsubscribe();
        if (view != null) {
            if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                Intent intent = new Intent(view.getContext(), NoConnectionActivity.class);
                // The views hand out the application context, which starts activities only in a
                // new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } else {
                if (error.getData() != null) {
                    // The server's response status is passed to the view to show.
                    view.showDetail(error.getData());
                } else {
                    view.showServerError();
                }
            }
        }

    }

    /**
     * Left empty; onLoginError shows all API errors.
     */
    @Override
    void handleError(ApiError error) {

    }

    /**
     * Left empty; work for this presenter starts only when login is called.
     */
    @Override
    public void load() {

    }

    /**
     * An unauthorized error gets no handling here beyond the unsubscribe done in
     * BasePresenter.manageError.
     */
    @Override
    void handleAuthError() {

    }

    private void handleLoginResponse() {
        // Fields of the session are read without a null check, so a successful login must leave a
        // session in the repository.
        Session session = loginSource.getSession();
        String registrationId = AppUtils.getRegistrationId(view.getContext());
        // Push registration runs only when the device already has a registration id. It sends that
        // id together with the user name.
        if (registrationId != null) {
            new RegisterTokenTask(view.getContext()).execute(registrationId, session.getUserName());
        }
        // Debug-mode sessions report the app token and the session's text form as a successful
        // diagnostic.
        if (session.isDebugMode()) {
            sendDiagnostic(SiempreListoApp.getInstance().getToken(), session.toString(), true, session.getUserName());
        }
        // String literals are compared first, so a null result does not throw. Any result other
        // than these three makes no view call, and the loading state shown by login is left as it
        // is.
        if ("ok".equals(session.getResult())) {
            view.onLoginSucceeded(session.isCompletedProfile());
        } else if ("passwordInvalido".equals(session.getResult())) {
            view.onInvalidPassword();
        } else if ("vincular".equals(session.getResult())) {
            view.openLinkAccount();
        }
    }

    /**
     * Builds the message on the calling thread, where the context is at hand. The client is
     * created and the message sent on a separate thread.
     */
    private void sendDiagnostic(String token, String response, boolean isSuccess, final String userName) {
        ContentResolver resolver = view.getContext().getContentResolver();
        final DeviceMessage message = new DeviceMessage();
        message.setDeviceId(Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID));
        // For this class the description is "LoginPresenter".
        message.setDescription(getClass().getSimpleName());
        // The request field carries the token, and the response field carries the session text.
        message.setRequestContent(token);
        message.setResponseContent(response);
        message.setSuccessful(isSuccess);
        // Nothing waits for this thread or reads a result from it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new REST client is created for each diagnostic, using the default
                // environment's base URL.
                SiempreListoAPI client = RestClientFactory.createService(
                        SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl());
                AppUtils.sendDiagnostic(client, userName, message);
            }
        }).start();
    }
}
