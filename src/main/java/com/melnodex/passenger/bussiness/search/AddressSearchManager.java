/*
 * Drives an address search screen: it picks the city to search in, loads recommended or suggested
 * addresses, loads a city picker list, and returns the chosen address. init must run first,
 * because it stores the request intent, reads the address type and resolves currentCity, which
 * later requests read. The static departureCity, destinationCity and pendingAddress outlive each
 * instance, so a later screen starts in the previously chosen city until reset clears them. A
 * chosen address is delivered twice: as a result bundle through the view and as a local broadcast.
 */
package com.melnodex.passenger.bussiness.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.sdk.cache.ResultCallback;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.ToastUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.drawer.store.AddressStore;
import com.melnodex.passenger.bussiness.search.model.City;
import com.melnodex.passenger.bussiness.search.model.CityGroup;
import com.melnodex.passenger.bussiness.search.model.CityGroupList;
import com.melnodex.passenger.bussiness.search.model.RecommendAddressList;
import com.melnodex.passenger.bussiness.search.net.AddressRequestSender;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.lib.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchManager implements SearchContract.SearchPresenter {

    private static final String TAG = AddressSearchManager.class.getSimpleName();

    private final SearchContract.SearchView view;
    private final AddressRequestSender api;
    private Context context;
    private Intent requestIntent;
    /**
     * Set in initCurrentCity and replaced on city selection; it supplies the city id for
     * recommendation and suggestion requests.
     */
    private City currentCity;
    /**
     * City picked in the city list or derived from a shortcut, held until an address is chosen;
     * onAddressSelected commits it to the static departure or destination city and clears it.
     */
    private City pendingCity;
    /**
     * Set only after a successful city list load, so a failed load is retried the next time the
     * list is opened.
     */
    private boolean cityListLoaded;
    /**
     * Last known location city, read from the city_data preferences and refreshed by the nearby
     * recommendation response; used as the fallback when no other city is known.
     */
    private City locationCity = new City();
    // 1 出发地, 2 目的地, 3 家, 4 公司
    private int addressType = 2;

    /**
     * Static, so they persist across instances; departureCity also serves as the destination
     * default when no destination city has been chosen.
     */
    private static City departureCity;
    private static City destinationCity;
    public static Address pendingAddress;

    public AddressSearchManager(Context context, SearchContract.SearchView view) {
        this.context = context;
        this.view = view;
        api = new AddressRequestSender(context);
    }

    /**
     * Clears the shared static selections; without this call, a new search screen keeps starting
     * in the last chosen cities.
     */
    public static void reset() {
        departureCity = null;
        destinationCity = null;
        pendingAddress = null;
    }

    private void initCurrentCity() {
        // The defaults of -1 and an empty name apply when no location has been saved yet.
        SharedPreferences sp = context.getSharedPreferences("city_data", Context.MODE_PRIVATE);
        locationCity.setCityId(sp.getInt("city_id", -1));
        locationCity.setName(sp.getString("city_name", ""));

        int currCityId = CityManager.getInstance().getCityId();
        String cityName = CityManager.getInstance().getCityName();

        currentCity = new City();

        // The first matching rule wins. Departure searches use a saved departure city. Destination
        // searches use a saved destination city, then the saved departure city, then the city of
        // the order's departure airport. Otherwise the CityManager id is used when positive, else
        // the saved location; for example, type 2 with only departureCity set resolves to
        // departureCity.
        if (isDepartureType() && departureCity != null) {
            currentCity = departureCity;
        } else if (destinationCity != null && isDestinationType()) {
            currentCity = destinationCity;
        } else if (departureCity != null && isDestinationType()) {
            currentCity = departureCity;
        } else if (isDestinationType() && OrderStore.getOrder().departureAirportInfo != null) {
            currentCity = new City();
            try {
                // The airport area string is parsed as the city id; if parsing fails, the id keeps
                // its default while the city name is still set.
                int cityId = Integer.valueOf(OrderStore.getOrder().departureAirportInfo.getArea());
                currentCity.setCityId(cityId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentCity.setName(OrderStore.getOrder().departureAirportInfo.getCityName());

        } else if (currCityId > 0) {
            currentCity.setCityId(currCityId);
            currentCity.setName(cityName);
        } else {
            currentCity.setCityId(locationCity.getCityId());
            currentCity.setName(locationCity.getName());
        }
    }

    @Override
    public void loadRecommend() {
        view.showSearchPage();
        view.setLoading(true);
        // Departure searches ask for nearby recommendations; every other type asks for
        // recommendations in the resolved city.
        if (isDepartureType()) {
            requestRecommendAddresses();
        } else {
            requestAddressesForCity();
        }
    }

    private void requestRecommendAddresses() {
        api.requestNearbyRecommendations(new ResponseListener<RecommendAddressList>() {
            @Override
            public void onSuccess(RecommendAddressList data) {
                onRecommendAddresses(data);

                // The response city becomes the new location city and is saved, so initCurrentCity
                // can fall back to it next time.
                locationCity.setCityId(data.getCityid());
                locationCity.setName(data.getCity());

                SharedPreferences.Editor editor = context.getSharedPreferences("city_data", Context.MODE_PRIVATE).edit();
                editor.putInt("city_id", locationCity.getCityId());
                editor.putString("city_name", locationCity.getName());
                editor.apply();

                if (currentCity == null) {
                    view.setCityName(locationCity.getName());
                }
            }

            @Override
            public void onFail(RecommendAddressList data) {
                showRetryError();
            }

            @Override
            public void onFinish(RecommendAddressList data) {
                view.setLoading(false);
            }
        });
    }

    private void onRecommendAddresses(RecommendAddressList data) {
        view.showAddresses(data.getAddrlist(), data.isNeedDistance());
    }

    private void requestAddressesForCity() {
        // Prefers the current city id when it is positive, else the location id; for example,
        // current id 0 and location id 5 requests city 5.
        int currCityId = locationCity.getCityId();
        if (currentCity.getCityId() > 0) {
            currCityId = currentCity.getCityId();
        }
        boolean cityNotFound = AppConfigManager.getInstance().findCity(currCityId) == null;
        // A positive id unknown to AppConfigManager skips the request and shows an empty list with
        // the pick-a-city prompt; a non-positive id is still sent to the server.
        if (currCityId > 0 && cityNotFound) {
            view.setCityName("选择城市");
            view.setLoading(false);
            view.showAddresses(new ArrayList<Address>(), false);
        } else {
            api.requestRecommendAddresses(currCityId, addressType, 1, new ResponseListener<RecommendAddressList>() {
                @Override
                public void onSuccess(RecommendAddressList data) {
                    onRecommendAddresses(data);
                }

                @Override
                public void onFail(RecommendAddressList data) {
                    view.showAddresses(new ArrayList<Address>(), false);
                    showRetryError();
                }

                @Override
                public void onFinish(RecommendAddressList data) {
                    view.setLoading(false);
                }
            });
        }
    }

    private void showErrorMessage(RecommendAddressList data) {
        view.setTitle(data.getErrorMsg());
    }

    private void showRetryError() {
        String msg = context.getString(R.string.search_api_crash_retry);
        view.setTitle(msg);
    }

    @Override
    public void init(Intent intent) {
        // Kept because onAddressSelected builds its result bundle from these extras.
        this.requestIntent = intent;

        view.setSearchMode(false);

        // A missing extra defaults to type 2; the type must be read before initCurrentCity, whose
        // rules depend on it.
        addressType = intent.getIntExtra("address_type", 2);
        initCurrentCity();
        view.setCityName(currentCity.getName());

        // Types outside 1 to 4 leave the title untouched.
        switch (addressType) {
            case 1:
                view.setTitleRes(R.string.search_address_where_you_departure);
                break;
            case 2:
                view.setTitleRes(R.string.search_address_where_to_go);
                break;
            case 3:
                view.setTitleRes(R.string.search_address_set_home);
                break;
            case 4:
                view.setTitleRes(R.string.search_address_set_company);
                break;
            default:
                break;
        }

        // Shortcuts are shown for every type except 3 and 4, and their labels are filled only in
        // that case.
        view.setShortcutVisible(!isHomeOrCompanyType());

        if (!isHomeOrCompanyType()) {
            showHomeAndCompanyAddresses();
        }
    }

    private void showHomeAndCompanyAddresses() {
        Address home = AddressStore.getInstance().getHome();
        Address company = AddressStore.getInstance().getCompany();

        // Placeholder labels are used when no home or company address is stored.
        String homeName = "设置家的地址";
        String companyName = "设置公司地址";

        if (home != null) {
            homeName = home.getDisplayName();
        }

        if (company != null) {
            companyName = company.getDisplayName();
        }


        view.setShortcutLabels(
                homeName,
                companyName
        );
    }

    @Override
    public void loadCityList() {
        view.setCityVisible(true);
        view.showCityPage();

        // The page is shown on every call, but the request is made only until one load has
        // succeeded.
        if (cityListLoaded) {
            return;
        }

        view.setCityLoading(true);

        api.requestCityGroups(new ResponseListener<CityGroupList>() {
            @Override
            public void onSuccess(CityGroupList data) {

                List<City> cityResult = new ArrayList<>();
                if (data != null) {
                    // Groups with a cities list contribute their open cities under their own group
                    // name, while groups without one contribute their hot cities instead. Cities
                    // whose isOpenYCar is false are dropped in both cases.
                    List<CityGroup> groupList = data.getGroups();
                    if (groupList != null && !groupList.isEmpty()) {
                        for (CityGroup group : groupList) {
                            if (group.getCities() != null) {
                                List<City> cities = group.getCities();
                                String groupName = group.getName();
                                for (int j = 0; j < cities.size(); j++) {
                                    City item = cities.get(j);
                                    if (item.isOpenYCar()) {
                                        item.initCityNamePinyin();
                                        item.setGroup(groupName);
                                        cityResult.add(item);
                                    }
                                }
                            } else {
                                List<City> cities = group.getYCarHotCities();
                                if (cities != null) {
                                    String groupName = group.getName();
                                    String defaultGroupName = context.getString(R.string.search_hot_group_name_without_star);
                                    // A hot group named with a leading star plus the default name
                                    // is renamed to the default name; for default "X", "★X"
                                    // becomes "X", and any other name is kept. A null group name
                                    // leaves the city's group unset.
                                    String overrideGroupName = "\u2605" + defaultGroupName;

                                    for (int j = 0; j < cities.size(); j++) {
                                        City item = cities.get(j);
                                        if (item.isOpenYCar()) {
                                            item.initCityNamePinyin();
                                            if (groupName != null) {
                                                item.setGroup(groupName.equals(overrideGroupName) ?
                                                        defaultGroupName : groupName);
                                            }
                                            cityResult.add(item);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                view.showCityList(cityResult);

                cityListLoaded = true;
            }

            @Override
            public void onFail(CityGroupList data) {
                view.showError(context.getString(R.string.search_api_crash));
            }

            @Override
            public void onFinish(CityGroupList data) {
                super.onFinish(data);
                view.setCityLoading(false);
            }
        });
    }

    @Override
    public void onCitySelected(City city) {
        // pendingCity is overwritten even with null, which cancels an earlier pick; a null city
        // keeps currentCity and its name but still reloads addresses.
        pendingCity = city;

        if (city != null) {
            currentCity = city;
            view.setCityName(city.getName());
        }

        view.setCityVisible(false);
        view.showSearchPage();
        view.setLoading(true);
        requestAddressesForCity();
    }

    @Override
    public void onAddressSelected(final Address address) {
        // The pending city is committed only for departure and destination types and then
        // consumed; pendingAddress is remembered only for departures.
        if (isDepartureType() && pendingCity != null) {
            departureCity = pendingCity;
            pendingAddress = address;
            pendingCity = null;
        } else if (isDestinationType() && pendingCity != null) {
            destinationCity = pendingCity;
            pendingCity = null;
        }
        if (isDestinationType()) {
            //记录历史地址
            reportAddress(address);
        }
        // The bundle carries the caller's original extras plus the address as JSON, the address as
        // a Serializable, and the address type.
        final Bundle bundle = requestIntent.getExtras() == null ? new Bundle() : requestIntent.getExtras();
        bundle.putString("address", new Gson().toJson(address));
        bundle.putSerializable("addressSerializable", address);
        bundle.putInt("address_type", addressType);

        view.returnResult(bundle);

        // The local broadcast is posted to the main looper, so it is sent on a later main-thread
        // turn, after returnResult has been called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.didi.ycar.action.SearchAddressResult");
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    private boolean isSameCity(Address address, City pending) {
        return pending != null && address.getCityId() == pending.getCityId();
    }

    private boolean isDepartureType() {
        return addressType == 1;
    }

    private boolean isDestinationType() {
        return addressType == 2;
    }

    private void reportAddress(Address address) {
        // History is reported with the location city id rather than the current city, and its
        // outcome is only logged.
        api.submitAddressHistory(locationCity.getCityId(), address, new ResponseListener<BaseObject>() {
            @Override
            public void onSuccess(BaseObject obj) {
                Log.d(TAG, "onSuccess: ");
            }

            @Override
            public void onFail(BaseObject baseObject) {
                Log.d(TAG, "onFail: ");
            }
        });
    }

    @Override
    public void onSearchText(String text) {
        // Clearing the text leaves search mode and reloads the same recommendations as the initial
        // page.
        if (StringUtils.isEmpty(text)) {
            view.setSearchMode(false);
            loadRecommend();
        } else {
            view.setSearchMode(true);
            view.showSearchPage();
            view.setLoading(true);
            // Suggestions are scoped to the current city id, or to the location id if there is no
            // current city.
            searchAddresses(currentCity != null ? currentCity.getCityId() : locationCity.getCityId(), text);
        }
    }

    private void searchAddresses(int cityId, String query) {
        api.requestSuggestions(cityId, query, new ResponseListener<RecommendAddressList>() {
            @Override
            public void onSuccess(RecommendAddressList data) {
                super.onSuccess(data);
                view.showAddresses(data.getAddrlist(), data.isNeedDistance());
            }

            @Override
            public void onFail(RecommendAddressList data) {
                view.setTitle(context.getString(R.string.search_api_crash));
            }

            @Override
            public void onFinish(RecommendAddressList data) {
                view.setLoading(false);
            }
        });
    }

    private boolean isHomeOrCompanyType() {
        return addressType == 3 ||
                addressType == 4;
    }

    @Override
    public void onShortcutClick(boolean isHome) {
        if (isHome) {
            Address home = AddressStore.getInstance().getHome();
            // A stored address is selected directly, with pendingCity built from the address's own
            // city, so onAddressSelected commits that city for departure or destination searches.
            if (home != null) {
                pendingCity = new City();
                pendingCity.setCityId(home.getCityId());
                pendingCity.setName(home.getCityName());
                onAddressSelected(home);
            } else {
                // With nothing stored, a nested search screen is opened in home mode (type 3) with
                // request code 1, and its result is handled in onActivityResult.
                Intent intent = new Intent("com.didi.ycar.action.SearchAddress");
                intent.putExtra("address_type", 3);
                view.startActivityForResult(intent, 1);
            }
        } else {
            Address company = AddressStore.getInstance().getCompany();
            if (company != null) {
                pendingCity = new City();
                pendingCity.setCityId(company.getCityId());
                pendingCity.setName(company.getCityName());
                onAddressSelected(company);
            } else {
                Intent intent = new Intent("com.didi.ycar.action.SearchAddress");
                intent.putExtra("address_type", 4);
                view.startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int req, int result, Intent data) {
        // Only results for request code 1 that succeeded and carry data are handled.
        if (req != 1 || result != Activity.RESULT_OK || data == null) {
            return;
        }
        // This local type comes from the returned intent and shadows the field. Type 3 saves as
        // home, and any other value, including the default 2 when the extra is missing, saves as
        // company.
        final int addressType = data.getIntExtra("address_type", 2);
        final Address address = (Address) data.getSerializableExtra("addressSerializable");
        if (address != null) {
            boolean isHomeType = addressType == 3;
            if (isHomeType) {
                saveHomeAddress(address);
            } else {
                saveCompanyAddress(address);
            }
        }
    }

    private void saveCompanyAddress(final Address address) {
        String alias = context.getResources().getString(R.string.search_company);
        // The address is stored locally and the labels refresh only after the server edit
        // succeeds; on failure a toast is shown and nothing is stored. Unlike saveHomeAddress, the
        // alias is passed but not set on the address.
        AddressStore.getInstance().editCommonAddress(4, alias, address, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                AddressStore.getInstance().saveCompany(address);
                showHomeAndCompanyAddresses();
            }

            @Override
            public void onFail(int err) {
                ToastUtil.show(context, R.string.common_addr_set_failed);
            }
        });
    }

    private void saveHomeAddress(final Address address) {
        String alias = context.getResources().getString(R.string.search_home);
        address.setAlias(alias);
        AddressStore.getInstance().editCommonAddress(3, alias, address, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                AddressStore.getInstance().saveHome(address);
                showHomeAndCompanyAddresses();
            }

            @Override
            public void onFail(int err) {
                ToastUtil.show(context, R.string.common_addr_set_failed);
            }
        });
    }

}
