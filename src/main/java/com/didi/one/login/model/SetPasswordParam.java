package com.didi.one.login.model;

/**
 * Sets the account password, RSA-encrypted (password) with the key named rsakey; ticket is the token.
 */
public class SetPasswordParam extends BaseParam {
    public String password;
    public String rsakey;
    public String ticket;
}
