/*
 * Classpath-relative resource paths for the webtop icons, each built from the shared IMAGE_DIR
 * prefix.
 */
package com.tf.webtop;

public class WebtopImages {

    /**
     * Names are joined to this prefix without a separator, so the trailing slash is required;
     * moving the images means changing only this constant.
     */
    public static final String IMAGE_DIR = "com/tf/webtop/images/";

    // predefined icons
    public static final String FILE_MANAGER_ICON = IMAGE_DIR + "icon_file_manager.png";

    public static final String WRITE_ICON = IMAGE_DIR + "icon_write.png";

    public static final String CALC_ICON = IMAGE_DIR + "icon_calc.png";

    public static final String SHOW_ICON = IMAGE_DIR + "icon_show.png";

    public static final String CONFIG_ICON = IMAGE_DIR + "icon_config.png";

    public static final String EXIT_ICON = IMAGE_DIR + "icon_exit.png";

    public static final String LOGIN_ICON = IMAGE_DIR + "icon_login.png";

    public static final String LOGOUT_ICON = IMAGE_DIR + "icon_logout.png";

    public static final String MY_OFFICE_ICON = IMAGE_DIR + "icon_my_office.png";

    public static final String THINKFREE_16_ICON = IMAGE_DIR + "thinkfree_16.png";

    public static final String THINKFREE_16_OFFLINE_ICON = IMAGE_DIR + "thinkfree_16_offline.png";
    
    public static final String THINKFREE_24_ICON = IMAGE_DIR + "thinkfree_24.png";

    public static final String THINKFREE_24_OFFLINE_ICON = IMAGE_DIR + "thinkfree_24_offline.png";

}
