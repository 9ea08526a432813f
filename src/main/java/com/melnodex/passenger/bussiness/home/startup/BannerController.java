/*
 * Drives a home-screen banner carousel. bind shows cached or placeholder items at once, then asks
 * the server for fresh items as soon as a current city is known. If the city id is still -1, a
 * one-shot address listener waits for the first address change, requests once if the new address
 * is non-null, and then unregisters itself. A usable response replaces both the stored raw string
 * and the displayed list, so the next bind starts from it. release stops scrolling and drops a
 * pending listener; release, startBanner and stopBanner all need bind to have run first.
 */
package com.melnodex.passenger.bussiness.home.startup;

import android.view.View;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.lbs.AddressChangeListener;
import com.didi.sdk.lbs.CityManager;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.home.model.BannerItem;
import com.melnodex.passenger.bussiness.home.model.BannerItemList;
import com.melnodex.passenger.bussiness.home.rpc.request.BannerRequest;
import com.melnodex.passenger.bussiness.home.view.banner.YCarBanner;
import com.melnodex.passenger.component.prefs.PreferenceHelper;
import com.melnodex.passenger.lib.utils.StringUtils;

public class BannerController {
    /**
     * The stored value is the raw response string (data.data), which loadBannerList turns back
     * into items with BannerItemList.parse.
     */
    private static final String SAVE_KEY = "BANNER_SAVE_KEY"; // 保存banner的存储键

    private YCarBanner banner;
    private AddressChangeListener locationListener;

    public void bind(View view) {
        // The view passed in must be a YCarBanner, or this cast throws ClassCastException.
        banner = (YCarBanner) view;
        banner.setOverScrollMode(View.OVER_SCROLL_NEVER);
        banner.setData(loadBannerList().list); // 先使用缓存数据构建UI，再去请求刷新

        // The listener must exist before ensureLocationThenRequest runs, because that method
        // registers this field; building it later would register null.
        locationListener = new AddressChangeListener() {
            @Override
            public void onAddressChanged(Address newAddr, Address old) {
                if (newAddr != null) {
                    requestBanners();
                }

                // Unregisters after the first callback even when newAddr is null, so a null
                // address means no request until the next bind.
                CityManager.getInstance().removeAddressChangeListener(this);
                locationListener = null;
            }
        };

        ensureLocationThenRequest();
    }

    public void release() {
        banner.stopAutoScroll();

        if (locationListener != null) {
            CityManager.getInstance().removeAddressChangeListener(locationListener);
            locationListener = null;
        }
    }

    public void startBanner() { banner.startAutoScroll(); }

    public void stopBanner() { banner.stopAutoScroll(); }

    /**
     * Three placeholder items with ids "0", "1" and "2" and no other fields set, shown when
     * nothing is cached yet.
     */
    private BannerItemList createDefaultList() {
        BannerItemList res = new BannerItemList();
        BannerItem item = new BannerItem();
        item.activity_id = "0";

        BannerItem item2 = new BannerItem();
        item2.activity_id = "1";

        BannerItem item3 = new BannerItem();
        item3.activity_id = "2";

        res.list.add(item);
        res.list.add(item2);
        res.list.add(item3);
        return res;
    }

    /**
     * 加载banner数据，如果有缓存数据则优先使用缓存数据
     */
    private BannerItemList loadBannerList() {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        String str = helper.getString(SAVE_KEY, "");
        BannerItemList res;

        // A missing key returns the "" default, so a first launch falls through to the
        // placeholders.
        if (StringUtils.isEmpty(str)) {
            res = createDefaultList();
        } else {
            res = new BannerItemList();
            res.parse(str);
        }
        return res;
    }

    /**
     * 请求banner数据
     */
    private void requestBanners() {
        new BannerRequest<BannerItemList>(App.getInstance()).requestBanner(new ResponseListener<BannerItemList>() {
            @Override
            public void onSuccess(BannerItemList data) {
                super.onSuccess(data);

                // Only a non-empty list with its raw string is cached and shown; an empty or
                // partial response keeps the current items and cache.
                if (data.list != null && data.list.size() > 0 && !StringUtils.isEmpty(data.data)) {
                    PreferenceHelper.getInstance().putString(SAVE_KEY, data.data);
                    banner.setData(data.list);
                }

            }
        }, new BannerItemList(), BannerRequest.BannerResName.HOME);
    }

    private void ensureLocationThenRequest() {
        // -1 means no city has been resolved yet, so the request waits for the address listener.
        if (CityManager.getInstance().getCurrentCityId() == -1) {
            CityManager.getInstance().addAddressChangeListener(locationListener);
        } else {
            requestBanners();
        }
    }
}
