/*
 * Holds the chosen car type in one shared instance, starting from the default business id in
 * AppPreferences. setCarType changes it in memory only; saveCarType must be called to write it
 * back so the next start sees it.
 */
package com.melnodex.passenger.bussiness.common;

import com.melnodex.passenger.lib.utils.AppPreferences;

public class CarTypeHolder {
    public static final String APP_MODULE="ycar_app";

    public static final int BIZ_TYPE_YCAR = 283;

    public static final int UNSET_CAR_TYPE = -100;
    public static final int DEFAULT_LEVEL = 3;

    private static final CarTypeHolder INSTANCE = new CarTypeHolder();

    private int carType;

    public CarTypeHolder() {
        carType=AppPreferences.getInstance().getDefaultBusinessId();
    }

    public static CarTypeHolder getInstance() { return INSTANCE; }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getCarType() {
        return carType;
    }

    public void saveCarType(){
        AppPreferences.getInstance().setDefaultBusinessId(carType);
    }
}
