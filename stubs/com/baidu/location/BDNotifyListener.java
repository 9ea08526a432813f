/* Stand-in for the Baidu location SDK (com.baidu.location): only the members the v1 line calls; fixes come from the platform LocationManager. */
package com.baidu.location;

public abstract class BDNotifyListener {
    public double mLatitude;
    public double mLongitude;
    public float mRadius;
    public String mCoorType;

    public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mCoorType = coorType;
    }

    public void onNotify(BDLocation location, float distance) {
    }
}
