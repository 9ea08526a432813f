package com.didi.one.login.location;

import android.text.TextUtils;

import com.didi.one.login.globalization.CountryHelper;
import com.didi.one.login.store.LoginStore;

import java.io.Serializable;

/**
 * Where the login happens: the lat/lng the login screen stored and the country id.
 */
public class Locator implements Serializable {

    /** The stored position, or null when the login was started without one. */
    public LocationInfo getLocationInfo() {
        String lat = LoginStore.getLat();
        String lng = LoginStore.getLng();
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return null;
        }
        try {
            return new LocationInfo(Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public LocationInfo getLocation() {
        return getLocationInfo();
    }

    /** Country id as text, e.g. "86". */
    public String getCountry() {
        return String.valueOf(CountryHelper.getInstance().getCountryId());
    }
}
