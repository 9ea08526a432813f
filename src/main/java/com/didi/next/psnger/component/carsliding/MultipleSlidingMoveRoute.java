/*
 * Fetches nearby drivers on each worker-loop tick and shows them. doTask sends a request over the
 * push channel when TPushHelper is connected, with the reply arriving on
 * driversLocationGetListener, which is registered in onStart and removed in onStop. Otherwise it
 * sends an RPC whose onSuccess calls the same callback. callback draws the drivers on the map when
 * the bean asks for cars, then reports one position per car to the location listener.
 */
package com.didi.next.psnger.component.carsliding;

import android.content.Context;

import com.didi.next.psnger.component.carsliding.model.CarMoveBean;
import com.didi.next.psnger.component.carsliding.model.NearDrivers;
import com.didi.next.psnger.component.carsliding.model.NextVectorCoordinate;
import com.didi.next.psnger.map.NextLatLng;
import com.didi.next.psnger.net.push.PushCallBackListener;
import com.didi.next.psnger.net.push.SlidingPushManager;
import com.didi.next.psnger.net.rpc.NextRequest;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.push.tencent.TPushHelper;
import com.didi.sdk.util.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现多车结构的滑动
 */
public class MultipleSlidingMoveRoute extends BaseSlidingMoveRoute {

    /**
     * Push replies are handed off through ThreadHelper.postDelayed with zero delay, so callback
     * runs on ThreadHelper's thread and not on the push thread.
     */
    private PushCallBackListener<NearDrivers> driversLocationGetListener = new PushCallBackListener<NearDrivers>() {
        @Override
        public void onReceive(final NearDrivers nearDrivers) {
            LogUtil.d("CarMove  onReceive nearDrivers= " + (nearDrivers == null) + ", isRelease()=" + isRelease());
            if (!isRelease() && nearDrivers != null) {
                ThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback(nearDrivers);
                    }
                }, 0);
            }
        }
    };

    public MultipleSlidingMoveRoute(Context context, ISlidingBuildHelper slidingBuildHelper) {
        super(context, slidingBuildHelper);
        LogUtil.d("CarMove  MultipleSlidingMoveRoute");
    }

    private void callback(NearDrivers nearDrivers) {
        // Checked again because the route may be released between the post and the run.
        if (isRelease() || nearDrivers == null) {
            return;
        }
        if (mSlidingBuildHelper != null && mCarMoveBean.isNeedCar) {
            // Drawing is skipped when the bean sets isNeedCar false, but the location listener
            // below still fires.
            mSlidingBuildHelper.addDriversToMap(nearDrivers);
        }
        LogUtil.d("CarMove  onReceive callback= " + (mSlidingBuildHelper == null) + "");
        LogUtil.d("CarMove  onReceive mOnDriverLocationListener= " + (mOnDriverLocationListener == null) + "");
        if (mOnDriverLocationListener != null) {
            List<NextLatLng> latLngs = null;
            // The guard checks only the first car. Example: cars [A with no points, B with 2
            // points] leave latLngs null. Cars [A with 3 points, null, C with 1 point] give two
            // positions.
            if (nearDrivers.nextCars != null && nearDrivers.nextCars.size() > 0
                    && nearDrivers.nextCars.get(0) != null
                    && nearDrivers.nextCars.get(0).getNextVectorCoordinateList().size() > 0) {
                int size = nearDrivers.nextCars.size();
                latLngs = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    if (nearDrivers.nextCars.get(i) == null || nearDrivers.nextCars.get(i).getNextVectorCoordinateList() == null
                            || nearDrivers.nextCars.get(i).getNextVectorCoordinateList().isEmpty()) {
                        continue;
                    }
                    // Only each car's first coordinate is reported.
                    NextVectorCoordinate nextVectorCoordinate = nearDrivers.nextCars.get(i).getNextVectorCoordinateList().get(0);
                    latLngs.add(new NextLatLng(nextVectorCoordinate.getLat(), nextVectorCoordinate.getLng()));
                }
            }
            LogUtil.d("CarMove  MultipleSlidingMoveRoute driverLocationListener " + (latLngs != null && !latLngs.isEmpty()));
            // Always reports errno 0 and an empty error. carCount counts every car, including ones
            // skipped above.
            mOnDriverLocationListener.driverLocationListener(0, nearDrivers.eta, "", nearDrivers.etaDistance, nearDrivers.redirect, nearDrivers.nextCars != null ? nearDrivers.nextCars.size() : 0, latLngs);
        }

    }

    @Override
    public void init(CarMoveBean carMoveBean) {
        super.init(carMoveBean);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered after the loop starts, so push replies to requests from connect have a
        // receiver.
        SlidingPushManager.registerLocationCallNearDrivers(driversLocationGetListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        SlidingPushManager.unregisteLocationCallNearDrivers();
    }

    @Override
    protected void doTask() {
        LogUtil.d("CarMove  doTask");
        // Skips this tick without stopping the loop, so the next tick tries again.
        if (mCarMoveBean == null || mContext == null) {
            return;
        }
        connect();
    }

    private void connect() {
        LogUtil.d("CarMove  connect carmovebean = " + mCarMoveBean.toString());
        // On the push path the reply arrives through driversLocationGetListener, not here.
        if (TPushHelper.isConnected()) {
            SlidingPushManager.sendLocationCallNearDrivers(mContext, mCarMoveBean.bizType, mCarMoveBean.startLatLng.latitude,
                    mCarMoveBean.startLatLng.longitude, mCarMoveBean.sdkmaptype, mCarMoveBean.carLevelType, mCarMoveBean.extraPassengerDriver, mCarMoveBean.orderStage);
        } else {
            // The RPC fallback passes orderStage as its int value, while the push path passes the
            // object.
            NextRequest.sendLocationCallNearDrivers(mContext,mCarMoveBean.bizType,mCarMoveBean.sdkmaptype,mCarMoveBean.carLevelType,mCarMoveBean.orderStage.getValue(),
                    mCarMoveBean.startLatLng.latitude,mCarMoveBean.startLatLng.longitude,new ResponseListener<NearDrivers>(){
                        @Override
                        public void onSuccess(NearDrivers nearDrivers){
                            super.onSuccess(nearDrivers);
                            LogUtil.d("CarMove  sendLocationCallNearDrivers = onSuccess");
                            callback(nearDrivers);
                        }

                        @Override
                        public void onFail(NearDrivers nearDrivers){
                            super.onFail(nearDrivers);
                            LogUtil.d("CarMove  sendLocationCallNearDrivers = onFail : "+nearDrivers.toString());
                        }

                        @Override
                        public void onFinish(NearDrivers nearDrivers){
                            super.onFinish(nearDrivers);
                        }
                    });
        }
    }

}
