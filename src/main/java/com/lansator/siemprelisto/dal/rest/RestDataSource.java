/*
 * Wraps a Retrofit 1 client for the app's REST service and turns each asynchronous reply into a
 * single object posted to a ResultHandler. The constructor builds the client once, with optional
 * full request logging and an optional bearer-token interceptor. Each public method starts a call
 * and returns at once. Later, the success callback records a marker in the PreferenceStore and
 * posts the model, wrapping list replies in a list type. The failure callback calls remove on the
 * store with a status string and posts an ApiError. Every callback shares the api and settings
 * fields, so the constructor must finish before any call is made.
 */
package com.lansator.siemprelisto.dal.rest;

import com.lansator.siemprelisto.dal.PreferenceStore;
import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.model.BenefitList;
import com.lansator.siemprelisto.dal.model.CompanyList;
import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.dal.model.ItemList;
import com.lansator.siemprelisto.dal.model.LoginRequest;
import com.lansator.siemprelisto.dal.model.Offer;
import com.lansator.siemprelisto.dal.model.OfferList;
import com.lansator.siemprelisto.dal.model.Points;
import com.lansator.siemprelisto.dal.model.Policy;
import com.lansator.siemprelisto.dal.model.Remission;
import com.lansator.siemprelisto.dal.model.RemissionList;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.model.UserProfile2;
import com.lansator.siemprelisto.util.AppUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import java.util.List;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * Loads data from the SiempreListo REST API.
 */

public class RestDataSource implements AuthService {
    /**
     * Proxy that Retrofit generates from SiempreListoAPI. Every network call in this class goes
     * through it, and it is never replaced after construction.
     */
    private final SiempreListoAPI api;
    /**
     * Used by the constructor to decide on logging and by every callback for put and remove.
     * Callbacks read it without a null check, unlike the constructor.
     */
    final PreferenceStore settings;

    /**
     * Package-private, so instances come from code in the same package. The endpoint is the base
     * URL, and gson is used both to parse replies and to convert error bodies through getBodyAs.
     */
    RestDataSource(String endpoint, Gson gson, PreferenceStore settings, final String authToken) {
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setClient(new OkClient(new OkHttpClient()))
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(gson));
        // Full logging of headers and bodies is turned on only when settings exist and report
        // isSet. The string from settings.get() then becomes the AndroidLog tag.
        if (settings != null && settings.isSet()) {
            builder.setLogLevel(RestAdapter.LogLevel.FULL).setLog(
                    new AndroidLog(settings.get()));
        }

