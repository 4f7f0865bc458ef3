/*
 * Static constants for the save feature: file extension, path separator, upload thread count,
 * buffer size, state codes, resource and image locations, and colors. THEME_COLOR is chosen once,
 * when the class loads, from the current TFTheme, so a later theme change is not picked up.
 */
package com.tf.smartsave;

import com.tf.common.control.laf.TFTheme;

import java.awt.Color;

public class SmartSaveConstants {
	/**
	 * Constructor 메소드를 사용못하도록 막기
	 */
	private SmartSaveConstants() { }

	/**
	 * application name 
	 */

	public static final String APP_NAME = "Example AutoSave";
	public static final String FILE_EXTENSION = ".sbf";
    public static final String PATH_SEPARATOR = "@@@";
	public static final String ONLINE = "online";
	/**
	 * Size of the upload executor's fixed thread pool.
	 */
	public static final int THREAD_COUNT = 5;
	/**
	 * Upload read buffer.
	 */
	public static final int BUFFER_SIZE = 32 * 1024;
	/**
	 * State codes 101 to 108 are used by UploadTask, SaveItem and SaveManager. They must stay
	 * distinct, or their switch statements fail to compile.
	 */
	public static final int STATE_NOT_FOUND = 101;
	public static final int STATE_NETWORK_ERROR = 102;
	public static final int STATE_DENIED = 103;
	public static final int STATE_CANCELLED_BY_USER = 104;
	public static final int STATE_UNKNOWN_ERROR = 105;
    public static final int STATE_STARTED = 106;
    public static final int STATE_UPLOADING = 107;
    public static final int STATE_DONE = 108;
    public static final String NO_ROUTE_MESSAGE = "No route to host: connect";
	/**
	 * Resource Bundle About Constants
	 */
	public static final String RESOURCE_PACKAGE = "com.tf.smartsave.resources.";

	public static final String RESOURCE_BUNDLE_NAME = "SmartSaveResource";

	public static final String IMAGE_PATH = "/com/tf/smartsave/images/";

	public static final String NOTICE_BG_IMAGE = "notice_bg.png";
	public static final String UPLOADING_ICON = "icon_uploading.gif";
	public static final String SMARTSAVE_ICON = "icon_smartsave.png";
    public static final String CLOSE_ICON = "icon_close.png";
	
	/**
	 * LAF 색상에 관한 constants
	 */
	public static final Color LIGHT_GRAY_COLOR = Color.LIGHT_GRAY;
	public static final Color PURPLE_THEME_COLOR = new Color(122,121,153);
	public static final Color GREEN_THEME_COLOR = new Color(72, 85, 41);
    public static final Color WHITE_COLOR = Color.white;
	public static Color THEME_COLOR ;
	/**
	 * theme color
	 */
	static {
        // For type 2 the theme color's RGB is matched against the purple and green constants, with
        // a default for any other color. Type 1 and every other type each get one fixed color.
        int themeType = TFTheme.getThemeType();
        if (themeType == 2) {
            Color c = TFTheme.getThemeColor();
            if (c.getRGB() == PURPLE_THEME_COLOR.getRGB()) {
                THEME_COLOR = new Color(218, 218, 238);
            } else if (c.getRGB() == GREEN_THEME_COLOR.getRGB()) {
                THEME_COLOR = new Color(210, 219, 189);
            } else {
                THEME_COLOR = new Color(191, 215, 253);
            }
        } else if (themeType == 1) {
            THEME_COLOR = new Color(215, 211, 204);
        } else {
            THEME_COLOR = new Color(214, 214, 214);
        }
	}
    
	
	public static Color getWhiteColor(){
        return WHITE_COLOR;
	}
	
	/**
	 * 현재 theme color를 반환한다.
	 * 
	 * @return Color theme color
	 */
	public static Color getThemeColor(){
		return THEME_COLOR;
	}
}
