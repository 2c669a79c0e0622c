/*
 * Hosts the main screen for one company. A presenter created in onCreate loads data from onStart
 * and calls back through showCompanies, setPoints and checkContentVersion, which fill a collapsing
 * header, four tabbed fragments and a points label. Reloads come from the swipe gesture, the
 * drawer's update item and a "refresh_screen" broadcast received while the activity is resumed.
 * The session read in onCreate authorizes the logout and content-cache requests. Logout clears
 * preferences and the social sign-ins before sending the user to registration, using a
 * GoogleApiClient tied to the activity's lifecycle for the Google sign-out.
 */
package com.lansator.siemprelisto.ui.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.design.widget.NavigationView.OnNavigationItemSelectedListener;
import android.support.v4.view.ViewPager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.AppStateStore;
import com.lansator.siemprelisto.business.prefs.CiiuStore;
import com.lansator.siemprelisto.business.prefs.CityStore;
import com.lansator.siemprelisto.business.prefs.CompanyStore;
import com.lansator.siemprelisto.business.prefs.DocumentTypeStore;
import com.lansator.siemprelisto.business.prefs.PersonTypeStore;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.business.prefs.VehicleBrandStore;
import com.lansator.siemprelisto.business.prefs.VehicleClassCache;
import com.lansator.siemprelisto.business.push.FirebaseTokenRemovalTask;
import com.lansator.siemprelisto.business.push.UploadRegIdTask;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.dal.model.ContentEnvelope;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.Offer;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.model.SessionInfo;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.presenter.DataPresenter;
import com.lansator.siemprelisto.presenter.PresenterFactory;
import com.lansator.siemprelisto.view.contract.RecordsView;
import com.lansator.siemprelisto.ui.RegistrationRedirect;
import com.lansator.siemprelisto.ui.adapter.FragmentTabsAdapter;
import com.lansator.siemprelisto.ui.fragment.BenefitsFragment;
import com.lansator.siemprelisto.ui.fragment.CategoriesFragment;
import com.lansator.siemprelisto.ui.fragment.RefreshingPrizesFragment;
import com.lansator.siemprelisto.ui.fragment.RefreshingPurchasesFragment;
import com.lansator.siemprelisto.util.AppUtils;
import com.lansator.siemprelisto.util.NetworkChecker;
import com.bumptech.glide.Glide;
import com.linkedin.platform.LISessionManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;
import com.twitter.sdk.android.Twitter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pantalla principal con la información de la compañía
 */
