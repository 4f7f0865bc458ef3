package com.tf.common.net.login.smb;

/**
 * The web office of the file-share gateway the user is logged in to.
 */
public class OfficeUrlResolver {

    private OfficeUrlResolver() {
    }

    /** @return {@code http://<server>/} while the user is logged in, else null */
    public static String getOfficeUrl(SmbLoginClient client) {
        if (client == null || !client.isLoggedIn()) {
            return null;
        }
        return "http://" + client.getServerAddress() + "/";
    }
}
