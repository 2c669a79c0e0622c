/*
 * Wraps a list of CompanyProfile objects as one Serializable value, keeping the caller's list
 * reference rather than a copy.
 */
package com.lansator.siemprelisto.dal.model;

import java.io.Serializable;
import java.util.List;

public class CompanyList implements Serializable {
    private List<CompanyProfile> companies;

    public CompanyList(List<CompanyProfile> companies) {
        this.companies = companies;
    }

    public List<CompanyProfile> getCompanies() {
        return companies;
    }
}
