package com.didi.one.login.model;

/**
 * Driver identity check.
 */
public class IdentityAuthParam extends BaseParam {
    public String device_id;
    public String ticket;
    /** The SMS code sent to the phone. */
    public String code;
}
