package com.didi.sdk.event;

/**
 * An event a store dispatches to its receivers: an action name with a status and data, or with
 * the fields of an android.os.Message (what, arg1, arg2, obj). status and what, data and obj are
 * the same values under both names.
 */
public class BusEvent {
    private final String action;
    public int status;
    public Object data;
    public int what;
    public int arg1;
    public int arg2;
    public Object obj;

    public BusEvent(String action) {
        this(action, 0, null);
    }

    public BusEvent(String action, int status) {
        this(action, status, null);
    }

    public BusEvent(String action, int status, Object data) {
        this(action, status, 0, 0, data);
    }

    public BusEvent(String action, int what, int arg1, int arg2, Object obj) {
        this.action = action;
        this.status = what;
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.data = obj;
        this.obj = obj;
    }

    public String getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "BusEvent{action=" + action + ", status=" + status + ", arg1=" + arg1 + ", arg2=" + arg2 + ", data=" + data + "}";
    }
}
