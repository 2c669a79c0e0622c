// Stand-in for the Facebook SDK 4.x (not the real library): an SDK error.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
