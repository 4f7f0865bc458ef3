package com.tf.common.manager;

/**
 * Told when the settings (ini) file has been exported.
 */
public interface IniExportListener {

    void iniExported();
}
