/*
 * Drives the home screen. load subscribes, then shows cached companies if they are fresh enough or
 * fetches new ones, and shows the stored points balance. refreshData starts a chain of fetches:
 * points, then profile, then insurance, benefit, prize and purchase history. Each result callback
 * starts the next fetch. Network errors open the no-connection screen, and other errors show a
 * toast.
 */
package com.lansator.siemprelisto.presenter;

import android.content.Intent;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.handler.BaseRequestHandler;
import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.interfaces.DateAccessor;
import com.lansator.siemprelisto.dal.interfaces.LineListAccessor;
import com.lansator.siemprelisto.dal.interfaces.PolicyRepository;
import com.lansator.siemprelisto.dal.model.BenefitList;
import com.lansator.siemprelisto.dal.model.CompanyList;
import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.dal.model.ItemList;
import com.lansator.siemprelisto.dal.model.Points;
import com.lansator.siemprelisto.dal.model.RemissionList;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.UserProfile2;
import com.lansator.siemprelisto.dal.rest.ApiError;
import com.lansator.siemprelisto.ui.activity.NoConnectionActivity;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.view.contract.RecordsView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import retrofit.RetrofitError;

/**
 * Home screen presenter. Each load method runs one handler against the shared sessionStore, and the
 * results arrive back as the subscribed callbacks below.
 */
public class HomePresenter extends DataPresenter {

    /**
     * May be null. The callbacks check it, but load and handleAuthError call it directly, so those
     * two need a view.
     */
    private RecordsView view;
    private BaseRequestHandler<PolicyRepository> companiesInteractor;
    private BaseRequestHandler<PolicyRepository> pointsInteractor;
    private BaseRequestHandler<PolicyRepository> profileInteractor;
    private BaseRequestHandler<PolicyRepository> insuranceInteractor;
    private BaseRequestHandler<PolicyRepository> benefitInteractor;
    private BaseRequestHandler<PolicyRepository> prizeInteractor;
    private BaseRequestHandler<PolicyRepository> purchaseInteractor;
    /**
     * Passed to every handler's execute call. It also supplies the balance that load shows.
     */
    private PolicyRepository sessionStore;
    /**
     * Read in load together with timestampStore for the 6-hour freshness check.
     */
    private LineListAccessor companyCache;
    private DateAccessor timestampStore;

    /**
     * Package-private, so PresenterFactory builds it. The handlers must be passed in the order of
     * the parameters.
     */
    HomePresenter(ResultHandler dataManager,
                                      RecordsView listView,
                                      BaseRequestHandler<PolicyRepository> companyInteractor,
                                      BaseRequestHandler<PolicyRepository> pointsInteractor,
                                      BaseRequestHandler<PolicyRepository> profileInteractor,
                                      BaseRequestHandler<PolicyRepository> insuranceInteractor,
                                      BaseRequestHandler<PolicyRepository> benefitInteractor,
                                      BaseRequestHandler<PolicyRepository> prizeInteractor,
                                      BaseRequestHandler<PolicyRepository> purchaseInteractor,
                                      PolicyRepository sessionStore, LineListAccessor companyCache, DateAccessor timestampStore) {
        super(dataManager);

        this.view = listView;
        this.companiesInteractor = companyInteractor;
        this.pointsInteractor = pointsInteractor;
        this.profileInteractor = profileInteractor;
        this.insuranceInteractor = insuranceInteractor;
        this.benefitInteractor = benefitInteractor;
        this.prizeInteractor = prizeInteractor;
        this.purchaseInteractor = purchaseInteractor;
        this.sessionStore = sessionStore;
        this.companyCache = companyCache;
        this.timestampStore = timestampStore;
    }

    @Override
    public void loadData() {
        // The company list comes back through onGetCompanies.
        companiesInteractor.execute(sessionStore);
    }

    @Override
    public void refreshData() {
        // First link of the history chain. The chain continues only while callbacks run with a
        // non-null view.
        pointsInteractor.execute(sessionStore);
    }

