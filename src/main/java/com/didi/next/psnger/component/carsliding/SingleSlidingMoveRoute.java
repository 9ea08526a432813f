/*
 * Asks the push channel for nearby driver positions, draws each non-empty reply on the map and
 * passes the order state, ETA and first driver position on to a location listener. init stores the
 * CarMoveBean, and doTask reads that bean to send the request. onStart registers the reply
 * callback with SlidingPushManager and onStop unregisters it, so replies arrive only between those
 * two calls. Once isRelease() reports true, the callback ignores every reply.
 */
package com.didi.next.psnger.component.carsliding;

import android.content.Context;

import com.didi.next.psnger.component.carsliding.model.CarMoveBean;
import com.didi.next.psnger.component.carsliding.model.NearDrivers;
import com.didi.next.psnger.component.carsliding.model.NextVectorCoordinate;
import com.didi.next.psnger.map.NextLatLng;
import com.didi.next.psnger.net.push.PushCallBackListener;
import com.didi.next.psnger.net.push.SlidingPushManager;
import com.didi.next.psnger.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SingleSlidingMoveRoute extends BaseSlidingMoveRoute {
    /**
     * Replies that arrive after release are dropped, so they never touch the map or the listener.
     */
    private PushCallBackListener<NearDrivers> driversLocationGetListener = new PushCallBackListener<NearDrivers>() {
        @Override
        public void onReceive(NearDrivers nearDrivers) {
            if (!isRelease()) {
                if (nearDrivers != null && nearDrivers.nextCars != null) {
                    LogUtil.d("-------------CarMove onDriversLocationReceived-----------"
                            + " eta orderState=" + nearDrivers.orderState
                            + " etaStr=" + nearDrivers.etaStr
                            + " dirver size=" + nearDrivers.nextCars.size()
                            + " toString:" + nearDrivers.toString());
                }
                //司机列表非空时更新地图上的司机
                if (nearDrivers != null && nearDrivers.nextCars != null && !nearDrivers.nextCars.isEmpty()) {
                    // An empty or null driver list skips this step, so the markers already on the
                    // map stay as they are instead of being cleared.
                    mSlidingBuildHelper.addDriversToMap(nearDrivers);
                }
                if (mOnDriverLocationListener != null && nearDrivers != null) {
                    List<NextLatLng> latLngs = null;
                    // Each level is checked before indexing: the car list is non-empty, the first
                    // car is non-null, and its coordinate list is non-empty through isEmpty(). If
                    // any check fails, latLngs stays null.
                    if (nearDrivers.nextCars != null && nearDrivers.nextCars.size() > 0 && nearDrivers.nextCars.get(0) != null && !nearDrivers.nextCars.get(0).isEmpty()) {
                        NextVectorCoordinate nextVectorCoordinate = nearDrivers.nextCars.get(0).getNextVectorCoordinateList().get(0);
                        NextLatLng sLatLng = new NextLatLng(nextVectorCoordinate.getLat(), nextVectorCoordinate.getLng());
                        latLngs = new ArrayList<NextLatLng>(1);
                        latLngs.add(sLatLng);
                    }
                    // The listener is still called when latLngs is null, for example when nextCars
                    // is empty, so it still gets the order state and ETA. The two zeros are fixed
                    // arguments.
                    mOnDriverLocationListener.driverLocationListener(nearDrivers.orderState, nearDrivers.eta, nearDrivers.etaStr, nearDrivers.etaDistance, 0, 0, latLngs);
                }

            }
        }
    };

    public SingleSlidingMoveRoute(Context context, ISlidingBuildHelper slidingBuildHelper) {
        super(context, slidingBuildHelper);
        LogUtil.d("CarMove  SingleSlidingMoveRoute");
    }

    @Override
    public void init(CarMoveBean carMoveBean) {
        super.init(carMoveBean);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The registration here pairs with the unregister in onStop; that unregister takes no
        // argument.
        SlidingPushManager.registerDriversLocationMessageListener(driversLocationGetListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        SlidingPushManager.unregisterDriversLocationMessageListener();
    }

    @Override
    protected void doTask() {
        // The request is skipped until both context and bean are set. startLatLng is read without
        // a null check, so the bean must carry a start position.
        if (mContext != null && mCarMoveBean != null) {
            SlidingPushManager.sendMsgCallDriverLocation(mContext,
                    mCarMoveBean.bizType,
                    mCarMoveBean.startLatLng.latitude,
                    mCarMoveBean.startLatLng.longitude,
                    mCarMoveBean.orderStage,
                    mCarMoveBean.sdkmaptype,
                    mCarMoveBean.driversId,
                    mCarMoveBean.etaList);
        }
    }
}
