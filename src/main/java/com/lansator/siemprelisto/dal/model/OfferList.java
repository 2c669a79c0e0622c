/*
 * Wraps a list of Offer objects as one Serializable value, keeping the given list reference.
 */
package com.lansator.siemprelisto.dal.model;

import java.io.Serializable;
import java.util.List;

public class OfferList implements Serializable {
    private List<Offer> offers;

    public OfferList(List<Offer> offers) {
        this.offers = offers;
    }

    public List<Offer> getOffers() {
        return offers;
    }
}
