/*
 * Wraps a list of Benefit objects as one Serializable value, keeping the caller's list reference
 * rather than a copy.
 */
package com.lansator.siemprelisto.dal.model;

import java.io.Serializable;
import java.util.List;

public class BenefitList implements Serializable {
    private List<Benefit> benefits;

    public BenefitList(List<Benefit> benefits) {
        this.benefits = benefits;
    }

    public List<Benefit> getBenefits() {
        return benefits;
    }
}
