/*
 * Draws one polygon through the MapController from PolygonOptions, lets callers show or hide it,
 * and notifies Observable observers on removal; suspend/resume freeze visibility and then restore
 * it.
 */
package com.melnodex.passenger.component.map.overlay;

import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import com.melnodex.passenger.component.map.MapController;

import java.util.Observable;

/**
 * 多边形标记物
 */
public class PolygonOverlay extends Observable implements Overlay {

    private Polygon polygon;

    private MapController map;
    private PolygonOptions options;

    private boolean suspended;
    private boolean visibleBeforeSuspend;

    public PolygonOverlay(MapController map, PolygonOptions options) {
        this.map = map;
        this.options = options;
    }

    @Override
    public boolean add() {
        // Returns false only for null options; otherwise it stores whatever addPolygon returns,
        // and each call replaces the previous reference.
        boolean success = true;

        if (options == null) {
            success = false;
        } else {
            polygon = map.addPolygon(options);
        }

        return success;
    }

    @Override
    public void remove() {
        // Observers are told only when a polygon had been added.
        if (polygon != null) {
            polygon.remove();

            setChanged();
            notifyObservers();
        }
    }

    @Override
    public boolean isVisible() {
        return polygon != null ? polygon.isVisible() : false;
    }

    @Override
    public void setVisible(boolean visible) {
        // Has no effect while suspended or before add().
        if (!suspended && polygon != null) {
            polygon.setVisible(visible);
        }
    }

    @Override
    public void suspend() {
        // Captures visibility for resume(); with no polygon, the old snapshot, false at first,
        // remains.
        suspended = true;
        if (polygon != null) {
            visibleBeforeSuspend = polygon.isVisible();
        }
    }

    @Override
    public void resume() {
        // Clearing the flag first lets setVisible apply the saved state.
        suspended = false;
        setVisible(visibleBeforeSuspend);
    }

    /**
     * 获取界面控件Polygon
     */
    public Polygon getPolygon() {
        return polygon;
    }
}
