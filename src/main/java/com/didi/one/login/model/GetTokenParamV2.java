package com.didi.one.login.model;

/**
 * Logs in with the code the user typed (or the server code of an upstream SMS).
 */
public class GetTokenParamV2 extends BaseParam {
    public String code;
    public String ticket;
    public String token;
}
