package com.lansator.siemprelisto.view.contract;

import com.lansator.siemprelisto.dal.model.ResponseStatus;

/**
 * The contract for the detail page.
 */
public interface DetailView extends BaseView {

    /**
     * Show the status detail.
     * @param detail The detail.
     */
    void showDetail(ResponseStatus detail);

    /**
     * Moves on after a successful login.
     * @param profileComplete True if the user's profile is complete, false otherwise.
     */
    void onLoginSucceeded(boolean profileComplete);

    /**
     * Shows the loading indicator.
     */
    void showLoading();

    /**
     * Tells the user the password is invalid.
     */
    void onInvalidPassword();

    /**
     * Opens account linking.
     */
    void openLinkAccount();

    /**
     * Shows the generic server error.
     */
    void showServerError();
}
