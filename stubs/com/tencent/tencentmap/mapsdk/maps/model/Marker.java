// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.model.Marker).
// Keeps the marker's state; the map (stand-in MapView) draws it from that state.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tencentmap.mapsdk.maps.internal.OverlayHost;

public final class Marker {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String id;
    private final OverlayHost host;
    private MarkerOptions options;
    private boolean clickable = true;
    private boolean removed;
    private boolean infoWindowShown;
    private boolean fixingPointEnable;
    private int fixingPointX;
    private int fixingPointY;
    private boolean naviState;
    private Object tag;
    private Animation animation;
    private AnimationListener animationListener;
    private volatile Runnable pendingAnimationEnd;
    private volatile Animation runningAnimation;

    public Marker(String id, MarkerOptions options, OverlayHost host) {
        this.id = id;
        this.options = options == null ? new MarkerOptions() : options.copy();
        this.host = host;
    }

    private void changed() {
        if (host != null && !removed) {
            host.overlayChanged(this);
        }
    }

    public String getId() {
        return id;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setMarkerOptions(MarkerOptions options) {
        if (options != null) {
            this.options = options.copy();
            changed();
        }
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
        changed();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void setTitle(String title) {
        options.title(title);
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
        changed();
    }

    public void setAnchor(float u, float v) {
        options.anchor(u, v);
        changed();
    }

    public float getRotateAngle() {
        return options.getRotateAngle();
    }

    public void setRotateAngle(float angle) {
        options.rotateAngle(angle);
        changed();
    }

    public float getAlpha() {
        return options.getAlpha();
    }

    public void setAlpha(float alpha) {
        options.alpha(alpha);
        changed();
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    public void setZIndex(float zIndex) {
        options.zIndex(zIndex);
        changed();
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
        changed();
    }

    public boolean isDraggable() {
        return options.isDraggable();
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isInfoWindowEnable() {
        return options.isInfoWindowEnable();
    }

    public void setInfoWindowEnable(boolean enable) {
        options.infoWindowEnable(enable);
        if (!enable && infoWindowShown) {
            hideInfoWindow();
        }
    }

    public void setAutoOverturnInfoWindow(boolean autoOverturn) {
        options.autoOverturnInfoWindow(autoOverturn);
    }

    public void setDisplayLevel(int level) {
        options.displayLevel(level);
    }

    public int getDisplayLevel() {
        return options.getDisplayLevel();
    }

    public void showInfoWindow() {
        if (removed || !options.isInfoWindowEnable()) {
            return;
        }
        infoWindowShown = true;
        if (host != null) {
            host.infoWindowShown(this, true);
        }
    }

    public void hideInfoWindow() {
        if (!infoWindowShown) {
            return;
        }
        infoWindowShown = false;
        if (host != null) {
            host.infoWindowShown(this, false);
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Pins the marker to a screen point (pixels in the map view) instead of its position. */
    public void setFixingPoint(int x, int y) {
        fixingPointX = x;
        fixingPointY = y;
        fixingPointEnable = true;
        changed();
    }

    public void setFixingPointEnable(boolean enable) {
        fixingPointEnable = enable;
        changed();
    }

    public boolean isFixingPointEnable() {
        return fixingPointEnable;
    }

    public int getFixingPointX() {
        return fixingPointX;
    }

    public int getFixingPointY() {
        return fixingPointY;
    }

    public boolean isNaviState() {
        return naviState;
    }

    public void setNaviState(boolean naviState, boolean keepDirection) {
        this.naviState = naviState;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Starts the animation set with setAnimation, with the listener set at this moment: the start
     * state now, the end state and the listener's onAnimationEnd after the animation's duration on
     * the main looper. An animation still running is cut short: it takes its end state without
     * telling its listener.
     */
    public boolean startAnimation() {
        final Animation current = animation;
        if (current == null || removed) {
            return false;
        }
        if (pendingAnimationEnd != null) {
            MAIN.removeCallbacks(pendingAnimationEnd);
            pendingAnimationEnd = null;
            if (runningAnimation != null) {
                runningAnimation.applyEnd(this);
            }
        }
        final AnimationListener listener = animationListener;
        runningAnimation = current;
        current.applyStart(this);
        if (current.getAnimationListener() != null) {
            current.getAnimationListener().onAnimationStart();
        }
        if (listener != null) {
            listener.onAnimationStart();
        }
        pendingAnimationEnd = new Runnable() {
            @Override
            public void run() {
                if (pendingAnimationEnd == this) {
                    pendingAnimationEnd = null;
                    runningAnimation = null;
                }
                current.applyEnd(Marker.this);
                if (current.getAnimationListener() != null) {
                    current.getAnimationListener().onAnimationEnd();
                }
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        };
        MAIN.postDelayed(pendingAnimationEnd, Math.max(0, current.getDuration()));
        return true;
    }

    public void remove() {
        if (removed) {
            return;
        }
        if (pendingAnimationEnd != null) {
            MAIN.removeCallbacks(pendingAnimationEnd);
            pendingAnimationEnd = null;
        }
        hideInfoWindow();
        removed = true;
        if (host != null) {
            host.removeOverlay(this);
        }
    }

    @Override
    public String toString() {
        return "Marker{" + id + " " + options.getPosition() + "}";
    }
}
