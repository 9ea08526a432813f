/*
 * Turns a byte count into a short string with one decimal place and a single-letter unit, from B
 * up to T.
 */
package com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.ui;

public class FileSizeFormatter {
    public static String formatSize(long length) {
        float sizeF = length;
        String unitStr = "B";

        // A value above 900 moves up a unit, so 1000 bytes becomes 0.98 and prints as 1.0K rather
        // than 1000.0B.
        if (sizeF > 900) {
            unitStr = "K";//KB
            sizeF = sizeF / 1024;
        }
        if (sizeF > 900) {
            unitStr = "M";//MB
            sizeF = sizeF / 1024;
        }

        if (sizeF > 900) {
            unitStr = "G";//GB
            sizeF = sizeF / 1024;
        }

        if (sizeF > 900) {
            unitStr = "T";//TB
            sizeF = sizeF / 1024;
        }
        return String.format("%.1f", sizeF) + unitStr;
    }
}
