/*
 * Drives NosLoginModel against a stub OnlineStorageServer. Before each test a fresh server starts
 * on a free port with one user, and the model is pointed at it through the tfo.nos.server
 * property. A listener captures the last LoginEvent so each test can inspect it. The tests cover a
 * successful login with its session ticket and expiry, a wrong password, and an unreachable
 * server.
 */
package com.tf.common.net.login.nos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginListener;
import com.tf.common.net.login.LoginModel;
import com.tf.common.util.DigestUtil;
import com.tf.stub.OnlineStorageServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NosLoginModelTest {

    private OnlineStorageServer server;
    private String address;
    /**
     * A one-element holder that the anonymous listener fills from handleLoginEvent. Tests read
     * last[0] after login to see the event of that attempt.
     */
    private final LoginEvent[] last = new LoginEvent[1];

    @Before
    public void setUp() throws Exception {
        server = new OnlineStorageServer(Files.createTempDirectory("nos").toFile());
        // The account expires three days (3 × 86,400,000 ms) after setup. loginGivesSessionTicket
        // relies on this to compute the remaining days.
        server.addUser("ann@example.com", "secret", System.currentTimeMillis() + 3 * 86400000L);
        // start(0) returns the port the server is listening on, and the address is built from that
        // port.
        address = "127.0.0.1:" + server.start(0);
        System.setProperty("tfo.nos.server", address);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a model for the single test user with a listener that records only login events. The
     * password is passed as its DigestUtil digest, not as plain text.
     */
    private NosLoginModel model(String password) {
        NosLoginModel model = new NosLoginModel();
        model.addLoginListener(new LoginListener() {
            public void registerLogin(LoginModel m) throws LoginException {
            }

            public void handleLoginEvent(LoginEvent e) {
                last[0] = e;
            }

            public void handleLogoutEvent(LoginEvent e) {
            }

            public void startLogin(LoginModel m) throws LoginException {
            }
        });
        model.setUserName("ann@example.com");
        model.setPassword(DigestUtil.digest(password.getBytes()));
        return model;
    }

    /**
     * Sends the ticket as the JSESSIONID cookie to /keepalive and returns the HTTP status: 200
     * while the session lives. It is static and package-visible because NosSessionKeeperTest also
     * uses it to detect a live session (200) or an expired one (401).
     */
    static int keepAlive(String address, String ticket) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + address + "/keepalive").openConnection();
        c.setRequestProperty("Cookie", "JSESSIONID=" + ticket);
        return c.getResponseCode();
    }

    @Test
    public void loginGivesSessionTicket() throws Exception {
        NosLoginModel model = model("secret");
        assertTrue(model.login());
        String ticket = model.getUserInfo().getSessionTicket().getValue();
        // The ticket stored in the user info must match the NosSessionToken carried in the login
        // event under JSESSIONID.
        assertEquals(ticket, ((NosSessionToken) last[0].getProperty("JSESSIONID")).getTicket());
        assertEquals("ann@example.com", model.getUserId());
        assertTrue(model.hasExpiryDate());
        // Some milliseconds have passed since setup, so the remaining time is just under 3 days,
        // for example 259,199,500 ms. Integer division by 86,400,000 truncates that to 2.
        long days = model.getUserInfo().getRemainingTime() / 86400000L;
        assertEquals(2, days);
        assertEquals(200, keepAlive(address, ticket));

        // Logout drops the session ticket but keeps the user id.
        model.logout();
        assertFalse(model.isLoggedIn());
        assertNull(model.getUserInfo().getSessionTicket());
        assertEquals("ann@example.com", model.getUserId());
    }

    @Test
    public void wrongPasswordIsRefused() {
        NosLoginModel model = model("guess");
        assertFalse(model.login());
        assertFalse(model.isLoggedIn());
        assertEquals(LoginEvent.FAIL_AUTH, last[0].getProperty(LoginEvent.FAIL_RESULT));
        // A failed authentication leaves no user info at all.
        assertNull(model.getUserInfo());
    }

    @Test
    public void unreachableServerIsANetworkFailure() throws Exception {
        // Binding port 0 reserves a free port, and the try block closes it again. Nothing is then
        // listening on that port, so the login gets a connection failure and reports FAIL_NETWORK.
        // The setUp of the next test sets the property back.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("tfo.nos.server", "127.0.0.1:" + closed.getLocalPort());
        }
        assertFalse(model("secret").login());
        assertEquals(LoginEvent.FAIL_NETWORK, last[0].getProperty(LoginEvent.FAIL_RESULT));
    }
}
