/*
 * Wraps one map polyline so that it can be added, removed, shown, hidden, suspended and resumed
 * through the Overlay interface. add must run first, because it creates the Polyline from the
 * stored options through the MapController. Until then the visibility calls do nothing and
 * isVisible reports false. While the wrapper is suspended, setVisible is ignored, and resume
 * restores the visibility recorded at suspend. Observers are notified only by remove, and only
 * when a polyline exists.
 */
package com.melnodex.passenger.component.map.overlay;

import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.melnodex.passenger.component.map.MapController;

import java.util.Observable;

public class PolylineWrapper extends Observable implements Overlay {
    private MapController mapDelegate;
    private Polyline polyline;
    private PolylineOptions options;

    private boolean suspended;
    private boolean visibleBeforeSuspend;

    public PolylineWrapper(MapController mapDelegate, PolylineOptions options) {
        this.mapDelegate = mapDelegate;
        this.options = options;
    }

    @Override
    public boolean add() {
        if(options == null) return false;

        polyline = mapDelegate.addPolyline(options);

        return true;
    }

    @Override
    public void remove() {
        if(polyline != null) {
            polyline.remove();

            setChanged();
            notifyObservers();
        }
    }

    @Override
    public boolean isVisible() {
        return polyline != null ? polyline.isVisible() : false;
    }

    @Override
    public void setVisible(boolean visible) {
        if(suspended) return;

        if(polyline != null) {
            polyline.setVisible(visible);
        }
    }

    @Override
    public void suspend() {
        suspended = true;
        if(polyline != null) {
            visibleBeforeSuspend = polyline.isVisible();
        }
    }

    @Override
    public void resume() {
        // The flag is cleared before setVisible is called, because setVisible returns early while
        // suspended. If suspend ran before add, the saved visibility keeps its previous value
        // (false at first), so resume hides the line.
        suspended = false;
        setVisible(visibleBeforeSuspend);
    }

    public Polyline getPolyline() {
        return polyline;
    }
}
