/*
 * Abstract presenter that adds loadData and refreshData; HomePresenter fetches companies in one
 * and points in the other.
 */
package com.lansator.siemprelisto.presenter;

import com.lansator.siemprelisto.dal.ResultHandler;

public abstract class DataPresenter extends BasePresenter {

    DataPresenter(ResultHandler dataManager) {
        super(dataManager);
    }

    public abstract void loadData();

    public abstract void refreshData();
}
