/*
 * Runnable that hands its update schedule to WebtopConfig.applyPreference. Because it is
 * Serializable, Win32AdminWorker can write it to a temp file and run it in an elevated process.
 */
package com.tf.webtop.uac;

import com.tf.webtop.WebtopConfig;
import com.tf.webtop.pref.UpdateSchedule;

import java.io.Serializable;

/**
 * Applies the update schedule with admin rights.
 */
public class PreferenceAdminTask implements Runnable, Serializable {
    /**
     * The schedule is written out with the task, so it must itself be serializable.
     */
    private final UpdateSchedule schedule;

    public PreferenceAdminTask(UpdateSchedule schedule) {
        this.schedule = schedule;
    }

    public void run() {
        WebtopConfig.getInstance().applyPreference(schedule);
    }
}
