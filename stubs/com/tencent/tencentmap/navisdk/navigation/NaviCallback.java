// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.NaviCallback):
// the guidance events a navigation reports to the app.
package com.tencent.tencentmap.navisdk.navigation;

import android.graphics.drawable.Drawable;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public interface NaviCallback {
    int onVoiceBroadcast(String text);

    void onArriveDestination();

    void onEnterMountainRoad();

    void onExitMountainRoad();

    void onGpsStatusChanged(boolean available);

    void onGpsSwitched(boolean enabled);

    void onHideCamera();

    void onHideCameraEnlargement();

    void onHideCrossingEnlargement();

    void onHideLanePicture();

    void onHideServiceInfo();

    void onHideWarningSchool();

    void onOffRoute();

    void onRecomputeRouteFinished(boolean success);

    void onRecomputeRouteStarted();

    void onSatelliteValidCountChanged(int count);

    void onShowCamera(String naviId, ArrayList<ElectronicEye> cameras);

    void onShowCameraEnlargement(String naviId, Drawable drawable);

    void onShowCrossingEnlargement(String naviId, Drawable drawable);

    void onShowLanePicture(String naviId, LaneInfo laneInfo);

    void onShowServiceInfo(ServicePoint servicePoint);

    void onShowWarningSchool(LatLng position);

    void onTurnCompleted();

    void onTurnStart();

    void onUpdateDrivingRoadName(String roadName);

    void onUpdateMapView(String naviId, AttachedPoint attachedPoint, EventPoint eventPoint);

    void onUpdateRoadSigns(String naviId, String roadSign);

    void onUpdateRouteLeftDistance(String naviId, int distance);

    void onUpdateSegmentLeftDistance(String naviId, int distance);

    void onUpdateTraffc(ArrayList<Integer> trafficIndexes, ArrayList<LatLng> points);

    void onUpdateTurnIcon(String naviId, int iconId);

    void showTrafficEvent();
}
