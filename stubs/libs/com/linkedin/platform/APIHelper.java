// Stand-in for the LinkedIn Mobile SDK (not the real library): profile requests are answered from the session's account.
package com.linkedin.platform;

import android.content.Context;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class APIHelper {

    private static APIHelper instance;

    private APIHelper() {
    }

    public static synchronized APIHelper getInstance(Context context) {
        if (instance == null) {
            instance = new APIHelper();
        }
        return instance;
    }

    /**
     * Answers at once with the fields of the url's selector, "~:(id,first-name,...)", that the
     * account has, under camelCase keys; fails without a valid session.
     */
    public void getRequest(Context context, String url, ApiListener listener) {
        final LISession session = LISessionManager.getInstance(context).getSession();
        if (!session.isValid()) {
            listener.onApiError(new LIApiError("no valid LinkedIn session"));
            return;
        }
        final JSONObject profile = session.getProfile();
        final JSONObject answer = new JSONObject();
        final int start = url.indexOf(":(");
        final int end = url.lastIndexOf(')');
        try {
            if (start >= 0 && end > start) {
                for (String field : url.substring(start + 2, end).split(",")) {
                    // Only the part before "::" is looked up, so picture-urls::(original) is
                    // looked up as pictureUrls. Fields the account lacks are left out instead of
                    // fetched.
                    final String key = camelCase(field.split("::")[0].trim());
                    if (profile.has(key)) {
                        answer.put(key, profile.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            listener.onApiError(new LIApiError(e.getMessage()));
            return;
        }
        listener.onApiSuccess(new ApiResponse(answer.toString()));
    }

    private static String camelCase(String field) {
        final StringBuilder key = new StringBuilder();
        boolean upper = false;
        for (char c : field.toCharArray()) {
            if (c == '-') {
                upper = true;
            } else {
                key.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return key.toString();
    }
}
