/*
 * Draws one circle through the MapController from CircleOptions, lets callers show or hide it, and
 * notifies Observable observers when it is removed; suspend/resume lock visibility and then
 * restore it.
 */
package com.melnodex.passenger.component.map.overlay;

import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;

import com.melnodex.passenger.component.map.MapController;

import java.util.Observable;

/**
 * 圆形标记物
 */
public class CircleOverlay extends Observable implements Overlay {

    private Circle circle;

    private MapController map;
    private CircleOptions options;

    private boolean suspended;
    private boolean visibleBeforeSuspend;

    public CircleOverlay(MapController map, CircleOptions options) {
        this.map = map;
        this.options = options;
    }

    @Override
    public boolean add() {
        // Returns false only when options is null; otherwise the controller's result is stored,
        // and each call adds a new circle whose reference replaces the last.
        boolean success = true;

        if (options == null) {
            success = false;
        } else {
            circle = map.addCircle(options);
        }

        return success;
    }

    @Override
    public void remove() {
        // Observers are notified only if a circle was added.
        if (circle != null) {
            circle.remove();

            setChanged();
            notifyObservers();
        }
    }

    @Override
    public boolean isVisible() {
        return circle != null ? circle.isVisible() : false;
    }

    @Override
    public void setVisible(boolean visible) {
        // Ignored while suspended or before add().
        if (!suspended && circle != null) {
            circle.setVisible(visible);
        }
    }

    @Override
    public void suspend() {
        // Records visibility so that resume() can restore it; with no circle, the previous
        // snapshot, starting as false, is kept.
        suspended = true;
        if (circle != null) {
            visibleBeforeSuspend = circle.isVisible();
        }
    }

    @Override
    public void resume() {
        suspended = false;
        setVisible(visibleBeforeSuspend);
    }

    /**
     * 获取界面控件Circle
     */
    public Circle getCircle() {
        return circle;
    }
}
