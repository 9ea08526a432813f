package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Driver identity check.
 */
public class IdentityAuthParam implements Serializable {
    public String cell;
    public String country_code;
    public int country_id;
    public String lat;
    public String lng;
    public int role;
    public int scene_type;
    public int scene_mode;
    public String channel;
    public String appversion;
    public String imei;
    public String suuid;
    public String model;
    public String os;
    public String datatype;
    public String device_id;
    public String ticket;
    /** The SMS code sent to the phone. */
    public String code;

    @Override
    public String toString() {
        return "IdentityAuthParam{cell=" + cell + ", country_code=" + country_code + ", role=" + role + "}";
    }
}
