/*
 * Shows ASP time-limit notices whose text includes a date taken from a yyyyMMdd pass code.
 * handleAspTimeBomb picks the notice by action: 0 shows a warning dialog unless the user profile
 * holds the hide property, and 1 shows a two-button choice that can open the login page and then
 * sets the profile state to 0. formatMessage splits the code into year, month and day, looks up a
 * localized month name and fills the message pattern, while getResource2 turns missing or null
 * resources into empty strings. Other action values do nothing.
 */
package com.tf.webtop.license.timebomb;

import com.tf.common.debug.Debug;
import com.tf.common.util.TFSystemUtil;
import com.tf.webtop.UserProfiles;
import com.tf.webtop.WebtopResources;
import com.tf.webtop.license.LicenseResources;

import java.net.URL;
import java.text.MessageFormat;
import java.util.MissingResourceException;

import javax.swing.JOptionPane;

/**
 * Displays ASP Timebomb, based on received password code.
 * 
 */
public class AspTimeBomb {
    /*
     * ASP TimeBomb key
     */
    /** Keys for ASP timebombs **/
    private static final String ASP_YES_BUTTON_KEY = "ASPTimeBombYesButton";
    private static final String ASP_NO_BUTTON_KEY = "ASPTimeBombNoButton";
    private static final String ASP_INFORM_MESSAGE_KEY = "ASPTimeBombInformMessage";
    private static final String ASP_EXPIRE_MESSAGE_KEY = "ASPTimeBombExpireMessage";

    /**
     * Month-name resource keys chosen by formatMessage for months 1 to 12; each string must match
     * its key in the resource file exactly as written here.
     */
    private static final String JANUARY_KEY = "JANUARY_MONTH";
    private static final String FEBRUARY_KEY = "FEBRURY_MONTH";
    private static final String MARCH_KEY = "MARCH_MONTH";
    private static final String APRIL_KEY = "APRIL_MONTH";
    private static final String MAY_KEY = "MAY_MONTH";
    private static final String JUNE_KEY = "JUNE_MONTH";
    private static final String JULY_KEY = "JULLY_MONTH";
    private static final String AUGUST_KEY = "AUGUST_MONTH";
    private static final String SEPTEMBER_KEY = "SEPTEMBER_MONTH";
    private static final String OCTOBER_KEY = "OCTOBER_MONTH";
    private static final String NOVEMBER_KEY = "NOVEMBER_MONTH";
    private static final String DECEMBER_KEY = "DECEMBER_MONTH"; 

    /**
     * Show one of ASP timebomb based on given passCode.
     * 
     * @param action
     *                ASP timebomb sub-code
     * @param passCode
     *                timebomb code in yyyyMMdd form.
     */
    public static void handleAspTimeBomb(int action, String passCode) {
        switch (action) {
            case 0: {
                // TimeBombWarningDialog writes this property when its checkbox is ticked, and the
                // warning is skipped for as long as the property exists.
                if (UserProfiles.getInstance().getProperty("ATB_KEY_HIDE") == null) {
                    String informMessage = getResource2(ASP_INFORM_MESSAGE_KEY);
                    informMessage = formatMessage(informMessage, passCode);
                    TimeBombWarningDialog dialog = new TimeBombWarningDialog(informMessage);
                    dialog.setVisible(true);
                }
                break;
            }
            case 1: {
                String expireMessage = getResource2(ASP_EXPIRE_MESSAGE_KEY);
                expireMessage = formatMessage(expireMessage, passCode);
                int result = showChoiceDialog(expireMessage, ASP_YES_BUTTON_KEY, ASP_NO_BUTTON_KEY);
                // OK_OPTION is 0, the index showOptionDialog returns for the first, yes, button.
                if (result == JOptionPane.OK_OPTION) // option YES
                    openLoginPage();
                // The state is reset whichever button was chosen, and also when the dialog is
                // closed without a choice.
                UserProfiles.getInstance().setState(0);
                break;
            }
            default: {
                break;
            }
        }
    }


