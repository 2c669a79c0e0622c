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
     * Sets the company count.
     * @param count The count.
     */
    void setCount(int count);

    /**
     * Sets the total company count.
     * @param total the total companies.
     */
    void setTotal(long total);

}
