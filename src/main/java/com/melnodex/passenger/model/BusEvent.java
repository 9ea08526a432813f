package com.melnodex.passenger.model;

/**
 * Event passed over the EventBus between the DHF screens and models. The callers read the code as
 * type or code and the payload as data or payload; each pair holds one value.
 */
public class BusEvent {
    public final int type;
    public final int code;
    public Object data;
    public Object payload;
    public int arg;
    public String text;

    public BusEvent(int type) {
        this(type, null);
    }

    public BusEvent(int type, Object data) {
        this.type = type;
        this.code = type;
        this.data = data;
        this.payload = data;
    }

    public BusEvent(int type, Object data, int arg) {
        this(type, data);
        this.arg = arg;
    }

    public BusEvent(int type, Object data, String text) {
        this(type, data);
        this.text = text;
    }
}
