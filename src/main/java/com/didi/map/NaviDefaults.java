/*
 * Holds four public static, mutable values that any class in the process can read or reassign at
 * any time.
 */
package com.didi.map;

public class NaviDefaults {
    public static int timeoutMs = 20000;
    public static double ratioHigh = 0.8;
    public static double ratioLow = 0.4;
    public static boolean enabled = true;
}
