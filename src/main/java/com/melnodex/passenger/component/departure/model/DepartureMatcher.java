/*
 * Converts a coordinate from one business line's address coordinates to another's. If the point
 * given is the same location as this address under the stored biz id, the address's coordinates
 * for the target biz are returned; otherwise the point is returned unchanged.
 */
package com.melnodex.passenger.component.departure.model;

import com.didi.sdk.component.search.address.model.Address;
import com.melnodex.passenger.component.map.util.GeoUtils;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.io.Serializable;

public class DepartureMatcher implements Serializable {
    private int bizId;
    private Address address;

    public DepartureMatcher(int bizID, Address address) {
        this.address = address;
        this.bizId = bizID;
    }

    public LatLng convertLatLng(LatLng latLng, int biz) {
        // Skipped when the target biz equals the stored one or there is no address, since no
        // conversion is needed then.
        if (address != null && this.bizId != biz) {
            LatLng oldBusinessLatLng = new LatLng(address.getLatitude(bizId), address.getLongitude(bizId));
            if (GeoUtils.isSameLocation(oldBusinessLatLng, latLng)) {
                LatLng newBusinessLatLng = new LatLng(address.getLatitude(biz), address.getLongitude(biz));
                return newBusinessLatLng;
            }
        }
        return latLng;
    }
}
