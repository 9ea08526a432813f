/*
 * Links the location service and the device orientation service to a location overlay on the map,
 * and forwards view-level commands to an optional LocationControlView. The constructor subscribes
 * an internal listener to the LocationManager singleton and builds the overlay; each location fix
 * then moves the overlay, while startOrientationListening separately feeds heading changes in as
 * rotation. release undoes both subscriptions and destroys the orientation manager. Views handed
 * to showViews are kept and served back through the info window adapter methods by array index.
 */
package com.melnodex.passenger.component.map;

import android.content.Context;
import android.view.View;

import com.melnodex.passenger.base.App;
import com.melnodex.passenger.component.map.overlay.MyLocationOverlay;
import com.didi.sdk.location.LocationListeners;
import com.didi.sdk.location.LocationManager;
import com.didi.sdk.log.LogUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.OrientationListener;
import com.tencent.tencentmap.mapsdk.maps.OrientationManager;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class LocationPresenter implements MapController.InfoWindowAdapter
        , MapPageView, OrientationListener {

    private MapController map;
    private MyLocationOverlay locationLayer;

    /**
     * Last array given to showViews; index 0 backs getInfoWindow and index 1, when present, backs
     * getInfoWindowPressState.
     */
    private View[] infoWindowViews;
    private LocationControlView controlView;
    /**
     * Written by setVisible and read on every location fix; volatile makes the latest write
     * visible across threads.
     */
    private volatile boolean locationVisible = false;

    /**
     * Used as indices into infoWindowViews: 0 picks the normal view, 1 the pressed view.
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_SHOWN = 1;

    /**
     * Kept in a field so release can pass the same instance to removeLocationListener.
     */
    private LocationListeners.LocationListener locationListener = new LocationListeners.LocationListener() {
        @Override
        public void onLocationChanged(TencentLocation location) {
            LocationPresenter.this.onLocationChanged(location);
        }
    };

    public interface LocationControlView {
        void removeResetButton();

        void setResetBtnVisible(boolean visible);

        void setRoadConBtnVisibility(int visible);

        void setResetBtnPosition(int x, int y);

        void setRoadConBtnPosition(int x, int y, RoadConditionStore.RoadConditionPage page);

        void setResetBtnListener(Callback listener);

        int getRoadConBtnVisibility();

        void setTrafficEnabled(boolean enabled);
    }

    public LocationPresenter(Context context, MapController map, LocationControlView controlView) {
        this.map = map;
        this.controlView = controlView;

        // Registration comes before the overlay is built, so a fix can arrive while locationLayer
        // is still being set up.
        LocationManager.getInstance().addLocationListener(locationListener);

        initLocationLayer(context, map);
    }

    /**
     * Not called by the constructor; the overlay rotates only after this, and release removes the
     * subscription again.
     */
    public void startOrientationListening() {
        OrientationManager.getInstance(App.getInstance()).addOrientationListener(this);
    }

    private void initLocationLayer(Context context, MapController map) {
        locationLayer = new MyLocationOverlay(context, map);
    }

    /**
     * Removes the orientation subscription, destroys the shared orientation manager, then drops
     * the location listener; afterwards the overlay gets no position or rotation updates from this
     * presenter.
     */
    public void release() {
        OrientationManager.getInstance(App.getInstance()).removeOrientationListener(this);
        OrientationManager.getInstance(App.getInstance()).destroy();
        LocationManager.getInstance().removeLocationListener(locationListener);
    }

    @Override
    public void onOrientationChanged(float deltaAngle, float deltaPitch, float deltaRoll) {
        if (locationLayer != null) {
            // deltaAngle is applied directly as the overlay rotation.
            locationLayer.setRotation(deltaAngle);
        }
    }

    @Override
    public TencentLocation getLocation() {
       return LocationManager.getInstance().getLastLocation();
    }

    @Override
    public void addEventListener(LocationListeners.LocationListener listener) {
        LocationManager.getInstance().addLocationListener(listener);
    }

    @Override
    public void removeEventListener(LocationListeners.LocationListener listener) {
        LocationManager.getInstance().removeLocationListener(listener);
    }

    @Override
    public void addStateListener(LocationListeners.StateListener listener) {
        LocationManager.getInstance().addStateListener(listener);
    }

    @Override
    public void removeStateListener(LocationListeners.StateListener listener) {
        LocationManager.getInstance().removeStateListener(listener);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returns views[0] once showViews has supplied an array, null before that; an empty array
        // passed to showViews makes this throw ArrayIndexOutOfBoundsException.
        return this.infoWindowViews != null ? this.infoWindowViews[STATE_HIDDEN] : null;
    }

    @Override
    public void showViews(View... views) {
        // Stored first so the adapter methods serve the same views the overlay is shown with.
        this.infoWindowViews = views;
        locationLayer.showInfoWindow(views);
    }

    @Override
    public void stop() {
        locationLayer.hideInfoWindow();
    }

    @Override
    public void setVisible(boolean visible) {
        LogUtil.log("location", "setLocationMarkerVisible: " + visible);
        // Remembered so later fixes re-apply it: with true each fix calls setVisible(true) again,
        // with false fixes leave the overlay's visibility alone.
        locationVisible = visible;
        locationLayer.setVisible(visible);
    }

    @Override
    public void setInfoWindowClickListener(MapController.InfoWindowClickListener listener) {
        locationLayer.setInfoWindowListener(listener);
    }

    @Override
    public void setLocating(boolean locating) {
        LogUtil.log("location", "setResetBtnVisible: " + locating);
        // From here on the interface methods only log and forward to controlView under other
        // names; this one shows or hides the reset button, and each is a no-op when controlView is
        // null.
        if (controlView != null) {
            controlView.setResetBtnVisible(locating);
        }
    }

    @Override
    public void setPaddings(int leftPadding, int bottomPadding) {
        LogUtil.log("location", "setResetBtnPosition: " + leftPadding + "|" + bottomPadding);
        if (controlView != null) {
            controlView.setResetBtnPosition(leftPadding, bottomPadding);
        }
    }

    @Override
    public void setMarkerClickListener(Callback listener) {
        LogUtil.log("location", "setResetBtnListener: " + listener);
        if (controlView != null) {
            controlView.setResetBtnListener(listener);
        }
    }

    @Override
    public void start() {
        LogUtil.log("location", "removeResetBtn");
        if (controlView != null) {
            controlView.removeResetButton();
        }
    }

    @Override
    public void setRoadConditionPage(int position, int leftMargin, RoadConditionStore.RoadConditionPage page) {
        LogUtil.log("location", "setRoadConBtnPosition");
        if (controlView != null) {
            controlView.setRoadConBtnPosition(position, leftMargin, page);
        }
    }

    @Override
    public int getCurrentPage() {
        LogUtil.log("location", "setRoadConBtnVisibility");
        // Returns View.GONE when no control view is attached.
        return controlView != null ? controlView.getRoadConBtnVisibility() : View.GONE;
    }

    @Override
    public void setMapMode(int visibility) {
        LogUtil.log("location", "setRoadConBtnVisibility");
        if (controlView != null) {
            controlView.setRoadConBtnVisibility(visibility);
        }
    }

    @Override
    public void setFollowingUser(boolean loc) {
        LogUtil.log("location", "setTrafficEnabled");
        if (controlView != null) {
            controlView.setTrafficEnabled(loc);
        }
    }

    @Override
    public View getInfoWindowPressState(Marker marker) {
        // Needs at least two views; with a single view there is no pressed variant and null is
        // returned.
        return this.infoWindowViews != null && this.infoWindowViews.length >= 2 ? this.infoWindowViews[STATE_SHOWN] : null;
    }

    private void onLocationChanged(TencentLocation location) {
        if (locationVisible) {
            locationLayer.setVisible(true);
        }
        // A fix at latitude 39.9, longitude 116.4 becomes LatLng(39.9, 116.4), and the overlay
        // moves there.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        if (locationLayer != null) {
            locationLayer.setPosition(latLng);
        }
    }
}
