package com.didi.sdk.push.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of every response model: the server's errno/errmsg/timeoffset envelope. Subclasses read
 * their own fields in {@link #parse(JSONObject)} after calling super.
 */
public class BaseObject implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /** errno given to a body that is not a JSON object. */
    public static final int PARSE_ERROR = -2;

    public int errno;

    public String errmsg;

    public long timeoffset;

    private transient Throwable throwable;

    public BaseObject() {
    }

    /** Parses a response body; a body that is not a JSON object sets errno {@link #PARSE_ERROR}. */
    public void parse(String text) {
        JSONObject json;
        try {
            json = new JSONObject(text == null ? "" : text);
        } catch (JSONException e) {
            errno = PARSE_ERROR;
            errmsg = e.getMessage();
            throwable = e;
            return;
        }
        parse(json);
    }

    protected void parse(JSONObject json) {
        errno = json.optInt("errno", 0);
        errmsg = json.optString("errmsg", "");
        timeoffset = json.optLong("timeoffset", 0);
    }

    /** True when the server answered errno 0. */
    public boolean isAvailable() {
        return errno == 0;
    }

    public int getErrorCode() {
        return errno;
    }

    public void setErrorCode(int errno) {
        this.errno = errno;
    }

    public String getErrorMsg() {
        return errmsg;
    }

    public void setErrorMsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public BaseObject clone() {
        try {
            return (BaseObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[errno=" + errno + ", errmsg=" + errmsg + ", timeoffset=" + timeoffset + "]";
    }
}
