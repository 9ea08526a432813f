package com.didi.next.psnger.business.onservice.model;

import java.io.Serializable;

/**
 * One point of the driving track of an order on trip: position (x longitude, y latitude), motion
 * and time.
 */
public class LocationInfo implements Serializable {
    public double x;
    public double y;
    public int type;
    public float accuracy;
    public float direction;
    public float speed;
    public float accSpeedX;
    public float accSpeedY;
    public float accSpeedZ;
    public float angleYaw;
    public float angleRoll;
    public float anglePitch;
    public long timestamp;

    @Override
    public String toString() {
        return "LocationInfo{x=" + x + ", y=" + y + ", type=" + type + ", timestamp=" + timestamp + "}";
    }
}
