/*
 * Lists one row per city in AppContext.cityConfig and marks the row whose id matches the current
 * city. A tap copies that city's fields into the app's city object, closes the screen and posts
 * event 20229. The rows are built in the same order as cities, so a row's position indexes the
 * city directly.
 */
package com.melnodex.passenger.ui.container.usercenter.city;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.data.CityInfo;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Choose the passenger's city among the cities the server serves (AppContext.cityConfig), the
 * current one ("city_id", else the app's) marked. A pick becomes the app's city and the home asks
 * its cards again (event 20229).
 */
public class CityChooserFragment extends SimpleScreenFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = CityChooserFragment.class.getSimpleName();
    ListView cityList;
    List<CityInfo> cities = new ArrayList<CityInfo>();

    public static CityChooserFragment newInstance(Bundle bundle) {
        CityChooserFragment f = new CityChooserFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInt returns 0 when "city_id" is absent, so 0 means "none given" and the app's current
        // city is used instead.
        int current = getArguments().getInt("city_id");
        if (current == 0) {
            current = appFacade.getCityInfo().cityId;
        }
        ArrayList<String> rows = new ArrayList<String>();
        // When no city config has loaded, cities stays the empty list and the list shows its empty
        // text.
        if (AppContext.cityConfig != null) {
            cities = AppContext.cityConfig.cityList;
        }
        for (CityInfo city : cities) {
            rows.add(city.cityId == current ? getString(R.string.dhf_city_current, city.cityName) : city.cityName);
        }
        cityList = addList(R.id.dhf_city_list, R.string.dhf_city_none);
        cityList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        cityList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityInfo city = cities.get(position);
        // The app's existing city object is changed field by field rather than replaced, so
        // anything holding that object sees the new city.
        appFacade.getCityInfo().cityId = city.cityId;
        appFacade.getCityInfo().name = city.cityName;
        appFacade.getCityInfo().abbr = city.abbr;
        appFacade.getCityInfo().gdCode = city.gdCode;
        appFacade.getCityInfo().bdCode = city.bdCode;
        // The screen is closed before the event is posted, so listeners react with this screen
        // already gone.
        close();
        EventBus.getDefault().post(new BusEvent(20229));
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_city;
    }
}
