/*
 * Abstract presenter that adds a login hook. LoginPresenter subscribes and then runs its login
 * request handler.
 */
package com.lansator.siemprelisto.presenter;

import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.model.LoginRequest;

public abstract class ItemPresenter extends BasePresenter {

    ItemPresenter(ResultHandler dataManager) {
        super(dataManager);
    }

    public abstract void login(LoginRequest loginRequest);

}
