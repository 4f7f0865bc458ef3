/*
 * Checks SerialInfo's expiry calculations on serials constructed directly. The tests compare
 * getRemainingDays, getExpiryType and getExpiryMillis, and check which status getExpiryStatus
 * returns for begin dates a given number of days from today.
 */
package com.tf.serial;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

/**
 * The expiry rules of a serial built directly, behind the licence check (no key makes one).
 */
public class SerialInfoTest {

    /**
     * Only the three code parts and the validity flag vary between tests; the other arguments are
     * fixed.
     */
    private static SerialInfo serial(String prefix, String middle, String suffix, boolean valid) {
        return new SerialInfo("v", "p", "t", "1", "n", prefix, middle, suffix, 1, valid, false);
    }

    /**
     * Formats today minus the given days as yyyyMMdd. A negative count gives a future date, so
     * daysAgo(-2) is two days ahead.
     */
    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    @Test
    public void dayCodeStatusFollowsTheBeginDate() {
        // For a 30-day serial, a begin date of today gives 1, 35 days ago with a second argument
        // of 10 gives 0, and 40 days ago with 0 gives -1. A begin date two days ahead gives 2.
        SerialInfo days30 = serial("0", "3", "0", true);
        assertEquals(30, days30.getRemainingDays());
        assertEquals(1, days30.getExpiryStatus(daysAgo(0), 0));
        assertEquals(0, days30.getExpiryStatus(daysAgo(35), 10));
        assertEquals(-1, days30.getExpiryStatus(daysAgo(40), 0));
        assertEquals(2, days30.getExpiryStatus(daysAgo(-2), 0));
    }

    @Test
    public void monthCodeCountsThirtyDaysAMonth() {
        // A duration of 360 days puts a begin date 300 days ago still inside it (1) and one 400
        // days ago past it (-1).
        SerialInfo months12 = serial("8", "1", "2", true);
        assertEquals(360, months12.getRemainingDays());
        assertEquals(1, months12.getExpiryStatus(daysAgo(300), 0));
        assertEquals(-1, months12.getExpiryStatus(daysAgo(400), 0));
    }

    @Test
    public void perpetualCodeHasNoDurationStatus() {
        SerialInfo perpetual = serial("9", "0", "0", true);
        assertEquals(SerialInfo.TYPE_PERPETUAL, perpetual.getExpiryType());
        assertEquals(0, perpetual.getExpiryMillis());
        assertEquals(-1, perpetual.getExpiryStatus(daysAgo(0), 0));
    }

    /**
     * An invalid serial reports -1 for both status and expiry millis, even with a begin date of
     * today that makes a valid serial report 1.
     */
    @Test
    public void invalidSerialIsExpired() {
        assertEquals(-1, serial("0", "3", "0", false).getExpiryStatus(daysAgo(0), 0));
        assertEquals(-1, serial("0", "3", "0", false).getExpiryMillis());
    }
}
