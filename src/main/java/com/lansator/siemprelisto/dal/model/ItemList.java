/*
 * Wraps a list of Policy objects as one Serializable value, keeping the given list reference.
 */
package com.lansator.siemprelisto.dal.model;

import java.io.Serializable;
import java.util.List;

public class ItemList implements Serializable {
    private List<Policy> items;

    public ItemList(List<Policy> items) {
        this.items = items;
    }

    public List<Policy> getItems() {
        return items;
    }
}
