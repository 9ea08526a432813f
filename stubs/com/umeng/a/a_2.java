/*
 * Stand-in for the Umeng SDK (obfuscated build, com.umeng.a): registers the device id.
 */
package com.umeng.a;

public final class a_2 {
    public static String deviceId;

    private a_2() {
    }

    public static void a(String id) {
        deviceId = id;
    }
}
