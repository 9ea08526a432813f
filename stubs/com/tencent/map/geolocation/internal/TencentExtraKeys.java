// Stand-in for the Tencent location SDK class of the same name (com.tencent.map.geolocation.internal.TencentExtraKeys).
package com.tencent.map.geolocation.internal;

public final class TencentExtraKeys {
    private static volatile boolean mockLocationFilterEnabled = true;

    private TencentExtraKeys() {
    }

    /** When on, the SDK drops fixes that come from a mock location provider. */
    public static void enableMockLocationFilter(boolean enable) {
        mockLocationFilterEnabled = enable;
    }

    public static boolean isMockLocationFilterEnabled() {
        return mockLocationFilterEnabled;
    }
}
