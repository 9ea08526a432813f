package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Asks for a login code sent to cell by SMS (or voice call when voice is 1).
 */
public class GetCodeParam implements Serializable {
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
    public int voice;
    public String ticket;

    @Override
    public String toString() {
        return "GetCodeParam{cell=" + cell + ", country_code=" + country_code + ", role=" + role + "}";
    }
}
