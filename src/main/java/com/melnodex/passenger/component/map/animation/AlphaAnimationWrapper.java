/*
 * Alpha fade animation that passes its from/to alpha, duration, interpolator and listener to the
 * SDK superclass while also keeping each value in a field of its own.
 */
package com.melnodex.passenger.component.map.animation;

import android.view.animation.Interpolator;

import com.tencent.tencentmap.mapsdk.maps.model.AlphaAnimation;
import com.tencent.tencentmap.mapsdk.maps.model.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;

/**
 * 渐变Animation类.可设置透明度从一个值变到另一个值.
 */
public class AlphaAnimationWrapper extends AlphaAnimation implements WrappedAnimation {
    private long duration;
    private Interpolator interpolator;
    private float fromAlpha;
    private float toAlpha;
    private AnimationListener animationListener;

    /**
     * Both alpha values go to the SDK constructor and are also stored locally.
     */
    public AlphaAnimationWrapper(float fromAlpha, float toAlpha) {
        super(fromAlpha, toAlpha);
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    /**
     * Each setter calls the superclass first, then keeps a copy of the same value.
     */
    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        this.duration = duration;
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
