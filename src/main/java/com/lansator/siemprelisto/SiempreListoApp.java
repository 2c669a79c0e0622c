/*
 * Sets up the Facebook, Twitter, Crashlytics and Google Analytics SDKs when the process starts,
 * and keeps the application object in a static field. It also holds values that screens store and
 * read back through it, such as the auth token, delivery days, category, policy request and
 * vehicle. getInstance returns null until onCreate has finished.
 */
package com.lansator.siemprelisto;

import android.support.multidex.MultiDexApplication;

import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Category;
import com.lansator.siemprelisto.dal.model.PolicyRequest;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.VehicleDetail;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

public class SiempreListoApp extends MultiDexApplication {

    /**
     * Assigned in onCreate, so this is null before the application is created.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    private ResponseStatus apiMessage;
    private String token;
    /**
     * Stays 0 until setDeliveryDays is called.
     */
    private int deliveryDays;
    private Category category;
    private PolicyRequest policyRequest;
    private VehicleDetail vehicle;
    /**
     * Assigned as the last step of onCreate.
     */
    private static SiempreListoApp instance;

    /**
     * Returns null if called before onCreate reaches its final assignment. LoginPresenter reads
     * the token through this.
     */
    public static SiempreListoApp getInstance() {
        return instance;
    }

    public void setDeliveryDays(int deliveryDays) {
        this.deliveryDays = deliveryDays;
    }

    public void setApiMessage(ResponseStatus apiMessage) {
        this.apiMessage = apiMessage;
    }

    public void setVehicle(VehicleDetail vehicle) {
        this.vehicle = vehicle;
    }

    public void setPolicyRequest(PolicyRequest policyRequest) {
        this.policyRequest = policyRequest;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Category getCategory() {
        return category;
    }

    public String getToken() {
        return this.token;
    }

    public VehicleDetail getVehicle() {
        return vehicle;
    }

    public PolicyRequest getPolicyRequest() {
        return this.policyRequest;
    }

    public int getDeliveryDays() {
        return this.deliveryDays;
    }

    @Override
    public void onCreate() {
        // The framework requires the superclass call before the SDKs use this context.
        super.onCreate();

        FacebookSdk.sdkInitialize(getApplicationContext());
        TwitterAuthConfig authConfig =  new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        // Fabric starts the Twitter kit with the auth config above and starts Crashlytics in one
        // call.
        io.fabric.sdk.android.Fabric.with(this, new Twitter(authConfig), new com.crashlytics.android.Crashlytics());

        analytics = GoogleAnalytics.getInstance(this);
        // The period is in seconds, so queued hits are sent every 1800 / 60 = 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker(Environment2.DEFAULT.getAnalyticsId());
        // Uncaught exceptions are not sent as events through this tracker.
        tracker.enableExceptionReporting(false);
        tracker.enableAdvertisingIdCollection(true);
        // Activity starts are recorded as screen views without calls from each activity.
        tracker.enableAutoActivityTracking(true);

        // Comes after all SDK setup, so code that sees a non-null instance also sees the tracker
        // ready.
        instance = this;
    }

}
