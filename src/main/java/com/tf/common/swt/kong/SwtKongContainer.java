package com.tf.common.swt.kong;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Display;

/**
 * An SWT tab folder (in a shell on the SWT display) that hosts the windows of one application.
 */
public class SwtKongContainer {

    private final Display display;

    private final CTabFolder tabFolder;

    public SwtKongContainer(Display display, CTabFolder tabFolder) {
        this.display = display;
        this.tabFolder = tabFolder;
    }
}
