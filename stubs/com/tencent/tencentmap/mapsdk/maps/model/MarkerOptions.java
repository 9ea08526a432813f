// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions).
package com.tencent.tencentmap.mapsdk.maps.model;

/** Builder of a marker's first state. */
public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private float zIndex;
    private float rotateAngle;
    private float alpha = 1.0f;
    private boolean draggable;
    private boolean visible = true;
    private boolean infoWindowEnable = true;
    private boolean infoWindowAutoOverturn;
    private boolean flat;
    private boolean is3D;
    private int displayLevel;

    public MarkerOptions() {
    }

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions rotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        return this;
    }

    public MarkerOptions autoOverturnInfoWindow(boolean autoOverturn) {
        this.infoWindowAutoOverturn = autoOverturn;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions is3D(boolean is3D) {
        this.is3D = is3D;
        return this;
    }

    public MarkerOptions displayLevel(int displayLevel) {
        this.displayLevel = displayLevel;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public boolean isInfoWindowAutoOverturn() {
        return infoWindowAutoOverturn;
    }

    public boolean is3D() {
        return is3D;
    }

    public int getDisplayLevel() {
        return displayLevel;
    }

    MarkerOptions copy() {
        MarkerOptions o = new MarkerOptions(position);
        o.icon = icon;
        o.title = title;
        o.anchorU = anchorU;
        o.anchorV = anchorV;
        o.zIndex = zIndex;
        o.rotateAngle = rotateAngle;
        o.alpha = alpha;
        o.draggable = draggable;
        o.visible = visible;
        o.infoWindowEnable = infoWindowEnable;
        o.infoWindowAutoOverturn = infoWindowAutoOverturn;
        o.flat = flat;
        o.is3D = is3D;
        o.displayLevel = displayLevel;
        return o;
    }
}
