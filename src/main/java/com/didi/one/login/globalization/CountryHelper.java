package com.didi.one.login.globalization;

import com.didi.one.login.LoginFlags;

/**
 * Country of the login: China unless the global-login delegate says the device is abroad (USA).
 */
public class CountryHelper {

    private static final CountryHelper INSTANCE = new CountryHelper();

    public static CountryHelper getInstance() {
        return INSTANCE;
    }

    private LocCountry locCountry() {
        return LoginFlags.isDelegateEnabled() ? LocCountry.USA : LocCountry.CHINA;
    }

    /** Numeric country id: 86 for China, 1 for the USA. */
    public int getCountryId() {
        return locCountry().getId();
    }

    public String getCountryCode() {
        return "+" + getCountryId();
    }

    /** Language id passport expects: the country id of the language's country. */
    public int getLanguage() {
        return getCountryId();
    }
}
