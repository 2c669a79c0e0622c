/*
 * execute reads the Session and user name from the given PolicyRepository, registers on
 * subscriptionBus and calls getBenefitHistory with that bus, which answers there with a
 * BenefitList or an ApiError. Either reply method unregisters before acting, then posts on
 * resultChannel. Only the success path touches benefitRepository, so an error leaves the stored
 * benefits as they were.
 */
package com.lansator.siemprelisto.business.handler;

import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.model.BenefitList;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.interfaces.EntryListCallback;
import com.lansator.siemprelisto.dal.interfaces.PolicyRepository;
import com.lansator.siemprelisto.dal.rest.ApiError;
import com.lansator.siemprelisto.dal.rest.AuthService;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fetches benefit history via getBenefitHistory and keeps the returned benefits in
 * benefitRepository.
 */
public class BenefitHistoryHandler extends BaseRequestHandler<PolicyRepository> {

    /**
     * Set once at construction and given only the benefit entries, not the whole BenefitList that
     * is posted.
     */
    private EntryListCallback benefitRepository;

    private BenefitHistoryHandler(ResultHandler resultChannel, ResultHandler subscriptionBus,
                                  AuthService remoteClient,
                                  EntryListCallback benefitRepository) {
        super(resultChannel, subscriptionBus, remoteClient);
        this.benefitRepository = benefitRepository;
    }

    public static BenefitHistoryHandler create(ResultHandler resultChannel, ResultHandler subscriptionBus,
                                               AuthService remoteClient,
                                               EntryListCallback benefitRepository) {
        return new BenefitHistoryHandler(resultChannel, subscriptionBus, remoteClient, benefitRepository);
    }

    @Override
    public void execute(PolicyRepository request) {
        Session session = request.getSession();
        String user = session.getUserName();
        // Registering before getBenefitHistory means a reply delivered at once still finds a
        // subscriber.
        subscriptionBus.register(this);
        remoteClient.getBenefitHistory(session, user, subscriptionBus);
    }

    @Subscribe
    public void onBenefitHistorySuccess(BenefitList cl){
        // Unregistered first so later events on the bus no longer reach this instance.
        subscriptionBus.unregister(this);
        // Stored before the list is posted.
        benefitRepository.onResult(cl.getBenefits());
        resultChannel.post(cl);
    }

    @Subscribe
    public void onError(ApiError apiError){
        subscriptionBus.unregister(this);
        resultChannel.post(apiError);
    }
}
