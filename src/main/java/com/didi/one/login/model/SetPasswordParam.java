package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Sets the account password, RSA-encrypted (password) with the key named rsakey; ticket is the token.
 */
public class SetPasswordParam implements Serializable {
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
    public String ticket;

    @Override
    public String toString() {
        return "SetPasswordParam{cell=" + cell + ", country_code=" + country_code + ", role=" + role + "}";
    }
}
