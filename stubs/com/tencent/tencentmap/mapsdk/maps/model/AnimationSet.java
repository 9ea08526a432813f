// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.model.AnimationSet).
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    private final List<Animation> animations = new ArrayList<Animation>();

    /**
     * Ignores shareInterpolator, unlike the SDK, where true makes added animations share the set's
     * interpolator.
     */
    public AnimationSet(boolean shareInterpolator) {
    }

    public boolean addAnimation(Animation animation) {
        if (animation == null) {
            return false;
        }
        return animations.add(animation);
    }

    public void cleanAnimation() {
        animations.clear();
    }

    @Override
    void applyStart(Marker marker) {
        for (Animation animation : animations) {
            animation.applyStart(marker);
        }
    }

    @Override
    void applyEnd(Marker marker) {
        for (Animation animation : animations) {
            animation.applyEnd(marker);
        }
    }
}
