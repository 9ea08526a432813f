package com.didi.one.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Passport reply of a change-phone call: errno (see phonenumber.ErrorCode) and error text.
 */
public class ResponseChangePhoneNumber implements Serializable {
    public int errno;
    @SerializedName(value = "error", alternate = {"errmsg"})
    public String error;

    @Override
    public String toString() {
        return "ResponseChangePhoneNumber{errno=" + errno + ", error=" + error + "}";
    }
}
