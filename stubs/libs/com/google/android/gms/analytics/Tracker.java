// Stand-in for Google Play services Analytics (not the real library): a tracker that hands its hits to GoogleAnalytics.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final Map<String, String> params = new HashMap<>();
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;
    private boolean autoActivityTracking;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        params.put("&tid", trackingId);
    }

    /** Sends a hit: the tracker's own values (tracking id, screen name) with the hit's values over them. */
    public void send(Map<String, String> hit) {
        final Map<String, String> sent = new HashMap<>(params);
        if (hit != null) {
            sent.putAll(hit);
        }
        analytics.keep(sent);
    }

    public void setScreenName(String screenName) {
        if (screenName == null) {
            params.remove("&cd");
        } else {
            params.put("&cd", screenName);
        }
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }
}
