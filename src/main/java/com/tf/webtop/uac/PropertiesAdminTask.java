/*
 * Runnable that passes its Properties to WebtopConfig.applyProperties. It is Serializable so that
 * Win32AdminWorker can run it in an elevated copy of the program.
 */
package com.tf.webtop.uac;

import com.tf.webtop.WebtopConfig;

import java.io.Serializable;
import java.util.Properties;

/**
 * Applies webtop properties with admin rights.
 */
public class PropertiesAdminTask implements Runnable, Serializable {
    private final Properties props;

    public PropertiesAdminTask(Properties props) {
        this.props = props;
    }

    public void run() {
        WebtopConfig.getInstance().applyProperties(props);
    }
}
