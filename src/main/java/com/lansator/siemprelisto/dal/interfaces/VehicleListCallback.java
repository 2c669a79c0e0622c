/*
 * Receives the list of Policy items that a lookup hands back.
 */
package com.lansator.siemprelisto.dal.interfaces;

import com.lansator.siemprelisto.dal.model.Policy;

import java.util.List;

public interface VehicleListCallback {
    void onResult(List<Policy> items);
}
