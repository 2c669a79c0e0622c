/*
 * Receives the list of Benefit entries that a lookup hands back.
 */
package com.lansator.siemprelisto.dal.interfaces;

import com.lansator.siemprelisto.dal.model.Benefit;

import java.util.List;

public interface EntryListCallback {
    void onResult(List<Benefit> entries);
}
