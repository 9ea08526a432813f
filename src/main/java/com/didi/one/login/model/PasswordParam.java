package com.didi.one.login.model;

/**
 * Logs in with an RSA-encrypted password (password) and the name of the key used (rsakey).
 */
public class PasswordParam extends BaseParam {
    public String password;
    public String rsakey;
}
