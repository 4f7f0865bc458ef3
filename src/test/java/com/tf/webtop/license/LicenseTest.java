/*
 * Checks that the licence layer refuses everything offered to it. With no licence file, the holder
 * reports a nag licence, and no serial validates, applies or registers. A record written straight
 * into the store is not accepted, registration reports a refusal, and online registration passes
 * the server's HTTP status through. Each test starts from a deleted licence file, a cleared nag
 * serial and a reloaded LicenseManager. The premium edition property is cleared after each test,
 * because system properties and these singletons are shared across the whole JVM.
 */
package com.tf.webtop.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tf.common.manager.LicenseInfo;
import com.tf.common.manager.ProductManager;
import com.tf.registration.ActivationRecord;
import com.tf.registration.Registration;
import com.tf.registration.RegistrationFactory;
import com.tf.registration.RegistrationListener;
import com.tf.registration.RegistrationResult;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LicenseTest {

    /**
     * The temporary home shared by every test in the class.
     */
    private static File home;

    @BeforeClass
    public static void useTempProfile() throws Exception {
        home = Files.createTempDirectory("h5lic").toFile();
        System.setProperty("user.home", home.getPath());
        System.setProperty("tfo.home", home.getPath());
    }

    @Before
    public void noLicence() {
        // The file and the nag serial must both be gone before reload, or the manager would read
        // the previous test's licence state.
        new LicenseStore().getFile().delete();
        System.clearProperty("tfo.nag.serial");
        LicenseManager.getInstance().reload();
    }

    @After
    public void clear() {
        // Some tests set the premium flag; clearing it lets the next test start non-premium.
        System.clearProperty("tfo.premium.edition");
    }

    @Test
    public void noLicenceFileReadsNotLicensed() {
        assertFalse(new LicenseStore().getFile().exists());
        assertTrue(LicenseHolder.getLicense() instanceof NagLicense);
        assertFalse(LicenseHolder.getLicense().isExpired());
        assertFalse(LicenseChecker.isLicensed(11));
        assertFalse(LicenseInfo.getInstance().isViewer());
        assertFalse(LicenseManager.getInstance().isLegacyLicense());
        assertFalse(LicenseManager.getInstance().isUpgradeNeeded());
        // The premium flag alone, with no licence, must not make the product premium, and a
        // licence stays required.
        System.setProperty("tfo.premium.edition", "true");
        PremiumLicense.load();
        assertFalse(LicenseInfo.getInstance().isPremium());
        assertTrue(ProductManager.isLicenseRequired());
    }

    @Test
    public void anySerialIsRefusedAndNothingStored() {
        // A name is set so that any refusal comes from the serial, not from a missing user.
        LicenseHolder.getUserInfo().setName("Ann");
        // Covers a four-group lettered serial, a three-group serial and the empty string; each of
        // the three paths must refuse, and none may create the store file.
        for (String serial : new String[] {"ABCD-EFGH-IJKL-MNOP", "9000-0000-0000", ""}) {
            assertFalse(LicenseHolder.isValidSerial(serial));
            assertFalse(LicenseHolder.applySerial(serial));
            assertFalse(LicenseHolder.registerSerial(serial));
        }
        assertFalse(new LicenseStore().getFile().exists());
        assertTrue(LicenseHolder.getLicense() instanceof NagLicense);
    }

    @Test
    public void handWrittenStoreDoesNotLicense() throws Exception {
        // A record saved directly into the store, bypassing registration, must not load as a
        // licence: the holder stays nag and no user name is read from it.
        new LicenseStore().saveRecord(new ActivationRecord("9ABC-0000-0000", "Ann", "Acme"));
        LicenseManager.getInstance().loadLicense();
        assertTrue(LicenseHolder.getLicense() instanceof NagLicense);
        assertNull(LicenseManager.getInstance().getUserName());
        assertFalse(LicenseChecker.isLicensed(0));
    }

    @Test
    public void registrationIsRefusedAndNotRestored() throws Exception {
        // The factory is set first so getActorInstance returns the licence registration this test
        // casts to.
        RegistrationFactory.setFactory(new LicenseRegistrationFactory());
        LicenseRegistration reg = (LicenseRegistration) RegistrationFactory.getActorInstance();
        // The array lets the anonymous listener store a status that the test reads afterwards.
        final int[] status = {0};
        reg.addListener(new RegistrationListener() {
            public boolean canRegister(Registration r) {
                return true;
            }

            public void onRegistrationResult(RegistrationResult result) {
                status[0] = result.getStatus();
            }
        });
        reg.setRecord(new ActivationRecord("ABCD-EFGH", "Ann", "Acme"));
        reg.performRegistration();
        assertEquals(101, status[0]);
        assertFalse(new LicenseStore().getFile().exists());
        // Restoring fails both with no store file and with a record written into it by hand.
        assertFalse(reg.restoreRegistration());
        new LicenseStore().saveRecord(new ActivationRecord("ABCD-EFGH", "Ann", "Acme"));
        assertFalse(reg.restoreRegistration());
    }

    @Test
    public void nagSerialThatDoesNotVerifyIsExpired() {
        // A nag serial that does not verify makes the licence read as expired, unlike the case
        // with no serial at all.
        System.setProperty("tfo.nag.serial", "ABCD-EFGH");
        assertTrue(LicenseHolder.getLicense().isExpired());
    }

    @Test
    public void onlineRegistrationKeepsTheServersRefusal() throws Exception {
        // Port 0 lets the system pick a free port; the handler answers every request with status
        // 400 and no body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        });
        server.start();
        try {
            // run is called directly, so the request finishes on the test thread before the
            // response code is read.
            RegistrationRunner runner = new RegistrationRunner(null,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/reg?serial=X");
            runner.run();
            assertEquals(400, runner.getResponseCode());
        } finally {
            // stop(0) shuts the server at once, without waiting for open exchanges.
            server.stop(0);
        }
        // A URL with no scheme, as when the registration address is unset, yields -1 instead of an
        // exception.
        RegistrationRunner unset = new RegistrationRunner(null, "null?os=lnx");
        unset.run();
        assertEquals(-1, unset.getResponseCode());
    }
}
