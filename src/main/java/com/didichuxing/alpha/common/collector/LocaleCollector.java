/*
 * Captures the default locale once in init, e.g. en_US; it reads empty until init runs.
 */
package com.didichuxing.alpha.common.collector;

import java.util.Locale;

/**
 * The device locale at SDK start.
 */
public class LocaleCollector {
    private static String sLocale = "";

    public static void init() {
        sLocale = Locale.getDefault().toString();
    }

    public static String getLocale() {
        return sLocale;
    }
}
