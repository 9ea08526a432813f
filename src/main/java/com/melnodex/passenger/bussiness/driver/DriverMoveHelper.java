/*
 * Places nearby driver cars on the map as markers. ensureSliding lazily builds the map adapter and
 * a CarSlidingController; addDriversToMap then gives the controller the order bean, converts each
 * driver batch to markers and reports drivers and markers to the callback. onDestroy clears the
 * map, drops the controller and removes the last batch's markers, and a later addDriversToMap
 * builds a new controller. The empty overrides make car type changes, smooth time, start and stop
 * no-ops.
 */
package com.melnodex.passenger.bussiness.driver;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.didi.map.MapContainerView;
import com.didi.next.psnger.component.carsliding.ISlidingBuildHelper;
import com.didi.next.psnger.component.carsliding.model.NearDrivers;
import com.didi.next.psnger.component.carsliding.model.NextCar;
import com.didi.next.psnger.utils.LogUtil;
import com.melnodex.passenger.component.carsliding.CarSlidingController;
import com.melnodex.passenger.component.carsliding.model.MarkerItem;
import com.melnodex.passenger.component.map.MapCanvas;
import com.melnodex.passenger.component.map.TencentMapAdapter;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverMoveHelper implements ISlidingBuildHelper {

    private final String tag = "MoveDriver";
    private MapContainerView map;
    private TencentMapAdapter markerManager;

    protected CarSlidingController slidingManager;

    private List<MarkerItem> markers;


    protected DriverListCallback callback;

    private OrderCarMoveBean moveBean;

    private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>(); /** 车的覆盖物的Bitmap缓存**/



    public DriverMoveHelper(Context context, MapContainerView mapView) {
        this.init(context, mapView);
    }

    /** Draws through the page's own adapter, which keeps the map's camera and gesture listeners. */
    public DriverMoveHelper(Context context, MapContainerView mapView, TencentMapAdapter pageAdapter) {
        // Assigned before init so ensureSliding keeps this adapter instead of creating and
        // attaching its own.
        this.markerManager = pageAdapter;
        this.init(context, mapView);
    }

    /**
     * moveBean is handed to the controller before each conversion in addDriversToMap, so it should
     * be set before drivers arrive.
     */
    public void setCallback(DriverListCallback callback, OrderCarMoveBean moveBean) {
        this.callback = callback;
        this.moveBean = moveBean;
    }

    @Override
    public void updateCarType(int startCarType, int endCarType) {
    }


    /** 清除车的覆盖物Bitmap缓存 **/
    private void clearBitmapCache(){
        bitmapCache.clear();
    }


    @Override
    public void setSmoothTime(int smoothTime) {

    }

    private void init(Context context, MapContainerView mapView) {
        Log.e("lmf", "CarMultBuildHelper init");
        map = mapView;
        ensureSliding();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    private void ensureSliding() {
        if (map != null && slidingManager == null) {
            TencentMap aMap = map.getMap();

            // Reached only through the two-argument constructor; onDestroy keeps the adapter, so a
            // rebuilt controller reuses it.
            if (markerManager == null) {
                markerManager = new TencentMapAdapter();
                markerManager.attachMap(aMap);
            }

            slidingManager = new CarSlidingController(map.getContext(), new MapCanvas(markerManager));

            clearBitmapCache();
        }
    }


    @Override
    public void addDriversToMap(NearDrivers drivers) {
        if (drivers != null) {
            logDrivers(drivers);
            ensureSliding();
            if (slidingManager != null) {
                slidingManager.setOrderInfo(moveBean);
                // Replaces the previous marker list; when map is null no controller exists and the
                // callback gets the earlier list, or null.
                markers = slidingManager.convertNearDrivers(drivers);
            }
            if (callback != null) {
                callback.onDriversUpdated(drivers, markers);
            }
        }
    }

    private void logDrivers(NearDrivers drivers) {
        for (int index=0; index<drivers.nextCars.size(); index++) {
            NextCar car = drivers.nextCars.get(index);
            LogUtil.d(tag, "司机ID:"+car.getId()+" lat:"+car.getNextVectorCoordinateList().toString());
        }
    }

    @Override
    public void onDestroy() {
        // clearMap runs before the field is nulled; nulling lets ensureSliding build a fresh
        // controller on the next batch.
        if (slidingManager != null) {
            slidingManager.clearMap();
        }
        slidingManager = null;
        removeMarkers();
    }

    private void removeMarkers() {
        // Removes only the markers of the latest batch.
        if (markers != null) {
            for (int i=0; i<markers.size(); i++) {
                markers.get(i).getMarker().remove();
            }
        }
    }

    public interface DriverListCallback {
        void onDriversUpdated(NearDrivers drivers, List<MarkerItem> markers);
    }

    public TencentMapAdapter getMarkerManager() {
        return markerManager;
    }


}
