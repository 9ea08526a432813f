package com.didi.one.login.model;

/**
 * Driver login with a password.
 */
public class Password4DriverParam extends BaseParam {
    public String password;
    public String rsakey;
    /** The SMS code, when the server asked for one. */
    public String code;
    public String device_id;
    public String ticket;
}
