package com.tf.common.net.login.nos;

import com.tf.common.debug.Debug;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps a session of the online storage server alive while the user is logged in: every
 * interval (system property "tfo.nos.keepalive.interval", ms, default five minutes) it sends
 * {@code GET /keepalive} with the session ticket until {@link #stop()}.
 */
public class NosSessionKeeper implements Runnable {

    private final String serverAddress;
    private final String ticket;
    private final long interval;
    private volatile Thread thread;

    /**
     * @param serverAddress host[:port] of the server
     * @param ticket the session ticket
     */
    public NosSessionKeeper(String serverAddress, String ticket) {
        this(serverAddress, ticket, Long.getLong("tfo.nos.keepalive.interval", 5 * 60 * 1000L));
    }

    /** A keeper sending the keep-alive every {@code interval} ms. */
    protected NosSessionKeeper(String serverAddress, String ticket, long interval) {
        this.serverAddress = serverAddress;
        this.ticket = ticket;
        this.interval = interval;
    }

    public synchronized void start() {
        if (thread == null) {
            thread = new Thread(this, getClass().getSimpleName());
            thread.setDaemon(true);
            thread.start();
        }
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public void run() {
        Thread self = Thread.currentThread();
        while (thread == self) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
            if (thread == self && !keepAlive()) {
                Debug.log("[" + getClass().getSimpleName() + "] the server no longer keeps session " + ticket);
            }
        }
    }

    /** Sends one keep-alive request; true if the server still holds the session. */
    boolean keepAlive() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://" + serverAddress + "/keepalive").openConnection();
            conn.setRequestProperty("Cookie", "JSESSIONID=" + ticket);
            int code = conn.getResponseCode();
            conn.disconnect();
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Debug.log("[" + getClass().getSimpleName() + "] keep-alive failed: " + e);
            return false;
        }
    }
}
