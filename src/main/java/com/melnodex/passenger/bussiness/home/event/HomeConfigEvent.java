/*
 * Immutable result of a home configuration fetch: a success flag, the config info, and the
 * coordinates it was fetched for. MainActivity receives it as a sticky event and appends lat and
 * lng to the home H5 URL.
 */
package com.melnodex.passenger.bussiness.home.event;

import com.melnodex.passenger.component.config.YCarTypeConfig;

/**
 * 获取ConfigInfo事件
 */
public class HomeConfigEvent {
    private final boolean success;
    private final YCarTypeConfig.ConfigInfo configInfo;
    private final double lat;
    private final double lng;

    public HomeConfigEvent(boolean success, YCarTypeConfig.ConfigInfo configInfo, double lat, double lng) {
        this.success = success;
        this.configInfo = configInfo;
        this.lat = lat;
        this.lng = lng;
    }

    public boolean isSuccess() {
        return success;
    }

    public YCarTypeConfig.ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
