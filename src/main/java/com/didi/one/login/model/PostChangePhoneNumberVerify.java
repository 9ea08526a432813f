package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Moves the account from oldCell to newCell once the code sent to newCell is given back.
 */
public class PostChangePhoneNumberVerify implements Serializable {
    public String code;
    public String oldCell;
    public String newCell;
    public String ticket;
    public String force;
}
