// Stand-in for the Tencent map SDK internal class of the same name (com.tencent.tencentmap.mapsdk.maps.marker.StringUtil).
package com.tencent.tencentmap.mapsdk.maps.marker;

import java.util.Locale;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Whether text contains keyword, ignoring case and blanks; an empty keyword matches nothing. */
    public static boolean matches(String keyword, String text) {
        if (isEmpty(keyword) || isEmpty(text)) {
            return false;
        }
        String k = keyword.toLowerCase(Locale.ROOT).replaceAll("\\s*", "");
        String t = text.toLowerCase(Locale.ROOT).replaceAll("\\s*", "");
        return k.length() > 0 && t.contains(k);
    }
}
