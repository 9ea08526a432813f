// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.model.Polyline).
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Rect;

import com.tencent.tencentmap.mapsdk.maps.internal.OverlayHost;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends ShapeOverlay {
    private final List<LatLng> points = new ArrayList<LatLng>();
    private float width;
    private int color;
    private float alpha;
    private boolean arrow;

    public Polyline(String id, PolylineOptions options, OverlayHost host) {
        super(id, host, options.getZIndex(), options.isVisible());
        points.addAll(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        alpha = options.getAlpha();
        arrow = options.isArrow();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public void setPoints(List<LatLng> newPoints) {
        points.clear();
        if (newPoints != null) {
            points.addAll(newPoints);
        }
        changed();
    }

    /** Inserts a point at the given index; the color of the part after it is given by colorIndex. */
    public void insertPoint(int index, LatLng point, int colorIndex) {
        if (index < 0 || index > points.size()) {
            return;
        }
        points.add(index, point);
        changed();
    }

    public int getWidth() {
        return (int) width;
    }

    public void setWidth(float width) {
        this.width = width;
        changed();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed();
    }

    /** Colors by part: colors[i] is the color of the line from point colorIndexes[i]; the stand-in draws one color. */
    public void setColors(int[] colors, int[] colorIndexes) {
        changed();
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isArrow() {
        return arrow;
    }

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
        changed();
    }

    public void addTurnArrow(int pointIndex, int length) {
    }

    public void cleanTurnArrow() {
    }

    public void setNaviRouteLineErase(boolean erase) {
    }

    /** The bounding rectangle of the line in 1e-6 degrees (left/right longitude, top/bottom latitude). */
    public Rect getNaviRouteLineVisibleRect() {
        if (points.isEmpty()) {
            return null;
        }
        Rect rect = null;
        for (LatLng p : points) {
            int x = (int) (p.longitude * 1e6);
            int y = (int) (p.latitude * 1e6);
            if (rect == null) {
                rect = new Rect(x, y, x, y);
            } else {
                rect.left = Math.min(rect.left, x);
                rect.right = Math.max(rect.right, x);
                rect.top = Math.max(rect.top, y);
                rect.bottom = Math.min(rect.bottom, y);
            }
        }
        return rect;
    }
}
