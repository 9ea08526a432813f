package com.melnodex.passenger.bussiness.search;

import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.component.search.address.model.Address;
import com.melnodex.passenger.bussiness.search.model.City;

import java.util.List;

/**
 * Pairs the search screen's presenter with its view. The view forwards the start intent and user
 * events to SearchPresenter: city and address picks, typed text, shortcut taps and activity
 * results. The presenter answers through SearchView calls that switch pages, toggle loading, fill
 * lists and labels, and return the chosen address bundle. The boolean passed to showAddresses is
 * the response's need-distance flag.
 */
public interface SearchContract {
    interface SearchPresenter {
        void init(Intent intent);

        void loadRecommend();

        void loadCityList();

        void onCitySelected(City city);

        void onAddressSelected(Address address);

        void onSearchText(String keyword);

        void onShortcutClick(boolean isHome);

        void onActivityResult(int req, int result, Intent data);
    }

    interface SearchView {
        void setTitleRes(int involveCondition);

        void setCityName(String name);

        void setShortcutVisible(boolean visible);

        void setCityVisible(boolean visible);

        void setShortcutLabels(String home, String company);

        void showSearchPage();

        void showCityPage();

        void setLoading(boolean loading);

        void setCityLoading(boolean loading);

        void setSearchMode(boolean searchMode);

        void showAddresses(List<Address> list, boolean hfc);

        void setTitle(String msg);

        void showCityList(List<City> list);

        void showError(String msg);

        void returnResult(Bundle data);

        void startActivityForResult(Intent intent, int req);
    }
}
