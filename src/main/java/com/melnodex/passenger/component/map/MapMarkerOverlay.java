/*
 * Wraps one map marker and routes its events: it registers itself with the MapController as the
 * marker's click and drag listener, then passes those events on to the listeners a caller sets.
 * The marker either comes in ready-made, in which case listeners are bound at once, or is built
 * from MarkerOptions by add(). On a click or on showInfoWindow, it installs whichever info window
 * adapter was chosen, together with the click listener, on the controller. remove() unbinds
 * everything, deletes the marker and notifies Observable observers. suspend/resume freeze
 * visibility changes and restore the earlier state.
 */
package com.melnodex.passenger.component.map;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import com.melnodex.passenger.component.map.overlay.Overlay;

import java.util.Observable;

/**
 * 标点物
 */
public class MapMarkerOverlay extends Observable implements MapController.MarkerClickListener,
        MapController.MarkerDragListener, Overlay {
    /**
     * Creates the marker and dispatches its events; info window adapters and their click listener
     * are set on it without naming a marker.
     */
    private MapController map;

    /**
     * Receives forwarded clicks; when null, clicks still rebind info window handlers but reach
     * nobody else.
     */
    private TencentMap.OnMarkerClickListener clickListener;

    /**
     * Receives forwarded drag events; when null they are dropped.
     */
    private TencentMap.OnMarkerDragListener dragListener;

    private MapController.InfoWindowAdapter infoWindowAdapter;
    private MapController.MultiPositionInfoWindowAdapter multiPositionInfoWindowAdapter;
    private MapController.InfoWindowClickListener infoWindowListener;
    /**
     * Picks which adapter bindInfoWindowHandlers installs; whichever of setInfoWindowAdapter or
     * setMultiPositionInfoWindowAdapter was called last decides.
     */
    private boolean multiPositionMode = false;

    /**
     * Null until add() succeeds and again after remove(); showInfoWindow, hideInfoWindow and the
     * fixing-point setters dereference it, so call them only while it exists.
     */
    private Marker marker;

    /**
     * Source for add() and applyOptions(); with the Marker constructor it is the marker's own
     * options.
     */
    private MarkerOptions options;

    /**
     * While true, setVisible is ignored; visibleBeforeSuspend holds the state that resume()
     * restores.
     */
    private boolean suspended;
    private boolean visibleBeforeSuspend;

    /**
     * The marker already exists, so listeners are bound here; add() later skips creation because
     * marker is non-null.
     */
    public MapMarkerOverlay(final MapController map, Marker marker) {
        this.map = map;
        this.marker = marker;
        this.options = marker.getOptions();

        bindListeners();
    }

    /**
     * Nothing appears on the map until add() is called.
     */
    public MapMarkerOverlay(final MapController map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setClickListener(MapController.MarkerClickListener listener) {
        this.clickListener = listener;
    }

    public void setDragListener(MapController.MarkerDragListener listener) {
        this.dragListener = listener;
    }

    public void setInfoWindowAdapter(MapController.InfoWindowAdapter infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
        this.multiPositionMode = false;
    }

    public void setMultiPositionInfoWindowAdapter(MapController.MultiPositionInfoWindowAdapter multiPositionInfoWindowAdapter) {
        this.multiPositionInfoWindowAdapter = multiPositionInfoWindowAdapter;
        this.multiPositionMode = true;
    }

    public void setInfoWindowListener(MapController.InfoWindowClickListener infoWindowListener) {
        this.infoWindowListener = infoWindowListener;
    }

    /**
     * Only stores the options; call applyOptions() to push them onto an existing marker.
     */
    public void setOptions(MarkerOptions options) {
        this.options = options;
    }

    @Override
    public boolean isVisible() {
        return marker != null ? marker.isVisible() : false;
    }

    @Override
    public void setVisible(boolean visible) {
        // Requests made while suspended are not remembered; resume() restores the pre-suspend
        // visibility instead.
        if (!suspended && marker != null) {
            marker.setVisible(visible);
        }
    }

    @Override
    public void suspend() {
        // With no marker the snapshot keeps its previous value, which starts as false.
        suspended = true;
        if (marker != null) {
            visibleBeforeSuspend = getMarker().isVisible();
        }
    }

    @Override
    public void resume() {
        // The flag is cleared first, because setVisible does nothing while suspended.
        suspended = false;
        setVisible(visibleBeforeSuspend);
    }

    /**
     * Copies position, rotation, icon, anchor, alpha, display level and the info window overturn
     * flag onto the live marker; it does nothing if either the options or the marker is missing.
     */
    public void applyOptions() {
        if (options != null && marker != null) {
            marker.setPosition(options.getPosition());
            marker.setRotateAngle(options.getRotateAngle());
            marker.setIcon(options.getIcon());
            marker.setAnchor(options.getAnchorU(), options.getAnchorV());
            marker.setAlpha(options.getAlpha());
            marker.setDisplayLevel(options.getDisplayLevel());
            marker.setAutoOverturnInfoWindow(options.isInfoWindowAutoOverturn());
        }
    }

    @Override
    public boolean add() {
        // Returns true if a marker already exists or one was created; returns false when the
        // options or their position are missing, or when the controller returns no marker.
        boolean success = true;

        if (marker == null) {
            if (options != null && options.getPosition() != null) {
                marker = map.addMarker(options);

                if (marker == null) {
                    success = false;
                } else {
                    bindListeners();
                }
            } else {
                success = false;
            }
        }

        return success;
    }

    private void bindListeners() {
        if (marker != null) {
            // Info windows start disabled; only showInfoWindow turns them on for this marker.
            marker.setInfoWindowEnable(false);
        }
        map.setMarkerClickListener(marker, this);
        map.setMarkerDragListener(marker, this);
    }

    @Override
    public void remove() {
        // Listeners are unregistered while the marker is still valid; marker is nulled before
        // observers run, so getMarker() returns null to them.
        if (marker != null) {
            map.removeMarkerClickListener(marker);
            map.removeMarkerDragListener(marker);
            hideInfoWindow();
            marker.remove();
            marker = null;

            setChanged();
            notifyObservers();
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        if (dragListener != null) {
            dragListener.onMarkerDragStart(marker);
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        if (dragListener != null) {
            dragListener.onMarkerDrag(marker);
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        if (dragListener != null) {
            dragListener.onMarkerDragEnd(marker);
        }
    }

    /**
     * Handlers are bound before enabling, so the controller holds this overlay's adapter when the
     * window is drawn.
     */
    public void showInfoWindow() {
        bindInfoWindowHandlers();
        marker.setInfoWindowEnable(true);
        marker.showInfoWindow();
    }

    /**
     * With neither adapter set, the window is disabled; otherwise one adapter is installed and the
     * other cleared, so the two kinds are never active together.
     */
    private void bindInfoWindowHandlers() {
        if (infoWindowAdapter == null && multiPositionInfoWindowAdapter == null) {
            marker.setInfoWindowEnable(false);
        } else {
            if (multiPositionMode) {
                map.setInfoWindowAdapter(null);
                map.setMultiPositionInfoWindowAdapter(multiPositionInfoWindowAdapter);
            } else {
                map.setMultiPositionInfoWindowAdapter(null);
                map.setInfoWindowAdapter(infoWindowAdapter);
            }

            map.setInfoWindowClickListener(infoWindowListener);
        }
    }

    public void hideInfoWindow() {
        // Clears the controller's info window click listener before hiding the marker's window.
        map.setInfoWindowClickListener(null);
        marker.hideInfoWindow();
        marker.setInfoWindowEnable(false);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Rebinding on each click makes the controller's adapter match the clicked marker's
        // overlay; the method returns true in every case.
        bindInfoWindowHandlers();

        if (clickListener != null) {
            clickListener.onMarkerClick(marker);
        }

        return true;
    }

    /**
     * Needs a live marker.
     */
    public void setFixingPointEnabled(boolean b) {
        marker.setFixingPointEnable(b);
    }

    public void setFixingPoint(int x, int y) {
        marker.setFixingPoint(x, y);
    }
}
