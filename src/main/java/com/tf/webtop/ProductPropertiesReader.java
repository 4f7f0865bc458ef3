package com.tf.webtop;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a product's properties resource as plain text (ISO-8859-1, as
 * {@code Properties.load} expects); it decodes nothing, whatever the product.
 */
class ProductPropertiesReader extends InputStreamReader {

    ProductPropertiesReader(InputStream in, String product) {
        super(in, StandardCharsets.ISO_8859_1);
    }
}
