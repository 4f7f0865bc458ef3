package com.tf.common.manager;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the product tokens of a text, such as "@@TFWRITE@@" or "@@PRODUCT@@", by the names in
 * the bundle com.tf.common.manager.TokenResolver. Unknown tokens stay as they are.
 */
public class TokenResolver {

    private static final Pattern TOKEN = Pattern.compile("@@(\\w+)@@");

    public static String resolve(String text) {
        if (text == null)
            return null;
        ResourceBundle names = ResourceBundle.getBundle("com.tf.common.manager.TokenResolver");
        Matcher m = TOKEN.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String name;
            try {
                name = names.getString(m.group(1));
            } catch (MissingResourceException e) {
                name = m.group();
            }
            m.appendReplacement(out, Matcher.quoteReplacement(name));
        }
        m.appendTail(out);
        return out.toString();
    }
}
