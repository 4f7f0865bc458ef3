package com.tf.common.util;

import com.tf.common.api.IApplication;

/**
 * Places and shows the window of a newly launched application. The start installs the one in use
 * with {@link #setDefault}.
 */
public abstract class WindowShower {

    private static WindowShower instance;

    protected IApplication application;

    public static WindowShower getInstance() {
        return instance;
    }

    public static void setDefault(WindowShower shower) {
        instance = shower;
    }

    /** The application whose window the next {@link #show()} shows. */
    public void setApplication(IApplication application) {
        this.application = application;
    }

    public abstract void show();
}
