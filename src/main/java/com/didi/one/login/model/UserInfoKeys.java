package com.didi.one.login.model;

/**
 * Status keys of a stored profile JSON.
 */
public class UserInfoKeys {
    public static final String ERRNO_KEY = "errno";
    public static final String ERRMSG_KEY = "errmsg";
    public static final String ERRMSG_ALT_KEY = "error";
}
