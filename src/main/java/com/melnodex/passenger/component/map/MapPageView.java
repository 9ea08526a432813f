/*
 * Declares the page-level map surface: it relays state and event listeners from the location
 * library, starts and stops, sets visibility, top and bottom paddings, follow-user and locating
 * modes, map mode, and marker and info-window click handling, and reports the current location and
 * page.
 */
package com.melnodex.passenger.component.map;

import android.view.View;

import com.didi.sdk.location.LocationListeners;
import com.tencent.map.geolocation.TencentLocation;

/**
 * 页面中地图的控制接口
 */
public interface MapPageView {

    void addStateListener(LocationListeners.StateListener listener);

    void addEventListener(LocationListeners.LocationListener listener);

    void removeStateListener(LocationListeners.StateListener listener);

    void removeEventListener(LocationListeners.LocationListener listener);

    void setVisible(boolean visible);

    void start();

    void stop();

    void setPaddings(int top, int bottom);

    void showViews(View... viewsToHide);

    void setFollowingUser(boolean followingUser);

    void setLocating(boolean locating);

    TencentLocation getLocation();

    void setMarkerClickListener(Callback listener);

    void setInfoWindowClickListener(MapController.InfoWindowClickListener listener);

    void setMapMode(int mapMode);

    int getCurrentPage();

    /**
     * The page stage is a RoadConditionStore.RoadConditionPage, whose five values run from no
     * destination, through the two waiting stages, to driving; orderType and timeout travel with
     * it.
     */
    void setRoadConditionPage(int orderType, int timeout, RoadConditionStore.RoadConditionPage
            roadConditionPage);
}
