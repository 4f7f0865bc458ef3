package com.tf.common.net.login.nos;

/**
 * The session ticket the online storage server issued at login (its JSESSIONID cookie). It is
 * handed on as the "JSESSIONID" property of a successful login event.
 */
public class NosSessionToken {

    private final String ticket;

    public NosSessionToken(String ticket) {
        this.ticket = ticket;
    }

    public String getTicket() {
        return ticket;
    }

    public String toString() {
        return ticket;
    }
}
