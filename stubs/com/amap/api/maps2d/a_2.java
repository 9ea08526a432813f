/*
 * Stand-in for the AMap 2D SDK's (obfuscated) AMap, the map object of a MapView. It keeps the
 * camera, markers, own position and listeners; its MapView draws them as plain shapes (no tiles,
 * no renderer). Members as AMapProxy calls them: a() clears the markers, a(o) moves and b(o)
 * animates the camera (here: moves), a(MarkerOptions) adds a marker, a(MyLocationStyle),
 * a(q) location source, a(c) info window adapter, a(OnMapLoadedListener), b() turns the own
 * position layer on, c() centres the camera on the own position, d() the UI settings.
 */
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.i;

import java.util.ArrayList;
import java.util.List;

public final class a_2 implements i.Owner {

    /** Told once the map has its size and can be drawn. */
    public interface OnMapLoadedListener {
        void a();
    }

    private final MapView view;
    final List<i> markers = new ArrayList<i>();
    CameraPosition camera = new CameraPosition(new LatLng(39.9, 116.4), 10f, 0f, 0f);
    MyLocationStyle locationStyle;
    boolean locationLayer;
    Location ownPosition;
    c infoWindowAdapter;
    private final UiSettings uiSettings = new UiSettings();
    private OnMapLoadedListener loadedListener;
    boolean loaded;

    a_2(MapView view) {
        this.view = view;
    }

    public void a() {
        markers.clear();
        changed();
    }

    public void a(o update) {
        if (update.position != null) {
            camera = update.position;
        } else {
            camera = new CameraPosition(camera.target, update.zoom, camera.tilt, camera.bearing);
        }
        changed();
    }

    public void b(o update) {
        a(update);
    }

    public i a(MarkerOptions options) {
        i marker = new i(options, this);
        markers.add(marker);
        changed();
        return marker;
    }

    public void a(MyLocationStyle style) {
        locationStyle = style;
        changed();
    }

    public void a(q source) {
        source.a(new r() {
            @Override
            public void a(Location location) {
                ownPosition = location;
                changed();
            }
        });
    }

    public void a(c adapter) {
        infoWindowAdapter = adapter;
        changed();
    }

    public void a(OnMapLoadedListener listener) {
        loadedListener = listener;
        if (loaded) {
            listener.a();
        }
    }

    public void b() {
        locationLayer = true;
        changed();
    }

    public void c() {
        if (ownPosition != null) {
            camera = new CameraPosition(new LatLng(ownPosition.getLatitude(), ownPosition.getLongitude()),
                    camera.zoom, camera.tilt, camera.bearing);
            changed();
        }
    }

    public UiSettings d() {
        return uiSettings;
    }

    /** The camera now. */
    public CameraPosition getCameraPosition() {
        return camera;
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (loadedListener != null) {
                loadedListener.a();
            }
        }
    }

    @Override
    public void removeMarker(i marker) {
        markers.remove(marker);
        changed();
    }

    @Override
    public void changed() {
        view.refresh();
    }
}
