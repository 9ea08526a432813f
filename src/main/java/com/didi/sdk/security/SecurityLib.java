/*
 * Exposes device identity and clock values; getDeviceId is implemented natively in the security
 * library, which is loaded when the class initializes.
 */
package com.didi.sdk.security;

import android.content.Context;
import android.support.annotation.Keep;

import com.didi.sdk.util.SystemUtil;

@Keep
public class SecurityLib {
    @Keep
    public static native String getDeviceId(Context context);

    static {
        // A load failure is caught, so the class still initializes and its Java methods stay
        // usable.
        try {
            System.loadLibrary("security");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    @Keep
    public static String getImei(Context context) {
        return SystemUtil.getIMEI();
    }

    @Keep
    public static String currentTime() {
        return System.currentTimeMillis() + "";
    }
}
