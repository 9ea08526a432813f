/*
 * Reports accessibility as on only when the service is enabled and touch exploration is on; a null
 * context or absent manager reads as off.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityUtil {
    public static boolean isEnabled(Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    public static boolean isAccessibilityEnabled(Context context) {
        return isEnabled(context);
    }
}
