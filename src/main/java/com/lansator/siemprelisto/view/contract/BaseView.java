package com.lansator.siemprelisto.view.contract;

import android.content.Context;

/**
 * The common contract for every view.
 */
public interface BaseView {

    /**
     * Gets the context.
     * @return The context.
     */
    Context getContext();

    /**
     * Displays the network error.
     */
    void showNetworkError();

}
