package com.lansator.siemprelisto.business.handler;

import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.model.ItemList;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.interfaces.PolicyRepository;
import com.lansator.siemprelisto.dal.interfaces.VehicleListCallback;
import com.lansator.siemprelisto.dal.rest.ApiError;
import com.lansator.siemprelisto.dal.rest.AuthService;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fetches insurance history via getInsuranceHistory and keeps the returned items in
 * insuranceRepository.
 */
public class HistoricInsuranceHandler extends BaseRequestHandler<PolicyRepository> {

    private VehicleListCallback insuranceRepository;

    private HistoricInsuranceHandler(ResultHandler resultChannel, ResultHandler subscriptionBus,
                                     AuthService remoteClient,
                                     VehicleListCallback insuranceRepository) {
        super(resultChannel, subscriptionBus, remoteClient);
        this.insuranceRepository = insuranceRepository;
    }

    public static HistoricInsuranceHandler create(ResultHandler resultChannel, ResultHandler subscriptionBus,
                                                  AuthService remoteClient,
                                                  VehicleListCallback insuranceRepository) {
        return new HistoricInsuranceHandler(resultChannel, subscriptionBus, remoteClient, insuranceRepository);
    }

    @Override
    public void execute(PolicyRepository request) {
        // Unlike the other handlers, getInsuranceHistory takes no user name, so only the Session is
        // read.
        Session session = request.getSession();
        // Done before getInsuranceHistory so the handler is with subscriptionBus before the call
        // goes out.
        subscriptionBus.register(this);
        remoteClient.getInsuranceHistory(session, subscriptionBus);
    }

    /**
     * EventBus dispatches by parameter type, so any ItemList posted where this handler subscribes
     * arrives here.
     */
    @Subscribe
    public void onHistoricInsuranceSuccess(ItemList insuranceList){
        subscriptionBus.unregister(this);
        // Stored before the list is posted.
        insuranceRepository.onResult(insuranceList.getItems());
        resultChannel.post(insuranceList);
    }

    @Subscribe
    public void onError(ApiError apiError){
        subscriptionBus.unregister(this);
        resultChannel.post(apiError);
    }
}
