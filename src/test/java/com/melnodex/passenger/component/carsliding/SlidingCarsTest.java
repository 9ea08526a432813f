/*
 * Tests the car-sliding renderer on a real map view. batch builds a render config with one car and
 * its list of vector points. The sliding API renders that config into markers on the map. The test
 * waits for the marker to slide to the last point. It then renders a batch without that car and
 * waits for the marker to be removed, which shows the API keeps state between render calls.
 */
package com.melnodex.passenger.component.carsliding;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.didi.map.MapContainerView;
import com.didi.next.psnger.component.carsliding.model.NextCar;
import com.didi.next.psnger.component.carsliding.model.NextVectorCoordinate;
import com.melnodex.passenger.component.carsliding.api.SlidingApi;
import com.melnodex.passenger.component.carsliding.api.SlidingApiFactory;
import com.melnodex.passenger.component.carsliding.filter.DefaultSlideStrategy;
import com.melnodex.passenger.component.carsliding.filter.ThresholdStrategy;
import com.melnodex.passenger.component.carsliding.model.CarRenderConfig;
import com.melnodex.passenger.component.carsliding.model.DriverCollection;
import com.melnodex.passenger.component.carsliding.model.MarkerItem;
import com.melnodex.passenger.component.carsliding.model.RenderStrategy;
import com.melnodex.passenger.component.map.MapCanvas;
import com.melnodex.passenger.component.map.TencentMapAdapter;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlidingCarsTest {

    /**
     * Every batch shares the same strategy, threshold, timeout and slide settings, so only the car
     * id and its points differ between renders.
     */
    private static CarRenderConfig batch(String id, NextVectorCoordinate... points) {
        NextCar car = new NextCar(id);
        // Wrapping in an ArrayList gives the car a resizable list instead of the fixed-size view
        // Arrays.asList returns.
        car.setNextVectorCoordinateList(new ArrayList<>(Arrays.asList(points)));
        DriverCollection drivers = new DriverCollection();
        drivers.add(car);
        // The settings CarSlidingController renders nearby drivers with.
        return new CarRenderConfig.Builder().setStrategy(new DefaultSlideStrategy())
                .setThreshold(new ThresholdStrategy(10d)).setDriverCollection(drivers)
                .setTimeout(1500).setRenderStrategy(RenderStrategy.SLIDE).setFlags(true, true)
                .setAnimated(true).build();
    }

    @Test
    public void carSlidesThroughItsPositionsAndTurns() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapContainerView view = new MapContainerView(activity);
        activity.setContentView(view);
        TencentMapAdapter adapter = new TencentMapAdapter();
        adapter.attachMap(view.getMap());
        // The adapter wraps the view's map, and the canvas built on it is what the sliding API
        // draws markers on.
        SlidingApi api = SlidingApiFactory.create(new MapCanvas(adapter));

        // The first two points share a latitude and step east; the third moves both north and
        // east.
        List<MarkerItem> items = api.render(batch("7",
                new NextVectorCoordinate(39.9800, 116.3000, 90, 1),
                new NextVectorCoordinate(39.9800, 116.3020, 90, 2),
                new NextVectorCoordinate(39.9810, 116.3040, 45, 3)));
        assertEquals(1, items.size());
        final Marker car = items.get(0).getMarker();
        assertTrue(view.getMap().getMapMarkers().contains(car));
        // Just after render, the marker sits on the first point because the slide has not advanced
        // yet.
        assertEquals(new LatLng(39.9800, 116.3000), car.getPosition());

        final LatLng last = new LatLng(39.9810, 116.3040);
        // await polls until the marker reaches the final point, which it can only do through the
        // animated slide.
        await(() -> last.equals(car.getPosition()));
        // The expected 63.4 is the bearing of the last leg in plain degree steps. Latitude rises
        // 0.0010 and longitude 0.0020, giving atan(0.0020/0.0010) ≈ 63.43. That differs from the
        // 45 passed with the last point.
        assertEquals(last, car.getPosition());
        // It turned from due east toward the north-east leg.
        assertEquals(63.4f, car.getRotateAngle(), 0.1f);

        // A car missing from the next batch leaves the map.
        api.render(batch("8", new NextVectorCoordinate(39.9700, 116.3100, 0, 4)));
        // Car 8 replaces car 7, so the earlier marker must leave the map. The wait allows the
        // removal to happen after render returns.
        await(() -> !view.getMap().getMapMarkers().contains(car));
        assertTrue(!view.getMap().getMapMarkers().contains(car));
    }
}
