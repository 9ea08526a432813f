// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.LaneInfo): lane guidance at a crossing.
package com.tencent.tencentmap.navisdk.navigation;

import android.graphics.Bitmap;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class LaneInfo {
    public String flag;
    public String lane;
    public LatLng mapPoint;
    public int startIndex;
    public Bitmap laneBitmap;
}
