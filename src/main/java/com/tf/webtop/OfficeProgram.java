package com.tf.webtop;

/**
 * The editor programs of the suite with the executable registered for each and whether its
 * documents are associated with it; registrations are kept in the {@link WebtopConfig}.
 */
enum OfficeProgram {
    WRITE, CALC, SHOW;

    boolean isEnabled() {
        return Boolean.parseBoolean(WebtopConfig.getInstance().getProperty(key("enabled"), "false"));
    }

    void register(String executable, boolean enabled) {
        WebtopConfig.getInstance().put(key("executable"), executable);
        WebtopConfig.getInstance().put(key("enabled"), String.valueOf(enabled));
    }

    /**
     * Stores the registrations made since the last call.
     */
    static void notifyChanged() {
        WebtopConfig.getInstance().save();
    }

    private String key(String what) {
        return "program." + name().toLowerCase() + "." + what;
    }
}
