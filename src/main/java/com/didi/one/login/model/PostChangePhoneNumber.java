package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Asks passport to send a code to the new phone number (cell), with the device and place it is
 * asked from.
 */
public class PostChangePhoneNumber implements Serializable {
    public String cell;
    public int role;
    public int datatype;
    public String imei;
    public String suuid;
    public String appversion;
    public int vcode;
    public String channel;
    public String model;
    public String os;
    public int smstype;
    public double lng;
    public double lat;
    public String networkType;
    public String maptype;
    public String city_id;
    public String area;
}
