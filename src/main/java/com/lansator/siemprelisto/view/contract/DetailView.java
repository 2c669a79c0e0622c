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
     * Update the refreshing state.
     * @param isRefreshing True if refreshing, false otherwise.
     */
    void setRefreshing(boolean isRefreshing);

    /**
     * Trigger the back behaviour of the view.
     */
    void onBack();

    /**
     * Shows the progress indicator.
     */
    void showProgress();

    /**
     * Hides the progress indicator.
     */
    void hideProgress();

    /**
     * Shows the empty state screen.
     */
    void showEmptyState();
}
