package com.lansator.siemprelisto.dal.interfaces;

import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.model.UserProfile2;

/**
 * The payment side is a Session with both getter and setter, while the request can only be set
 * through this interface.
 */
public interface PolicyRepository {
    long getId();
    void setRequest(UserProfile2 request);
    void setPayment(Session response);

    Session getPayment();
    void setId(long id);
}
