package com.didi.next.psnger.component.carsliding;

import com.didi.next.psnger.component.carsliding.model.NearDrivers;

/**
 * Draws the cars a sliding route receives; the route calls it on each batch and on its own
 * start, stop and destroy.
 */
public interface ISlidingBuildHelper {

    void addDriversToMap(NearDrivers drivers);

    void updateCarType(int startCarType, int endCarType);

    void setSmoothTime(int smoothTime);

    void onStart();

    void onStop();

    void onDestroy();
}
