/*
 * Tests BaseSetupActivity through a small subclass whose three rows are built in code instead of
 * read from a resource, and which records the positions its switch and click callbacks report. The
 * test lets the main looper lay out the list, taps the switch panel of the first row and the
 * parent view of the third, then changes the second row's text and lets the list refresh.
 */
package com.melnodex.passenger.bussiness.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.drawer.entity.DrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * A settings list built on BaseSetupActivity: rows by type, a switch row reporting its new state,
 * a plain row reporting its click, and a row's text changed by setItemText.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseSetupActivityTest {

    /** A settings screen of the test's own, with a switch row (the app's SettingActivity has none). */
    public static class SoundSettings extends BaseSetupActivity {
        /**
         * -1 means no callback has run yet; the test expects real positions after each tap.
         */
        int switched = -1;
        boolean switchedOn;
        int clicked = -1;

        @Override
        public ArrayList<DrawerItem> loadItems(int itemArrayRes) {
            ArrayList<DrawerItem> items = new ArrayList<>();
            items.add(item("声音", 1, 1));
            items.add(item("缓存", 2, 5));
            items.add(item("关于", 3, 0));
            return items;
        }

        /**
         * The third argument is stored as the item's status, the field this test uses to give each
         * row its kind.
         */
        private static DrawerItem item(String title, int count, int type) {
            DrawerItem item = new DrawerItem();
            item.setTitle(title);
            item.setCount(count);
            item.setStatus(type);
            return item;
        }

        @Override
        public void onSwitchChanged(int position, boolean isSwitcherOpen) {
            switched = position;
            switchedOn = isSwitcherOpen;
        }

        @Override
        public void onItemClick(int position) {
            clicked = position;
        }

        @Override
        public int getItemArrayRes() {
            return 0;
        }

        @Override
        public String getTitleText() {
            return "设置";
        }

        /**
         * Left empty: the rows come only from loadItems.
         */
        @Override
        public void initData() {
        }
    }

    @Test
    public void rowsSwitchClickAndText() throws Exception {
        SoundSettings activity = Robolectric.buildActivity(SoundSettings.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // Runs the posted work so the list has laid out its children before they are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getChildCount());
        assertTrue(DrawerTesting.texts(activity.findViewById(R.id.title_bar)).contains("设置"));

        // Positions are reported one-based against the list's children: child 0 reports 1 and
        // child 2 reports 3.
        list.getChildAt(0).findViewById(R.id.setting_list_item_checkbox_panel).performClick();
        assertEquals(1, activity.switched);
        assertTrue(activity.switchedOn);

        list.getChildAt(2).findViewById(R.id.setting_parent).performClick();
        assertEquals(3, activity.clicked);

        // Position 2 is likewise the second child, the cache row; idling again lets the list
        // redraw with the new text while its title stays.
        activity.setItemText(2, "12.5MB");
        ShadowLooper.idleMainLooper();
        View cacheRow = list.getChildAt(1);
        assertTrue(DrawerTesting.texts(cacheRow).contains("12.5MB"));
        assertTrue(DrawerTesting.texts(cacheRow).contains("缓存"));
    }
}
