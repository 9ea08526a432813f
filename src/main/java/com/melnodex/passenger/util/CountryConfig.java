package com.melnodex.passenger.util;

/**
 * The country the app serves; its dialling code goes with uploaded logs.
 */
public final class CountryConfig {
    private static final CountryConfig INSTANCE = new CountryConfig();

    public double countryCode = 86;

    public static CountryConfig getInstance() {
        return INSTANCE;
    }
}
