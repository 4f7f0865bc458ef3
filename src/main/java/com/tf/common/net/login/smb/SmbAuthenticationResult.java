package com.tf.common.net.login.smb;

/**
 * The gateway's answer to a successful login: the user, the session ticket (the password of the
 * user's WebDAV share), the gateway's name of the connection and the session timeout.
 */
public class SmbAuthenticationResult {

    private final SmbLoginInfo user;
    private final String ticket;
    private final String connection;
    private final int timeout;
    private final String serverAddress;

    SmbAuthenticationResult(SmbLoginInfo user, String ticket, String connection, int timeout, String serverAddress) {
        this.user = user;
        this.ticket = ticket;
        this.connection = connection;
        this.timeout = timeout;
        this.serverAddress = serverAddress;
    }

    public SmbLoginInfo getUser() {
        return user;
    }

    public String getTicket() {
        return ticket;
    }

    public String getConnection() {
        return connection;
    }

    /** Seconds of idleness after which the gateway drops the session. */
    public int getTimeout() {
        return timeout;
    }

    /** The gateway that issued the ticket, "host[:port]". */
    String getServerAddress() {
        return serverAddress;
    }
}
