/*
 * Delegates parameter signing to DeviceIdentity.sign, passing the map unchanged.
 */
package com.didi.sdk.util;

import com.didi.sdk.security.DeviceIdentity;

import java.util.Map;

/** Same role as {@link DeviceIdentity#sign(Map)}. */
public class SignUtil {
    public static String sign(Map<String, ?> params) {
        return DeviceIdentity.sign(params);
    }
}
