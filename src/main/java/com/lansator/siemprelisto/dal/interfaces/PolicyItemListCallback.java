/*
 * Receives the list of Offer items that a lookup hands back.
 */
package com.lansator.siemprelisto.dal.interfaces;

import com.lansator.siemprelisto.dal.model.Offer;

import java.util.List;

public interface PolicyItemListCallback {
    void onResult(List<Offer> offers);
}
