/*
 * Serializable holder for an address, a display name, float longitude and latitude, and four more
 * fields, with getters only. No code here assigns the fields, so they keep Java defaults (null or
 * 0) unless filled from outside, for example by deserialization.
 */
package com.didi.sdk.lbs.model;

import java.io.Serializable;

public class ReverseAddress implements Serializable {
    /**地址*/
    private String address;
    /**地址名*/
    private String displayname;
    /**经纬度*/
    private float lng;
    private float lat;

    private int cotype;
    private String uid;
    private String srctag;
    private String oldaddr;

    public String getDisplayname() {
        return displayname;
    }

    public String getAddress() {
        return address;
    }

    public float getLng() {
        return lng;
    }

    public float getLat() {
        return lat;
    }

    public int getCotype() {
        return cotype;
    }

    public String getUid() {
        return uid;
    }

    public String getSrctag() {
        return srctag;
    }

    public String getOldaddr() {
        return oldaddr;
    }
}
