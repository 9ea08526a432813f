package com.didi.next.psnger.component.carsliding.model;

/**
 * One reported position of a car: latitude, longitude, heading in degrees (north 0, east 90) and
 * the time of the fix in milliseconds.
 */
public class NextVectorCoordinate {
    private double lat;
    private double lng;
    private float angle;
    private long timestamp;

    public NextVectorCoordinate(double lat, double lng, float angle, long timestamp) {
        this.lat = lat;
        this.lng = lng;
        this.angle = angle;
        this.timestamp = timestamp;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getAngle() {
        return angle;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "{lat=" + lat + ",lng=" + lng + ",angle=" + angle + ",timestamp=" + timestamp + "}";
    }
}
