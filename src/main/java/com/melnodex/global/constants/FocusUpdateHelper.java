/*
 * Holds three focus code strings and a check for whether a focus code asks for an update. The
 * check compares against the literals "101" and "102", not the public fields, so reassigning
 * FOCUS_ON or FOCUS_OFF does not change its answer.
 */
package com.melnodex.global.constants;

import android.text.TextUtils;

import com.melnodex.utils.Logger;

public class FocusUpdateHelper {
    public static String FOCUS_ON = "101";
    public static String FOCUS_OFF = "102";
    public static String FOCUS_IDLE = "103";

    private static final String TAG = FocusUpdateHelper.class.getSimpleName();

    /**
     * Returns "1", which matches none of the three codes above.
     */
    public static String getDefaultFocus() {
        return "1";
    }

    // Only "101" asks for a focus update; "102" and empty values are just logged.
    public static boolean isFocusUpdate(String focusType) {
        boolean result = false;
        if(TextUtils.isEmpty(focusType)) {
            Logger.log(TAG, "isFocusUpdate");
        } else if(focusType.equals("101")) {
            result = true;
        } else {
            if(focusType.equals("102")) {
                Logger.log(TAG, "isFocusUpdate = false");
            }
        }
        return result;
    }
}
