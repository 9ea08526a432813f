/*
 * Builds the request bean the car sliding component uses for an order: start position, business
 * type, order stage, combined car levels and the passenger's device and login details, all set
 * once in the constructor.
 */
package com.melnodex.passenger.bussiness.driver;

import com.didi.next.psnger.component.carsliding.model.CarMoveBean;
import com.didi.next.psnger.map.NextLatLng;
import com.didi.next.psnger.net.push.protobuffer.OrderStat;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginStore;
import com.didi.sdk.util.collection.ArrayUtil;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.CarTypeHolder;
import com.melnodex.passenger.component.config.AppConfig;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class OrderCarMoveBean extends CarMoveBean {

    /** Where the trip ends and which order the car belongs to (the arrival page's route). */
    public NextLatLng endLatLng;

    /**
     * Not set by the constructor; callers assign it after building the bean.
     */
    public String orderId;

    public OrderCarMoveBean(OrderStat orderStat, LatLng latLng) {
        if (latLng == null) {
            // location is 0,0
            latLng = new LatLng(0, 0);
        }
        double lng = latLng.longitude;//经度

        double lat = latLng.latitude;//纬度
        // NextLatLng takes latitude first, then longitude.
        this.startLatLng = new NextLatLng(lat, lng);

        this.bizType = CarTypeHolder.BIZ_TYPE_YCAR;
        this.sdkmaptype = "soso"; //地图类型写死


        orderStage = orderStat;
        //ycar pass search type

        carLevelType = 0;

        // carLevelType becomes the bitwise OR of every configured car type, so types 1 and 4 give
        // 5; it stays 0 when the config or its car type list is missing or empty.
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        if (appConfigManager != null && appConfigManager.getAppConfig() != null && !ArrayUtil.isEmpty(appConfigManager.getAppConfig().carTypeList)) {
            AppConfig appConfig = appConfigManager.getAppConfig();
            for (AppConfig.CarType carType : appConfig.carTypeList) {
                carLevelType = carLevelType | carType.carType;
            }
        }

        imei = AppInfoUtil.getImei(App.getInstance());//设备号填充
        token = LoginStore.getToken(); //token填充
        passengerPhone = LoginStore.getPhone(); //手机好填充
        version = AppInfoUtil.getVersion();
    }

    @Override
    public String toString() {
        // Logs stage and car levels as a side effect, then returns the superclass text unchanged.
        LogUtil.d("MoveDriver", "  orderStage:" + orderStage + "  carLevelType:" + carLevelType);
        return super.toString();
    }
}
