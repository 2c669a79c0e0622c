/*
 * Orders promotions nearest first by the distance from the sorter's last position to the first
 * branch of each promotion's provider.
 */
package com.lansator.siemprelisto.util;

import com.lansator.siemprelisto.dal.model.Promotion;

import java.util.Comparator;

/**
 * Proximidad entre grupos
 */
class ProximityGroupComparator implements Comparator<Promotion> {
    //region Properties
    final AppUtils sorter;
    //endregion

    //region Constructors
    ProximityGroupComparator(AppUtils sorter){
        super();
        this.sorter = sorter;
    }
    //endregion

    //region Implementation
    public int compareValues(Promotion one, Promotion two) {
        // Only index 0 of each provider's branches counts, so a nearer later branch does not
        // change the order.
        return Double.valueOf(one.getProvider().getSucursales().get(0).distanceTo(sorter.lastLatitude, sorter.lastLongitude)).compareTo(two.getProvider().getSucursales().get(0).distanceTo(sorter.lastLatitude, sorter.lastLongitude));
    }

    @Override
    public int compare(Promotion one, Promotion two) {
        return this.compareValues(one, two);
    }
    //endregion
}
