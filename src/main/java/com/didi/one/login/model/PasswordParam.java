package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Logs in with an RSA-encrypted password (password) and the name of the key used (rsakey).
 */
public class PasswordParam implements Serializable {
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

    @Override
    public String toString() {
        return "PasswordParam{cell=" + cell + ", country_code=" + country_code + ", role=" + role + "}";
    }
}
