package com.tf.common.net.login.nos;

import java.net.HttpCookie;

/**
 * The online storage account as the server reported it at login: the user id (the name of the
 * user's folder), the session ticket (the JSESSIONID cookie) and the expiry date, if any.
 */
public class NosUserInfo {

    private final String userId;
    private final long expiryDate;
    private HttpCookie sessionTicket;

    /**
     * @param userId the account id
     * @param ticket the session ticket, or null when there is no session
     * @param expiryDate the account's expiry in ms since 1970, or 0 when it does not expire
     */
    public NosUserInfo(String userId, String ticket, long expiryDate) {
        this.userId = userId;
        this.expiryDate = expiryDate;
        setSessionTicket(ticket);
    }

    public String getUserId() {
        return userId;
    }

    /** The JSESSIONID cookie of the session, or null. */
    public HttpCookie getSessionTicket() {
        return sessionTicket;
    }

    void setSessionTicket(String ticket) {
        sessionTicket = ticket == null ? null : new HttpCookie("JSESSIONID", ticket);
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    /** Milliseconds until the account expires (negative once expired). */
    public long getRemainingTime() {
        return expiryDate - System.currentTimeMillis();
    }
}
