// Part of the Tencent location SDK stand-in (no such class in the SDK): a location fix with plain fields,
// which the launcher and tests hand to TencentLocationManager.setStandInLocation.
package com.tencent.map.geolocation;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class StandInLocation implements TencentLocation {
    public String provider = NETWORK_PROVIDER;
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy = 30f;
    public String name = "";
    public String address = "";
    public String nation = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String town = "";
    public String village = "";
    public String street = "";
    public String streetNo = "";
    public Integer areaStat = 0;
    public List<TencentPoi> poiList = new ArrayList<TencentPoi>();
    public float bearing;
    public float speed;
    public long time = System.currentTimeMillis();
    public long elapsedRealtime = SystemClock.elapsedRealtime();
    public int rssi;
    public double direction;
    public String cityCode = "";
    public int coordinateType;
    public Bundle extra = new Bundle();

    public StandInLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public StandInLocation city(String city, String cityCode) {
        this.city = city;
        this.cityCode = cityCode;
        return this;
    }

    public StandInLocation address(String name, String address) {
        this.name = name;
        this.address = address;
        return this;
    }

    @Override public String getProvider() { return provider; }
    @Override public double getLatitude() { return latitude; }
    @Override public double getLongitude() { return longitude; }
    @Override public double getAltitude() { return altitude; }
    @Override public float getAccuracy() { return accuracy; }
    @Override public String getName() { return name; }
    @Override public String getAddress() { return address; }
    @Override public String getNation() { return nation; }
    @Override public String getProvince() { return province; }
    @Override public String getCity() { return city; }
    @Override public String getDistrict() { return district; }
    @Override public String getTown() { return town; }
    @Override public String getVillage() { return village; }
    @Override public String getStreet() { return street; }
    @Override public String getStreetNo() { return streetNo; }
    @Override public Integer getAreaStat() { return areaStat; }
    @Override public List<TencentPoi> getPoiList() { return poiList; }
    @Override public float getBearing() { return bearing; }
    @Override public float getSpeed() { return speed; }
    @Override public long getTime() { return time; }
    @Override public long getElapsedRealtime() { return elapsedRealtime; }
    @Override public int getRssi() { return rssi; }
    @Override public double getDirection() { return direction; }
    @Override public String getCityCode() { return cityCode; }
    @Override public int getCoordinateType() { return coordinateType; }
    @Override public Bundle getExtra() { return extra; }

    @Override
    public String toString() {
        return "StandInLocation{" + latitude + "," + longitude + " " + city + " " + address + "}";
    }
}