    /**
     * Formats ASP Timebomb message, to populate dynamic status. such as password
     * expire date.
     * 
     * @param inputMessage
     *                input message pattern.
     * @param date
     *                pass code.
     * @return formatted message.
     */
    private static String formatMessage(String inputMessage, String date) {
        // Characters 0-3 are the year, 4-5 the month and 6-7 the day; month and day are parsed to
        // ints, so a day of 07 becomes 7. A code shorter than eight characters throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        int monthInt = Integer.parseInt(month);
        String monthString = null;
        String dateNumber = date.substring(6, 8);
        int dateInt = Integer.parseInt(dateNumber);

        // A month outside 1 to 12 leaves monthString null, which MessageFormat prints as the text
        // null.
        switch (monthInt) {
            case 1:
                monthString = getResource2(JANUARY_KEY);
                break;
            case 2:
                monthString = getResource2(FEBRUARY_KEY);
                break;
            case 3:
                monthString = getResource2(MARCH_KEY);
                break;
            case 4:
                monthString = getResource2(APRIL_KEY);
                break;
            case 5:
                monthString = getResource2(MAY_KEY);
                break;
            case 6:
                monthString = getResource2(JUNE_KEY);
                break;
            case 7:
                monthString = getResource2(JULY_KEY);
                break;
            case 8:
                monthString = getResource2(AUGUST_KEY);
                break;
            case 9:
                monthString = getResource2(SEPTEMBER_KEY);
                break;
            case 10:
                monthString = getResource2(OCTOBER_KEY);
                break;
            case 11:
                monthString = getResource2(NOVEMBER_KEY);
                break;
            case 12:
                monthString = getResource2(DECEMBER_KEY);
                break;
        }

        if (inputMessage == null) {
            if (Debug.enabled)
                Debug.log("ASP TimeBomb", year + "year" + monthInt + "month" + dateInt + "date");
            return "";
        }

        // The pattern gets {0} as the year text, {1} as the month name and {2} as the day as an
        // Integer, so the pattern may apply number formatting to {2}.
        return MessageFormat.format(inputMessage, new Object[]{year, monthString, new Integer(dateInt)});
    }

    /**
     * Shows a TimeBomb Choice Dialog.
     * 
     * @param message
     *                TimeBomb message.
     * @return index of the selected button.
     */
    private static int showChoiceDialog(String message, String buttonLeftKey, String buttonRightKey) {
        // buttonTitle[0] is passed as the initial value, so the left, yes, button is the default.
        // These labels come from LicenseResources directly rather than through getResource2, so a
        // missing key is not caught here.
        String frameTitle = WebtopResources.getString("FrameTitleKey");
        String[] buttonTitle = new String[] {
            LicenseResources.getString(buttonLeftKey), LicenseResources.getString(buttonRightKey)
        };

        if (Debug.enabled) {
            Debug.log("ASP TimeBomb", "Label 1 = " + buttonLeftKey);
            Debug.log("ASP TimeBomb", "Label 2 = " + buttonRightKey);
        }
        int result = JOptionPane.showOptionDialog(null, message, frameTitle,
            JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, buttonTitle, buttonTitle[0]);
        return result;
    }

    /**
     * Without tfo.login.page nothing opens; the value is parsed as a URL first, so a malformed one
     * throws and is only printed.
     */
    private static void openLoginPage() {
        try {
            String loginPage = System.getProperty("tfo.login.page");
            if (loginPage == null) {
                return;
            }

            URL theURL = new URL(loginPage);
            TFSystemUtil.openBrowser(theURL.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Get resource Key from properties file.
     * 
     * @param key
     *                resource key.
     * @return resource string.
     */
    private static String getResource2(final String key) {
        // Never returns null: a null key, a missing resource or a null lookup all give an empty
        // string, which keeps a null pattern away from MessageFormat.
        if (key == null) {
            if (Debug.enabled)
                Debug.log("ASP Timebomb", "getResource() : key is null");
            return "";
        }
        String str = "";
        try {
            str = LicenseResources.getString(key);
        } catch (MissingResourceException me) {
            if (Debug.enabled) {
                Debug.log("ASP TimeBomb", " Missing resource for key = " + key);
                me.printStackTrace();
            }
        }
        if (str == null) {
            str = "";
        }
        return str;
    }
}
