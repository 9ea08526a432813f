/*
 * Wraps one map marker and routes its events: it registers itself with the MapController as the
 * marker's click and drag listener and relays those events to listeners a caller sets. The marker
 * is either passed in, with listeners bound at once, or built from MarkerOptions by add(). On a
 * click or on showInfoWindow, the chosen info window adapter and its click listener are installed
 * on the controller. remove() unbinds the listeners, removes the marker and notifies Observable
 * observers. suspend/resume block visibility changes and then restore the earlier state.
 */
package com.melnodex.passenger.component.map.overlay;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import com.melnodex.passenger.component.map.MapController;

import java.util.Observable;

/**
 * 标点物
 */
public class MarkerOverlay extends Observable implements MapController.MarkerClickListener,
        MapController.MarkerDragListener, Overlay {
    /**
     * Creates the marker and dispatches its events; adapters set on it apply without naming a
     * marker.
     */
    private MapController map;

    /**
     * Target of forwarded clicks; null means only the info window rebinding happens.
     */
    private MapController.MarkerClickListener clickListener;

    /**
     * Target of forwarded drag events; null drops them.
     */
    private MapController.MarkerDragListener dragListener;

    private MapController.InfoWindowAdapter infoWindowAdapter;
    private MapController.MultiPositionInfoWindowAdapter multiPositionInfoWindowAdapter;
    private MapController.InfoWindowClickListener infoWindowListener;
    /**
     * Set by whichever of setInfoWindowAdapter or setMultiPositionInfoWindowAdapter ran last; decides
     * which adapter bindInfoWindowHandlers installs.
     */
    private boolean multiPositionMode = false;

    /**
     * Null before add() and after remove(); showInfoWindow, hideInfoWindow and the fixing-point
     * setters dereference it directly.
     */
    private Marker marker;

    /**
     * Read by add() and applyOptions(); the Marker constructor takes it from the marker.
     */
    private MarkerOptions options;

    /**
     * While suspended, setVisible is ignored; visibleBeforeSuspend is restored by resume().
     */
    private boolean suspended;
    private boolean visibleBeforeSuspend;

    /**
     * Binds listeners immediately, since add() will not create a marker while one is set.
     */
    public MarkerOverlay(final MapController map, Marker marker) {
        this.map = map;
        this.marker = marker;
        this.options = marker.getOptions();

        bindListeners();
    }

    /**
     * The marker is created later by add().
     */
    public MarkerOverlay(final MapController map, MarkerOptions options) {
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
     * Stores only; applyOptions() pushes the values onto the marker.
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
        // Calls made while suspended are dropped rather than queued.
        if (!suspended && marker != null) {
            marker.setVisible(visible);
        }
    }

    @Override
    public void suspend() {
        // Without a marker the previous snapshot, initially false, is kept.
        suspended = true;
        if (marker != null) {
            visibleBeforeSuspend = getMarker().isVisible();
        }
    }

    @Override
    public void resume() {
        // Clearing the flag first lets setVisible take effect.
        suspended = false;
        setVisible(visibleBeforeSuspend);
    }

    /**
     * Copies position, rotation, icon, anchor, alpha, display level and the overturn flag; it is a
     * no-op if the options or the marker are null.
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
        // success stays true once the options carry a position, whatever addMarker returns; the
        // result is false only when the options or position are missing.
        boolean success = true;

        if (marker == null) {
            if (options != null && options.getPosition() != null) {
                marker = map.addMarker(options);

                bindListeners();
            } else {
                success = false;
            }
        }

        return success;
    }

    private void bindListeners() {
        // The null check guards only the info window call; both listener registrations pass the
        // marker through.
        if (marker != null) {
            marker.setInfoWindowEnable(false);
        }
        map.setMarkerClickListener(marker, this);
        map.setMarkerDragListener(marker, this);
    }

    @Override
    public void remove() {
        // Observers are notified before marker is nulled, so getMarker() still returns the removed
        // marker while they run.
        if (marker != null) {
            map.removeMarkerClickListener(marker);
            map.removeMarkerDragListener(marker);
            hideInfoWindow();
            marker.remove();

            setChanged();
            notifyObservers();
            marker = null;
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
     * Binding first ensures the controller holds this overlay's adapter before the window is
     * shown.
     */
    public void showInfoWindow() {
        bindInfoWindowHandlers();
        marker.setInfoWindowEnable(true);
        marker.showInfoWindow();
    }

    /**
     * With no adapter the window is disabled; otherwise the mode picks one adapter and clears the
     * other.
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
        // The controller's info window click listener is cleared along with hiding the window.
        map.setInfoWindowClickListener(null);
        marker.hideInfoWindow();
        marker.setInfoWindowEnable(false);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Reinstalls this overlay's adapters on each click; the method returns true in every case.
        bindInfoWindowHandlers();

        if (clickListener != null) {
            clickListener.onMarkerClick(marker);
        }

        return true;
    }

    /**
     * Requires an existing marker.
     */
    public void setFixingPointEnabled(boolean b) {
        marker.setFixingPointEnable(b);
    }

    public void setFixingPoint(int x, int y) {
        marker.setFixingPoint(x, y);
    }
}
