/*
 * Plain pair of strings; ApplicationRequest stores the application class name in key and the file
 * name in value.
 */
package com.tf.webtop;

class KeyValue {

    String key;

    String value;

    KeyValue(String k, String v) {
        key = k;
        value = v;
    }
}
