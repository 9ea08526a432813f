package com.didi.next.psnger.utils;

/**
 * Time text helpers.
 */
public class TimeUtil {

    /** Seconds as "m:ss", e.g. 75 gives "1:15"; negative counts as 0. */
    public static String second2Min(int seconds) {
        int s = Math.max(seconds, 0);
        int min = s / 60;
        int sec = s % 60;
        return min + ":" + (sec < 10 ? "0" + sec : String.valueOf(sec));
    }
}
