package com.tf.common.net.login.smb;

import com.tf.common.debug.Debug;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the gateway session of a login alive: at half the session timeout it sends
 * {@code GET /keepalive} with the ticket, until {@link #close()}.
 */
public class SmbLoginSession implements Runnable {

    private final SmbAuthenticationResult result;
    private volatile Thread thread;

    public SmbLoginSession(SmbAuthenticationResult result) {
        this.result = result;
    }

    public synchronized void start() {
        if (thread == null) {
            thread = new Thread(this, "SmbLoginSession");
            thread.setDaemon(true);
            thread.start();
        }
    }

    public synchronized void close() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public void run() {
        Thread self = Thread.currentThread();
        long interval = Math.max(1, result.getTimeout()) * 500L;
        while (thread == self) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
            if (thread == self && !keepAlive()) {
                Debug.log("[SmbLoginSession] the gateway no longer keeps session " + result.getConnection());
            }
        }
    }

    /** Sends one keep-alive request; true if the gateway still holds the session. */
    boolean keepAlive() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://" + result.getServerAddress() + "/keepalive").openConnection();
            conn.setRequestProperty("Cookie", "JSESSIONID=" + result.getTicket());
            int code = conn.getResponseCode();
            conn.disconnect();
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Debug.log("[SmbLoginSession] keep-alive failed: " + e);
            return false;
        }
    }
}
