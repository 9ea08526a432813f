/*
 * Checks the nearest-address lookup when the map controller answers nothing. A dynamic proxy
 * implements MapController with every method returning null, so any camera query yields null. The
 * lookup must then return null instead of failing, even for a candidate at the exact queried
 * point.
 */
package com.melnodex.passenger.component.departure.recommend;

import static org.junit.Assert.assertNull;

import com.didi.sdk.component.search.address.model.Address;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.component.departure.app.BusinessContext;
import com.melnodex.passenger.component.map.MapController;
import com.melnodex.passenger.testing.ShadowMultiDexHost;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class RecommendManagerTest {

    /** A map not yet laid out has no camera position: the lookup finds no address rather than crashing. */
    @Test
    public void aLookupBeforeTheMapHasACameraFindsNothing() {
        MapController map = (MapController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MapController.class}, (proxy, method, args) -> null);
        BusinessContext context = new BusinessContext();
        // The context is bound to the application, the null-answering map, and null as its third
        // argument.
        context.bind(App.getInstance(), map, null);
        Address address = new Address();
        address.setLatitude(31.2304);
        address.setLongitude(121.4737);

        // The single address lies exactly on the queried position, yet no result is expected while
        // the camera is unknown.
        assertNull(new RecommendManager(context).findNearestAddress(new LatLng(31.2304, 121.4737),
                Collections.singletonList(address)));
    }
}
