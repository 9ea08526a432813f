/*
 * Tests BookingWaitMarker's countdown by adding a marker to a map on a bare activity, setting an
 * arrival time relative to now and running the main looper for three seconds. An arrival within
 * the hour must reach the timeout listener, while one further out must fill the info bubble with a
 * countdown.
 */
package com.melnodex.passenger.bussiness.arrival.marker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.didi.map.MapContainerView;
import com.melnodex.passenger.R;
import com.melnodex.passenger.testing.ShadowMultiDexHost;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class BookingWaitMarkerTest {

    /** A driver due within the hour: the countdown runs and tells the listener. */
    @Test
    public void anArrivalWithinTheHourReachesTheListener() throws Exception {
        BookingWaitMarker marker = markerOnMap();
        // A one-element array lets the anonymous listener count its calls.
        final int[] timeouts = {0};
        marker.setListener(new BookingWaitMarker.TimeoutListener() {
            @Override
            public void onTimeout() {
                timeouts[0]++;
            }
        });

        // Ten minutes ahead, 600,000 ms, is inside the hour, so the listener must be told exactly
        // once within the three seconds run.
        marker.setArrivalTime(System.currentTimeMillis() + 10 * 60 * 1000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, timeouts[0]);
        marker.remove();
    }

    /** A driver due in two hours: the bubble counts down to the departure. */
    @Test
    public void anArrivalOverAnHourAwayShowsTheCountdown() throws Exception {
        BookingWaitMarker marker = markerOnMap();

        // Two hours ahead, 7,200,000 ms, is past the hour; the marker's info view must then exist,
        // with text starting 距出发还有.
        marker.setArrivalTime(System.currentTimeMillis() + 2 * 60 * 60 * 1000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull(marker.infoView);
        TextView text = marker.infoView.findViewById(R.id.textview_content);
        assertTrue(text.getText().toString().startsWith("距出发还有"));
        marker.remove();
    }

    /** A booking-wait marker added to a map shown on an activity. */
    private static BookingWaitMarker markerOnMap() {
        // A plain Activity is enough to host the map view, and the marker is added to the map
        // before any test sets its arrival time.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapContainerView view = new MapContainerView(activity);
        activity.setContentView(view);
        BookingWaitMarker marker = new BookingWaitMarker(view, new LatLng(31.2304, 121.4737));
        marker.addToMap();
        return marker;
    }
}
