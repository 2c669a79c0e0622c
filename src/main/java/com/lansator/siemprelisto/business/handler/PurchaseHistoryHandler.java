/*
 * execute pulls the Session and user name from the request, registers on subscriptionBus and calls
 * getPurchaseHistory, which answers on that bus with an OfferList or an ApiError.
 * onPurchaseHistorySuccess hands only the offers to purchaseRepository, then posts the whole
 * OfferList; onError posts the ApiError. Both start by unregistering, so the instance acts on one
 * reply per execute.
 */
package com.lansator.siemprelisto.business.handler;

import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.model.OfferList;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.interfaces.PolicyItemListCallback;
import com.lansator.siemprelisto.dal.interfaces.PolicyRepository;
import com.lansator.siemprelisto.dal.rest.ApiError;
import com.lansator.siemprelisto.dal.rest.AuthService;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fetches purchase history via getPurchaseHistory and keeps the returned offers in
 * purchaseRepository.
 */
public class PurchaseHistoryHandler extends BaseRequestHandler<PolicyRepository> {

    /**
     * Fixed at construction; this handler only hands it lists and never reads from it.
     */
    private PolicyItemListCallback purchaseRepository;

    private PurchaseHistoryHandler(ResultHandler resultChannel, ResultHandler subscriptionBus,
                                   AuthService remoteClient,
                                   PolicyItemListCallback purchaseRepository) {
        super(resultChannel, subscriptionBus, remoteClient);
        this.purchaseRepository = purchaseRepository;
    }

    public static PurchaseHistoryHandler create(ResultHandler resultChannel, ResultHandler subscriptionBus,
                                                AuthService remoteClient,
                                                PolicyItemListCallback purchaseRepository) {
        return new PurchaseHistoryHandler(resultChannel, subscriptionBus, remoteClient, purchaseRepository);
    }

    @Override
    public void execute(PolicyRepository request) {
        // The request is read here and not kept, so the reply methods rely only on
        // purchaseRepository and resultChannel.
        Session session = request.getSession();
        String user = session.getUserName();
        // Done before getPurchaseHistory so the handler is with subscriptionBus before the call
        // goes out.
        subscriptionBus.register(this);
        remoteClient.getPurchaseHistory(session, user, subscriptionBus);
    }

    @Subscribe
    public void onPurchaseHistorySuccess(OfferList purchaseList){
        subscriptionBus.unregister(this);
        // Stored before the list is posted.
        purchaseRepository.onResult(purchaseList.getOffers());
        resultChannel.post(purchaseList);
    }

    @Subscribe
    public void onError(ApiError apiError){
        // An error posts only the ApiError; purchaseRepository keeps whatever offers it last
        // received.
        subscriptionBus.unregister(this);
        resultChannel.post(apiError);
    }
}
