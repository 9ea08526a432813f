/*
 * Creates SlidingApi instances; each create call returns a new, empty SlidingMarkerManager on the
 * given factory.
 */
package com.melnodex.passenger.component.carsliding.api;

import com.melnodex.passenger.component.map.MapObjectFactory;

public final class SlidingApiFactory {
    private SlidingApiFactory() {
    }

    public static SlidingApi create(MapObjectFactory mapObjectFactory) {
        return new SlidingMarkerManager(mapObjectFactory);
    }
}
