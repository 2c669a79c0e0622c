/*
 * Handles each incoming Firebase data message by logging it, starting a background refresh of the
 * signed-in user's data, and posting a notification with the message text. syncUserData fires five
 * independent asynchronous REST calls with the stored session token, and each callback writes its
 * result into its own preference store. Only the company call chains further: on success it stamps
 * the refresh time, broadcasts "refresh_screen" and hands the first profile's content version to
 * refreshCacheIfStale. The notification is posted right after the requests are dispatched, so it
 * never waits for them to finish.
 */
package com.lansator.siemprelisto.business.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.AppStateStore;
import com.lansator.siemprelisto.business.prefs.BenefitStore;
import com.lansator.siemprelisto.business.prefs.CiiuStore;
import com.lansator.siemprelisto.business.prefs.CityStore;
import com.lansator.siemprelisto.business.prefs.CompanyStore;
import com.lansator.siemprelisto.business.prefs.DocumentTypeStore;
import com.lansator.siemprelisto.business.prefs.HistoricInsuranceStore;
import com.lansator.siemprelisto.business.prefs.PersonTypeStore;
import com.lansator.siemprelisto.business.prefs.PrizeStore;
import com.lansator.siemprelisto.business.prefs.PurchaseStore;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.business.prefs.VehicleBrandStore;
import com.lansator.siemprelisto.business.prefs.VehicleClassCache;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.dal.model.ContentEnvelope;
import com.lansator.siemprelisto.dal.model.Offer;
import com.lansator.siemprelisto.dal.model.Policy;
import com.lansator.siemprelisto.dal.model.Remission;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.ui.activity.CompanyActivity;
import com.lansator.siemprelisto.util.AppUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Tag used for every log entry this service writes.
     */
    private static final String TAG = "MyGcmListenerService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        // The payload key comes from a string resource; when the message lacks that key the value
        // is null and is still passed to the notification.
        String message = remoteMessage.getData().get(getString(R.string.gcm_msg));
        AppLogger.INSTANCE.put(TAG, "From: " + from);
        AppLogger.INSTANCE.put(TAG, "Content: " + message);

        // The calls made here only queue requests and return at once, so the notification below is
        // shown while the data is still loading.
        syncUserData();

        showNotification(message);
    }

    /**
     * Displays a notification
     *
     * @param message the message to display
     */
    private void showNotification(String message) {
        Context context = getApplicationContext();

        String appName = context.getString(R.string.app_name);

        Intent intent = new Intent(this, CompanyActivity.class);
        // If CompanyActivity is already in the task, the activities above it are cleared and the
        // existing one is brought to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this pending intent be sent only once, and request code 0 is shared
        // by every notification this service posts.
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The vibrate pattern waits 1000 ms, vibrates for 500 ms, then pauses 1000 ms;
        // BigTextStyle shows the full message when the notification is expanded, and auto-cancel
        // dismisses it on tap.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_ic_notificacion)
                .setContentTitle(appName)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setLights(Color.BLUE, 1, 0)
                .setVibrate(new long[]{1000, 500, 1000})
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(contentIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * Synchronize user data and cache information.
     */
    private void syncUserData() {
        // The same stored token authorizes the client and is also sent as the explicit bearer
        // header on each request below.
        Session session = new SessionStore(getApplicationContext()).getSession();
        final SiempreListoAPI api = RestClientFactory
                .createAuthorizedService(SiempreListoAPI.class,
                        Environment2.DEFAULT.getBaseUrl(), session.getToken());

        // The company, benefit, prize and purchase calls are keyed by user name; the insurance
        // call sends only the token.
        api.getCompany("Bearer " + session.getToken(), session.getUserName(),
                new Callback<List<CompanyProfile>>() {

                    @Override
                    public void success(List<CompanyProfile> companyProfile, Response response) {
                        new CompanyStore(getApplicationContext()).setLines(companyProfile);
                        // Records when the company data was last refreshed.
                        new AppStateStore(getApplicationContext()).setDate(Calendar.getInstance().getTime());

                        // Lets any receiver registered for this action reload its screen with the
                        // new company data.
                        Intent intent = new Intent("refresh_screen");
                        getApplicationContext().sendBroadcast(intent);

                        // The cache check runs only after the company request succeeds with a
                        // profile, and it uses the first profile's content version.
                        if (!companyProfile.isEmpty())
                            refreshCacheIfStale(api, companyProfile.get(0).getContentVersion());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ResponseStatus status = null;
                        // A "warning" status shows the server's own message, any other parsed
                        // status shows the generic company error, and errors that
                        // AppUtils.errorStatus does not classify as ResponseStatus show the server
                        // error text.
                        if (AppUtils.errorStatus(error) instanceof ResponseStatus) {

                            status = (ResponseStatus) error.getBodyAs(ResponseStatus.class);

                            if (status != null && status.getStatus() != null && "warning".equals(status.getStatus()))
                                Toast.makeText(getApplicationContext(), status.getMessage(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getApplicationContext(), R.string.company_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.error_on_server, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        api.getBenefitHistory("Bearer " + session.getToken(), session.getUserName(),
                new Callback<List<Benefit>>() {

                    @Override
                    public void success(List<Benefit> benefits, Response response) {
                        new BenefitStore(getApplicationContext()).onResult(benefits);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // History failures are only logged, so the stores keep whatever they held
                        // before.
                        AppLogger.INSTANCE.write(TAG, "Error recovering benefit history! " +
                                Log.getStackTraceString(error));
                    }
                });

        api.getPrizeHistory("Bearer " + session.getToken(), session.getUserName(),
                new Callback<List<Remission>>() {

                    @Override
                    public void success(List<Remission> remissions, Response response) {
                        new PrizeStore(getApplicationContext()).onResult(remissions);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AppLogger.INSTANCE.write(TAG, "Error recovering prize history! " +
                                Log.getStackTraceString(error));
                    }
                });

        api.getPurchaseHistory("Bearer " + session.getToken(), session.getUserName(),
                new Callback<List<Offer>>() {

                    @Override
                    public void success(List<Offer> offers, Response response) {
                        new PurchaseStore(getApplicationContext()).onResult(offers);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AppLogger.INSTANCE.write(TAG, "Error recovering purchase history! " +
                                Log.getStackTraceString(error));
                    }
                });

        api.getInsurancePolicies("Bearer " + session.getToken(), new Callback<List<Policy>>() {

            @Override
            public void success(List<Policy> policies, Response response) {
                new HistoricInsuranceStore(getApplicationContext()).onResult(policies);
            }

            @Override
            public void failure(RetrofitError error) {
                AppLogger.INSTANCE.write(TAG, "Error recovering insurance policy history! " +
                        Log.getStackTraceString(error));
            }
        });
    }

    /**
     * Reloads the SOAT content cache when the given content version is newer than the stored one.
     */
    private void refreshCacheIfStale(final SiempreListoAPI api, int version) {
        // The stored version is read fresh on each call, so it reflects any earlier successful
        // reload.
        AppStateStore stateStore = new AppStateStore(getApplicationContext());

        // Strict comparison: with 3 stored and version 5 the cache is fetched, while with 5 stored
        // and version 5 nothing happens.
        if (stateStore.getSoatCacheVersion() < version) {
            api.getContentCache("SE", new Callback<ContentEnvelope>() {

                @Override
                public void success(ContentEnvelope contentEnvelope, Response response) {
                    // Each section is saved only when the envelope has content and that section is
                    // non-null; absent sections keep their earlier cached values.
                    if (contentEnvelope.getContent() != null && contentEnvelope.getContent().getVehicleClasses() != null) {
                        VehicleClassCache classCache = new VehicleClassCache(getApplicationContext());
                        classCache.saveVehicleClasses(contentEnvelope.getContent().getVehicleClasses());
                    }

                    if (contentEnvelope.getContent() != null && contentEnvelope.getContent().getVehicleBrands() != null) {
                        VehicleBrandStore brandStore = new VehicleBrandStore(getApplicationContext());
                        brandStore.setVehicleBrands(contentEnvelope.getContent().getVehicleBrands());
                    }

                    if (contentEnvelope.getContent() != null && contentEnvelope.getContent().getDocumentTypes() != null) {
                        DocumentTypeStore documentTypeStore = new DocumentTypeStore(getApplicationContext());
                        documentTypeStore.setDocumentTypes(contentEnvelope.getContent().getDocumentTypes());
                    }

                    if (contentEnvelope.getContent() != null && contentEnvelope.getContent().getPersonTypes() != null) {
                        PersonTypeStore personTypeStore = new PersonTypeStore(getApplicationContext());
                        personTypeStore.setPersonTypes(contentEnvelope.getContent().getPersonTypes());
                    }

                    if (contentEnvelope.getContent() != null && contentEnvelope.getContent().getCiiuCodes() != null) {
                        CiiuStore ciiuStore = new CiiuStore(getApplicationContext());
                        ciiuStore.setCiius(contentEnvelope.getContent().getCiiuCodes());
                    }

                    if (contentEnvelope.getContent() != null && contentEnvelope.getContent().getCities() != null) {
                        CityStore cityStore = new CityStore(getApplicationContext());
                        cityStore.setCities(contentEnvelope.getContent().getCities());
                    }

                    // The version saved is the envelope's own, not the profile's, and it is saved
                    // even when the content is null; if the profile reports 5 but the envelope
                    // says 4, 4 is stored and the next message fetches again.
                    new AppStateStore(getApplicationContext()).setSoatCacheVersion(contentEnvelope.getVersion());
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the stored version is left unchanged, so the next incoming
                    // message retries the reload.
                    AppLogger.INSTANCE.write(TAG, "Error recovering SOAT cache data!" +
                            Log.getStackTraceString(error));
                }
            });
        }
    }
}
