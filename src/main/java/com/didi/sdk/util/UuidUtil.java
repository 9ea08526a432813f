package com.didi.sdk.util;

import com.didi.sdk.security.DeviceIdentity;

/** Same role as {@link DeviceIdentity#getSuuid()}. */
public class UuidUtil {
    public static String getSuuid() {
        return DeviceIdentity.getSuuid();
    }
}
