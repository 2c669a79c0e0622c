/*
 * Loads the signed-in user's profile and copies it onto a PolicyRepository. execute takes the
 * Session and user name from the repository, registers on subscriptionBus and asks remoteClient
 * for the profile with that bus as the reply path. The reply comes back as a UserProfile2 to
 * onSuccess or as an ApiError to onError, and either one is passed on through resultChannel, so
 * subscribers there must handle both types.
 */
package com.lansator.siemprelisto.business.handler;

import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.model.UserProfile2;
import com.lansator.siemprelisto.dal.interfaces.PolicyRepository;
import com.lansator.siemprelisto.dal.rest.ApiError;
import com.lansator.siemprelisto.dal.rest.AuthService;

import org.greenrobot.eventbus.Subscribe;

public class AccountHandler extends BaseRequestHandler<PolicyRepository> {

    /**
     * Overwritten by each execute call, so onSuccess writes the profile into whichever repository
     * was passed last, not necessarily the one given to create.
     */
    private PolicyRepository request;

    private AccountHandler(ResultHandler resultChannel, ResultHandler subscriptionBus,
                           AuthService remoteClient,
                           PolicyRepository request) {
        super(resultChannel, subscriptionBus, remoteClient);
        this.request = request;
    }

    public static AccountHandler create(ResultHandler resultChannel, ResultHandler subscriptionBus,
                                        AuthService remoteClient,
                                        PolicyRepository request) {
        return new AccountHandler(resultChannel, subscriptionBus, remoteClient, request);
    }

    @Override
    public void execute(PolicyRepository request) {
        this.request = request;
        Session session = this.request.getSession();
        String user = session.getUserName();
        // Done before getProfile so the handler is with subscriptionBus before the call goes
        // out.
        subscriptionBus.register(this);
        remoteClient.getProfile(session, user, subscriptionBus);
    }

    @Subscribe
    public void onSuccess(UserProfile2 profile){
        // Removed from the bus before storing, so one execute handles one reply.
        subscriptionBus.unregister(this);
        // The profile is kept on the request through setUserProfile before being forwarded.
        request.setUserProfile(profile);
        resultChannel.post(profile);
    }

    @Subscribe
    public void onError(ApiError apiError){
        subscriptionBus.unregister(this);
        resultChannel.post(apiError);
    }
}
