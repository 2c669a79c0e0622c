/*
 * Central lookup for shared objects. Each store getter builds its store from the given Context on
 * the first call, keeps it in a static field and returns that same object afterwards. The bus,
 * REST client and config getters instead delegate to BusFactory, ApiClientFactory and Environment2
 * on every call.
 */
package com.lansator.siemprelisto.business.log;

import android.content.Context;

import com.lansator.siemprelisto.business.bus.BusFactory;
import com.lansator.siemprelisto.business.prefs.AppStateStore;
import com.lansator.siemprelisto.business.prefs.BenefitStore;
import com.lansator.siemprelisto.business.prefs.CompanyStore;
import com.lansator.siemprelisto.business.prefs.HistoricInsuranceStore;
import com.lansator.siemprelisto.business.prefs.PrizeStore;
import com.lansator.siemprelisto.business.prefs.PurchaseStore;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.interfaces.DateAccessor;
import com.lansator.siemprelisto.dal.interfaces.EntryListCallback;
import com.lansator.siemprelisto.dal.interfaces.LineListAccessor;
import com.lansator.siemprelisto.dal.interfaces.PolicyItemListCallback;
import com.lansator.siemprelisto.dal.interfaces.PolicyRepository;
import com.lansator.siemprelisto.dal.interfaces.VehicleDetailListCallback;
import com.lansator.siemprelisto.dal.interfaces.VehicleListCallback;
import com.lansator.siemprelisto.dal.rest.ApiClientFactory;
import com.lansator.siemprelisto.dal.rest.AuthService;

public final class RepositoryRegistry {

    /**
     * Null until the matching getter first runs; after that each field holds one store for the
     * life of the class.
     */
    private static EntryListCallback benefitRepository = null;
    private static LineListAccessor companyRepository = null;
    private static DateAccessor timestampStore = null;
    private static VehicleListCallback insuranceRepository = null;
    private static VehicleDetailListCallback prizeRepository = null;
    private static PolicyItemListCallback purchaseRepository = null;
    private static PolicyRepository sessionRepository = null;

    public static EntryListCallback getBenefitRepository(Context context) {
        // Only the first call's Context reaches BenefitStore; later calls return the existing
        // store and ignore their Context.
        if (benefitRepository == null) {
            benefitRepository = new BenefitStore(context);
        }
        return benefitRepository;
    }

    /**
     * Returns whatever BusFactory.getDefaultBus gives; nothing is cached here.
     */
    public static ResultHandler getPrimaryChannel() {
        return BusFactory.getDefaultBus();
    }

    public static LineListAccessor getCompanyRepository(Context context) {
        // Same lazy pattern: after the first call the Context argument has no effect.
        if (companyRepository == null) {
            companyRepository = new CompanyStore(context);
        }
        return companyRepository;
    }

    public static ResultHandler getSecondaryChannel() {
        return BusFactory.getSecondaryBus();
    }

    public static AuthService getRestClient() {
        // Asks ApiClientFactory for a client on every call, built from the base URL of
        // Environment2.DEFAULT and the AppLogger singleton as its PreferenceStore; any caching is
        // up to the factory.
        return ApiClientFactory.getInstance(getAppConfig().getBaseUrl(), AppLogger.INSTANCE);
    }

    public static DateAccessor getTimestampStore(Context context) {
        if (timestampStore == null) {
            timestampStore = new AppStateStore(context);
        }
        return timestampStore;
    }

    public static Environment2 getAppConfig() {
        // Always the DEFAULT environment, so getRestClient's base URL is fixed by that constant.
        return Environment2.DEFAULT;
    }

    public static VehicleListCallback getInsuranceRepository(Context context) {
        if (insuranceRepository == null) {
            insuranceRepository = new HistoricInsuranceStore(context);
        }
        return insuranceRepository;
    }

    public static VehicleDetailListCallback getPrizeRepository(Context context) {
        if (prizeRepository == null) {
            prizeRepository = new PrizeStore(context);
        }
        return prizeRepository;
    }

    public static PolicyItemListCallback getPurchaseRepository(Context context) {
        if (purchaseRepository == null) {
            purchaseRepository = new PurchaseStore(context);
        }
        return purchaseRepository;
    }

    /**
     * Returns the SessionStore kept in sessionRepository.
     */
    public static PolicyRepository getSessionRepository(Context context) {
        // Returned as a PolicyRepository, the type the handlers read Session and user name from
        // and write results into.
        if (sessionRepository == null) {
            sessionRepository = new SessionStore(context);
        }
        return sessionRepository;
    }

}
