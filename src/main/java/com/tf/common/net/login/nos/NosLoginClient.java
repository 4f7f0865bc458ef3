package com.tf.common.net.login.nos;

/**
 * The login request side of the online storage account, as the browser bridge uses it: set the
 * user and the digested password, then log in. {@link NosLoginModel} is the one implementation.
 */
public interface NosLoginClient {

    void setUserName(String userName);

    /** @param password the password digested with {@code DigestUtil.digest} */
    void setPassword(String password);

    /** @return whether the user is logged in afterwards */
    boolean login();
}
