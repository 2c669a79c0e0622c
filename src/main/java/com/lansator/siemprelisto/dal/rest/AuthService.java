package com.lansator.siemprelisto.dal.rest;

import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.model.LoginRequest;
import com.lansator.siemprelisto.dal.model.Session;

/**
 * Every operation reports its outcome through the ResultHandler; no method returns a value.
 */
public interface AuthService {
    void signIn(LoginRequest credentials, final ResultHandler handler);

    void refreshSession(Session session, ResultHandler handler);

    void updateSession(Session account, String accessToken, ResultHandler handler);

    void cancelSession(Session account, String accessToken, ResultHandler handler);

    void requestAccess(Session account, String accessToken, ResultHandler handler);

    void revokeAccess(Session account, String accessToken, ResultHandler handler);

    void verifyAccess(Session account, String accessToken, ResultHandler handler);

    void reportAccess(Session account, String accessToken, ResultHandler handler);
}
