package com.tf.webtop;

import com.tf.common.kong.KongApp;
import com.tf.common.swt.kong.SwtKongContainer;

/**
 * An application of the launcher (calc, write, show, file manager, welcome, release note), with the
 * SWT container attached to it when its shell is built (ShellOpenTask).
 */
public class WebtopContainer extends KongApp {

    private SwtKongContainer swtContainer;

    public WebtopContainer(int appType, String name) {
        super(appType, name);
    }

    /** Attaches the SWT container built for the owner on the SWT display thread. */
    static void attachKong(WebtopContainer owner, SwtKongContainer container) {
        owner.swtContainer = container;
    }
}
