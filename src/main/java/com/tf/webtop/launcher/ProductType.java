package com.tf.webtop.launcher;

import com.tf.common.manager.ApplicationAttributes;
import com.tf.common.manager.ApplicationRegistry;

import java.util.Locale;

/**
 * The suite's products, by their application ids in the {@link ApplicationRegistry}.
 */
public enum ProductType {

    WRITE("Write"), CALC("Calc"), SHOW("Show");

    private final String appName;

    ProductType(String appName) {
        this.appName = appName;
    }

    /** The application id ("WRITE", ...). */
    public String getId() {
        return name();
    }

    /** The application name used in commands ("Write", ...). */
    public String getAppName() {
        return appName;
    }

    /** Whether the product is installed (registered). */
    public boolean isAvailable() {
        return ApplicationRegistry.getInstance().getClassNameByAppId(getId()) != null;
    }

    /** Whether the product's editor takes files with this extension. */
    public boolean matchesExtension(String extension) {
        ApplicationAttributes editor = ApplicationRegistry.getInstance().getAttributes(getId() + "_EDITOR");
        return editor != null && editor.getExtensions().contains(extension.toLowerCase(Locale.US));
    }
}
