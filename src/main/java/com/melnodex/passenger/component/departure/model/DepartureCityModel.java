/*
 * Plain serializable pair of a city name and its numeric id.
 */
package com.melnodex.passenger.component.departure.model;

import java.io.Serializable;

public class DepartureCityModel implements Serializable {
    private String cityName;
    private int cityId;

    public DepartureCityModel(String cityName, int cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
