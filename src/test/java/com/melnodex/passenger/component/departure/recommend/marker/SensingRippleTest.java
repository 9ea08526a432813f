/*
 * Tests that a ripple can be started, stopped and started again on a real map view. The context is
 * bound to the activity and the map adapter, and the ripple draws its circles onto that map.
 */
package com.melnodex.passenger.component.departure.recommend.marker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.didi.map.MapContainerView;
import com.melnodex.passenger.component.departure.app.BusinessContext;
import com.melnodex.passenger.component.map.TencentMapAdapter;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SensingRippleTest {

    /** A ripple stopped and started again on the same point shows its circles again. */
    @Test
    public void aStoppedRippleStartsAgainOnTheSamePoint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapContainerView view = new MapContainerView(activity);
        activity.setContentView(view);
        TencentMapAdapter adapter = new TencentMapAdapter();
        adapter.attachMap(view.getMap());
        BusinessContext context = new BusinessContext();
        context.bind(activity, adapter, null);
        SensingRipple ripple = new SensingRipple(activity, context);
        LatLng center = new LatLng(31.2304, 121.4737);

        ripple.start(center);
        ripple.stop();
        ripple.start(center);
        // The count is exact. Circles left over from the first start would fail it, and so would a
        // restart that draws nothing.
        assertEquals(2, view.getMap().getCircles().size());
        ripple.stop();
    }
}
