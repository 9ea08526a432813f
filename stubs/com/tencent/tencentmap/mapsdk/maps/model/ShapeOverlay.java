// Part of the Tencent map SDK stand-in: what a circle, polygon and polyline share (id, z-index, visibility,
// removal), each change told to the map that holds it.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.internal.OverlayHost;

abstract class ShapeOverlay {
    private final String id;
    private final OverlayHost host;
    private float zIndex;
    private boolean visible;
    private boolean removed;

    ShapeOverlay(String id, OverlayHost host, float zIndex, boolean visible) {
        this.id = id;
        this.host = host;
        this.zIndex = zIndex;
        this.visible = visible;
    }

    void changed() {
        if (host != null && !removed) {
            host.overlayChanged(this);
        }
    }

    public String getId() {
        return id;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public void remove() {
        if (!removed) {
            removed = true;
            if (host != null) {
                host.removeOverlay(this);
            }
        }
    }
}
