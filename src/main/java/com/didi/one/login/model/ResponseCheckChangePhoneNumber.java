package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Passport reply of a change-phone call: errno (see phonenumber.ErrorCode) and error text.
 */
public class ResponseCheckChangePhoneNumber implements Serializable {
    public int errno;
    public String error;

    @Override
    public String toString() {
        return "ResponseCheckChangePhoneNumber{errno=" + errno + ", error=" + error + "}";
    }
}
