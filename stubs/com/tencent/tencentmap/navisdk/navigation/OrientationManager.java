// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.OrientationManager):
// hands the device orientation to navigation listeners, through the map SDK's OrientationManager (needs Global.context).
package com.tencent.tencentmap.navisdk.navigation;

import java.util.HashMap;
import java.util.Map;

public final class OrientationManager {
    private static final OrientationManager INSTANCE = new OrientationManager();

    private final Map<OrientationListener, com.tencent.tencentmap.mapsdk.maps.OrientationListener> bridges =
            new HashMap<OrientationListener, com.tencent.tencentmap.mapsdk.maps.OrientationListener>();

    private OrientationManager() {
    }

    public static OrientationManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addOrientationListener(final OrientationListener listener) {
        if (listener == null || bridges.containsKey(listener) || Global.context == null) {
            return;
        }
        com.tencent.tencentmap.mapsdk.maps.OrientationListener bridge = listener::onOrientationChanged;
        bridges.put(listener, bridge);
        com.tencent.tencentmap.mapsdk.maps.OrientationManager.getInstance(Global.context).addOrientationListener(bridge);
    }

    public synchronized void removeOrientationListener(OrientationListener listener) {
        com.tencent.tencentmap.mapsdk.maps.OrientationListener bridge = bridges.remove(listener);
        if (bridge != null && Global.context != null) {
            com.tencent.tencentmap.mapsdk.maps.OrientationManager.getInstance(Global.context)
                    .removeOrientationListener(bridge);
        }
    }
}
