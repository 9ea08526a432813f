package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Asks for the RSA public key the password is encrypted with.
 */
public class GetPublicKeyParam implements Serializable {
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
        return "GetPublicKeyParam{cell=" + cell + ", country_code=" + country_code + ", role=" + role + "}";
    }
}
