package com.didi.one.login.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.location.Locator;
import com.didi.one.login.phoneformat.PhoneFormatter;
import com.didi.one.login.phoneformat.PhoneFormatterFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone number and country of the login in progress. The phone entered is kept in memory and
 * in prefs (also per country); numbers that logged in are kept as a history for suggestions.
 */
public class LoginSessionHelper {

    private static final String PREFS = "one_login_session";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_LAST_LOGIN_PHONE = "last_login_phone";
    private static final String KEY_HISTORY = "phone_history";
    private static final int HISTORY_SIZE = 5;

    private static Context context;
    private static String phone;
    private static ECountryCode country = ECountryCode.CHINA;
    private static final LoginConfig loginConfig = new LoginConfig();

    /** Passenger login settings. */
    public static class LoginConfig {
        /** 1 = passenger. */
        public int getRole() {
            return 1;
        }
    }

    public static void attachActivity(Activity activity) {
        setContext(activity);
    }

    public static void init(Context ctx) {
        setContext(ctx);
        initSession();
    }

    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    /** Reads the saved phone and country back. */
    public static void initSession() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        phone = prefs.getString(KEY_PHONE, phone);
        ECountryCode saved = ECountryCode.fromCode(prefs.getString(KEY_COUNTRY, null));
        if (saved != null) {
            country = saved;
        }
    }

    public static void restore() {
        initSession();
    }

    /** Back to the default country; the phone stays. */
    public static void resetSessionState() {
        country = ECountryCode.CHINA;
    }

    /** Forgets the saved numbers of this device; the number in memory stays. */
    public static void clearSession(Context ctx) {
        setContext(ctx);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }

    public static String getPhone() {
        if (phone == null) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                phone = prefs.getString(KEY_PHONE, null);
            }
        }
        return phone;
    }

    public static String currentPhone() {
        return getPhone();
    }

    public static String getPhoneNumber() {
        return getPhone();
    }

    /** The number in use for this login, in memory only. */
    public static void setPhone(String value) {
        phone = value;
    }

    /** The number in use for this login, also kept for next time and for its country. */
    public static void savePhone(String value) {
        phone = value;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_PHONE, value).putString(KEY_PHONE + "_" + country.getId(), value).apply();
        }
    }

    public static String getSavedPhone() {
        return getPhone();
    }

    public static String getPhoneForCountry(ECountryCode code) {
        SharedPreferences prefs = prefs();
        if (prefs == null || code == null) {
            return null;
        }
        return prefs.getString(KEY_PHONE + "_" + code.getId(), null);
    }

    /** Records a number that logged in: last login phone and the suggestion history. */
    public static void saveLastLoginPhone(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        List<String> history = getPhoneHistory();
        String formatted = formatPhoneForDisplay(value);
        history.remove(formatted);
        history.add(0, formatted);
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
        prefs.edit().putString(KEY_LAST_LOGIN_PHONE, value).putString(KEY_HISTORY, TextUtils.join(",", history)).apply();
    }

    public static void saveLastPhone(String value) {
        saveLastLoginPhone(value);
    }

    /** Numbers that logged in on this device, newest first, formatted for display. */
    public static List<String> getPhoneHistory() {
        List<String> history = new ArrayList<String>();
        SharedPreferences prefs = prefs();
        String joined = prefs == null ? null : prefs.getString(KEY_HISTORY, null);
        if (!TextUtils.isEmpty(joined)) {
            for (String p : joined.split(",")) {
                history.add(p);
            }
        }
        return history;
    }

    public static List<String> getPhoneList() {
        return getPhoneHistory();
    }

    /** Digits only: "138 0013 8000" gives "13800138000". */
    public static String normalizePhone(String value) {
        if (value == null) {
            return null;
        }
        return value.replaceAll("[^0-9]", "");
    }

    /** The number with the display spaces of the current country, or "" when it is no number. */
    public static String formatPhone(String value) {
        PhoneFormatter formatter = PhoneFormatterFactory.create(country);
        if (value == null || formatter == null) {
            return value == null ? "" : value;
        }
        return formatter.format(normalizePhone(value));
    }

    public static String formatPhoneForDisplay(String value) {
        return formatPhone(value);
    }

    public static ECountryCode getCountryCode() {
        return country;
    }

    public static ECountryCode getCurrentCountry() {
        return country;
    }

    public static ECountryCode currentCountry() {
        return country;
    }

    public static ECountryCode getCountry() {
        return country;
    }

    public static ECountryCode setCountryCode(ECountryCode code) {
        country = normalizeCountryCode(code);
        return country;
    }

    public static void setCurrentCountry(ECountryCode code) {
        setCountryCode(code);
    }

    /** Keeps the country for the next login too. */
    public static void saveCountryCode(ECountryCode code) {
        setCountryCode(code);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_COUNTRY, country.getId()).apply();
        }
    }

    public static void resetCountryCode() {
        country = ECountryCode.CHINA;
    }

    /** No country means China. */
    public static ECountryCode normalizeCountryCode(ECountryCode code) {
        return code == null ? ECountryCode.CHINA : code;
    }

    public static Locator getLocator() {
        return new Locator();
    }

    public static LoginConfig getLoginConfig() {
        return loginConfig;
    }

    private static SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
