/*
 * Robolectric test of ImageMarker. A marker is added to a map view with an image URL, and the test
 * then calls the marker's iconTarget itself with a 120x80 bitmap, as a finished image load would.
 */
package com.didi.map.marker;

import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.graphics.Bitmap;

import com.didi.map.MapContainerView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageMarkerTest {

    /** An image that arrives after the marker is on the map replaces the marker's default icon. */
    @Test
    public void anImageArrivingAfterAddingShowsOnTheMarker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapContainerView view = new MapContainerView(activity);
        activity.setContentView(view);
        ImageMarker marker = new ImageMarker(view, new LatLng(31.2304, 121.4737), "http://127.0.0.1:9/car.png");
        marker.addToMap();
        // The icon set when the marker is added is kept so it can be compared with the icon after
        // the image arrives.
        BitmapDescriptor defaultIcon = marker.getMarker().getIcon();

        marker.iconTarget.onResourceReady(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888), null);
        // assertNotSame checks object identity only, so any new descriptor passes, whatever pixels
        // it holds.
        assertNotSame(defaultIcon, marker.getMarker().getIcon());
    }
}
