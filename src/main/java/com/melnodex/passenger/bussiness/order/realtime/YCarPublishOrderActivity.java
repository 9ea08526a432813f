/*
 * Runs the screen where a ride order is put together: an entrance animation slides in the title
 * bar and shrinks a coloured card, then either an address-picking fragment or a route fragment is
 * shown, depending on whether the order cached in OrderStore has both a start and an end address.
 * While addresses are incomplete, a DepartureController lets the user pick a start point by moving
 * the map, and a sliding-route helper animates nearby cars and writes their ETA into the departure
 * marker. Map gestures, address changes and activity results are forwarded to the current
 * fragment. EventBus events close the screen when the order leaves service, or replace the marker
 * text when the city config requires an upgrade.
 */
package com.melnodex.passenger.bussiness.order.realtime;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.didi.map.CameraUtil;
import com.didi.map.LocationHelper;
import com.didi.next.psnger.component.carsliding.MultipleSlidingMoveRoute;
import com.didi.next.psnger.component.carsliding.model.NearDrivers;
import com.didi.next.psnger.map.NextLatLng;
import com.didi.next.psnger.net.push.protobuffer.OrderStat;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.util.NetworkUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.BaseFragment;
import com.melnodex.passenger.base.YCarBizBaseActivity;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.event.OrderStatusEvent;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.driver.DriverMoveHelper;
import com.melnodex.passenger.bussiness.driver.OrderCarMoveBean;
import com.melnodex.passenger.bussiness.home.event.HomeConfigEvent;
import com.melnodex.passenger.bussiness.home.event.HomeNoopEvent;
import com.melnodex.passenger.bussiness.order.api.OrderApi;
import com.melnodex.passenger.bussiness.order.helper.YCarPriceHelper;
import com.melnodex.passenger.bussiness.order.realtime.fragment.BasePublishFragment;
import com.melnodex.passenger.bussiness.order.realtime.fragment.PublishAddressFragment;
import com.melnodex.passenger.bussiness.order.realtime.fragment.PublishCarOrderFragment;
import com.melnodex.passenger.bussiness.order.common.ColorCircleView;
import com.melnodex.passenger.bussiness.search.AddressSearchManager;
import com.melnodex.passenger.component.carsliding.model.MarkerItem;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.component.config.YCarTypeConfig;
import com.melnodex.passenger.component.departure.app.BusinessContext;
import com.melnodex.passenger.component.departure.marker.InfoData;
import com.melnodex.passenger.component.departure.model.DepartureAddress;
import com.melnodex.passenger.component.map.LocationPresenter;
import com.melnodex.passenger.component.map.MapController;
import com.melnodex.passenger.component.map.TencentMapAdapter;
import com.melnodex.passenger.component.departure.DepartureController;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.lib.utils.ResourceUtils;
import com.melnodex.passenger.lib.utils.ScreenUtil;
import com.melnodex.passenger.lib.utils.TrackUtils;
import com.melnodex.passenger.ui.marker.DepartureMarker;
import com.melnodex.passenger.ui.marker.DestinationMarker;
import com.melnodex.passenger.ui.view.CommonTitleBar;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements AnimatorListener so that the end of the entrance AnimatorSet reveals the map and
 * picks the first fragment.
 */
