/*
 * Declares the account operations the app calls; each returns nothing and reports its outcome to
 * the ResultHandler argument. ApiClientFactory returns a RestDataSource under this type. Every
 * call but signIn takes a Session, and all but signIn and getInsuranceHistory also take an email.
 */
package com.lansator.siemprelisto.dal.rest;

import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.model.LoginRequest;
import com.lansator.siemprelisto.dal.model.Session;

public interface AuthService {
    void signIn(LoginRequest credentials, final ResultHandler handler);

    void getInsuranceHistory(Session session, ResultHandler handler);

    void getBenefitHistory(Session session, String email, ResultHandler handler);

    void getCompanies(Session session, String email, ResultHandler handler);

    void getPrizeHistory(Session session, String email, ResultHandler handler);

    void getProfile(Session session, String email, ResultHandler handler);

    void getPurchaseHistory(Session session, String email, ResultHandler handler);

    void getUserPoints(Session session, String email, ResultHandler handler);
}
