/*
 * Activity base that places a map into the view with id base_common_map whenever content is set.
 * It ties that map to the activity lifecycle. It centers the camera once on the first usable
 * location fix, then listens for one address change. The map's click, long-click, marker-click,
 * marker-drag and load events each go through a single dispatcher into a listener list, so many
 * pages can subscribe to one map. The map fields and lists are shared by all these paths and are
 * touched only from this class's callbacks and add or remove methods.
 */
package com.melnodex.passenger.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.LocationHelper;
import com.didi.map.MapContainerView;
import com.didi.map.NoOpGestureListener;
import com.didi.map.marker.MarkerConstant;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.lbs.AddressChangeListener;
import com.didi.sdk.lbs.CityManager;
import com.melnodex.passenger.R;
import com.melnodex.passenger.component.departure.DepartureController;
import com.melnodex.passenger.lib.utils.Args;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.util.LinkedList;

public class YCarBizBaseActivity extends YCarBaseActivity {

    private final String logTag = YCarBizBaseActivity.class.getSimpleName();
    /**
     * Null until a layout containing base_common_map is set, and null again after releaseMap or
     * onDestroy; every lifecycle method checks it first.
     */
    private MapContainerView mapView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call builds a fresh map view if the new layout has the container, replacing the
        // field.
        initMapView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initMapView();
    }

    @Override
    public MapContainerView getMapDelegate() {
        return mapView;
    }

    private void initMapView() {
        ViewGroup vgMapContainer = (ViewGroup) findViewById(R.id.base_common_map);
        if (vgMapContainer != null) {
            mapView = createMapView(null);
            // -1 is MATCH_PARENT, so the map fills the container in both directions.
            vgMapContainer.addView(mapView, new ViewGroup.LayoutParams(-1, -1));
        }
        // Uses the last cached location at once, so the camera can center without waiting for a
        // location callback; this runs even when no map container was found.
        LocationHelper.LocationData location = LocationHelper.getInstance(App.getInstance()).getLocation();
        if (location != null) {
            onLocationUpdate(location);
        }
    }

    /**
     * 设置地图手势监听
     */
    protected void setMapGestureListener(NoOpGestureListener noOpGestureListener) {
        if (mapView != null) {
            mapView.setMapGestureImplListener(noOpGestureListener);
        }
    }

    /**
     * 销毁地图
     */
    public void releaseMap() {
        MapContainerView mapDelegate = getCurrentMapView();
        if (mapDelegate != null) {
            // Hides, clears, pauses, stops and destroys the map in that order, then releaseMapView
            // drops the field so later lifecycle calls skip it.
            mapDelegate.setVisibility(View.GONE);
            mapDelegate.getMap().clear();
            mapDelegate.pauseMap();
            mapDelegate.stopMap();
            mapDelegate.destroyMap();
            releaseMapView();
        }
    }

    private void releaseMapView() {
        if (mapView != null) {
            mapView.destroyMap();
            mapView = null;
        }
    }

    /**
     * Registered only by setLocating(true) and removed in onDestroy.
     */
    LocationHelper.LocationListener locationCallback = new LocationHelper.LocationListener() {
        @Override
        public void onLocationUpdate(LocationHelper.LocationData location) {
            YCarBizBaseActivity.this.onLocationUpdate(location);
        }
    };

    /**
     * True until the camera first centers; setFirstLocate(true) re-arms the one-time centering.
     */
    private boolean firstLocate = true;

    private void onLocationUpdate(LocationHelper.LocationData location) {
        LatLng currentLatLng = null;
        // A latitude of exactly 0 counts as no fix, and a fix that arrives before the map exists
        // leaves firstLocate true, so a later fix can still center the camera.
        if (firstLocate && location != null && location.getLatitude2() != 0 && getMapDelegate() != null) {
            currentLatLng = new LatLng(location.getLatitude2(), location.getLongitude2());
            // Animates to the fix at zoom level 18 and hands the same point to DepartureController
            // as its first move target.
            getMapDelegate().getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18));
            firstLocate = false;
            DepartureController.setInitialMoveTarget(currentLatLng);
        }
        // Registers the address listener on every update, even ones that do not move the camera;
        // the listener removes itself after its first event.
        CityManager.getInstance().addListener(locationListener);
    }

    protected void onAddressChanged(Address selectedAddress) {

    }

    private AddressChangeListener locationListener = new AddressChangeListener() {

        @Override
        public void onAddressChanged(Address fromAddress, Address toAddress) {
            // Only the from address is passed on, and the listener unregisters itself, so each
            // registration yields at most one onAddressChanged call.
            YCarBizBaseActivity.this.onAddressChanged(fromAddress);
            CityManager.getInstance().removeListener(this);
        }
    };

    public MapContainerView getCurrentMapView() {
        return mapView;
    }

    private MapContainerView createMapView(Bundle savedInstanceState) {
        // Built with the application object from App.getInstance rather than this activity, and
        // each map gets the same shared dispatchers, so listeners added through this class survive
        // a map being recreated.
        MapContainerView mapView = new MapContainerView(App.getInstance());
        mapView.getMap().setOnMarkerDragListener(markerDragDispatcher);
        mapView.getMap().setOnMapLoadedCallback(mapLoadedDispatcher);
        mapView.getMap().setOnMapLongClickListener(mapLongClickDispatcher);
        mapView.getMap().setOnMapClickListener(mapClickDispatcher);
        mapView.getMap().setOnMarkerClickListener(markerClickDispatcher);
        // Turns off the built-in zoom controls before the logo and scale anchors are set.
        mapView.setZoomControlsEnable(false);
        mapView.getMap().setLogoAnchor(1);
        mapView.getMap().setScaleAnchor(1);
        return mapView;
    }

    protected void setLocating(boolean isLocating) {
        if (mapView != null) {
            // The marker label is the user's phone, or the uid when the phone is empty, or an
            // empty string with no logged-in user.
            String userPhone = "";
            if (LoginFacade.getUserInfo() != null) {
                userPhone = !Args.TextUtils2.isEmpty(LoginFacade.getUserInfo().getPhone()) ? LoginFacade.getUserInfo().getPhone()
                        : LoginFacade.getUserInfo().getUid();
            }
            mapView.setMyLocationMarker(isLocating, userPhone);
            // Passing false only hides the marker; locationCallback stays registered until
            // onDestroy.
            if (isLocating) {
                LocationHelper.getInstance(App.getInstance()).addListener(locationCallback);
            }
        }
    }

    protected void onLocatingChanged(boolean isLocating) {

    }

    /**
     * Every add method in this class inserts at the head, so the most recently added listener runs
     * first: adding A then B notifies B, then A.
     */
    private LinkedList<TencentMap.OnMapClickListener> mapClickListeners = new LinkedList<>();

    TencentMap.OnMapClickListener mapClickDispatcher = new TencentMap.OnMapClickListener() {

        @Override
        public void onMapClick(LatLng latLng) {
            // This is a for-each over a copy of the LinkedList, so a listener may add or remove
            // map-click listeners inside its callback.
            for (TencentMap.OnMapClickListener listener : new LinkedList<>(mapClickListeners)) {
                listener.onMapClick(latLng);
            }
        }
    };

    public void addOnMapClickListener(TencentMap.OnMapClickListener listener) {
        mapClickListeners.add(0, listener);
    }

    public void removeOnMapClickListener(TencentMap.OnMapClickListener listener) {
        mapClickListeners.remove(listener);
    }

    private LinkedList<TencentMap.OnMarkerClickListener> markerClickListeners = new LinkedList<>();

    TencentMap.OnMarkerClickListener markerClickDispatcher = new TencentMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // A marker whose title equals HIDE_INFOWINDOW as a string has its info window hidden
            // and disabled; any other marker shows it.
            if ((MarkerConstant.HIDE_INFOWINDOW + "").equals(marker.getTitle())) {
                marker.hideInfoWindow();
                marker.setInfoWindowEnable(false);
            }
            else {
                marker.showInfoWindow();
                marker.setInfoWindowEnable(true);
            }
            // Iterates the live list, not a copy as map clicks do, so a marker-click listener must
            // not add or remove marker-click listeners from inside its callback.
            for (TencentMap.OnMarkerClickListener listener : markerClickListeners) {
                listener.onMarkerClick(marker);
            }
            // Always consumes the click, whatever the listeners return.
            return true;
        }
    };

    public void addOnMarkerClickListener(TencentMap.OnMarkerClickListener listener) {
        markerClickListeners.add(0, listener);
    }

    public void removeOnMarkerClickListener(TencentMap.OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    private LinkedList<TencentMap.OnMarkerDragListener> markerDragListeners = new LinkedList<>();

    private TencentMap.OnMarkerDragListener markerDragDispatcher = new TencentMap.OnMarkerDragListener() {
        @Override
        public void onMarkerDragStart(Marker marker) {
            // Drag start, move and end all walk the live list, so drag listeners must not change
            // the list while being notified.
            for (TencentMap.OnMarkerDragListener listener : markerDragListeners) {
                listener.onMarkerDragStart(marker);
            }
        }

        @Override
        public void onMarkerDrag(Marker marker) {
            for (TencentMap.OnMarkerDragListener listener : markerDragListeners) {
                listener.onMarkerDrag(marker);
            }
        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            for (TencentMap.OnMarkerDragListener listener : markerDragListeners) {
                listener.onMarkerDragEnd(marker);
            }
        }
    };

    public void addOnMarkerDragListener(TencentMap.OnMarkerDragListener listener) {
        markerDragListeners.add(0, listener);
    }

    public void removeOnMarkerDragListener(TencentMap.OnMarkerDragListener listener) {
        markerDragListeners.remove(listener);
    }

    private LinkedList<TencentMap.OnMapLoadedCallback> mapLoadedCallbacks = new LinkedList<>();

    private TencentMap.OnMapLoadedCallback mapLoadedDispatcher = new TencentMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            // Indexes the list by position, re-reading its size each pass, so a callback that
            // removes an entry shifts the remaining ones under the index.
            for (int i = 0; i < mapLoadedCallbacks.size(); i++) {
                mapLoadedCallbacks.get(i).onMapLoaded();
            }
        }
    };

    public void addOnMapLoadedCallback(TencentMap.OnMapLoadedCallback callback) {
        this.mapLoadedCallbacks.add(0, callback);
    }

    public void removeOnMapLoadedCallback(TencentMap.OnMapLoadedCallback callback) {
        this.mapLoadedCallbacks.remove(callback);
    }

    private LinkedList<TencentMap.OnMapLongClickListener> mapLongClickListeners = new LinkedList<>();

    private TencentMap.OnMapLongClickListener mapLongClickDispatcher = new TencentMap.OnMapLongClickListener() {
        @Override
        public void onMapLongClick(LatLng latLng) {
            LogUtil.d(logTag, " onMapLongClick");
            // Same head-first order and index walk as map-loaded callbacks.
            for (int i = 0; i < mapLongClickListeners.size(); i++) {
                mapLongClickListeners.get(i).onMapLongClick(latLng);
            }
        }
    };

    public void addOnMapLongClickListener(TencentMap.OnMapLongClickListener mapLongClickListener) {
        this.mapLongClickListeners.add(0, mapLongClickListener);
    }

    public void removeOnMapLongClickListener(TencentMap.OnMapLongClickListener mapLongClickListener) {
        this.mapLongClickListeners.remove(mapLongClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            // The map's resume, pause, start and stop follow the activity's own callbacks one for
            // one.
            mapView.resumeMap();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.pauseMap();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.startMap();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.stopMap();
        }
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy, and the location and address listeners are
        // dropped afterwards, so neither can reach this activity once it is gone.
        releaseMapView();
        super.onDestroy();
        LocationHelper.getInstance(App.getInstance()).removeListener(locationCallback);
        CityManager.getInstance().removeListener(locationListener);
    }

    public void setFirstLocate(boolean firstLocate) {
        // Setting true makes the next usable location fix center the camera again.
        this.firstLocate = firstLocate;
    }
}
