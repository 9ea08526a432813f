/*
 * Immutable map position holding latitude, longitude, a float angle and a long timestamp. All four
 * are set once in the constructor, exposed through getters and printed by toString for logging.
 */
package com.melnodex.passenger.component.carsliding.model;

public class CarPosition2 {
    private double latitude;
    private double longitude;
    private float angle;
    private long timestamp;

    /**
     * The timeStamp argument is stored in the timestamp field; no argument is range-checked.
     */
    public CarPosition2(double latitude, double longitude, float angle, long timeStamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.angle = angle;
        this.timestamp = timeStamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAngle() {
        return angle;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "{lat=" + latitude + ",lng=" + longitude + ",angle=" + angle + ",timeStamp=" + timestamp + "}";
    }
}
