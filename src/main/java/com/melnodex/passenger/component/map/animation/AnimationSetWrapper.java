/*
 * Groups animations to run together as a set. Each animation added goes both into the SDK set and
 * into a local list. buildAnimationSet (also returned by toAnimation) makes a fresh SDK set from
 * that list by converting every WrappedAnimation, then applies the stored duration and
 * interpolator.
 */
package com.melnodex.passenger.component.map.animation;

import android.view.animation.Interpolator;

import com.tencent.tencentmap.mapsdk.maps.model.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationSet;

import java.util.LinkedList;
import java.util.List;

/**
 * 以set方式执行所有被addAnimation的Animation
 */
public class AnimationSetWrapper extends AnimationSet implements WrappedAnimation {
    private AnimationListener animationListener;
    private boolean shareInterpolator;
    private Interpolator interpolator;
    private long duration;
    /**
     * Created lazily on the first non-null add and kept in insertion order; cleanAnimation empties
     * it; null or empty yields a set with no children.
     */
    List<Animation> animations;

    @Override
    public Animation toAnimation() {
        return buildAnimationSet();
    }

    public AnimationSetWrapper(boolean shareInterpolator) {
        super(shareInterpolator);
        this.shareInterpolator = shareInterpolator;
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
    public boolean addAnimation(Animation a) {
        // A null argument is not recorded locally but is still passed to the superclass.
        if(a != null) {
            if(animations == null) {
                animations = new LinkedList<Animation>();
            }
            animations.add(a);
        }

        return super.addAnimation(a);
    }

    @Override
    public void cleanAnimation() {
        super.cleanAnimation();
        if(animations != null) {
            animations.clear();
        }
    }

    @Override
    public void setAnimationListener(AnimationListener listener) {
        super.setAnimationListener(listener);
        this.animationListener = listener;
    }

    public AnimationSet buildAnimationSet() {
        // A new set is built on each call, using the same shareInterpolator flag as this wrapper.
        AnimationSet animationSet = new AnimationSet(shareInterpolator);

        if (animations != null) {
            for (Animation anim : animations) {
                // Plain SDK animations cannot be converted, so any entry that is not a
                // WrappedAnimation aborts the build with a RuntimeException.
                if (anim instanceof WrappedAnimation) {
                    animationSet.addAnimation(((WrappedAnimation) anim).toAnimation());
                } else {
                    throw new RuntimeException("请使用DidiXXXAnimation来替代XXXAnimation!");
                }
            }
        }

        // A duration of 0, the unset default, leaves the new set's own duration; for example,
        // after setDuration(300) the set gets 300.
        if (duration > 0) {
            animationSet.setDuration(duration);
        }

        if (interpolator != null) {
            animationSet.setInterpolator(interpolator);
        }

        return animationSet;
    }
}
