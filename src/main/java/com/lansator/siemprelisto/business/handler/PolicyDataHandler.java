package com.lansator.siemprelisto.business.handler;

import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.model.CompanyList;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.interfaces.DateAccessor;
import com.lansator.siemprelisto.dal.interfaces.LineListAccessor;
import com.lansator.siemprelisto.dal.interfaces.PolicyRepository;
import com.lansator.siemprelisto.dal.rest.ApiError;
import com.lansator.siemprelisto.dal.rest.AuthService;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fetches the company list via getCompanies, saves it as lines and records when it was saved.
 */
public class PolicyDataHandler extends BaseRequestHandler<PolicyRepository> {

    private LineListAccessor companyRepository;
    private DateAccessor timestampStore;

    private PolicyDataHandler(ResultHandler resultChannel, ResultHandler subscriptionBus,
                              AuthService remoteClient,
                              LineListAccessor companyRepository,
                              DateAccessor timestampStore) {
        super(resultChannel, subscriptionBus, remoteClient);
        this.companyRepository = companyRepository;
        this.timestampStore = timestampStore;
    }

    public static PolicyDataHandler create(ResultHandler resultChannel, ResultHandler subscriptionBus,
                                           AuthService remoteClient,
                                           LineListAccessor companyRepository,
                                           DateAccessor timestampStore) {
        return new PolicyDataHandler(resultChannel, subscriptionBus, remoteClient, companyRepository, timestampStore);
    }

    @Override
    public void execute(PolicyRepository request) {
        Session session = request.getSession();
        String user = session.getUserName();
        // Done before getCompanies so the handler is with subscriptionBus before the call is
        // issued; the reply comes over that bus.
        subscriptionBus.register(this);
        remoteClient.getCompanies(session, user, subscriptionBus);
    }

    /**
     * EventBus dispatches by parameter type, so any CompanyList posted where this handler
     * subscribes lands here.
     */
    @Subscribe
    public void onSuccess(CompanyList cl){
        subscriptionBus.unregister(this);
        companyRepository.setLines(cl.getCompanies());
        // Records the moment the reply is handled, not when execute sent the request.
        timestampStore.setDate(Calendar.getInstance().getTime());
        resultChannel.post(cl);
    }

    /**
     * The ApiError is posted, and the stored lines and date stay unchanged.
     */
    @Subscribe
    public void onError(ApiError apiError){
        subscriptionBus.unregister(this);
        resultChannel.post(apiError);
    }
}
