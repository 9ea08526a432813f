// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.model.Animation).
// The stand-in does not draw frames: a started animation puts the marker in its start state, and after
// the duration (on the main looper) in its end state, calling the listener at start and end.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.animation.Interpolator;

public abstract class Animation {
    protected long duration;
    protected AnimationListener animationListener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setInterpolator(Interpolator interpolator) {
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public AnimationListener getAnimationListener() {
        return animationListener;
    }

    /** Puts the marker in the state the animation starts from. */
    abstract void applyStart(Marker marker);

    /** Puts the marker in the state the animation ends in. */
    abstract void applyEnd(Marker marker);
}
