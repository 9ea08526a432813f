package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Logs in with the code the user typed (or the server code of an upstream SMS).
 */
public class GetTokenParamV2 implements Serializable {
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
    public String code;
    public String ticket;
    public String token;

    @Override
    public String toString() {
        return "GetTokenParamV2{cell=" + cell + ", country_code=" + country_code + ", role=" + role + "}";
    }
}
