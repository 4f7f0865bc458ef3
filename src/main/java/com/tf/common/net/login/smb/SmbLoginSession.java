package com.tf.common.net.login.smb;

import com.tf.common.net.login.nos.NosSessionKeeper;

/**
 * Keeps the gateway session of a login alive: at half the session timeout it sends
 * {@code GET /keepalive} with the ticket, until {@link #close()}.
 */
public class SmbLoginSession extends NosSessionKeeper {

    public SmbLoginSession(SmbAuthenticationResult result) {
        super(result.getServerAddress(), result.getTicket(), Math.max(1, result.getTimeout()) * 500L);
    }

    public void close() {
        stop();
    }
}
