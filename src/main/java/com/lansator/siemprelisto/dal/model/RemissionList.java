/*
 * Wraps a list of Remission objects as one Serializable value, keeping the caller's list reference
 * rather than a copy.
 */
package com.lansator.siemprelisto.dal.model;

import java.io.Serializable;
import java.util.List;

public class RemissionList implements Serializable {
    private List<Remission> remissions;

    public RemissionList(List<Remission> remissions) {
        this.remissions = remissions;
    }

    public List<Remission> getRemissions() {
        return remissions;
    }
}
