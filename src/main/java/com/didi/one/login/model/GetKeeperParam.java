package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Gatekeeper question: how may this phone log in (code or password)?
 */
public class GetKeeperParam implements Serializable {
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

    @Override
    public String toString() {
        return "GetKeeperParam{cell=" + cell + ", country_code=" + country_code + ", role=" + role + "}";
    }
}
