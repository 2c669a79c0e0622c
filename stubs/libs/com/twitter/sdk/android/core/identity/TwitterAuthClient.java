// Stand-in for Twitter Kit (not the real library): an authorization signs in as the account a run has set, else it fails as cancelled.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    private static TwitterSession account;

    public TwitterAuthClient() {
    }

    /** Stand-in only: the account the next authorization signs in as (null: they fail as cancelled). */
    public static synchronized void setAccount(long userId, String token, String secret) {
        account = new TwitterSession(new TwitterAuthToken(token, secret), userId);
    }

    /** Stand-in only: no account; authorizations then fail as cancelled. */
    public static synchronized void clearAccount() {
        account = null;
    }

    /** Ends at once: the session becomes the active one before the callback hears of it. */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        final TwitterSession session;
        synchronized (TwitterAuthClient.class) {
            session = account;
        }
        // Unlike Twitter Kit, the activity is never used and no sign-in screen or app is opened,
        // so the result comes back before authorize returns.
        if (session == null) {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
            return;
        }
        Twitter.getSessionManager().setActiveSession(session);
        callback.success(new Result<>(session));
    }

    /** Authorization ends within authorize(), so no activity result is the client's. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
