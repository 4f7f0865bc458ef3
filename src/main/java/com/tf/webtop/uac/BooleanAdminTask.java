package com.tf.webtop.uac;

import com.tf.webtop.WebtopConfig;

import java.io.Serializable;

/**
 * Turns the guarded setting (the update check) on or off with admin rights.
 */
public class BooleanAdminTask implements Runnable, Serializable {
    private final boolean enabled;

    public BooleanAdminTask(boolean enabled) {
        this.enabled = enabled;
    }

    public void run() {
        WebtopConfig.getInstance().setEnabledGuarded(enabled);
    }
}
