package com.tf.webtop;

import com.tf.webtop.pref.UpdateSchedule;
import com.tf.webtop.uac.Win32AdminWorker;

import java.util.Properties;

/**
 * Extends {@link WindowsWebtopConfig} for guarding UAC.
 * Changes are applied directly with admin rights, otherwise handed to {@link Win32AdminWorker}.
 */
 class UacGuardedSettings extends WindowsWebtopConfig {

    /**
     * All three overrides below follow one pattern: with admin rights the change goes to the
     * superclass, and otherwise a task wrapping the same argument goes to
     * Win32AdminWorker.runAsAdmin.
     */
    protected UacGuardedSettings(Properties defaultWebtopProperties) {
        super(defaultWebtopProperties);
    }

    @Override
    public void applyProperties(Properties props) {
        if (Win32AdminWorker.isAdmin()) {
            super.applyProperties(props);
        } else {
            Win32AdminWorker.runAsAdmin(new com.tf.webtop.uac.PropertiesAdminTask(props));
        }
    }

    @Override
    public void applyPreference(UpdateSchedule schedule) {
        if (Win32AdminWorker.isAdmin()) {
            super.applyPreference(schedule);
        } else {
            Win32AdminWorker.runAsAdmin(new com.tf.webtop.uac.PreferenceAdminTask(schedule));
        }
    }

    @Override
    public void setEnabledGuarded(boolean enabled) {
        if (Win32AdminWorker.isAdmin()) {
            super.setEnabledGuarded(enabled);
        } else {
            Win32AdminWorker.runAsAdmin(new com.tf.webtop.uac.BooleanAdminTask(enabled));
        }
    }
}
