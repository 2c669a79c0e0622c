package com.lansator.siemprelisto.view.contract;

import com.lansator.siemprelisto.dal.model.CompanyProfile;

import java.util.List;

/**
 * The contract for the records page.
 */
public interface RecordsView extends BaseView {

    /**
     * Show a list of companies.
     * @param companies The list of companies.
     */
    void showCompanies(List<CompanyProfile> companies);

    /**
     * Checks the content version against the stored catalog cache.
     * @param version The version.
     */
    void checkContentVersion(int version);

    /**
     * Sets the user's points.
     * @param points The points.
     */
    void setPoints(long points);

}
