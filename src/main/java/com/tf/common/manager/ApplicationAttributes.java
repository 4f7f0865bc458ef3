package com.tf.common.manager;

import java.util.List;

/**
 * One entry of the {@link ApplicationRegistry}: the application's main class and the file
 * extensions (lower case) it takes.
 */
public class ApplicationAttributes {

    private final String mainClass;

    private final List<String> extensions;

    ApplicationAttributes(String mainClass, List<String> extensions) {
        this.mainClass = mainClass;
        this.extensions = extensions;
    }

    public String getMainClass() {
        return mainClass;
    }

    public List<String> getExtensions() {
        return extensions;
    }
}
