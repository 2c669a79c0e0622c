// Stand-in for Twitter Kit (not the real library): the app's consumer key and secret, which it does not use.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    /**
     * Ignores both values, unlike Twitter Kit, which keeps the consumer key and secret.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
