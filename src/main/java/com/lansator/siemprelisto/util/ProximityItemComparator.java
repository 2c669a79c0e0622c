/*
 * Orders providers nearest first by the distance from the sorter's last latitude and longitude to
 * each provider's first listed branch.
 */
package com.lansator.siemprelisto.util;

import com.lansator.siemprelisto.dal.model.Provider;

import java.util.Comparator;

/**
 * Proximity comparator for providers
 */
class ProximityItemComparator implements Comparator<Provider> {
    //region Properties
    final AppUtils sorter;
    //endregion

    //region Constructors
    ProximityItemComparator(AppUtils sorter){
        super();
        this.sorter = sorter;
    }
    //endregion

    //region Implementation
    public int compareValues(Provider one, Provider two) {
        // Other branches of a provider are ignored; index 0 alone decides its place.
        return Double.valueOf(one.getSucursales().get(0).distanceTo(sorter.lastLatitude, sorter.lastLongitude)).compareTo(two.getSucursales().get(0).distanceTo(sorter.lastLatitude, sorter.lastLongitude));
    }

    @Override
    public int compare(Provider one, Provider two) {
        return this.compareValues(one, two);
    }
    //endregion
}
