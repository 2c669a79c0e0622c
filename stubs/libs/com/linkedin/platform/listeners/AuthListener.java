// Stand-in for the LinkedIn Mobile SDK (not the real library): told how an authorization ended.
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

public interface AuthListener {
    void onAuthSuccess();

    void onAuthError(LIAuthError error);
}
