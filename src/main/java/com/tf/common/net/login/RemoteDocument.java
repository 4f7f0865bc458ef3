package com.tf.common.net.login;

/**
 * A document of the online service, named as it appears in the local sync folder.
 */
public interface RemoteDocument {

    String getName();
}
