/*
 * Robolectric tests of the map view's my-location marker. Each test places the device by setting a
 * location on the location manager and idles the main looper so the update is delivered. markerAt
 * scans every marker on the map for a visible one at exactly the given position and returns null
 * if none matches, so a hidden marker counts as gone.
 */
package com.didi.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.tencent.map.geolocation.StandInLocation;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapContainerViewTest {

    private static Marker markerAt(MapContainerView view, LatLng position) {
        for (Marker marker : view.getMap().getMapMarkers()) {
            if (position.equals(marker.getPosition()) && marker.isVisible()) {
                return marker;
            }
        }
        return null;
    }

    @Test
    public void myLocationMarkerFollowsTheDevice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapContainerView view = new MapContainerView(activity);
        activity.setContentView(view);

        view.setMyLocationEnable(true);
        LatLng here = new LatLng(39.984, 116.307);
        TencentLocationManager.setStandInLocation(new StandInLocation(here.latitude, here.longitude));
        // Idling the main looper lets the location update reach the view before the marker is
        // looked up.
        ShadowLooper.idleMainLooper();
        assertNotNull("location marker at the device position", markerAt(view, here));

        LatLng moved = new LatLng(39.990, 116.320);
        TencentLocationManager.setStandInLocation(new StandInLocation(moved.latitude, moved.longitude));
        ShadowLooper.idleMainLooper();
        assertNotNull("location marker moved with the device", markerAt(view, moved));
        // The old position must hold no visible marker, which shows the marker moved rather than a
        // second one being added.
        assertEquals(null, markerAt(view, here));
    }

    @Test
    public void markerEnabledTwiceIsGoneWhenDisabled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapContainerView view = new MapContainerView(activity);
        activity.setContentView(view);

        LatLng here = new LatLng(39.984, 116.307);
        TencentLocationManager.setStandInLocation(new StandInLocation(here.latitude, here.longitude));
        // The location is set before enabling, and enabling twice must not leave a second marker
        // behind once the feature is disabled.
        view.setMyLocationEnable(true);
        view.setMyLocationEnable(true);
        ShadowLooper.idleMainLooper();
        assertNotNull(markerAt(view, here));

        view.setMyLocationEnable(false);
        // No looper idle runs here, so disabling must remove or hide the marker at once.
        assertEquals(null, markerAt(view, here));
    }
}
