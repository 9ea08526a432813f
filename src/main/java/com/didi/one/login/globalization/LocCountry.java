package com.didi.one.login.globalization;

/**
 * The country the device is located in, by numeric country id.
 */
public enum LocCountry {
    CHINA(86),
    USA(1);

    private final int id;

    LocCountry(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