public class YCarPublishOrderActivity extends YCarBizBaseActivity implements
        Animator.AnimatorListener {
    /**
     * The intent carries no extras; the screen reads its starting state from OrderStore instead.
     */
    public static void launch(FragmentActivity activity) {
        Intent intent = new Intent(activity, YCarPublishOrderActivity.class);
        activity.startActivity(intent);
    }

    private CommonTitleBar titleBar;

    /**
     * Recreated, together with mapHelper and departurePanel, on every initMapComponents call.
     */
    private TencentMapAdapter mapController;
    private LocationPresenter mapHelper;
    private DepartureController departurePanel;

    private BusinessContext businessContext;

    private InfoData departureInfo;
    /**
     * Set by startSlidingRoute and set back to null only by stopSlidingRoute; updateCarStartPoint
     * does nothing while it is null.
     */
    private MultipleSlidingMoveRoute moveRoute;

    private DepartureMarker startMarker;
    private DestinationMarker endMarker;
    private ColorCircleView orderCardView;
    private FrameLayout animationContainer;

    private FrameLayout mapContainer;

    /**
     * Shared by the DriverMoveHelper callback and moveRoute; it is assigned in the same call as
     * moveRoute, so it is non-null whenever moveRoute is.
     */
    private OrderCarMoveBean carMoveBean;
    /**
     * Target for forwarded gestures, address selections and activity results; only switchFragment
     * assigns it.
     */
    private BasePublishFragment currentFragment2;
    /**
     * Map centre at the last address change; onHomeConfigEvent acts only on events whose
     * coordinates equal it exactly.
     */
    private LatLng lastLatLng;

    public boolean animating = false;
    public boolean stateFlag = false;


    private boolean routeActive = false;
    /**
     * Gates driver ETA updates to the marker: cleared on each address change and when the city
     * needs an upgrade, and set again only by onHomeConfigEvent.
     */
    private boolean canShowDrivers = true;

    /**
     * Forwards gestures to the current fragment; onScroll returns false so the scroll is not
     * consumed, and the other handlers return the adapter's default.
     */
    private MapController.GestureListener mapGestureListener = new MapController.GestureListenerAdapter() {
        @Override
        public boolean onScroll(float distanceX, float distanceY) {
            if (currentFragment2 != null)
                currentFragment2.onScroll(distanceX, distanceY);

            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            if (currentFragment2 != null)
                currentFragment2.onDown(x, y);

            return super.onDown(x, y);
        }

        @Override
        public boolean onUp(float x, float y) {
            if (currentFragment2 != null)
                currentFragment2.onUp(x, y);

            return super.onUp(x, y);
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            if (currentFragment2 != null)
                currentFragment2.onDoubleTap(x, y);

            return super.onDoubleTap(x, y);
        }

        @Override
        public void onMapStable() {
            // The tracking event is sent each time the map settles, even when no fragment is set.
            TrackUtils.createEvent("one_p_x_nhome_map_ck").send();

            if (currentFragment2 != null)
                currentFragment2.onMapStable();
        }
    };

    private DepartureController.DepartureListener departureListener = new DepartureController.DepartureListener() {
        @Override
        public void onDragStart() {
            if (departurePanel != null)
                departurePanel.refreshMarker();
        }

        @Override
        public void onLoadingStart() {

        }

        @Override
        public void onAddressChanged(DepartureAddress departureAddress) {
            // Departure callbacks can still arrive after the activity is destroyed, and this early
            // return stops them from touching views.
            if (isActivityDestroyed())
                return;

            if (departureAddress != null && departureAddress.getAddress() != null) {
                // The map centre, not the address's own coordinates, becomes the new start point;
                // the two log lines record how far apart they are.
                LatLng latLng = AppInfoUtil.getMapCenter(getMapDelegate());
                lastLatLng = latLng;
                LogUtil.e("latLng:" + latLng.latitude + "/" + latLng.longitude + "; address:" + departureAddress.getAddress().getLatitude() + "/" + departureAddress.getAddress().getLongitude());
                LogUtil.e("latLng delta:" + (latLng.latitude - departureAddress.getAddress().getLatitude()) + "/" + (latLng.longitude - departureAddress.getAddress().getLongitude()));

                // lastLatLng holds this exact centre, so onHomeConfigEvent can match car-type
                // config for this position and ignore config for older ones.
                AppConfigManager.getInstance().postCarTypes(latLng.latitude, latLng.longitude);

                // While the marker shows the loading text, driver updates must not overwrite it;
                // only a matching config event without an upgrade requirement turns them back on.
                canShowDrivers = false;
                InfoData infoData = new InfoData();
                infoData.setSimpleText(App.getInstance()
                        .getString(R.string.departure_there));
                infoData.setLoading(true);
                departurePanel.updateMarkerInfo(infoData);

                updateCarStartPoint(AppInfoUtil.getMapCenter(getCurrentMapView()));
            }

            // Forwarded even when the address or its inner Address is null, so fragments must
            // handle null themselves.
            if (currentFragment2 != null)
                currentFragment2.onAddressSelected(departureAddress);
        }

        @Override
        public void onReverseFailed() {

        }

        @Override
        public void onCityChanged(DepartureAddress departureAddress) {

        }
    };

    /**
     * Writes the nearby-driver ETA into the departure marker, unless canShowDrivers is false or
     * the update carries no drivers object.
     */
    private DriverMoveHelper.DriverListCallback nearDriversListener = new DriverMoveHelper.DriverListCallback() {
        @Override
        public void onDriversUpdated(NearDrivers drivers, List<MarkerItem> markerItems) {
            if (!canShowDrivers)
                return;

            if (departurePanel != null) {
                if (drivers == null)
                    return;

                InfoData infoData = new InfoData();
                // An eta of 0 shows the fixed no-cars text; otherwise eta 3 shows item1 "3" with
                // the minutes unit in item2.
                if (drivers.eta == 0)
                    infoData.setSimpleText("附近暂时无车可用,请稍等");
                else {
                    infoData.setItem1(String.valueOf(drivers.eta));
                    infoData.setItem2("分钟");
                }
                departurePanel.updateMarkerInfo(infoData);
            }
        }
    };

    /**
     * Animates to the device location at zoom 18; when no location is known, the camera stays put
     * and the callback is never called.
     */
    public void moveToCurrentLocation(MapController.CameraAnimationCallback callback) {
        LocationHelper.LocationData loc = LocationHelper.getInstance(App.getInstance()).getLocation();
        if (loc != null) {
            LatLng latLng = new LatLng(loc.latitude, loc.longitude);
            this.mapController.animateCameraWithCallback(CameraUpdateFactory.newLatLngZoom(latLng, 18.0f), callback);
        }
    }

    /**
     * initMapComponents must run before refreshDepartureMode, which needs the departurePanel it
     * creates; EventBus registration here is matched by the unregister in onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ycar_publish_order_layout);
        titleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        animationContainer = (FrameLayout) findViewById(R.id.yc_animation_view);

        mapContainer = (FrameLayout) findViewById(R.id.base_common_map);

        titleBar.setTitle(R.string.ycar_publish_title);
        titleBar.setLeftVisible(View.VISIBLE);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setLocating(true);
        initMapComponents();
        initOrderView();

        refreshDepartureMode();

        EventBus.getDefault().register(this);
        orderPresenter = new OrderApi(this);
    }

    /**
     * Assigned at the end of onCreate, so it is null before that point.
     */
    public OrderApi orderPresenter;

    /**
     * Fragments are tagged by class name. If none with this tag exists, the new one replaces
     * main_content_view and becomes current, but only when state is not saved and the activity is
     * alive; the method then returns null. If one exists, the given instance is discarded, the
     * existing one is returned, and it becomes current when the current fragment is null or of
     * another class.
     */
    private BaseFragment switchFragment(BasePublishFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();

        BaseFragment preFragment = buildFragmentTag(fragment.getClass());

        /**
         * 若不存在，则添加此Fragment,存在，则不用添加
         */
        if (preFragment == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.main_content_view, fragment, fragment.getClass().getName());
            // Without this guard a commit after onSaveInstanceState or destroy would be attempted;
            // when skipped, currentFragment2 stays unchanged.
            if (!isStateSaved() && !isActivityDestroyed()) {
                currentFragment2 = fragment;
                transaction.commitAllowingStateLoss();
            } else
                preFragment = null;
        } else if (currentFragment2 == null || !fragment.getClass().getName().equals(currentFragment2.getClass().getName())) {
            currentFragment2 = (BasePublishFragment) preFragment;
        }

        return preFragment;
    }

    /**
     * Returns the fragment added under the class name tag, or null if none has been added yet.
     */
    private BaseFragment buildFragmentTag(Class<? extends BaseFragment> target) {
        FragmentManager fm = getSupportFragmentManager();

        BaseFragment preFragment = (BaseFragment) fm.findFragmentByTag(target.getName());

        return preFragment;
    }

    @Override
    protected void onAddressChanged(Address address) {
        super.onAddressChanged(address);
    }

    /**
     * The old helper is released and the gesture listener detached first, so repeated calls from
     * onBackPressed do not stack listeners on the map.
     */
    private void initMapComponents() {
        if (mapHelper != null)
            mapHelper.release();
        if (mapController != null)
            mapController.removeGestureListener(mapGestureListener);
        businessContext = new BusinessContext();
        mapController = new TencentMapAdapter();
        mapController.attachMap(getMapDelegate().getMap());
        mapHelper = new LocationPresenter(this, mapController, null);

        // The context is bound before DepartureController is built from it.
        businessContext.bind(this, mapController, mapHelper);
        //初始化 设置组件
        departurePanel = new DepartureController(businessContext);
        departurePanel.setAddressPickerVisible(true);

        //地图地址及事件位置信息监听
        mapController.addGestureListener(mapGestureListener);
        // 出发地和出发地iconmarker位置组件
        departurePanel.addListener(departureListener);

        if (departurePanel != null) {
            // Seeds the marker with a placeholder of 5 minutes until the first driver update
            // replaces it.
            departureInfo = new InfoData();
            departureInfo.setItem1("5");
            departureInfo.setItem2("分钟");
            departurePanel.updateMarkerInfo(departureInfo);
        }
    }

    private void initOrderView() {
        // Moves the title bar up by its own height before the first draw, and returns false to
        // skip that frame, so it never appears in place before sliding in.
        titleBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                titleBar.getViewTreeObserver().removeOnPreDrawListener(this);

                titleBar.setTranslationY(-titleBar.getHeight());
                return false;
            }
        });

        orderCardView = new ColorCircleView(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;

        animationContainer.addView(orderCardView, params);

        orderCardView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                orderCardView.getViewTreeObserver().removeOnPreDrawListener(this);

                // Integer division in vertical / 15 drops the fraction, so vertical 100 gives
                // scale 6.0, not 6.67; the card starts enlarged and pushed down by screen height
                // minus remain.
                float corner = ScreenUtil.getScreenWidth() / 4;

                int vertical = AppInfoUtil.px2dp(YCarPublishOrderActivity.this, corner);
                int remain = AppInfoUtil.dp2px(YCarPublishOrderActivity.this, corner);

                float scale = vertical / 15;
                int translationY = ScreenUtil.getScreenHeight() - remain;

                orderCardView.setTranslationY(translationY);
                orderCardView.setScaleX(scale);
                orderCardView.setScaleY(scale);
                return false;
            }
        });

        // Posting defers the animation until after layout, so the pre-draw setup above has already
        // placed the title bar and card.
        animationContainer.post(new Runnable() {
            @Override
            public void run() {
                playEntranceAnimation();
            }
        });
    }

    /**
     * All six animators run together, so the set lasts 500 ms, the longest duration. The title
     * slides to 0, the container fades in, and the card moves to 0 and shrinks to half scale while
     * its colour changes.
     */
    private void playEntranceAnimation() {
        ObjectAnimator titleTranslationY = ObjectAnimator.ofFloat(titleBar, "TranslationY", 0);
        titleTranslationY.setDuration(400);

        ObjectAnimator holderAlpha = ObjectAnimator.ofFloat(animationContainer, "alpha", 0, 1);
        holderAlpha.setDuration(400);

        ObjectAnimator orderCardTranslationY = ObjectAnimator.ofFloat(orderCardView, "TranslationY", 0);
        orderCardTranslationY.setDuration(500);

        // ArgbEvaluator blends each colour channel; plain int interpolation of packed ARGB values
        // would pass through unrelated colours.
        ObjectAnimator orderCardColor = ObjectAnimator.ofInt(orderCardView, "backgroundColor", new int[]{Color.BLACK, ResourceUtils.getColor2(R.color.yc_order_anim)});
        orderCardColor.setEvaluator(new ArgbEvaluator());
        orderCardColor.setDuration(500);

        ObjectAnimator orderCardScaleX = ObjectAnimator.ofFloat(orderCardView, "ScaleX", 0.5f);
        orderCardScaleX.setDuration(500);

        ObjectAnimator orderCardScaleY = ObjectAnimator.ofFloat(orderCardView, "ScaleY", 0.5f);
        orderCardScaleY.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(titleTranslationY, holderAlpha, orderCardColor, orderCardTranslationY, orderCardScaleX, orderCardScaleY);
        set.addListener(this);

        set.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void resetDeparture() {
        if (departurePanel != null) {
            departurePanel.stop();
        }
    }

    /**
     * Passes true only when a cached order exists but lacks a start or an end; with no cached
     * order, or both addresses set, it passes false.
     */
    private void refreshDepartureMode() {
        if (departurePanel != null) {
            //缓存中缺少起点或终点时为 true
            if (OrderStore.getOrder() != null && (OrderStore.getOrder().getStartAddress() == null || OrderStore.getOrder().getEndAddress() == null))
                departurePanel.startWithoutInfo(true);
            else
                departurePanel.startWithoutInfo(false);
        }
    }

    /**
     * While NetworkUtil reports busy, back does nothing beyond resetting the address search. From
     * the route fragment it clears the order, rebuilds the map components and returns to address
     * picking with cars sliding again, instead of finishing.
     */
    @Override
    public void onBackPressed() {
        AddressSearchManager.reset();
        if (!NetworkUtil.isBusy()) {
            OrderStore.clearOrder();
            if (currentFragment2 != null && currentFragment2 instanceof PublishCarOrderFragment) {
                initMapComponents();
                clearMarkers();
                releaseMapView();
                refreshDepartureMode();

                startSlidingRoute();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (moveRoute != null)
            moveRoute.onDestory();
    }

    /**
     * The sliding route and location helper are torn down before super.onDestroy, the listeners
     * after it.
     */
    @Override
    protected void onDestroy() {
        stopSlidingRoute();
        if (mapHelper != null) {
            mapHelper.release();
        }
        super.onDestroy();
        if (departurePanel != null)
            departurePanel.stop();

        if (mapController != null)
            mapController.removeGestureListener(mapGestureListener);

        if (departurePanel != null)
            departurePanel.removeListener(departureListener);

        resetDeparture();

        LogUtil.e("");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Used before showing the route fragment: the picker is hidden and departureListener detached,
     * so later map moves no longer reach the fragments as address changes.
     */
    private void stopDepartureAndRoute() {
        if (departurePanel != null) {
            departurePanel.refreshMarker();
            departurePanel.stop();
            departurePanel.setAddressPickerVisible(false);
            departurePanel.removeListener(departureListener);
        }

        if (moveRoute != null)
            moveRoute.onDestory();
    }

    /**
     * Needs a map delegate and a cached order with both addresses, otherwise it returns. Old
     * markers are removed before new ones are added, so repeat calls leave one pair, and the
     * camera is fitted to both points with dp paddings.
     */
    public void initMapView() {
        if (getMapDelegate() == null || OrderStore.getOrder() == null)
            return;

        Address start = OrderStore.getOrder().getStartAddress();
        Address end = OrderStore.getOrder().getEndAddress();
        if (start == null || end == null)
            return;

        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }

        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }

        LatLng startLatLng = new LatLng(start.getLatitude(283), start.getLongitude(283));
        LatLng endLatLng = new LatLng(end.getLatitude(283), end.getLongitude(283));

        startMarker = new DepartureMarker(getMapDelegate(), startLatLng, start);
        endMarker = new DestinationMarker(getMapDelegate(), endLatLng, end);
        startMarker.addToMap();
        endMarker.addToMap();
        if (startMarker.getMarker() != null)
            startMarker.getMarker().setInfoWindowEnable(false);
        if (endMarker.getMarker() != null)
            endMarker.getMarker().setInfoWindowEnable(false);

        CameraUtil.animateToTwoPointsWithPadding(getMapDelegate().getMap(), startLatLng, endLatLng,
                AppInfoUtil.dp2px(this, 50.0f), AppInfoUtil.dp2px(this, 200.0f),
                AppInfoUtil.dp2px(this, 100.0f), AppInfoUtil.dp2px(this, 250.0f));
    }

    /**
     * Removes the markers from the map but keeps the references; initMapView removes them again
     * before creating new ones.
     */
    private void clearMarkers() {
        if (endMarker != null)
            endMarker.remove();

        if (startMarker != null)
            startMarker.remove();
    }

    /**
     * With an incomplete order the car animation restarts (onPause stopped it); with both
     * addresses the route fragment is shown instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (OrderStore.getOrder() == null || OrderStore.getOrder().getStartAddress() == null || OrderStore.getOrder().getEndAddress() == null) {
            startSlidingRoute();
        } else {
            if (OrderStore.getOrder() != null && OrderStore.getOrder().getStartAddress() != null && OrderStore.getOrder().getEndAddress() != null) {
                showRouteFragment();
            }
        }
    }

    /**
     * Stops and drops the car animation, so onResume builds a fresh one.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopSlidingRoute();
    }

    /**
     * Builds a new DriverMoveHelper and route each time. The bean starts at the current map centre
     * with the HomePage stat, and the callback is set before init and onStart so the first driver
     * update reaches nearDriversListener.
     */
    private void startSlidingRoute() {
        DriverMoveHelper driverMoveHelper = new DriverMoveHelper(this, getMapDelegate(), mapController);
        moveRoute = new MultipleSlidingMoveRoute(this, driverMoveHelper);
        carMoveBean = new OrderCarMoveBean(OrderStat.HomePage, AppInfoUtil.getMapCenter(getCurrentMapView()));
        driverMoveHelper.setCallback(nearDriversListener, carMoveBean);
        moveRoute.init(carMoveBean);
        moveRoute.onStart();
    }

    /**
     * Mutates the shared bean in place and pushes it back, so the cars keep moving around the new
     * start point.
     */
    private void updateCarStartPoint(LatLng center) {
        if (moveRoute != null) {
            carMoveBean.startLatLng = new NextLatLng(center.latitude, center.longitude);
            moveRoute.updateCarMoveBean(carMoveBean);
        }
    }

    private void stopSlidingRoute() {
        if (moveRoute != null) {
            moveRoute.onDestory();
            moveRoute = null;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Shows the map, then the route fragment when both addresses are cached, else the address
     * fragment; the animation overlay is hidden 100 ms after the fragment transaction is issued.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (!isActivityDestroyed()) {
            mapContainer.setVisibility(View.VISIBLE);
            //判断缓存是否无起点 无终点
            if (hasBothAddresses())
                showRouteFragment();
            else
                releaseMapView();

            animationContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationContainer.setVisibility(View.GONE);
                }
            }, 100);
        }
    }

    /**
     * Shows the address-picking fragment.
     */
    public void releaseMapView() {
        switchFragment(new PublishAddressFragment());
    }

    /**
     * Departure tracking and car sliding are stopped before the route fragment is shown.
     */
    public void showRouteFragment() {
        resetDeparture();

        stopDepartureAndRoute();

        switchFragment(new PublishCarOrderFragment());
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Finishes only when the event is for the stored order id and that order is no longer in
     * service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusEvent(OrderStatusEvent event) {
        Order order = event.getOrder();
        if (event.getOrderId().equals(OrderStore.getOrderId()) && order != null && !order.isInService()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeConfigEvent(HomeConfigEvent event) {
        //区分事件来源,根据当前经纬度与坐标是否一致 判断
        //判断当前城市是否可升级
        YCarTypeConfig.ConfigInfo configInfo = event.getConfigInfo();
        // Double.valueOf(...).equals needs an exact match, so an event for 39.9/116.4 is ignored
        // if lastLatLng differs even in the last digit.
        if (configInfo != null && lastLatLng != null &&
                Double.valueOf(lastLatLng.latitude).equals(event.getLat()) &&
                Double.valueOf(lastLatLng.longitude).equals(event.getLng())) {
            // When the city requires an upgrade, the marker shows the upgrade text and driver
            // updates no longer replace it.
            canShowDrivers = !configInfo.isCityUpgradeRequired();

            if (!canShowDrivers) {
                InfoData infoData = new InfoData();
                // Falls back to the built-in text when the config gives an empty upgrade text.
                infoData.setSimpleText(TextUtils.isEmpty(configInfo.getCityUpgradeTxt()) ? "当前城市未开通1号专车" : configInfo.getCityUpgradeTxt());

                departurePanel.updateMarkerInfo(infoData);
            }
        }
    }

    /**
     * Left empty so any transition animation requested for this activity, including by super
     * classes, is dropped.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // 不执行切换动画
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Expects the picked address as JSON in the "address" extra and ignores results it cannot
        // parse; OrderStore must hold an order here, since it is written to without a null check.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String addressJson = data.getStringExtra("address");
            Address address = YCarPriceHelper.parseAddress(addressJson);
            if (address == null)
                return;

            // Code 101 sets the start address and code 102 the end address; other codes change
            // nothing here.
            if (requestCode == 101) {
                //选择出发地
                OrderStore.getOrder().setStartAddress(address);
                // The camera moves to the new start at zoom 17 only while no destination is set.
                if (OrderStore.getOrder().endAddress == null) {
                    LatLng latLng = new LatLng(address.getLatitude(283), address.getLongitude(283));
                    CameraUtil.animateToZoom(getMapDelegate(), latLng, 17);
                }

                // A start in a city other than the current one triggers a car-type load for its
                // coordinates.
                if (address.getCityId() != CityManager.getInstance().getCurrentCityId()) {
                    AppConfigManager.getInstance().loadCarTypes(address.getLatitude(283), address.getLongitude(283));
                }
            } else if (requestCode == 102) {
                //选择目的地
                OrderStore.getOrder().setEndAddress(address);
            }

            // Once both ends exist, HomeNoopEvent is posted, and the route fragment is shown only
            // if it has not already been added.
            if (hasBothAddresses()) {
                EventBus.getDefault().post(new HomeNoopEvent());
                if (buildFragmentTag(PublishCarOrderFragment.class) == null)
                    showRouteFragment();
            }
        }

        // Every result, including cancelled ones and those handled above, is also passed to the
        // current fragment.
        if (currentFragment2 != null)
            currentFragment2.onActivityResult(requestCode, resultCode, data);
    }

    private boolean hasBothAddresses() {
        return OrderStore.getOrder() != null && OrderStore.getOrder().getStartAddress() != null && OrderStore.getOrder().getEndAddress() != null;
    }
}