        // With a null authToken no interceptor is set, so neither the Accept header nor the
        // Authorization header is added automatically. The data methods instead pass the session
        // token explicitly on each call.
        if (authToken != null) {
            builder.setRequestInterceptor(new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    // The token is captured once at construction, so every request from this
                    // instance carries the same "Bearer <token>" value even if a later Session
                    // holds a different token.
                    request.addHeader("Accept", "application/json");
                    request.addHeader("Authorization", "Bearer " + authToken);
                }
            });
        }

        // Builder settings are fixed at this point, and changing logging or the interceptor
        // afterwards needs a new RestDataSource.
        api = builder.build().create(SiempreListoAPI.class);
        // Assigned after the adapter is built, and the constructor itself only reads the
        // parameter, so field order here does not affect construction.
        this.settings = settings;
    }

    @Override
    public void signIn(LoginRequest credentials, final ResultHandler resultHandler) {
        // The user name is passed as its own argument and again inside the whole LoginRequest
        // body. credentials must be non-null, or getUserName throws before any request is sent.
        api.signIn(credentials.getUserName(), credentials, new Callback<Session>() {
            @Override
            public void success(Session session, Response response) {
                onLoginSucceeded(session, response);
            }

            @Override
            public void failure(RetrofitError error) {

                // A RetrofitError with no Response carries no status or reason to report, such as
                // when no HTTP reply came back. That case and a null error both fall through to
                // ApiError.createUnknown(error), which keeps the error's kind.
                if (error != null && error.getResponse() != null) {
                    // For a 401 with reason "Unauthorized", the key passed to remove is "-ERROR ON
                    // LOGIN ATTEMPT- [STATUS:401;REASON: Unauthorized]". The same status and
                    // reason then go into the ApiError below.
                    settings.remove("-ERROR ON LOGIN ATTEMPT- [STATUS:" + error.getResponse().getStatus() + ";REASON: " + error.getResponse().getReason() + "]");

                    // The body is converted twice. The instanceof test gives null when the body is
                    // missing or does not convert to a ResponseStatus, so ApiError must accept a
                    // null detail.
                    ResponseStatus responseStatus = AppUtils.errorStatus(error) instanceof ResponseStatus ? (ResponseStatus) error.getBodyAs(ResponseStatus.class) : null;
                    // Failures are posted as an ApiError, not through a separate failure path, so
                    // every ResultHandler must check the type of the object it receives before
                    // casting it.
                    resultHandler.post(new ApiError(error.getResponse().getStatus(), error.getResponse().getReason(), responseStatus, error.getKind()));

                } else {
                    resultHandler.post(ApiError.createUnknown(error));
                }
            }

            // Not a Callback override. It is called only from success, so the store is updated
            // before the Session is posted, and a handler that reads the store on delivery sees
            // the marker.
            public void onLoginSucceeded(Session session, Response response) {
                settings.put("LOGIN SUCCESSFUL", "Success!");
                resultHandler.post(session);
            }

        });
    }

    @Override
    public void getInsuranceHistory(Session session, final ResultHandler resultHandler) {
        // With a null session nothing is requested and nothing is posted, so the caller's
        // ResultHandler is never called. The same holds for every data method below.
        if (session != null) {

            // The token comes from the given Session, not from the constructor's authToken. A
            // caller can therefore use an instance built without a token once sign-in has produced
            // a Session.
            api.getInsurancePolicies("Bearer " + session.getToken(), new Callback<List<Policy>>() {
                @Override
                public void success(List<Policy> insurancePolicies, Response response) {
                    onInsurancePoliciesReceived(insurancePolicies, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    if (error != null && error.getResponse() != null) {
                        // Error mapping follows the sign-in failure path step for step. Only the
                        // status string passed to remove differs between methods.
                        settings.remove("-ERROR ON RETRIEVE INSURANCE POLICY HISTORY- [STATUS:" + error.getResponse().getStatus() + ";REASON: " + error.getResponse().getReason() + "]");
                        ResponseStatus responseStatus = AppUtils.errorStatus(error) instanceof ResponseStatus ? (ResponseStatus) error.getBodyAs(ResponseStatus.class) : null;
                        resultHandler.post(new ApiError(error.getResponse().getStatus(), error.getResponse().getReason(), responseStatus, error.getKind()));
                    } else {
                        resultHandler.post(ApiError.createUnknown(error));
                    }
                }

                // The raw List<Policy> is wrapped in an ItemList, so handlers receive a single
                // typed object they can tell apart from an ApiError with instanceof.
                public void onInsurancePoliciesReceived(List<Policy> insurancePolicies, Response response) {
                    settings.put("INSURANCE POLICY HISTORY RECEIVED", "Success!");
                    ItemList result = new ItemList(insurancePolicies);
                    resultHandler.post(result);
                }
            });
        }
    }

    @Override
    public void getBenefitHistory(Session session, String email, final ResultHandler resultHandler) {
        if (session != null) {

            // email is forwarded as given, with no null or empty check here. What the service does
            // with a missing value depends on SiempreListoAPI and the server.
            api.getBenefitHistory("Bearer " + session.getToken(), email, new Callback<List<Benefit>>() {

                @Override
                public void success(List<Benefit> userBenefits, Response response) {
                    onBenefitHistoryReceived(userBenefits, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    if (error != null && error.getResponse() != null) {
                        settings.remove("-ERROR ON RECOVER BENEFIT HISTORY- [STATUS:" + error.getResponse().getStatus() + ";REASON: " + error.getResponse().getReason() + "]");
                        ResponseStatus responseStatus = AppUtils.errorStatus(error) instanceof ResponseStatus ? (ResponseStatus) error.getBodyAs(ResponseStatus.class) : null;
                        resultHandler.post(new ApiError(error.getResponse().getStatus(), error.getResponse().getReason(), responseStatus, error.getKind()));
                    } else {
                        resultHandler.post(ApiError.createUnknown(error));
                    }
                }

                public void onBenefitHistoryReceived(List<Benefit> userBenefits, Response response) {
                    settings.put("-ERROR ON ", "Success!");
                    // Wrapped as BenefitList, which gives the handler a distinct type from the
                    // other list replies.
                    BenefitList result = new BenefitList(userBenefits);
                    resultHandler.post(result);
                }
            });
        }
    }

    @Override
    public void getCompanies(Session session, String email, final ResultHandler resultHandler) {
        if (session != null) {
            // The interface method is getCompany, while this public method is getCompanies. The
            // reply is a list of CompanyProfile that is wrapped as CompanyList.
            api.getCompany("Bearer " + session.getToken(), email, new Callback<List<CompanyProfile>>() {
                @Override
                public void success(List<CompanyProfile> companies, Response response) {
                    onCompaniesReceived(companies, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    if (error != null && error.getResponse() != null) {
                        settings.remove("-ERROR ON RETRIEVE COMPANIES- [STATUS:" + error.getResponse().getStatus() + ";REASON: " + error.getResponse().getReason() + "]");
                        ResponseStatus responseStatus = AppUtils.errorStatus(error) instanceof ResponseStatus ? (ResponseStatus) error.getBodyAs(ResponseStatus.class) : null;
                        resultHandler.post(new ApiError(error.getResponse().getStatus(), error.getResponse().getReason(), responseStatus, error.getKind()));
                    } else {
                        resultHandler.post(ApiError.createUnknown(error));
                    }
                }

                public void onCompaniesReceived(List<CompanyProfile> companies, Response response) {
                    settings.put("COMPANIES RECEIVED", "Success!");
                    CompanyList result = new CompanyList(companies);
                    resultHandler.post(result);
                }
            });
        }
    }

    @Override
    public void getPrizeHistory(Session session, String email, final ResultHandler resultHandler) {
        if (session != null) {
            // Prize history arrives as Remission items and is posted as a RemissionList, so
            // handlers must check for RemissionList, not a prize type.
            api.getPrizeHistory("Bearer " + session.getToken(), email, new Callback<List<Remission>>() {

                @Override
                public void success(List<Remission> remissions, Response response) {
                    onPrizeHistoryReceived(remissions, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    if (error != null && error.getResponse() != null) {
                        settings.remove("-ERROR ON RETRIEVE PRIZE HISTORY- [STATUS:" + error.getResponse().getStatus() + ";REASON: " + error.getResponse().getReason() + "]");
                        ResponseStatus responseStatus = AppUtils.errorStatus(error) instanceof ResponseStatus ? (ResponseStatus) error.getBodyAs(ResponseStatus.class) : null;
                        resultHandler.post(new ApiError(error.getResponse().getStatus(), error.getResponse().getReason(), responseStatus, error.getKind()));
                    } else {
                        resultHandler.post(ApiError.createUnknown(error));
                    }
                }

                public void onPrizeHistoryReceived(List<Remission> prizes, Response response) {
                    settings.put("PRIZE HISTORY RECEIVED", "Success!");
                    RemissionList result = new RemissionList(prizes);
                    resultHandler.post(result);
                }
            });
        }
    }

    @Override
    public void getProfile(Session session, String email, final ResultHandler resultHandler) {
        if (session != null) {
            // Unlike the list methods, the profile is posted directly as UserProfile2 with no
            // wrapper.
            api.getProfile("Bearer " + session.getToken(), email, new Callback<UserProfile2>() {
                @Override
                public void success(UserProfile2 userProfile, Response response) {
                    onProfileReceived(userProfile, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    if (error != null && error.getResponse() != null) {
                        settings.remove("-ERROR ON RETRIEVE USER PROFILE- [STATUS:" + error.getResponse().getStatus() + ";REASON: " + error.getResponse().getReason() + "]");
                        ResponseStatus responseStatus = AppUtils.errorStatus(error) instanceof ResponseStatus ? (ResponseStatus) error.getBodyAs(ResponseStatus.class) : null;
                        resultHandler.post(new ApiError(error.getResponse().getStatus(), error.getResponse().getReason(), responseStatus, error.getKind()));
                    } else {
                        resultHandler.post(ApiError.createUnknown(error));
                    }
                }

                public void onProfileReceived(UserProfile2 userProfile, Response response) {
                    settings.put("USER PROFILE RECEIVED", "Success!");
                    resultHandler.post(userProfile);
                }
            });
        }
    }

    @Override
    public void getPurchaseHistory(Session session, String email, final ResultHandler resultHandler) {
        if (session != null) {
            // The reply is a list of Offer objects, posted as OfferList.
            api.getPurchaseHistory("Bearer " + session.getToken(), email, new Callback<List<Offer>>() {
                @Override
                public void success(List<Offer> offers, Response response) {
                    onPurchaseHistoryReceived(offers, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    if (error != null && error.getResponse() != null) {
                        settings.remove("-ERROR ON RETRIEVE PURCHASE HISTORY- [STATUS:" + error.getResponse().getStatus() + ";REASON: " + error.getResponse().getReason() + "]");
                        ResponseStatus responseStatus = AppUtils.errorStatus(error) instanceof ResponseStatus ? (ResponseStatus) error.getBodyAs(ResponseStatus.class) : null;
                        resultHandler.post(new ApiError(error.getResponse().getStatus(), error.getResponse().getReason(), responseStatus, error.getKind()));
                    } else {
                        resultHandler.post(ApiError.createUnknown(error));
                    }
                }

                public void onPurchaseHistoryReceived(List<Offer> products, Response response) {
                    settings.put("PURCHASE HISTORY RECEIVED", "Success!");
                    OfferList result = new OfferList(products);
                    resultHandler.post(result);
                }
            });
        }
    }

    @Override
    public void getUserPoints(Session session, String email, final ResultHandler resultHandler) {
        if (session != null) {
            // The interface method is getUserBalance. The Points object is posted unwrapped by
            // onUserBalanceReceived.
            api.getUserBalance("Bearer " + session.getToken(), email, new Callback<Points>() {

                @Override
                public void success(Points points, Response response) {
                    onUserBalanceReceived(points, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    if (error != null && error.getResponse() != null) {
                        settings.remove("-ERROR ON RETRIEVE USER AVAILABLE POINTS- [STATUS:" + error.getResponse().getStatus() + ";REASON: " + error.getResponse().getReason() + "]");
                        ResponseStatus responseStatus = AppUtils.errorStatus(error) instanceof ResponseStatus ? (ResponseStatus) error.getBodyAs(ResponseStatus.class) : null;
                        resultHandler.post(new ApiError(error.getResponse().getStatus(), error.getResponse().getReason(), responseStatus, error.getKind()));
                    } else {
                        resultHandler.post(ApiError.createUnknown(error));
                    }
                }

                public void onUserBalanceReceived(Points balance, Response response) {
                    settings.put("USER AVAILABLE POINTS RECEIVED", "Success!");
                    // Posted as Points, the same object Retrofit parsed. A handler tells it apart
                    // from an ApiError by its type.
                    resultHandler.post(balance);
                }

            });
        }
    }

}
