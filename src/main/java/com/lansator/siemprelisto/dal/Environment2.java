/*
 * Defines the backend environments the app can target, each bundling a REST base URL, a
 * notification hub name, a connection string and an analytics tracking id. DEFAULT picks
 * PRODUCTION, and the Firebase message service builds its REST client from DEFAULT's base URL.
 * Every getter returns the value fixed in the constructor, except getBaseUrl, which a system
 * property can override.
 */
package com.lansator.siemprelisto.dal;

/**
 * The application environments.
 */
public enum Environment2 {
    DEVELOPMENT_PRE("http://dev.backend.example/api", "example-hub", "Endpoint=sb://dev-namespace.servicebus.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<DEV_SHARED_ACCESS_KEY>", "<DEV_ANALYTICS_TRACKING_ID>"),
    DEVELOPMENT_PRE_V2("http://dev.backend.example/api-v2-dev", "example-hub-v2", "Endpoint=sb://dev-namespace.servicebus.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<DEV_SHARED_ACCESS_KEY>", "<DEV_ANALYTICS_TRACKING_ID>"),
    DEVELOPMENT_PRU("http://test.backend.example/api", "example-hub-test", "Endpoint=sb://test-namespace.servicebus.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<TEST_SHARED_ACCESS_KEY>", "<DEV_ANALYTICS_TRACKING_ID>"),
    PRODUCTION("https://www.prod-backend.example/api", "example-hub-prod", "Endpoint=sb://prod-namespace.servicebus.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<PROD_SHARED_ACCESS_KEY>", "<PROD_ANALYTICS_TRACKING_ID>");

    /**
     * Changing this constant switches every caller that builds its client from
     * DEFAULT.getBaseUrl().
     */
    public static final Environment2 DEFAULT = Environment2.PRODUCTION;

    /**
     * Set once by the constructor and never reassigned in this enum.
     */
    private String baseUrl;
    private String hubName;
    private String connectionString;
    private String analyticsId;

    Environment2(String baseUrl, String hubName, String connectionString, String analyticsId) {
        this.baseUrl = baseUrl;
        this.hubName = hubName;
        this.connectionString = connectionString;
        this.analyticsId = analyticsId;
    }

    /**
     * The JVM system property siemprelisto.baseUrl, when set (e.g. http://127.0.0.1:8080/api for
     * the backend stand-in in stubs/backend), replaces the given URL; a device build keeps it.
     */
    public String getBaseUrl() {
        // The two-argument getProperty returns the property whenever it is set, so one override
        // applies to every constant alike; otherwise the constant's own URL is returned.
        return System.getProperty("siemprelisto.baseUrl", baseUrl);
    }

    public String getHubName() {
        return hubName;
    }

    public String getConnectionString() {
        return connectionString;
    }

    public String getAnalyticsId(){
        return analyticsId;
    }
}
