/*
 * execute reads the Session and user name from the given PolicyRepository, registers, and calls
 * getPrizeHistory on remoteClient with subscriptionBus as the reply bus. A RemissionList reply
 * goes to onHistoryPrizeSuccess, which passes its remissions to prizeRepository and posts the
 * list. An ApiError goes to onError, which only posts it. Both remove the handler from the bus
 * before doing anything else.
 */
package com.lansator.siemprelisto.business.handler;

import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.model.RemissionList;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.interfaces.PolicyRepository;
import com.lansator.siemprelisto.dal.interfaces.VehicleDetailListCallback;
import com.lansator.siemprelisto.dal.rest.ApiError;
import com.lansator.siemprelisto.dal.rest.AuthService;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fetches prize history via getPrizeHistory and keeps the returned remissions in prizeRepository.
 */
public class HistoryPrizeHandler extends BaseRequestHandler<PolicyRepository> {

    /**
     * Receives only the entries from getRemissions, never the RemissionList wrapper that
     * resultChannel gets.
     */
    private VehicleDetailListCallback prizeRepository;

    private HistoryPrizeHandler(ResultHandler resultChannel, ResultHandler subscriptionBus,
                                AuthService remoteClient,
                                VehicleDetailListCallback prizeRepository) {
        super(resultChannel, subscriptionBus, remoteClient);
        this.prizeRepository = prizeRepository;
    }

    public static HistoryPrizeHandler create(ResultHandler resultChannel, ResultHandler subscriptionBus,
                                             AuthService remoteClient,
                                             VehicleDetailListCallback prizeRepository) {
        return new HistoryPrizeHandler(resultChannel, subscriptionBus, remoteClient, prizeRepository);
    }

    @Override
    public void execute(PolicyRepository request) {
        // The request is not stored; nothing after the call goes out depends on it.
        Session session = request.getSession();
        String user = session.getUserName();
        // Done before getPrizeHistory so the handler is with subscriptionBus before the call goes
        // out.
        subscriptionBus.register(this);
        remoteClient.getPrizeHistory(session, user, subscriptionBus);
    }

    @Subscribe
    public void onHistoryPrizeSuccess(RemissionList prizeList){
        subscriptionBus.unregister(this);
        // Stored before the list is posted.
        prizeRepository.onResult(prizeList.getRemissions());
        resultChannel.post(prizeList);
    }

    @Subscribe
    public void onError(ApiError apiError){
        // On failure prizeRepository is left untouched, so it keeps the remissions from the last
        // successful call.
        subscriptionBus.unregister(this);
        resultChannel.post(apiError);
    }
}
