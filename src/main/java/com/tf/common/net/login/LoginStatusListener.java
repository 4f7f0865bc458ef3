package com.tf.common.net.login;

/**
 * A login listener added by a service module (online folder, file share, SmartSave) next to the
 * file manager's own one.
 */
public interface LoginStatusListener extends LoginListener {
}
