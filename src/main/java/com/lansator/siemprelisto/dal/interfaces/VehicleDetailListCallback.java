/*
 * Receives the list of Remission items that a lookup hands back.
 */
package com.lansator.siemprelisto.dal.interfaces;

import com.lansator.siemprelisto.dal.model.Remission;

import java.util.List;

public interface VehicleDetailListCallback {
    void onResult(List<Remission> items);
}
