/*
 * Builds the home and login presenters. Each request handler is given the primary and secondary
 * result channels, the REST client and a repository, all taken from RepositoryRegistry. Presenters
 * get the primary channel as the ResultHandler they subscribe on. Repositories are fetched using
 * the view's context.
 */
package com.lansator.siemprelisto.presenter;

import android.content.Context;

import com.lansator.siemprelisto.business.handler.AccountHandler;
import com.lansator.siemprelisto.business.handler.BaseRequestHandler;
import com.lansator.siemprelisto.business.handler.BenefitHistoryHandler;
import com.lansator.siemprelisto.business.handler.HistoricInsuranceHandler;
import com.lansator.siemprelisto.business.handler.HistoryPrizeHandler;
import com.lansator.siemprelisto.business.handler.LoginHandler;
import com.lansator.siemprelisto.business.handler.PolicyDataHandler;
import com.lansator.siemprelisto.business.handler.PurchaseHistoryHandler;
import com.lansator.siemprelisto.business.handler.ReceiptHandler;
import com.lansator.siemprelisto.business.log.RepositoryRegistry;
import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.model.LoginRequest;
import com.lansator.siemprelisto.dal.interfaces.DateAccessor;
import com.lansator.siemprelisto.dal.interfaces.EntryListCallback;
import com.lansator.siemprelisto.dal.interfaces.LineListAccessor;
import com.lansator.siemprelisto.dal.interfaces.PolicyItemListCallback;
import com.lansator.siemprelisto.dal.interfaces.PolicyRepository;
import com.lansator.siemprelisto.dal.interfaces.VehicleDetailListCallback;
import com.lansator.siemprelisto.dal.interfaces.VehicleListCallback;
import com.lansator.siemprelisto.dal.rest.AuthService;
import com.lansator.siemprelisto.view.contract.DetailView;
import com.lansator.siemprelisto.view.contract.RecordsView;

/**
 * Holds only static methods and no state of its own; each call asks RepositoryRegistry again.
 */
public class PresenterFactory {

    /**
     * Returns the presenter as a DataPresenter. The view must be non-null, since its context is
     * read for every repository.
     */
    public static DataPresenter createHomePresenter(RecordsView view) {
        // The company handler is given the same two stores that HomePresenter.load reads for its
        // 6-hour check.
        BaseRequestHandler<PolicyRepository> companiesInteractor = PolicyDataHandler.create(
                getPrimaryChannel(),
                getSecondaryChannel(),
                getRestClient(),
                createCompanyCache(view.getContext()),
                createTimestampStore(view.getContext()));
        // The points and profile handlers both work against the session store, which the
        // presenter also reads its total from.
        BaseRequestHandler<PolicyRepository> pointsInteractor = ReceiptHandler.create(
                getPrimaryChannel(),
                getSecondaryChannel(),
                getRestClient(),
                createSessionStore(view.getContext()));
        // The second of the two handlers that are given the session store.
        BaseRequestHandler<PolicyRepository> profileInteractor = AccountHandler.create(
                getPrimaryChannel(),
                getSecondaryChannel(),
                getRestClient(),
                createSessionStore(view.getContext()));
        // Each history handler is given its own repository at creation, even though HomePresenter
        // calls execute on it with the session store.
        BaseRequestHandler<PolicyRepository> benefitInteractor = BenefitHistoryHandler.create(
                getPrimaryChannel(),
                getSecondaryChannel(),
                getRestClient(),
                createBenefitStore(view.getContext()));
        // Given the prize repository, typed as a VehicleDetailListCallback.
        BaseRequestHandler<PolicyRepository> prizeInteractor = HistoryPrizeHandler.create(
                getPrimaryChannel(),
                getSecondaryChannel(),
                getRestClient(),
                createPrizeStore(view.getContext()));
        // Given the purchase repository, typed as a PolicyItemListCallback.
        BaseRequestHandler<PolicyRepository> purchaseInteractor = PurchaseHistoryHandler.create(
                getPrimaryChannel(),
                getSecondaryChannel(),
                getRestClient(),
                createPurchaseStore(view.getContext()));
        // Built last here, but passed before the benefit handler to the constructor.
        BaseRequestHandler<PolicyRepository> insuranceInteractor = HistoricInsuranceHandler.create(
                getPrimaryChannel(),
                getSecondaryChannel(),
                getRestClient(),
                createInsuranceStore(view.getContext()));
        // The argument order must match the HomePresenter constructor. Insurance comes before
        // benefit there, unlike the order the handlers are built above.
        return new HomePresenter(
                getPrimaryChannel(), view,
                companiesInteractor, pointsInteractor,
                profileInteractor, insuranceInteractor,
                benefitInteractor, prizeInteractor,
                purchaseInteractor, createSessionStore(view.getContext()),
                createCompanyCache(view.getContext()),
                createTimestampStore(view.getContext()));
    }

    /**
     * Returns the presenter as an ItemPresenter. The handler takes LoginRequest objects, not a
     * repository, in execute.
     */
    public static ItemPresenter createLoginPresenter(DetailView view) {
        BaseRequestHandler<LoginRequest> requestHandler = LoginHandler.create(
                getPrimaryChannel(),
                getSecondaryChannel(),
                getRestClient(),
                createSessionStore(view.getContext()));
        // The handler and the presenter each obtain the session store from the registry. After a
        // successful login, the presenter reads the stored session through it.
        return new LoginPresenter(getPrimaryChannel(), view, requestHandler,
                createSessionStore(view.getContext()));
    }

    /**
     * The channel that presenters subscribe on and the first channel given to every handler.
     */
    static ResultHandler getPrimaryChannel() {
        return RepositoryRegistry.getPrimaryChannel();
    }

    /**
     * Given only to handlers here; no presenter subscribes on it.
     */
    static ResultHandler getSecondaryChannel() {
        return RepositoryRegistry.getSecondaryChannel();
    }

    /**
     * Each handler built in this class receives the client from this method.
     */
    static AuthService getRestClient() {
        return RepositoryRegistry.getRestClient();
    }

    /**
     * Asks RepositoryRegistry for the repository. createHomePresenter calls this three times and
     * createLoginPresenter twice.
     */
    private static PolicyRepository createSessionStore(Context context) {
        return RepositoryRegistry.getSessionRepository(context);
    }

    /**
     * createHomePresenter calls this twice, once for the company handler and once for the
     * presenter.
     */
    private static LineListAccessor createCompanyCache(Context context) {
        return RepositoryRegistry.getCompanyRepository(context);
    }

    /**
     * Also called twice, once for the company handler and once for the presenter.
     */
    private static DateAccessor createTimestampStore(Context context) {
        return RepositoryRegistry.getTimestampStore(context);
    }

    /**
     * Used once, for the benefit history handler.
     */
    private static EntryListCallback createBenefitStore(Context context) {
        return RepositoryRegistry.getBenefitRepository(context);
    }

    /**
     * Used once, for the prize history handler.
     */
    private static VehicleDetailListCallback createPrizeStore(Context context) {
        return RepositoryRegistry.getPrizeRepository(context);
    }

    /**
     * Used once, for the insurance history handler.
     */
    private static VehicleListCallback createInsuranceStore(Context context) {
        return RepositoryRegistry.getInsuranceRepository(context);
    }

    /**
     * Used once, for the purchase history handler.
     */
    private static PolicyItemListCallback createPurchaseStore(Context context) {
        return RepositoryRegistry.getPurchaseRepository(context);
    }
}
