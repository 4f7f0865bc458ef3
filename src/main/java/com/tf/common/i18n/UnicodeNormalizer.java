package com.tf.common.i18n;

import java.text.Normalizer;

/**
 * Brings text, such as the decomposed file names a Mac returns, to one composed form (NFC) so
 * that equal paths compare equal.
 */
public final class UnicodeNormalizer {

    private UnicodeNormalizer() {
    }

    public static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