    /**
     * This is the only path that checks the content version. Companies shown from the cache in
     * load skip that check.
     */
    @Subscribe
    public void onGetCompanies(CompanyList companies) {
        if (view != null) {
            List<CompanyProfile> companyProfiles = companies.getCompanies();
            view.showCompanies(companyProfiles);
            // The list must be non-empty. The first company's content version is checked.
            view.checkContentVersion(companyProfiles.get(0).getContentVersion());
        }
    }

    /**
     * Step 1 of the refresh chain. The points are shown, then the profile is requested.
     */
    @Subscribe
    public void onGetUserAvailablePointsSuccess(Points points) {
        if (view != null) {
            view.setPoints(points.getPoints());
            // Runs only when a view is set, so with no view the chain stops here.
            loadProfile();
        }
    }

    /**
     * Step 2. The profile itself is not used here; its arrival only starts the insurance history
     * fetch.
     */
    @Subscribe
    public void onGetUserProfileSuccess(UserProfile2 userProfile) {
        if (view != null) {
            loadInsuranceHistory();
        }
    }

    /**
     * Step 3, which leads to the benefit history.
     */
    @Subscribe
    public void onGetInsuranceHistory(ItemList insurances) {
        if (view != null) {
            loadBenefitHistory();
        }
    }

    /**
     * Step 4, which leads to the prize history.
     */
    @Subscribe
    public void onGetBenefitHistory(BenefitList benefits) {
        if (view != null) {
            loadPrizeHistory();
        }
    }

    /**
     * Step 5. The purchase history is the last fetch, and this class has no callback for its
     * result.
     */
    @Subscribe
    public void onGetPrizeHistory(RemissionList prizes) {
        if (view != null) {
            loadPurchaseHistory();
        }
    }

    /**
     * Unauthorized errors also go through the inherited manageError, which unsubscribes and calls
     * handleAuthError.
     */
    @Subscribe
    public void onError(ApiError error) {
        if (view != null) {
            if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                Intent intent = new Intent(view.getContext(), NoConnectionActivity.class);
                // The views hand out the application context, which starts activities only in a
                // new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } else {

                if (error.getData() != null) {
                    ResponseStatus response = error.getData();
                    // Only a "warning" status shows the server's own message. Any other status,
                    // including null, shows the generic company error.
                    if (response.getStatus() != null && "warning".equals(response.getStatus())) {
                        Toast.makeText(view.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(view.getContext(), R.string.company_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An error with no response body gets the generic server error text.
                    Toast.makeText(view.getContext(), R.string.error_on_server, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void loadProfile() {
        profileInteractor.execute(sessionStore);
    }

    public void loadInsuranceHistory() {
        insuranceInteractor.execute(sessionStore);
    }

    public void loadBenefitHistory() {
        benefitInteractor.execute(sessionStore);
    }

    public void loadPrizeHistory() {
        prizeInteractor.execute(sessionStore);
    }

    public void loadPurchaseHistory() {
        purchaseInteractor.execute(sessionStore);
    }

    /**
     * Reached from BasePresenter.manageError after it has unsubscribed, so no further results are
     * delivered until load subscribes again.
     */
    @Override
    void handleAuthError() {
        view.showNetworkError();
    }

    /**
     * Left empty because non-auth errors are shown by onError.
     */
    @Override
    void handleError(ApiError error) {

    }

    @Override
    public void load() {
        // Subscribes before any fetch so that results from loadData reach this presenter. The
        // subscribed flag makes repeated load calls register only once.
        subscribe();
        List<CompanyProfile> companies = companyCache.getLines();
        Date date = timestampStore.getDate();
        // Example: with companies cached and a timestamp 4 hours old, elapsedHours is 4, so the
        // cache is shown and nothing is fetched. At 6 hours, 6 < 6 is false, so loadData runs.
        long elapsedHours = AppUtils.elapsedTime(Calendar.getInstance().getTime(), date, TimeUnit.HOURS);
        // Cached companies are reused when they are less than 6 hours old
        if (companies != null && elapsedHours < 6) {
            view.showCompanies(companies);
        } else {
            loadData();
        }

        // load never fetches points; only refreshData does. So this shows the last balance held by
        // the session store.
        long total = sessionStore.getBalancePoints();
        // A stored balance of -1 means there is no value, so the view keeps its current total.
        if (total != -1) {
            view.setPoints(total);
        }
    }
}
