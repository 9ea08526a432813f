package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Driver login with a password.
 */
public class Password4DriverParam implements Serializable {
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
    public String password;
    public String rsakey;
    /** The SMS code, when the server asked for one. */
    public String code;
    public String device_id;
    public String ticket;

    @Override
    public String toString() {
        return "Password4DriverParam{cell=" + cell + ", country_code=" + country_code + ", role=" + role + "}";
    }
}
