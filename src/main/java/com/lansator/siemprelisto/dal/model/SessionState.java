/*
 * Plain Serializable holder for a session, with no JSON annotations: a numeric session id, access
 * and refresh tokens, a token type and a remembered flag, each read and written through its own
 * accessor.
 */
package com.lansator.siemprelisto.dal.model;

import java.io.Serializable;

public class SessionState implements Serializable {
    private long sessionId;
    private String accessToken;
    private String refreshToken;
    /**
     * Has a setter but no getter, so the token type can be stored here but never read back through
     * this class.
     */
    private String tokenType;
    private boolean remembered;

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRemembered(boolean remembered) {
        this.remembered = remembered;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public boolean isRemembered() {
        return remembered;
    }
}
