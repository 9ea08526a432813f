package com.didi.one.login.globalization;

/**
 * The countries a phone number may belong to at login, in the order of the country switcher's
 * flags (index 0 China, 1 USA). code is the dialing prefix, id the country id sent to passport.
 */
public enum ECountryCode {
    CHINA("+86", "86"),
    UAS("+1", "1");

    private final String code;
    private final String id;

    ECountryCode(String code, String id) {
        this.code = code;
        this.id = id;
    }

    /** Dialing prefix, e.g. "+86". */
    public String getCode() {
        return code;
    }

    public String getCountryCode() {
        return code;
    }

    /** Country id, e.g. "86". */
    public String getId() {
        return id;
    }

    public String getCountryId() {
        return id;
    }

    /** The country at the switcher's index; an index out of range gives CHINA. */
    public static ECountryCode fromIndex(int index) {
        ECountryCode[] all = values();
        return index >= 0 && index < all.length ? all[index] : CHINA;
    }

    /** The country with this dialing prefix or id, or null. */
    public static ECountryCode fromCode(String value) {
        for (ECountryCode c : values()) {
            if (c.code.equals(value) || c.id.equals(value)) {
                return c;
            }
        }
        return null;
    }
}
