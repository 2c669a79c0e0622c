// Stand-in for Twitter Kit (not the real library): a Twitter Kit error.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
