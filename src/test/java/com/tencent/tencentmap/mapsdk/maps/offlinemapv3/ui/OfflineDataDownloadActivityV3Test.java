/*
 * Runs the offline map download screen on a faked Wi-Fi connection and follows it through the
 * shared data manager singleton. The manager's catalogue loads and downloads run off the main
 * thread. The await helper polls a condition while pumping the main looper, so callbacks posted
 * back from that work get delivered. The first test lists the catalogue, opens a city's detail
 * screen, starts a download with a touch on the row's button, and waits for the city's status to
 * reach 5 before checking the manage tab. The second starts a download directly and checks that a
 * long press on the downloaded row opens a dialog and no other screen.
 */
package com.tencent.tencentmap.mapsdk.maps.offlinemapv3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.R;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineData;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfflineDataDownloadActivityV3Test {

    private interface Condition {
        boolean met();
    }

    private static void await(Condition condition) throws InterruptedException {
        // Polls for up to 10 seconds, sleeping 20 ms and idling the main looper on each turn; a
        // timeout does not throw, so callers assert the condition again afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // One more idle delivers anything posted after the condition became true.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first group whose OfflineData name equals name, or -1 when none does; every
     * group is cast to OfflineData.
     */
    private static int groupIndex(ExpandableListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (name.equals(((OfflineData) adapter.getGroup(i)).mName)) {
                return i;
            }
        }
        return -1;
    }

    /** The download screen on Wi-Fi, once the data manager has read its catalogue. */
    private static OfflineDataDownloadActivityV3 openOnWifi(Context context) throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected Wi-Fi network on the shadow connectivity manager, which is what the
        // screen sees when it checks the network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The extra names the current city for the screen.
        Intent intent = new Intent(context, OfflineDataDownloadActivityV3.class)
                .putExtra("TENCENTMAPSDK_CUR_CITY_ACTION", "北京市");
        OfflineDataDownloadActivityV3 activity =
                Robolectric.buildActivity(OfflineDataDownloadActivityV3.class, intent).setup().get();
        // Returns only once the singleton reports its catalogue as read, or after the 10 second
        // limit.
        await(() -> OfflineDataManager.getInstance(context).isInited());
        return activity;
    }

    @Test
    public void listsCitiesAndDownloadsOne() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final OfflineDataDownloadActivityV3 activity = openOnWifi(context);

        // The city list tab lists the catalogue.
        activity.findViewById(R.id.download_tv).performClick();
        ShadowLooper.idleMainLooper();
        ExpandableListView downloadList = activity.findViewById(R.id.download_list);
        assertEquals(View.VISIBLE, downloadList.getVisibility());
        ExpandableListAdapter adapter = downloadList.getExpandableListAdapter();
        int beijing = groupIndex(adapter, "北京市");
        assertTrue("北京市 listed", beijing >= 0);
        assertTrue("province listed", groupIndex(adapter, "广东省") >= 0);

        // A tap on the row opens the city's detail screen.
        View row = adapter.getGroupView(beijing, false, null, new FrameLayout(activity));
        row.performClick();
        // The tap must start the detail activity, whose intent is then used to build that
        // activity.
        Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflineDataDetailActivityV3.class.getName(), detailIntent.getComponent().getClassName());
        OfflineDataDetailActivityV3 detail =
                Robolectric.buildActivity(OfflineDataDetailActivityV3.class, detailIntent).setup().get();
        assertEquals("北京市", ((TextView) detail.findViewById(R.id.cityname)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.citydownload).getVisibility());
        // the title bar keeps its own height: the city's page shows under it, on the screen
        int[] at = new int[2];
        detail.findViewById(R.id.cityname).getLocationInWindow(at);
        // The city name must sit below the top of the window and within its upper half.
        assertTrue(at[1] > 0 && at[1] < detail.getWindow().getDecorView().getHeight() / 2);

        // Its row shows the name and a download button; a tap on the button starts the download.
        row = adapter.getGroupView(beijing, false, null, new FrameLayout(activity));
        assertEquals("北京市", ((TextView) row.findViewById(R.id.name)).getText().toString());
        View op = row.findViewById(R.id.op_group);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point go through the view's touch handling as a
        // tap.
        op.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        op.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));

        final OfflineData data = OfflineDataManager.getInstance(context).getDataByName("北京市");
        // The shared OfflineData object is polled until its status is 5, then checked once more,
        // since await itself does not fail.
        await(() -> data.getStatus() == 5);
        assertEquals(5, data.getStatus());

        // The manage tab now lists the installed city.
        activity.findViewById(R.id.manager_tv).performClick();
        ShadowLooper.idleMainLooper();
        ExpandableListView managerList = activity.findViewById(R.id.manager_list);
        assertTrue(groupIndex(managerList.getExpandableListAdapter(), "北京市") >= 0);
    }

    @Test
    public void longPressOnADownloadedCityOnlyAsksToDelete() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final OfflineDataDownloadActivityV3 activity = openOnWifi(context);
        final OfflineData data = OfflineDataManager.getInstance(context).getDataByName("广州市");
        // startTask skips the list and starts the download straight away.
        activity.startTask(data);
        await(() -> data.getStatus() == 5);

        // The manage tab lists the city under its province; a long press on its row asks to delete it.
        activity.findViewById(R.id.manager_tv).performClick();
        ShadowLooper.idleMainLooper();
        ExpandableListView managerList = activity.findViewById(R.id.manager_list);
        // Cities sit under their province group, so that group is expanded and the looper idled
        // before its rows exist as children.
        managerList.expandGroup(groupIndex(managerList.getExpandableListAdapter(), "广东省"));
        ShadowLooper.idleMainLooper();
        View row = null;
        // The loop keeps the last child whose name view reads 广州市, skipping rows that have no name
        // view.
        for (int i = 0; i < managerList.getChildCount(); i++) {
            TextView name = managerList.getChildAt(i).findViewById(R.id.name);
            if (name != null && "广州市".equals(name.getText().toString())) {
                row = managerList.getChildAt(i);
            }
        }
        // Drains any start already queued, so the later null check sees only what the long press
        // starts.
        shadowOf(activity).getNextStartedActivity();
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling past the long-press timeout runs the pending long-press callback while the finger
        // is still down.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        // The up event's time is read after the idle, so the press lasts longer than the timeout.
        row.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Null means the long press did not also open the detail screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
