package com.tf.common.manager;

/**
 * Told when the settings (ini) file has changed.
 */
public interface IniChangeListener {

    void iniChanged();
}
