package com.didi.one.login.phoneformat;

import com.didi.one.login.globalization.ECountryCode;

public class PhoneFormatterFactory {
    /**
     * Only CHINA and UAS have formatters. Any other code gets null.
     */
    public static PhoneFormatter create(ECountryCode countryCode) {
        if (countryCode == ECountryCode.CHINA) {
            return new ChinaPhoneFormatter();
        }
        if (countryCode == ECountryCode.UAS) {
            return new AmericanPhoneFormatter();
        }
        return null;
    }
}
