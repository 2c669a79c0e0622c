package com.lansator.siemprelisto.dal.interfaces;

import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.model.UserProfile2;

/**
 * The Session has both getter and setter, while the user profile can only be set through this
 * interface.
 */
public interface PolicyRepository {
    long getBalancePoints();
    void setUserProfile(UserProfile2 profile);
    void setSession(Session session);

    Session getSession();
    void setBalancePoints(long points);
}
