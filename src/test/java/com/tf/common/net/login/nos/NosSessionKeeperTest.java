/*
 * Checks that NosSessionKeeper keeps a session alive past the server's idle timeout while running,
 * and that the session expires once the keeper is stopped. The keepAlive probe from
 * NosLoginModelTest reports which of the two happened.
 */
package com.tf.common.net.login.nos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.common.util.DigestUtil;
import com.tf.stub.OnlineStorageServer;

import java.nio.file.Files;

import org.junit.Test;

public class NosSessionKeeperTest {

    @Test
    public void keeperKeepsSessionAliveUntilStopped() throws Exception {
        OnlineStorageServer server = new OnlineStorageServer(Files.createTempDirectory("nos").toFile());
        server.addUser("ann@example.com", "secret", 0);
        // A timeout of 700 ms is short enough that the 2000 ms and 1200 ms sleeps below each
        // exceed it.
        server.setSessionTimeout(700);
        String address = "127.0.0.1:" + server.start(0);
        try {
            System.setProperty("tfo.nos.server", address);
            NosLoginModel model = new NosLoginModel();
            model.setUserName("ann@example.com");
            model.setPassword(DigestUtil.digest("secret".getBytes()));
            assertTrue(model.login());
            String ticket = model.getUserInfo().getSessionTicket().getValue();

            // The 200 ms ping interval is set before the keeper is created, so it fits several
            // pings into each 700 ms timeout.
            System.setProperty("tfo.nos.keepalive.interval", "200");
            NosSessionKeeper keeper = new NosSessionKeeper(model.getServerAddress(), ticket);
            keeper.start();
            Thread.sleep(2000);
            // idle longer than the timeout since login: only the keeper kept it
            assertEquals(200, NosLoginModelTest.keepAlive(address, ticket));
            keeper.stop();
            // 1200 ms without pings is longer than the 700 ms timeout, so the server must now
            // reject the ticket.
            Thread.sleep(1200);
            assertEquals(401, NosLoginModelTest.keepAlive(address, ticket));
        } finally {
            // The server stops even when an assertion fails, freeing its port.
            server.stop();
        }
    }
}
