/*
 * Signs a user in and stores the resulting Session. execute registers on subscriptionBus and sends
 * the LoginRequest through signIn. A Session reply reaches onLoginSuccess and an ApiError reaches
 * onError, and each unregisters first. Success posts the Boolean true rather than the Session, so
 * subscribers on resultChannel only learn that login worked and must read the session from the
 * repository.
 */
package com.lansator.siemprelisto.business.handler;

import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.model.LoginRequest;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.interfaces.PolicyRepository;
import com.lansator.siemprelisto.dal.rest.ApiError;
import com.lansator.siemprelisto.dal.rest.AuthService;

import org.greenrobot.eventbus.Subscribe;

public class LoginHandler extends BaseRequestHandler<LoginRequest> {

    /**
     * The repository given to create; the execute parameter of the same name is a LoginRequest and
     * shadows this field only inside execute.
     */
    private PolicyRepository request;

    private LoginHandler(ResultHandler resultChannel, ResultHandler subscriptionBus,
                           AuthService remoteClient,
                         PolicyRepository request) {
        super(resultChannel, subscriptionBus, remoteClient);
        this.request = request;
    }

    public static LoginHandler create(ResultHandler resultChannel, ResultHandler subscriptionBus,
                                        AuthService remoteClient,
                                      PolicyRepository request) {
        return new LoginHandler(resultChannel, subscriptionBus, remoteClient, request);
    }

    @Override
    public void execute(LoginRequest request) {
        subscriptionBus.register(this);
        remoteClient.signIn(request, subscriptionBus);
    }

    @Subscribe
    public void onLoginSuccess(Session token){
        subscriptionBus.unregister(this);
        request.setSession(token);
        resultChannel.post(true);
    }

    @Subscribe
    public void onError(ApiError apiError){
        subscriptionBus.unregister(this);
        resultChannel.post(apiError);
    }
}
