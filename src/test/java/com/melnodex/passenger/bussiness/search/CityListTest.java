/*
 * Parses a canned city answer into a CityGroupList, keeps only the open cities the way the
 * presenter does, and hands them to a CityAdapter built on the Robolectric application. It then
 * checks the row count, the group letter on the first row, a filter by spelling and its reset. A
 * second parse, of an error answer, checks how a refusal reads.
 */
package com.melnodex.passenger.bussiness.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.search.adapter.CityAdapter;
import com.melnodex.passenger.bussiness.search.model.City;
import com.melnodex.passenger.bussiness.search.model.CityGroup;
import com.melnodex.passenger.bussiness.search.model.CityGroupList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's city list: the server's groups become rows under their letter, the filter
 * matches names and spellings ("sh" finds 上海市), and a server error reads as one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityListTest {

    /**
     * Three groups of one city each, but 广州市 has open_ycar 0, so only 北京市 and 上海市 pass the open
     * check below and the adapter counts 2.
     */
    private static final String ANSWER = "{\"errno\":0,\"errmsg\":\"ok\",\"groups\":["
            + "{\"name\":\"B\",\"cities\":[{\"cityid\":1,\"name\":\"北京市\",\"tags\":\"beijing,bj\",\"open_ycar\":1}]},"
            + "{\"name\":\"G\",\"cities\":[{\"cityid\":3,\"name\":\"广州市\",\"tags\":\"guangzhou,gz\",\"open_ycar\":0}]},"
            + "{\"name\":\"S\",\"cities\":[{\"cityid\":4,\"name\":\"上海市\",\"tags\":\"shanghai,sh\",\"open_ycar\":1}]}]}";

    @Test
    public void groupsFilterAndErrors() {
        CityGroupList answer = new CityGroupList();
        answer.parse(ANSWER);
        assertTrue(answer.isAvailable());

        // as the presenter prepares the open cities of each group
        List<City> cities = new ArrayList<>();
        for (CityGroup group : answer.getGroups()) {
            for (City city : group.getCities()) {
                if (city.isOpenYCar()) {
                    // Each kept city gets its spelling prepared and its group letter set before it
                    // reaches the adapter; the first row's header below expects that letter, "B".
                    city.initCityNamePinyin();
                    city.setGroup(group.getName());
                    cities.add(city);
                }
            }
        }
        CityAdapter adapter = new CityAdapter(RuntimeEnvironment.getApplication());
        adapter.setCities(cities);
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, null);
        assertEquals("B", ((TextView) first.findViewById(R.id.search_group)).getText().toString());

        // Of the two listed cities only 上海市 has "sh" among its tags, so the filtered count drops
        // from 2 to 1 and row 0 is that city.
        adapter.filterCities("sh");
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, null);
        assertEquals("上海市", ((TextView) row.findViewById(R.id.search_city_name)).getText().toString());

        // An empty filter brings back both cities.
        adapter.filterCities("");
        assertEquals(2, adapter.getCount());

        CityGroupList refused = new CityGroupList();
        // This answer has a nonzero errno and no groups, so isAvailable is false and the errmsg
        // text comes back from getErrorMsg.
        refused.parse("{\"errno\":500,\"errmsg\":\"busy\"}");
        assertFalse(refused.isAvailable());
        assertEquals("busy", refused.getErrorMsg());
    }
}
