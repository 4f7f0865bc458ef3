package com.tf.webtop.pref;

import com.tf.common.util.LocalizedBundle;

/**
 * How often the updater looks for a new version. Each constant shows the label loaded by
 * {@link #loadResources}, so it can be put in a combo box as it is.
 */
public enum UpdateSchedule {
    AT_BOOTING, DAILY, WEEKLY, MONTHLY;

    private String label;

    /**
     * Loads the labels from the keys IDS_UPDATE_SCHEDULE_&lt;constant&gt;.
     */
    public static void loadResources(LocalizedBundle resources) {
        for (UpdateSchedule schedule : values()) {
            schedule.label = resources.getString("IDS_UPDATE_SCHEDULE_" + schedule.name());
        }
    }

    @Override
    public String toString() {
        return label != null ? label : name();
    }
}
