/*
 * Drives the order home fragment inside the main activity through its host. A HostHandler wraps a
 * local callback that records the messages it receives and forwards map moves to a real map view
 * proxy. The test first posts an order notice through the app's notifier and checks the notice
 * text. It then taps the notice and the order-now button and checks the two messages that arrive,
 * in that order. Last it sets the passenger's location, taps locate, and reads the map camera to
 * check its target and zoom.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.evsavia.map.MapGestureListener;
import com.melnodex.passenger.DhfEnv;
import com.melnodex.passenger.R;
import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.common.AppContext;
import com.melnodex.passenger.data.Order;
import com.melnodex.passenger.model.notice.OrderNotice;
import com.melnodex.passenger.ui.container.DHFMainActivity;
import com.melnodex.passenger.ui.fragments.HostHandler;
import com.melnodex.passenger.ui.views.AMapProxy;
import com.melnodex.passenger.util.FragmentHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The order screens' home over the DHF home: a notice of one order, car now, locate on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DHFApplication.class)
public class OrderIndexTest {
    @Rule
    public final DhfEnv env = new DhfEnv();

    @Test
    public void orderNoticeOpensTheOrderAndLocateMovesTheMap() throws Exception {
        DHFMainActivity a = env.startMain(null);
        List<Message> toHost = new ArrayList<>();
        AMapProxy map = new AMapProxy(a);
        // The proxy is created with an empty bundle before use, so its map exists when locate
        // later moves the camera.
        map.onCreate(new Bundle());
        map.setGestureListener(new MapGestureListener());
        // the host: its messages, and its map (the DHF home's AMap)
        class Host implements Handler.Callback, HostHandler.MapController {
            @Override
            public boolean handleMessage(Message m) {
                // Copies the message, since the original may be recycled once handling returns;
                // ArrayList.add always returns true, which marks the message as handled.
                return toHost.add(Message.obtain(m));
            }

            @Override
            public void moveTo(Location location) {
                map.updateLocation(location);
            }
        }
        HostHandler host = new HostHandler(new Host());
        FragmentIndex f = new FragmentIndex();
        f.setHost(host);
        FragmentHelper.show(a.getSupportFragmentManager(), f, "order_index");
        // Settling runs pending work so the fragment's view exists before the findViewById calls
        // below.
        DhfEnv.settle(a);

        ArrayList<Order> orders = new ArrayList<>();
        orders.add(new Order());
        AppContext.notifier.post(new OrderNotice("Your car is on its way", orders));
        TextView notice = f.getView().findViewById(R.id.id_view_notice);
        assertEquals("Your car is on its way", notice.getText().toString());
        // The notice tap comes first, so the host must see message 2015 carrying the posted order
        // at index 0 and message 1000 at index 1.
        notice.performClick();
        f.getView().findViewById(R.id.id_btn_ordernow).performClick();
        DhfEnv.settle(a);
        assertEquals(2015, toHost.get(0).what);
        assertSame(orders.get(0), toHost.get(0).obj);
        assertEquals(1000, toHost.get(1).what);

        Location here = new Location("test");
        here.setLatitude(39.91);
        here.setLongitude(116.46);
        Bundle extras = new Bundle();
        extras.putString("addr_desc", "北京市朝阳区建国路88号");
        here.setExtras(extras);
        AppContext.passenger.setLocation(here);
        f.getView().findViewById(R.id.btn_locate).performClick();
        CameraPosition camera = ((MapView) map.findViewById(R.id.mapView)).a().getCameraPosition();
        // The tolerance is 1e-9 on the coordinates and 0 on zoom, so the camera must sit at
        // exactly 39.91, 116.46 and zoom 16.
        assertEquals(39.91, camera.target.latitude, 1e-9);
        assertEquals(116.46, camera.target.longitude, 1e-9);
        assertEquals(16f, camera.zoom, 0f);
    }
}
