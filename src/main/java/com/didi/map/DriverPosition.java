/*
 * Holds a driver fix set field by field and returns it through the TencentLocation getters, so
 * navigation code that takes a location can use it. It stores only provider, coordinates, speed,
 * bearing, accuracy and time. Every name and address getter returns an empty string. Altitude,
 * RSSI, area state and coordinate type return zero. The POI list and the extras are new empty
 * objects on each call.
 */
package com.didi.map;

import android.os.Bundle;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's position as the passenger's route view hands it to the navigation: a location
 * built from a route answer (provider, coordinates, speed, time); it has no address.
 */
public class DriverPosition implements TencentLocation {
    /**
     * Starts as an empty string so getProvider returns null only if setProvider was given null.
     */
    private String provider = "";
    private double latitude;
    private double longitude;
    private float speed;
    private float bearing;
    private float accuracy;
    private long time;

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override public String getProvider() { return provider; }
    @Override public double getLatitude() { return latitude; }
    @Override public double getLongitude() { return longitude; }
    @Override public double getAltitude() { return 0; }
    @Override public float getAccuracy() { return accuracy; }
    @Override public String getName() { return ""; }
    @Override public String getAddress() { return ""; }
    @Override public String getNation() { return ""; }
    @Override public String getProvince() { return ""; }
    @Override public String getCity() { return ""; }
    @Override public String getDistrict() { return ""; }
    @Override public String getTown() { return ""; }
    @Override public String getVillage() { return ""; }
    @Override public String getStreet() { return ""; }
    @Override public String getStreetNo() { return ""; }
    @Override public Integer getAreaStat() { return 0; }
    /**
     * A new list on each call, so a caller that adds to it does not change what later calls get.
     */
    @Override public List<TencentPoi> getPoiList() { return new ArrayList<TencentPoi>(); }
    @Override public float getBearing() { return bearing; }
    @Override public float getSpeed() { return speed; }
    @Override public long getTime() { return time; }
    /**
     * Reads the clock on each call, so the value is the time of the query, not of the fix set
     * through setTime.
     */
    @Override public long getElapsedRealtime() { return android.os.SystemClock.elapsedRealtime(); }
    @Override public int getRssi() { return 0; }
    /**
     * Mirrors the bearing widened to double, so setBearing sets both getBearing and getDirection.
     */
    @Override public double getDirection() { return bearing; }
    @Override public String getCityCode() { return ""; }
    @Override public int getCoordinateType() { return 0; }
    @Override public Bundle getExtra() { return new Bundle(); }
}