public class CompanyActivity extends AppCompatActivity implements DialogInterface.OnDismissListener,
        android.support.design.widget.AppBarLayout.OnOffsetChangedListener,
        OnRefreshListener,
        View.OnClickListener,
        RecordsView,
        ConnectionCallbacks,
        OnConnectionFailedListener {

    /**
     * Registered in onCreate only below Jelly Bean. On those versions goToRegistration sends the
     * local "event logout" broadcast instead of finishing the task, and receiving it redirects to
     * registration through showNetworkError.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showNetworkError();
        }
    };

    /**
     * Reloads presenter data when a "refresh_screen" broadcast arrives. It is registered on the
     * application context in onResume and unregistered in onPause, so broadcasts sent while the
     * activity is paused are not seen.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadData();
        }
    };
    /**
     * Tag for AppLogger entries. getClass() gives the runtime class, so a subclass logs under its
     * own name.
     */
    final String logTag = getClass().getSimpleName();

    @Bind(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.nav_view)
    NavigationView navigationView;

    private FragmentTabsAdapter tabsAdapter;
    @Bind(R.id.viewpager)
    ViewPager viewPager;

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    @Bind(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.txtCorpName)
    TextView companyName;

    @Bind(R.id.txtCorpDesc)
    TextView companyDesc;

    @Bind(R.id.backdrop)
    ImageView imageView;

    @Bind(R.id.imgCorporation)
    ImageView imageCorp;

    @Bind(R.id.btnPhone)
    ImageButton imgPhoneButton;

    @Bind(R.id.btnEmail)
    ImageButton imgEmailButton;

    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @Bind(R.id.lbl_points)
    TextView userPoints;

    /**
     * Set only by showCompanies. setupViewPager, bindCompanyInfo and the logo click all read it,
     * so they assume company data has already arrived.
     */
    private CompanyProfile companyProfile;

    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private SearchView searchView;
    private MenuItem searchItem;
    /**
     * Read from SessionStore in onCreate. Its token authorizes the logout and content-cache
     * requests, and its user name identifies the session to end. It can be null when onCreate
     * redirects to registration.
     */
    Session paymentSession;
    private GoogleApiClient googleApiClient;



    /**
     * Called by the presenter with the loaded companies. Only the first entry is used, so the list
     * must hold at least one item or get(0) throws. Tabs are built before the header is bound,
     * then the refresh spinner stops. Only after that is presenter.refreshData called, so each
     * delivery of companies triggers one refresh.
     */
    @Override
    public void showCompanies(List<CompanyProfile> results) {
        companyProfile = results.get(0);
        if (viewPager != null) {
            setupViewPager(viewPager);
        }

        if (viewPager != null) {
            tabLayout.setupWithViewPager(viewPager);
        }

        bindCompanyInfo();
        mSwipeRefreshLayout.setRefreshing(false);
        presenter.refreshData();
    }

    /**
     * Each drawer tap marks the item checked, runs its action through handleNavigationItem and
     * then closes the drawer. Returning true keeps the item shown as selected.
     */
    private void setupNavigationView(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                menuItem.setChecked(true);
                handleNavigationItem(menuItem.getItemId());
                mDrawerLayout.closeDrawers();
                return true;
            }
        });
    }

    /**
     * Turns the profile's five lists into the four tabs. Any list the profile returns as null
     * becomes an empty list, so every fragment receives a non-null list.
     */
    private void setupViewPager(ViewPager viewPager) {

        List providers = companyProfile.getProvidersByCategory()
                != null ? companyProfile.getProvidersByCategory() : new ArrayList<>();
        List offers = companyProfile.getOffersByCategory() != null ?
                companyProfile.getOffersByCategory() : new ArrayList<>();
        List benefits = companyProfile.getBenefits() != null ? companyProfile.getBenefits()
                : new ArrayList<>();
        List remissions = companyProfile.getRemissions() != null ?
                companyProfile.getRemissions() : new ArrayList<>();
        List<Offer> buyingOptions = companyProfile.getOffers() != null ?
                companyProfile.getOffers() : new ArrayList<Offer>();

        // Providers follow the offers in one list for the Categorías tab. For example, two offer
        // categories and three provider categories give five entries, with the offers first.
        offers.addAll(providers);
        // Benefits and remissions are shown in their elements' natural order. Their elements must
        // therefore be Comparable, or Collections.sort throws ClassCastException.
        Collections.sort(benefits);
        Collections.sort(remissions);

        // The adapter is created and attached only on the first load. Later loads replace the
        // fragments in place at positions 0 to 3, so the add order here must match those indexes.
        if (tabsAdapter == null) {
            tabsAdapter = new FragmentTabsAdapter(getSupportFragmentManager());
            tabsAdapter.addFragment(CategoriesFragment.newInstance(offers), "Categorías");
            tabsAdapter.addFragment(BenefitsFragment.newInstance(benefits, false), "Beneficios");
            tabsAdapter.addFragment(RefreshingPrizesFragment.newInstance(remissions, false), "Premios");
            tabsAdapter.addFragment(RefreshingPurchasesFragment.newInstance(buyingOptions), "Comprar");
            viewPager.setAdapter(tabsAdapter);
        } else {
            tabsAdapter.replaceFragment(CategoriesFragment.newInstance(offers), "Categorías", 0);
            tabsAdapter.replaceFragment(BenefitsFragment.newInstance(benefits, false), "Beneficios", 1);
            tabsAdapter.replaceFragment(RefreshingPrizesFragment.newInstance(remissions, false), "Premios", 2);
            tabsAdapter.replaceFragment(RefreshingPurchasesFragment.newInstance(buyingOptions), "Comprar", 3);
        }
        tabsAdapter.notifyDataSetChanged();

    }

    /**
     * Shows an ErrorDialogFragment carrying the connection error code under the "dialog_error"
     * argument key, added under the "errordialog" tag.
     */
    private void showErrorDialog(int errorCode) {
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_error", errorCode);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "errordialog");
    }

    /**
     * Runs the action for a drawer item. Ids outside the three handled cases do nothing.
     */
    final void handleNavigationItem(final int menuItemId) {
        switch (menuItemId) {
            case R.id.nav_update:
                NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                if (networkChecker.isConnected()) {
                    // The spinner is turned on only if the swipe gesture has not already done so,
                    // then the data reloads; showCompanies turns the spinner off again. Without a
                    // connection only an error message appears and no request is made.
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                    presenter.loadData();
                } else {
                    AppUtils.showErrorMessage(this, R.string.no_cnx_title, R.string.no_cnx_desc);
                }
                break;
            case R.id.nav_tutorial:
                // commit writes synchronously, so the flag is stored before the intro starts. This
                // keeps onResume, which launches the intro when the flag is false, from launching
                // it a second time.
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("Tutorial Key", true).commit();
                Intent introIntent = new Intent(this, IntroActivity.class);
                startActivity(introIntent);
                break;
            case R.id.nav_logout:
                showLogoutConfirmation();
                break;
        }
    }

    //Logout userSession
    private void showLogoutConfirmation() {
        // The positive button runs the whole logout, while the negative one only dismisses the
        // dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.dialog_btn_question_close);
        dialogBuilder.setPositiveButton(R.string.dialog_btn_close,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The Firebase token is removed only when Play Services are available.
                        // Otherwise the case is just logged and logout continues.
                        if (AppUtils.checkPlayServices(CompanyActivity.this)) {
                            removeFirebaseToken();
                        } else {
                            AppLogger.INSTANCE.put(logTag,
                                    "No valid Google Play Services APK found.");
                        }

                        // The logout body identifies the user by name and this device by its
                        // ANDROID_ID. paymentSession must be non-null here for its user name and
                        // token.
                        String uuid = android.provider.Settings.Secure.getString(getContentResolver(),
                                android.provider.Settings.Secure.ANDROID_ID);
                        // The currently stored registration id is uploaded before the success path
                        // below stores null in its place.
                        String registrationId = AppUtils.getRegistrationId(CompanyActivity.this);
                        new UploadRegIdTask(CompanyActivity.this).execute(registrationId);
                        SessionInfo sessionInfo = new SessionInfo();
                        sessionInfo.setUserName(paymentSession.getUserName());
                        sessionInfo.setUuid(uuid);

                        // This non-cancelable progress dialog blocks the screen until the logout
                        // request answers. Both callbacks dismiss it if it is still showing.
                        progressDialog = new ProgressDialog(CompanyActivity.this);
                        progressDialog.setMessage("Cerrando la sesión");
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        SiempreListoAPI authorizedService = RestClientFactory.createAuthorizedService(SiempreListoAPI.class,
                                Environment2.DEFAULT.getBaseUrl(), paymentSession.getToken());
                        // Local cleanup depends on the outcome. Success and any non-network
                        // failure both clear preferences, the social sign-ins and the stored
                        // token. A network failure only opens NoConnectionActivity and leaves the
                        // session in place, so logout can be tried again.
                        authorizedService.logout(paymentSession.getUserName(), sessionInfo, new Callback<EmptyEntity>() {
                            @Override
                            public void success(EmptyEntity emptyEntity, Response response) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Only success stores a null registration id and calls
                                // RegistrationRedirect before goToRegistration. finish then closes
                                // this screen whichever version branch goToRegistration took.
                                AppUtils.storeRegistrationId(CompanyActivity.this, null);
                                clearSession();
                                SessionStore.clearToken(CompanyActivity.this);
                                RegistrationRedirect.redirectToRegistration(CompanyActivity.this);
                                goToRegistration();
                                finish();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                                    Intent intent = new Intent(CompanyActivity.this, NoConnectionActivity.class);
                                    startActivity(intent);
                                } else {
                                    clearSession();
                                    SessionStore.clearToken(CompanyActivity.this);
                                    goToRegistration();
                                    finish();
                                }
                            }
                        });
                    }
                });
        dialogBuilder.setNegativeButton(R.string.dialog_btn_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

        dialogBuilder.show();
    }

    /**
     * Wipes every default shared preference, then signs out of Google, Facebook, Twitter and
     * LinkedIn. apply saves the cleared preferences asynchronously.
     */
    final void clearSession() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        // Restored after clear so that the intro tutorial, which onResume starts when this flag is
        // false, is not shown again after logout.
        editor.putBoolean("Tutorial Key", true);
        editor.apply();

        signOutGoogle();

        LoginManager.getInstance().logOut();

        Twitter.getSessionManager().clearActiveSession();
        Twitter.logOut();


        LISessionManager.getInstance(this).clearSession();
    }

    /**
     * Google sign-out is requested only while the client is connected; otherwise nothing happens.
     * The sign-out result is ignored.
     */
    private void signOutGoogle() {
        if (googleApiClient.isConnected()) {
            com.google.android.gms.auth.api.Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                }
            });
        }
    }

    /**
     * Below Jelly Bean, finishAffinity is unavailable. A local "event logout" broadcast is sent
     * instead, and logoutReceiver, registered in onCreate for those versions, handles the
     * redirect. From Jelly Bean on, registration starts and finishAffinity closes this activity
     * along with those beneath it that share its affinity.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void goToRegistration() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Intent intent = new Intent("event logout");
            android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            Intent intentOut = new Intent(this, RegistrationActivity.class);
            startActivity(intentOut);
            finishAffinity();
        }
    }

    /**
     * Fills the header from companyProfile and makes the phone, email and logo views clickable,
     * all handled by onClick. It runs again on every load, resetting the same listeners and text.
     */
    private void bindCompanyInfo() {
        imgPhoneButton.setOnClickListener(this);
        imgEmailButton.setOnClickListener(this);
        imageCorp.setOnClickListener(this);
        collapsingToolbar.setTitle(companyProfile.getName());
        companyName.setText(companyProfile.getName());
        companyDesc.setText(companyProfile.getDescription());

        // Each image URL is the path joined directly to the file name. For example, path "a/" and
        // name "b.png" give "a/b.png". When either part is null no load starts, and the view keeps
        // whatever it showed before.
        if (companyProfile.getBackgroundPath() != null
                && companyProfile.getBackgroundUrl() != null) {
            String backgroundUrl = companyProfile.getBackgroundPath() + companyProfile.getBackgroundUrl();
            Glide.with(this)
                    .load(backgroundUrl)
                    .centerCrop()
                    .into(imageView);
        }
        if (companyProfile.getIconPath() != null
                && companyProfile.getIconUrl() != null) {
            String iconUrl = companyProfile.getIconPath() + companyProfile.getIconUrl();
            Glide.with(this)
                    .load(iconUrl)
                    .centerCrop()
                    .into(imageCorp);
        }
    }

    /**
     * Refreshes six locally stored reference lists when the server reports a newer content version
     * than the one AppStateStore holds.
     */
    @Override
    public void checkContentVersion(int version) {
        AppStateStore appStateStore = new AppStateStore(this);
        // For example, stored version 3 with version 5 starts a download, while stored 5 with
        // version 5 does nothing. paymentSession must be non-null here for its token.
        if (appStateStore.getSoatCacheVersion() < version) {
            SiempreListoAPI authorizedService = RestClientFactory.createAuthorizedService(SiempreListoAPI.class,
                    Environment2.DEFAULT.getBaseUrl(), paymentSession.getToken());
            authorizedService.getContentCache("SE", new Callback<ContentEnvelope>() {
                @Override
                public void success(ContentEnvelope contentEnvelope, Response response) {
                    // Each list replaces its store only when the envelope has content and that
                    // list is present. A missing list leaves the older stored copy untouched.
                    if (contentEnvelope.getContent() != null
                            && contentEnvelope.getContent().getVehicleClasses() != null) {
                        VehicleClassCache vehicleClassCache = new VehicleClassCache(CompanyActivity.this);
                        vehicleClassCache.saveVehicleClasses(contentEnvelope.getContent().getVehicleClasses());
                    }
                    if (contentEnvelope.getContent() != null
                            && contentEnvelope.getContent().getVehicleBrands() != null) {
                        VehicleBrandStore vehicleBrandStore = new VehicleBrandStore(CompanyActivity.this);
                        vehicleBrandStore.setVehicleBrands(contentEnvelope.getContent().getVehicleBrands());
                    }
                    if (contentEnvelope.getContent() != null
                            && contentEnvelope.getContent().getDocumentTypes() != null) {
                        DocumentTypeStore documentTypeStore = new DocumentTypeStore(CompanyActivity.this);
                        documentTypeStore.setDocumentTypes(contentEnvelope.getContent().getDocumentTypes());
                    }
                    if (contentEnvelope.getContent() != null
                            && contentEnvelope.getContent().getPersonTypes() != null) {
                        PersonTypeStore personTypeStore = new PersonTypeStore(CompanyActivity.this);
                        personTypeStore.setPersonTypes(contentEnvelope.getContent().getPersonTypes());
                    }
                    if (contentEnvelope.getContent() != null
                            && contentEnvelope.getContent().getCiiuCodes() != null) {
                        CiiuStore ciiStore = new CiiuStore(CompanyActivity.this);
                        ciiStore.setCiius(contentEnvelope.getContent().getCiiuCodes());
                    }

                    if (contentEnvelope.getContent() != null
                            && contentEnvelope.getContent().getCities() != null) {
                        CityStore cityStore = new CityStore(CompanyActivity.this);
                        cityStore.setCities(contentEnvelope.getContent().getCities());
                    }

                    // The stored version moves to the envelope's version even when some lists were
                    // absent. On failure nothing is stored, so the next check with the same
                    // version tries again.
                    AppStateStore appStateStore = new AppStateStore(CompanyActivity.this);
                    appStateStore.setSoatCacheVersion(contentEnvelope.getVersion());
                }

                @Override
                public void failure(RetrofitError error) {
                    AppLogger.INSTANCE.write(logTag, "Error recovering SOAT cache data!"
                            + android.util.Log.getStackTraceString(error));
                }
            });
        }
    }

    /**
     * Shows the total as plain digits; for example, 1500 appears as "1500".
     */
    @Override
    public void setPoints(long total) {
        userPoints.setText(String.valueOf(total));
    }

    @Override
    public void onConnected(Bundle bundle) {

    }


    /**
     * AppBarLayout reports offset 0 only when fully expanded, so pull-to-refresh works only then.
     * Once the header starts collapsing, the gesture is disabled and a downward drag does not
     * start a refresh.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (offset == 0) {
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Handles Google API connection failures one at a time. resolvingError stays true from the
     * first attempt until onActivityResult or clearResolvingError resets it, and repeated failures
     * in the meantime are only logged.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        AppLogger.INSTANCE.put(logTag, "onConnectionFailed:" + connectionResult);
        if (!resolvingError && connectionResult.hasResolution()) {
            // Error can be resolved by starting an intent with the provided PendingIntent.
            try {
                resolvingError = true;
                // Request code 1001 is the one onActivityResult checks to reset the flag and
                // reconnect.
                connectionResult.startResolutionForResult(this, 1001);
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent. Try again.
                googleApiClient.connect();
            }
        } else if (!resolvingError) {
            // Show an error dialog for the failure code
            showErrorDialog(connectionResult.getErrorCode());
            // With no resolution available, the error dialog is shown and the flag is set. Later
            // failures then add no more dialogs until the flag is cleared.
            resolvingError = true;
        }
    }

    /**
     * Invoked by the swipe gesture, which has already shown the spinner; showCompanies turns it
     * off.
     */
    @Override
    public void onRefresh() {
        AppLogger.INSTANCE.put(logTag,"onRefresh called from SwipeRefreshLayout");
        presenter.loadData();
    }

    /**
     * Created anew for each logout and dismissed by the logout callbacks.
     */
    ProgressDialog progressDialog;
    /**
     * Created in onCreate. onStart, onStop, the refresh paths and refreshReceiver all call it, so
     * none of them may run before onCreate.
     */
    DataPresenter presenter;

    /**
     * Part of the view contract. Here any network error sends the user to registration, and
     * logoutReceiver reuses it for the same redirect.
     */
    @Override
    public void showNetworkError() {
        RegistrationRedirect.redirectToRegistration(this);
    }

    /**
     * Gives the presenter the application context rather than the activity itself.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * True while a resolution activity or error dialog is in progress. It keeps onConnectionFailed
     * from starting another.
     */
    private boolean resolvingError = false;

    /**
     * Resets the guard so the next connection failure can show a resolution or an error dialog
     * again.
     */
    public void clearResolvingError() {
        resolvingError = false;
    }

    /**
     * Passes the sender id from the gcm_defaultSenderId resource and the literal "FCM" to
     * FirebaseTokenRemovalTask.
     */
    public void removeFirebaseToken() {
        new FirebaseTokenRemovalTask(this).execute(getString(R.string.gcm_defaultSenderId), "FCM");
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    /**
     * Only request code 1001, started in onConnectionFailed, is handled here. The guard is always
     * cleared. On RESULT_OK the client reconnects unless it is already connected or connecting,
     * and other result codes leave it disconnected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            resolvingError = false;
            if (resultCode == RESULT_OK) {
                // Make sure the app is not already connected or attempting to connect
                if (!googleApiClient.isConnecting() &&
                        !googleApiClient.isConnected()) {
                    googleApiClient.connect();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Handles the three header views and sends an analytics event for phone and email. A new
     * tracker is created on every click.
     */
    @Override
    public void onClick(View view) {
        Tracker tracker = GoogleAnalytics.getInstance(CompanyActivity.this)
                .newTracker(Environment2.DEFAULT.getAnalyticsId());
        tracker.setScreenName("Pantalla principal");
        switch (view.getId()) {
            case R.id.btnPhone:
                try {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Compañías")
                            .setAction("click")
                            .setLabel("Telefono")
                            .build());

                    CompanyStore companyStore = new CompanyStore(this);
                    // The number comes from the first company in CompanyStore, not from
                    // companyProfile, so the store must hold at least one line or get(0) throws.
                    CompanyProfile savedCompanyProfile = companyStore.getLines().get(0);
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel: " + savedCompanyProfile.getPhone()));
                    startActivity(dialIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    // A device with no dialer raises ActivityNotFoundException, which is logged
                    // instead of crashing the screen.
                    AppLogger.INSTANCE.write(logTag, "Call failed " + android.util.Log.getStackTraceString(ex));
                }
                break;
            case R.id.btnEmail:
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Compañías")
                        .setAction("click")
                        .setLabel("Email")
                        .build());
                // The session must be stored, since getName is called on it directly. The subject
                // is "Consulta de" followed by the user's name when one is stored, and the generic
                // subject otherwise.
                SessionStore sessionStore = new SessionStore(this);
                Session session = sessionStore.getSession();
                CompanyStore companyStore = new CompanyStore(this);
                CompanyProfile savedCompanyProfileMail = companyStore.getLines().get(0);
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", savedCompanyProfileMail.getEmail(), null));
                if (session.getName() == null) {
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Consulta de usuario");
                } else {
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Consulta de " + session.getName());
                }
                startActivity(Intent.createChooser(emailIntent, "Enviar correo..."));
                break;
            case R.id.imgCorporation:
                // The company's logo opens its badge grid; CategoryActivity reads the id as an int.
                startActivity(new Intent(this, CategoryActivity.class).putExtra("company id", (int) companyProfile.getId()));
                break;
            default:
                break;
        }
    }

    /**
     * Forwards configuration changes to the drawer toggle so its indicator stays in step with the
     * drawer.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here. The layout is set before ButterKnife binds its views, and the toolbar
     * becomes the action bar before the drawer toggle attaches to it. A session missing its user
     * name, token or expiration date clears the token and redirects to registration, but the
     * method still finishes the rest of setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, new IntentFilter("event logout"));
        }

        GoogleSignInOptions googleSignInOptions = new com.google.android.gms.auth.api.signin.GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and routes
        // unresolved failures to onConnectionFailed. The sign-in options request the account's
        // email.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();

        presenter = PresenterFactory.createHomePresenter(this);
        setSupportActionBar(mToolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // syncState aligns the toggle's icon with whether the drawer is currently open.
        drawerToggle.syncState();
        if (navigationView != null) {
            setupNavigationView(navigationView);
        }
/*         COLOR INDICATOR FOR SWIPE REFRESH LAYOUT */
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary_blue, R.color.color_primary_blue_dark,
                R.color.color_accent_blue);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        SessionStore sessionStore = new SessionStore(this);
        paymentSession = sessionStore.getSession();
        if (paymentSession == null || paymentSession.getUserName() == null
                || paymentSession.getToken() == null || paymentSession.getExpirationDate() == null) {
            SessionStore.clearToken(this);
            RegistrationRedirect.redirectToRegistration(this);
        }
    }

    /**
     * Wires the toolbar search action to the searchable configuration the system holds for this
     * activity's component.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView =
                (SearchView) MenuItemCompat.getActionView(searchItem);
        // Configure the search info
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters the local logout receiver, which onCreate registers only below Jelly Bean.
     */
    @Override
    protected void onDestroy() {
        android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    /**
     * The home button opens the drawer instead of navigating up. Profile and activities each log
     * an analytics event before starting their screen, and any other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Tracker tracker = GoogleAnalytics.getInstance(getApplicationContext())
                .newTracker(Environment2.DEFAULT.getAnalyticsId());
        tracker.setScreenName("Pantalla principal");
        switch (item.getItemId()) {
            case android.R.id.home:
                mDrawerLayout.openDrawer(Gravity.START);
                return true;
            case R.id.action_profile:
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Compañías")
                        .setAction("click")
                        .setLabel("Perfil")
                        .build());
                Intent intentProfile = new Intent(this, SettingsActivity.class);
                startActivity(intentProfile);
                return true;
            case R.id.action_activities:
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Compañías")
                        .setAction("click")
                        .setLabel("Mis Actividades")
                        .build());
                Intent intentActivities = new Intent(this, MyActivitiesActivity.class);
                startActivity(intentActivities);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reverses the steps of onResume: the offset listener, Facebook app events and the refresh
     * receiver.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mAppBarLayout.removeOnOffsetChangedListener(this);
        com.facebook.appevents.AppEventsLogger.deactivateApp(this);
        getApplicationContext().unregisterReceiver(refreshReceiver);
    }

    /**
     * Resets the search action, so returning to the screen shows no old query. It also launches
     * the intro once, the first time the tutorial flag is unset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAppBarLayout.addOnOffsetChangedListener(this);
        com.facebook.appevents.AppEventsLogger.activateApp(this);
        getApplicationContext().registerReceiver(refreshReceiver,
                new IntentFilter("refresh_screen"));
        if (searchView != null && searchItem != null) {
            searchView.setQuery("", false);
            MenuItemCompat.collapseActionView(searchItem);
        }
        //validate tutorial flow
        if (!PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("Tutorial Key", false)) {
            // The flag is stored before the intro starts, so the intro runs only once;
            // clearSession keeps the flag true after logout.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("Tutorial Key", true).commit();
            Intent introIntent = new Intent(this, IntroActivity.class);
            startActivity(introIntent);
        }
    }

    /**
     * Each time the screen becomes visible the presenter loads, which leads to showCompanies;
     * onStop pauses it again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        presenter.load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.pause();
    }

    /**
     * Sends the title only to the support action bar. With no action bar, the call does nothing.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
