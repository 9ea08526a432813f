/*
 * Rotation animation that forwards its angles, pivot, duration, interpolator and listener to the
 * SDK RotateAnimation superclass and also keeps every value in its own fields.
 */
package com.melnodex.passenger.component.map.animation;

import android.view.animation.Interpolator;

import com.tencent.tencentmap.mapsdk.maps.model.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.RotateAnimation;

/*
 *旋转动画封装类
 */
public class RotateAnimationWrapper extends RotateAnimation implements WrappedAnimation {
    private long duration;
    private Interpolator interpolator;
    private AnimationListener animationListener;
    private float fromDegrees;
    private float pivotZ;
    private float toDegrees;
    private float pivotX;
    private float pivotY;

    /**
     * Arguments go to the superclass in the order fromDegrees, toDegrees, pivotX, pivotY, pivotZ;
     * the fields are then filled from the same values.
     */
    public RotateAnimationWrapper(float fromDegrees, float toDegrees, float pivotX, float pivotY, float pivotZ) {
        super(fromDegrees, toDegrees, pivotX, pivotY, pivotZ);
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
    }

    /**
     * The setters call the superclass before storing their own copy.
     */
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
