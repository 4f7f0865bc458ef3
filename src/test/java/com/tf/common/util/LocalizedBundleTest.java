package com.tf.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.Test;

public class LocalizedBundleTest {

    @Test
    public void localeWithoutOwnBundleFallsBackToBase() {
        LocalizedBundle bundle = LocalizedBundle.getBundle("com.tf.common.abs.SampleResource", Locale.KOREA,
                getClass().getClassLoader());
        assertEquals("Sample", bundle.getString("IDS_TITLE"));
    }

    @Test(expected = MissingResourceException.class)
    public void missingKeyIsReported() {
        LocalizedBundle.getBundle("com.tf.common.abs.SampleResource", Locale.ENGLISH, getClass().getClassLoader())
                .getString("NO_SUCH_KEY");
    }
}
