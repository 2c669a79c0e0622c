/*
 * Orders branches nearest first by their distance to the sorter's lastLatitude and lastLongitude,
 * which are read at each comparison, so changes to the sorter show in later sorts.
 */
package com.lansator.siemprelisto.util;

import com.lansator.siemprelisto.dal.model.Branch;

import java.util.Comparator;

/**
 * Proximity comparator for branches
 */
class ProximityComparator implements Comparator<Branch> {
    //region Properties
    final AppUtils sorter;
    //endregion

    //region Constructors
    ProximityComparator(AppUtils sorter){
        super();
        this.sorter = sorter;
    }
    //endregion

    //region Implementation
    public int compareValues(Branch one, Branch two) {
        // Double.compareTo gives a total order, placing NaN distances after all others.
        return Double.valueOf(one.distanceTo(sorter.lastLatitude, sorter.lastLongitude)).compareTo(two.distanceTo(sorter.lastLatitude, sorter.lastLongitude));
    }

    @Override
    public int compare(Branch one, Branch two) {
        return this.compareValues(one, two);
    }
    //endregion
}
