// Stand-in for the Tencent location SDK interface of the same name (com.tencent.map.geolocation.TencentPoi).
package com.tencent.map.geolocation;

public interface TencentPoi {
    String getName();

    String getAddress();

    double getDistance();

    String getUid();

    double getLatitude();

    double getLongitude();
}
