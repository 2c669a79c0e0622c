/*
 * Gives read and replace access to a list of CompanyProfile items held by an implementer.
 */
package com.lansator.siemprelisto.dal.interfaces;

import com.lansator.siemprelisto.dal.model.CompanyProfile;

import java.util.List;

public interface LineListAccessor {
    List<CompanyProfile> getLines();
    void setLines(List<CompanyProfile> lines);
}
