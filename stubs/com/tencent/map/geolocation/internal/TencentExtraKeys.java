// Stand-in for the Tencent location SDK class of the same name (com.tencent.map.geolocation.internal.TencentExtraKeys):
// the stand-in location manager makes no mock fixes, so there is nothing to filter.
package com.tencent.map.geolocation.internal;

public final class TencentExtraKeys {

    private TencentExtraKeys() {
    }

    /** When on, the SDK drops fixes that come from a mock location provider. */
    public static void enableMockLocationFilter(boolean enable) {
    }
}
