package com.tf.webtop;

import com.tf.common.debug.Debug;
import com.tf.common.manager.LoginSession;
import com.tf.common.manager.ProfileManager;

/**
 * Determines the profile owner and loads and saves its profile.
 */

public class ProfileOwnerManager {
    /** instance */
    static ProfileOwnerManager instance = new ProfileOwnerManager();

    /**
     * The shared profile manager, fetched once at construction.
     */
    ProfileManager pm;

    public static ProfileOwnerManager getInstance() {
        return instance;
    }

    ProfileOwnerManager() {
        pm = ProfileManager.getInstance();
    }

    private boolean determined = false;

    /**
     * Determines the profile owner once, from the login session or else the
     * default user name, and loads its profile.
     */
    public synchronized void determineProfileOwner() {

        if (determined)
            return;

        // Set before the work, so a call that fails partway is not retried.
        determined = true;
        if (Debug.enabled) {
            System.out.println("+----------------------------+");
            System.out.println("|    Determ ProfileOwner     |");
            System.out.println("+----------------------------+");
        }
        // A logged-in session supplies id, name and mail. Otherwise the Default_User_Name resource
        // is used, and when present it also becomes the guest user.
        String id = LoginSession.getInstance().getUserId();
        if (id != null) {
            String name = LoginSession.getInstance().getUserName();
            String mail = LoginSession.getInstance().getEmail();

            pm.setUser(id, true);
            pm.setUserName(name);
            pm.setEmail(mail);
        } else {
            id = WebtopResources.getString("Default_User_Name");
            if (id == null)
                id = ProfileManager.guestUser;
            else
                ProfileManager.guestUser = id;
        }
        // Both branches load with notIdentified set to true.
        loadProfile(id, true);
        if (Debug.enabled) {
            System.out.println("[MPM:determProfileOwner] Offline-ChooseLastUser : "
                    + pm.getUser());
        }
    }

    /**
     * Loads the profile of the given user.
     * 
     * @param userId
     *            the user whose profile is loaded
     * @param notIdentified
     *            passed on to the profile manager with the user
     */
    public void loadProfile(String userId, boolean notIdentified) {
        if (Debug.enabled)
            Debug.log("[MFM:loadProfile] LOAD : " + userId + ", ONLINE = "
                    + pm.isOnline());

        // The guest user skips the UserProfiles reset; any other user resets it first. A null
        // userId throws NullPointerException.
        if (userId.equals(ProfileManager.guestUser)) {
            if (Debug.enabled)
                Debug.log("  >> loadProfile : GUESTUSER load.");
            pm.setUser(ProfileManager.guestUser, notIdentified);
            pm.load();
            return;
        }

        UserProfiles.getInstance().reset();
        pm.setUser(userId, notIdentified);
        pm.load();
    }

    /**
     * Loads the profile of the given user.
     * 
     * @param userId
     *            the user whose profile is loaded
     */
    public void loadProfile(String userId) {
        loadProfile(userId, false);
    }

    /**
     * Failures are swallowed and printed only when debugging.
     */
    public void saveProfile() {
        try {
            pm.save();
        } catch (Exception e) {
            if (Debug.enabled)
                System.out.println(">>ERROR<< [MPM] saveProfile fail : "
                        + e.toString());
        }
    }
}
