package com.lansator.siemprelisto.presenter;

import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.rest.ApiError;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base for presenters that receive results as event-bus callbacks while subscribed to the data
 * manager.
 */
public abstract class BasePresenter {

    private ResultHandler dataManager;
    private boolean subscribed = false;

    BasePresenter(ResultHandler dataManager) {
        this.dataManager = dataManager;
    }

    @Subscribe
    public void manageError(ApiError error) {
        // Unauthorized errors stop event delivery before being handled
        if (error.isUnauthorized()) {
            unsubscribe();
            handleAuthError();
        } else {
            handleError(error);
        }
    }

    abstract void handleAuthError();

    abstract void handleError(ApiError error);

    public abstract void load();

    public void pause() {
        unsubscribe();
    }

    /**
     * The flag makes repeated subscribe calls harmless, so events are never delivered twice.
     * Without a data manager, nothing is registered.
     */
    protected void subscribe() {
        if (dataManager != null && !subscribed) {
            subscribed = true;
            dataManager.register(this);
        }
    }

    protected void unsubscribe() {
        if (dataManager != null && subscribed) {
            // The flag is cleared only after deregistering, so unregister is only passed a
            // presenter that registered first.
            dataManager.unregister(this);
            subscribed = false;
        }
    }

}
