package com.tf.webtop;

import com.tf.common.debug.Debug;
import com.tf.common.manager.SystemEnv;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;

/**
 * The running instance's command server: a UDP socket on the loopback address that later starts
 * send their commands to. While it runs it holds the instance lock; once it listens it removes
 * the launcher lock. It answers {@code QUERY_TFO_RUNNING|<user>|} and hands any other datagram
 * to {@link CommandExecutor#runCommandString}. Port: the setting {@code tfo.port.command}.
 */
public class CommandServer implements Runnable {

    static final String QUERY = "QUERY_TFO_RUNNING";

    static final int DEFAULT_PORT = 32767;

    /** How long {@link #query} waits for the answer. */
    static final int QUERY_TIMEOUT = 2000;

    private static CommandServer instance;

    private DatagramSocket socket;

    private RandomAccessFile lockFile;

    private FileLock lock;

    public static synchronized CommandServer getInstance() {
        if (instance == null) {
            instance = new CommandServer();
        }
        return instance;
    }

    /** The lock a starting launcher creates while it finds out whether an instance runs. */
    public static File getLockFile() {
        return new File(SystemEnv.getCurrent().getUserHome(), ".launcher.lock");
    }

    /** The file the running instance keeps locked. */
    public File getInstanceLockFile() {
        return new File(SystemEnv.getCurrent().getUserHome(), ".instance.lock");
    }

    public int getPort() {
        return Integer.parseInt(WebtopConfig.getInstance().getProperty("tfo.port.command",
                String.valueOf(DEFAULT_PORT)));
    }

    /**
     * Sends the message to the server at addr:port and waits for its answer.
     *
     * @return true when the server answered
     */
    public boolean query(InetAddress addr, int port, String message) throws IOException {
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket s = new DatagramSocket()) {
            s.setSoTimeout(QUERY_TIMEOUT);
            s.send(new DatagramPacket(data, data.length, addr, port));
            DatagramPacket answer = new DatagramPacket(new byte[data.length], data.length);
            s.receive(answer);
            return true;
        } catch (SocketTimeoutException e) {
            return false;
        }
    }

    /**
     * Takes the instance lock, binds the socket and starts serving on a new thread. Fails (and
     * logs) when the lock is held or the port is taken.
     */
    public synchronized void start() {
        try {
            lockFile = new RandomAccessFile(getInstanceLockFile(), "rw");
            lock = lockFile.getChannel().tryLock();
            if (lock == null) {
                throw new IOException("instance lock is held");
            }
            socket = new DatagramSocket(getPort(), InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            if (Debug.enabled) Debug.log("CommandServer", "cannot start: " + e);
            stop();
            return;
        }
        getLockFile().delete();
        new Thread(this, "CommandServer").start();
    }

    public void run() {
        DatagramSocket s = socket;
        byte[] buf = new byte[65535];
        while (!s.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                s.receive(packet);
            } catch (IOException e) {
                break;
            }
            String command = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            if (Debug.enabled) Debug.log("CommandServer", "received " + command);
            if (command.equals(CommandExecutor.appendUserSuffix(QUERY))) {
                try {
                    s.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
                } catch (IOException e) {
                    if (Debug.enabled) Debug.log("CommandServer", "cannot answer: " + e);
                }
            } else {
                try {
                    CommandExecutor.runCommandString(command);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Closes the socket and lets go of the instance lock.
     */
    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
        try {
            if (lock != null) {
                lock.release();
                lock = null;
            }
            if (lockFile != null) {
                lockFile.close();
                lockFile = null;
            }
        } catch (IOException e) {
            if (Debug.enabled) Debug.log("CommandServer", "cannot release the lock: " + e);
        }
    }
}
