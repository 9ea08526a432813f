/*
 * Movement animation toward a target LatLng; it forwards the target, duration, interpolator and
 * listener to the SDK TranslateAnimation and keeps copies in its own fields.
 */
package com.melnodex.passenger.component.map.animation;

import android.view.animation.Interpolator;

import com.tencent.tencentmap.mapsdk.maps.model.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.TranslateAnimation;

/**
 * 移动Animation
 */
public class TranslateAnimationWrapper extends TranslateAnimation implements WrappedAnimation {
    private LatLng toPosition;
    private long duration;
    private Interpolator interpolator;
    private AnimationListener animationListener;

    /**
     * The target position is passed to the superclass and also stored.
     */
    public TranslateAnimationWrapper(LatLng toPosition){
        super(toPosition);
        this.toPosition = toPosition;
    }

    @Override
    public void setDuration(long durationMillis) {
        super.setDuration(durationMillis);
        this.duration = durationMillis;
    }

    @Override
    public void setInterpolator(Interpolator i) {
        super.setInterpolator(i);
        this.interpolator = i;
    }

    @Override
    public void setAnimationListener(AnimationListener listener) {
        super.setAnimationListener(listener);
        this.animationListener = listener;
    }

    @Override
    public Animation toAnimation() {
        return null;
    }
}
