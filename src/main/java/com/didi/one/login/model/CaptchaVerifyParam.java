package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Checks the picture captcha the user typed (captcha_code); then a code goes out by SMS, or by voice when voice is 1.
 */
public class CaptchaVerifyParam implements Serializable {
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
    public String captcha_code;
    public int voice;

    @Override
    public String toString() {
        return "CaptchaVerifyParam{cell=" + cell + ", country_code=" + country_code + ", role=" + role + "}";
    }
}
