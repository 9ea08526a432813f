package com.didi.one.login.model;

/**
 * Asks for a login code sent to cell by SMS (or voice call when voice is 1).
 */
public class GetCodeParam extends BaseParam {
    public int voice;
    public String ticket;
}
