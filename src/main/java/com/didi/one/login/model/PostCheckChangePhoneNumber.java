package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Asks passport whether the account (cell, ticket = token) may change its phone number.
 */
public class PostCheckChangePhoneNumber implements Serializable {
    public String cell;
    public String ticket;
}
