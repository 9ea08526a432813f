// Stand-in for the Tencent location SDK interface of the same name (com.tencent.map.geolocation.TencentLocation).
package com.tencent.map.geolocation;

import android.os.Bundle;

import java.util.List;

public interface TencentLocation {
    int ERROR_OK = 0;

    String GPS_PROVIDER = "gps";
    String NETWORK_PROVIDER = "network";

    String getProvider();

    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getAccuracy();

    String getName();

    String getAddress();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getTown();

    String getVillage();

    String getStreet();

    String getStreetNo();

    Integer getAreaStat();

    List<TencentPoi> getPoiList();

    float getBearing();

    float getSpeed();

    long getTime();

    long getElapsedRealtime();

    int getRssi();

    double getDirection();

    String getCityCode();

    int getCoordinateType();

    Bundle getExtra();
}
