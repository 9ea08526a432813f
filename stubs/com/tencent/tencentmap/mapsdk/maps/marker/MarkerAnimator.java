// Stand-in for the Tencent map engine's marker animator (com.tencent.tencentmap.mapsdk.maps.marker.MarkerAnimator):
// moves a marker from one engine point to another over a duration, one step per rendered frame (advance).
package com.tencent.tencentmap.mapsdk.maps.marker;

import android.os.SystemClock;

import com.tencent.map.lib.basemap.data.GeoPoint;

public class MarkerAnimator {
    public interface AnimationStateListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public interface AnimationValueListener {
        void onPositionChanged(int latitudeE6, int longitudeE6);

        void onAlphaChanged(float alpha);

        void onLightnessChanged(float lightness);

        void onRotationChanged(float angle, float axisX, float axisY, float axisZ);

        void onScaleChanged(float scaleX, float scaleY);
    }

    private final long duration;
    private AnimationStateListener stateListener;
    private AnimationValueListener valueListener;
    private GeoPoint from;
    private GeoPoint to;
    private long startTime;
    private boolean running;

    public MarkerAnimator(long duration) {
        this.duration = Math.max(0, duration);
    }

    public void setAnimationStateListener(AnimationStateListener listener) {
        stateListener = listener;
    }

    public void setAnimationValueListener(AnimationValueListener listener) {
        valueListener = listener;
    }

    /** Starts moving from one point to the other; false when either is missing. */
    public boolean start(GeoPoint from, GeoPoint to) {
        if (from == null || to == null) {
            return false;
        }
        this.from = new GeoPoint(from);
        this.to = new GeoPoint(to);
        startTime = SystemClock.uptimeMillis();
        running = true;
        if (stateListener != null) {
            stateListener.onAnimationStart();
        }
        return true;
    }

    public boolean isRunning() {
        return running;
    }

    /** One frame: reports the position for now, and ends once the duration has passed. */
    public void advance() {
        if (!running) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        float f = duration == 0 ? 1f : Math.min(1f, elapsed / (float) duration);
        int lat = Math.round(from.getLatitudeE6() + (to.getLatitudeE6() - from.getLatitudeE6()) * f);
        int lng = Math.round(from.getLongitudeE6() + (to.getLongitudeE6() - from.getLongitudeE6()) * f);
        if (valueListener != null) {
            valueListener.onPositionChanged(lat, lng);
        }
        if (f >= 1f) {
            running = false;
            if (stateListener != null) {
                stateListener.onAnimationEnd();
            }
        }
    }
}
