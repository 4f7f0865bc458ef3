package com.tf.common.net.login.smb;

import com.tf.common.net.login.RemoteDocument;

/**
 * A user of the file-share gateway: the account id and the Windows domain it belongs to. As a
 * {@link RemoteDocument} it is named by the id, the name of its folder in the local sync folder.
 */
public class SmbLoginInfo implements RemoteDocument {

    private final String id;
    private final String domain;

    public SmbLoginInfo(String id, String domain) {
        this.id = id;
        this.domain = domain;
    }

    public String getId() {
        return id;
    }

    public String getDomain() {
        return domain;
    }

    public String getName() {
        return id;
    }
}
