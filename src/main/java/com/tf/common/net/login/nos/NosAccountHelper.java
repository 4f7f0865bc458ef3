package com.tf.common.net.login.nos;

import com.tf.webtop.UserProfiles;

/**
 * Keeps the online storage account (user id and expiry date) in the user profile between runs,
 * and gives the address of the account's web office.
 */
public class NosAccountHelper {

    private static final String USER_ID = "nos.account.uid";
    private static final String EXPIRY = "nos.account.expiry";

    private NosAccountHelper() {
    }

    /** The account stored by the last login (without a session), or null. */
    public static NosUserInfo loadUserInfo() {
        UserProfiles profiles = UserProfiles.getInstance();
        String uid = profiles.getProperty(USER_ID);
        if (uid == null || uid.length() == 0) {
            return null;
        }
        String expiry = profiles.getProperty(EXPIRY);
        return new NosUserInfo(uid, null, expiry == null || expiry.length() == 0 ? 0 : Long.parseLong(expiry));
    }

    public static void saveUserInfo(NosUserInfo info) {
        UserProfiles profiles = UserProfiles.getInstance();
        profiles.put(USER_ID, info.getUserId());
        profiles.put(EXPIRY, String.valueOf(info.getExpiryDate()));
        profiles.save();
    }

    /**
     * The web office of the logged-in account: {@code http://<server>/<page>}, or null while
     * logged out.
     */
    public static String getOfficeUrl(NosLoginModel model, String page) {
        if (!model.isLoggedIn()) {
            return null;
        }
        return "http://" + model.getServerAddress() + "/" + (page == null ? "" : page);
    }
}
