/*
 * Lets the user pick a city from a searchable, letter-indexed list and returns the choice to the
 * caller. onCreate binds views and listeners, shows the current city, creates the comparator and
 * then requests the city index. On success with a newer version, the server list replaces the
 * local database; otherwise the database copy is used. setupAdapter then prepends copies of hot
 * cities and binds allCities to the list. The filter box, the side-bar letters and row taps all
 * read that same list, and a row tap finishes with the city name and area as the result.
 */
package com.melnodex.passenger.bussiness.order.airport.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.login.view.LoadingDialog;
import com.didi.sdk.util.ThreadHelper;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.order.airport.adapter.CityListAdapter;
import com.melnodex.passenger.bussiness.order.airport.c.AirportApi;
import com.melnodex.passenger.bussiness.order.airport.model.FlightCityIndexList;
import com.melnodex.passenger.bussiness.order.airport.ui.component.FlightCityComparator;
import com.melnodex.passenger.bussiness.order.airport.ui.component.SideBar;
import com.melnodex.passenger.bussiness.order.database.FlightCityBean;
import com.melnodex.passenger.bussiness.order.database.FlightCityDao;
import com.melnodex.passenger.lib.utils.AppPreferences;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.lib.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AirportCityPickActivity extends YCarBaseActivity {
    private TextView currentCityView;

    private EditText filterEdit;

    private ListView cityListView;
    private CityListAdapter adapter;
    private SideBar sideBar;
    private ImageView clearButton;

    /**
     * Full list behind the adapter. saveCityList refills it in place, loadCitiesFromDb swaps in a
     * new list object, and setupAdapter inserts the hot-city copies at its head.
     */
    private List<FlightCityBean> allCities = new ArrayList<FlightCityBean>();
    /**
     * Rebuilt by each filter pass. For an empty key it is the same object as allCities, so the
     * sort in filterCities then reorders allCities itself.
     */
    private List<FlightCityBean> filteredCities;

    private FlightCityComparator comparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.down_slide_in, R.anim.down_slide_out);
        setContentView(R.layout.flight_activity_city_pick);
        initViews();

        initListeners();

        initCurrentCity();

        // Runs last so the comparator set in initCurrentCity exists before saveCityList or
        // filterCities sort with it.
        startLoading();
    }

    private void startLoading() {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                requestCityList();
            }
        });
    }

    private void initCurrentCity() {
        // Concatenating with "" always yields a String, so a null city name becomes the text
        // "null" before formatting.
        final String currentCityId =
                CityManager.getInstance().getCityName() + "";
        final String currentCity = AppInfoUtil.formatCityName(currentCityId);
        currentCityView.setText(currentCity);
        comparator = new FlightCityComparator();
    }

    private void initViews() {
        filterEdit = (EditText) findViewById(R.id.filter_edit);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        ScreenUtil.adaptView(sideBar);
        currentCityView = (TextView) findViewById(R.id.city_pick_current_city);
        cityListView = (ListView) findViewById(R.id.allCityList);

        clearButton = (ImageView) findViewById(R.id.btn_clear_input);
        findViewById(R.id.airport_city_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sideBar.setTextView((TextView) findViewById(R.id.contactlist_index));

    }

    private void initListeners() {
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The key is lower-cased and trimmed before matching; for example, typing " Bei"
                // filters with "bei".
                filterCities(s.toString().toLowerCase().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                }
            }
        });

        filterEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    AppInfoUtil.showSoftInput(AirportCityPickActivity.this, filterEdit);
                }else{
                    AppInfoUtil.hideSoftInput(AirportCityPickActivity.this, filterEdit);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterEdit.setText("");
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // Entries ending in "star" jump to position 0, where setupAdapter placed the "#"
                // hot-city group.
                if(s.endsWith("star")) {
                    cityListView.setSelection(0);
                }else{
                    int position = 0;
                    if (adapter != null) {
                        // The letter's char is looked up as a section. A result of -1 means no
                        // group starts with it, and the list stays put. Before the list loads the
                        // adapter is null, so touches are ignored.
                        position =
                                adapter.getPositionForSection(s.charAt(0));
                        if ((position != -1)) {
                            cityListView.setSelection(position);
                        }
                    }
                }
            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final FlightCityBean cityBean =
                        (FlightCityBean) parent.getItemAtPosition(position);
                if (cityBean != null) {
                    // AirportSearchActivity.onActivityResult reads these back under the keys
                    // "cityName" and "area".
                    returnResult(cityBean.getCityName(),cityBean.getArea());
                }
            }
        });
    }

    private void filterCities(String key) {
        filteredCities = new ArrayList<FlightCityBean>();

        // An empty key shows the whole list, including the "#" hot group.
        if (TextUtils.isEmpty(key)) {
            filteredCities = allCities;
        } else {
            filteredCities.clear();
            for (FlightCityBean city : allCities) {
                // Hot entries are skipped so each match shows once. After setupAdapter only the
                // "#" copies still carry the hot flag, while the originals sit in their letter
                // groups.
                if(!city.isHot()) {
                    // The name is matched anywhere against the lower-cased key, but the tags only
                    // as a prefix of its upper-cased form. With key "bj", a city whose tags start
                    // with "BJ" matches.
                    if (city.getCityName().contains(key) ||
                            city.getTags().startsWith(key.toUpperCase())) {
                        filteredCities.add(city);
                    }
                }
            }
        }

        Collections.sort(filteredCities, comparator);
        if (adapter != null) {
            // No adapter exists until the city list has loaded, so earlier filtering only updates
            // filteredCities.
            adapter.setCities(filteredCities);
        }
    }

    private void requestCityList() {

        // The dialog stays up until setupAdapter dismisses it, on both the success and failure
        // paths.
        LoadingDialog.show(this, getString(R.string.driver_info_loading_txt), true, null);
        AirportApi.getFlightCityIndex(new ResponseListener<FlightCityIndexList>() {
            @Override
            public void onSuccess(FlightCityIndexList object) {
                handleSuccess(object);
            }

            @Override
            public void onFail(FlightCityIndexList object) {
                handleFail(object);
            }

            public void handleSuccess(FlightCityIndexList data) {
                // When the server reports a newer version and sends a list, the new version is
                // stored and the database is replaced with the server list. Otherwise the local
                // copy is used.
                if (data.isVersionOutdated() && data.list != null) {
                    // update version to local settings
                    // update database
                    AppPreferences.getInstance().setCityListVersion(data.version);
                    saveCityList(data);
                } else {
                    loadCitiesFromDb();
                }

                setupAdapter();
            }

            public void handleFail(FlightCityIndexList object) {
                // A failed request falls back to whatever the local database holds.
                LoadingDialog.dismiss();
                loadCitiesFromDb();
                setupAdapter();
                super.onFail(object);
            }
        });
    }

    /**
     * Refills allCities in place, sorts it, then replaces every stored row with the sorted list.
     * It runs before setupAdapter, so the rows are written while the hot flags are still set and
     * before any "#" copies exist.
     */
    private void saveCityList(FlightCityIndexList cityIndex) {
        allCities.clear();
        allCities.addAll(cityIndex.list);
        Collections.sort(allCities, comparator);

        FlightCityDao.deleteAll(App.getInstance().getApplicationContext());
        FlightCityDao.insertAll(App.getInstance().getApplicationContext(), allCities);
    }

    private void loadCitiesFromDb() {
        // Replaces the list object instead of refilling it, and no sort is applied to the returned
        // rows.
        allCities = FlightCityDao.queryAll(App.getInstance().getApplicationContext());
    }

    /**
     * Each copy gets group "#", empty tags and the hot flag, while the original loses its flag.
     * With 3 hot cities among 300, the list grows to 303 with the copies at positions 0 to 2.
     */
    private void setupAdapter() {
        // hot cities are copied into a "#" group at the top of the list
        List<FlightCityBean> hotCities = new ArrayList<FlightCityBean>();
        FlightCityBean tmp;
        for (FlightCityBean city : allCities) {
            if (city.isHot()) {
                tmp = new FlightCityBean();
                tmp.setGroupName("#");
                tmp.setCityName(city.getCityName());
                tmp.setDistrict(city.getDistrict());
                tmp.setHot(city.isHot());
                tmp.setArea(city.getArea());
                tmp.setTags("");
                hotCities.add(tmp);

                // Clearing the flag leaves the "#" copies as the only hot entries, which
                // filterCities relies on to keep them out of search results.
                city.setHot(false);
            }
        }

        allCities.addAll(0, hotCities);
        // The adapter receives allCities itself; later filtering swaps its contents through
        // setCities.
        adapter = new CityListAdapter(this, allCities);
        cityListView.setAdapter(adapter);

        LoadingDialog.dismiss();
    }

    private void returnResult(final String cityName, String cityId) {
        Intent intent = new Intent();
        intent.putExtra("cityName", cityName);
        intent.putExtra("area", cityId);
        setResult(Activity.RESULT_OK, intent);
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish without setting a result, so the caller receives
        // RESULT_CANCELED.
        closeActivity();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so closing uses the same slide animations as opening.
        overridePendingTransition(R.anim.down_slide_in, R.anim.down_slide_out);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loading dialog still showing if the activity is destroyed before the request
        // answers.
        LoadingDialog.dismiss();
        super.onDestroy();
    }
}
