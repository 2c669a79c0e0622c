/*
 * Fetches the user's point balance and copies it onto a PolicyRepository. execute stores the given
 * repository in the request field, registers on subscriptionBus and calls getUserPoints with the
 * session and user name. A Points reply goes to onSuccess and an ApiError to onError. Both
 * unregister first and post on resultChannel, and only success writes the balance.
 */
package com.lansator.siemprelisto.business.handler;

import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.model.Points;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.interfaces.PolicyRepository;
import com.lansator.siemprelisto.dal.rest.ApiError;
import com.lansator.siemprelisto.dal.rest.AuthService;

import org.greenrobot.eventbus.Subscribe;

public class ReceiptHandler extends BaseRequestHandler<PolicyRepository> {

    /**
     * Overwritten by every execute call, so onSuccess updates the repository from the most recent
     * request rather than the one passed to create.
     */
    private PolicyRepository request;

    private ReceiptHandler(ResultHandler resultChannel, ResultHandler subscriptionBus,
                           AuthService remoteClient,
                           PolicyRepository request) {
        super(resultChannel, subscriptionBus, remoteClient);
        this.request = request;
    }

    public static ReceiptHandler create(ResultHandler resultChannel, ResultHandler subscriptionBus,
                                        AuthService remoteClient,
                                        PolicyRepository request) {
        return new ReceiptHandler(resultChannel, subscriptionBus, remoteClient, request);
    }

    @Override
    public void execute(PolicyRepository request) {
        this.request = request;
        Session session = this.request.getSession();
        String user = session.getUserName();
        // Done before getUserPoints so the handler is with subscriptionBus before the call goes
        // out.
        subscriptionBus.register(this);
        remoteClient.getUserPoints(session, user, subscriptionBus);
    }

    @Subscribe
    public void onSuccess(Points points){
        // Unregistering before the balance is written keeps a second Points event from reaching
        // this instance.
        subscriptionBus.unregister(this);
        // The points value is copied into the request through setBalancePoints before being
        // forwarded.
        request.setBalancePoints(points.getPoints());
        resultChannel.post(points);
    }

    @Subscribe
    public void onError(ApiError apiError){
        subscriptionBus.unregister(this);
        resultChannel.post(apiError);
    }
}
