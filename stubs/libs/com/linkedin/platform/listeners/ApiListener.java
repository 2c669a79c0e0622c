// Stand-in for the LinkedIn Mobile SDK (not the real library): told how an API request ended.
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIApiError;

public interface ApiListener {
    void onApiSuccess(ApiResponse apiResponse);

    void onApiError(LIApiError error);
}
