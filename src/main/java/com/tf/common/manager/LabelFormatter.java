package com.tf.common.manager;

/**
 * Turns a bundle label into display text: the '&' that marks a mnemonic is dropped, "&&" stands
 * for a literal '&'.
 */
public final class LabelFormatter {

    private LabelFormatter() {
    }

    public static String format(String label) {
        StringBuilder text = new StringBuilder(label.length());
        for (int i = 0; i < label.length(); i++) {
            char c = label.charAt(i);
            if (c != '&') {
                text.append(c);
            } else if (i + 1 < label.length() && label.charAt(i + 1) == '&') {
                text.append('&');
                i++;
            }
        }
        return text.toString();
    }
}
