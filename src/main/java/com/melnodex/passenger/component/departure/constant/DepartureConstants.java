/*
 * Groups constants for departure modes, location-type strings and on/off flags, plus a check of a
 * type string against the station type.
 */
package com.melnodex.passenger.component.departure.constant;

public class DepartureConstants {
    public static final int MODE_NONE = 0;
    public static final int MODE_DEFAULT = 1;

    /**
     * 位置类型
     */
    public static final String TYPE_PS = "ps";
    public static final String TYPE_CF = "cf";
    public static final String TYPE_CF_FIRST = "cf_first";
    public static final String TYPE_CFCROSS = "cfcross";
    public static final String TYPE_CFCROSS_FIRST = "cfcross_first";
    public static final String TYPE_DIDI_STATION = "didistation";

    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;

    private DepartureConstants() {
    }

    /**
     * The comparison starts from the constant, so a null type returns false instead of throwing.
     */
    public static boolean isDidiStation(String type) {
        return TYPE_DIDI_STATION.equals(type);
    }
}
