/*
 * Shows the current order's route on a map, with the start and end addresses above it. onCreate
 * reads both addresses from OrderStore and puts the path extra into the distance label. It then
 * arranges the two address labels side by side or stacked, by measured width. Last, it registers
 * for EventBus events and asks RouteSearcher for routes between the order's start and end points.
 * Registration comes before the search call, so an event posted during that call can still reach
 * onRouteResult. When a NaviRoutesBroadcastEvent arrives on the main thread, the first route
 * becomes a polyline, and only after that are the markers placed and the camera fitted to both
 * points.
 */
package com.melnodex.passenger.bussiness.order.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.map.CameraUtil;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.util.ResourceHelper;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.YCarBizBaseActivity;
import com.melnodex.passenger.bussiness.common.CarTypeHolder;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.RouteSearcher;
import com.melnodex.passenger.bussiness.common.event.NaviRoutesBroadcastEvent;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.ui.marker.DepartureMarker;
import com.melnodex.passenger.ui.marker.DestinationMarker;
import com.melnodex.passenger.ui.view.CommonTitleBar;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示路线的activity
 * @see RouteSearcher#searchExtraRoutes(LatLng, LatLng)
 */
public class YCarMapRouteActivity extends YCarBizBaseActivity {
    private LinearLayout routeLayout;
    private CommonTitleBar titleBar;
    /**
     * Kept so initMapView can remove the previous markers before adding new ones; a second route
     * event would otherwise leave two pairs on the map.
     */
    private DepartureMarker startMarker;
    private DestinationMarker endMarker;
    private TextView distanceText;
    private TextView startAddressText;
    private TextView endAddressText;
    private Address startAddress;
    private Address endAddress;
    /**
     * Pixel sizes filled in onCreate before releaseMapView runs, which needs all four for its fit
     * test.
     */
    private int screenWidth;
    private int marginPx;
    private int startIconWidth;
    private int endIconWidth;

    /**
     * The path string ends up verbatim in the distance label shown by onCreate.
     */
    public static void start(FragmentActivity activity, String path, int from){
        Intent intent = new Intent(activity, YCarMapRouteActivity.class);
        intent.putExtra("from_page", from);
        intent.putExtra("car_map_route_path", path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yc_map_route_activity);
        // Icon bitmaps are decoded only to read their pixel widths and are recycled at once, since
        // releaseMapView needs just the widths.
        marginPx = AppInfoUtil.dp2px(this, 5.0f);
        screenWidth = ResourceHelper.getDisplayMetrics(this).widthPixels;
        Bitmap startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yc_start_icon);
        Bitmap endBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yc_end_icon);
        startIconWidth = startBitmap.getWidth();
        endIconWidth = endBitmap.getWidth();
        startBitmap.recycle();
        endBitmap.recycle();

        titleBar = (CommonTitleBar) findViewById(R.id.yc_title);
        titleBar.setTitle(R.string.yc_map_route_title_txt);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        distanceText = (TextView) findViewById(R.id.yc_distance);
        routeLayout = (LinearLayout)findViewById(R.id.yc_route_linear_layout);
        startAddressText = (TextView) findViewById(R.id.yc_start_address);
        endAddressText = (TextView) findViewById(R.id.yc_end_address);

        // Either address may be null; the label setters below and initMapView each check before
        // using them.
        startAddress = OrderStore.getOrder().getStartAddress();
        endAddress = OrderStore.getOrder().getEndAddress();

        Intent intent = getIntent();
        if (intent != null){
            String path = intent.getStringExtra("car_map_route_path");
            distanceText.setText(path);
        }

        if (startAddress != null) {
            startAddressText.setText(startAddress.getDisplayName());
        }

        if (endAddress != null){
            endAddressText.setText(endAddress.getDisplayName());
        }
        // Must follow the setText calls above, because releaseMapView measures the labels' current
        // text to choose the layout.
        releaseMapView();
        setLocating(false);
        EventBus.getDefault().register(this);
        RouteSearcher.getInstance().searchExtraRoutes(OrderStore.getOrder().getStartLatLng(), OrderStore.getOrder().getEndLatLng());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the finished activity stops receiving route
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Chooses one row or two for the address labels. The room beside the start label is screen
     * width minus start text, start icon and margin. The end label needs end text plus end icon
     * plus margin, and a row is used only when the room is strictly larger. Example: 1080 - 300 -
     * 40 - 15 = 725 against 400 + 40 + 15 = 455 gives a row; with a 700px end text the need is
     * 755, so the labels stack. The int casts drop fractions.
     */
    private void releaseMapView() {
        final String start = startAddressText.getText().toString();
        final float startTxtLen = startAddressText.getPaint().measureText(start);
        final String end = endAddressText.getText().toString();
        final float endTxtLen = endAddressText.getPaint().measureText(end);
        final int requiredSpacePx = (int) (screenWidth - startTxtLen - startIconWidth - marginPx);
        final int contentLen = (int) (endTxtLen + endIconWidth + marginPx);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                     ViewGroup.LayoutParams.WRAP_CONTENT);
        if (requiredSpacePx > contentLen) {
            routeLayout.setOrientation(LinearLayout.HORIZONTAL);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.rightMargin = marginPx;
            params.gravity = Gravity.CENTER_VERTICAL;
            
        } else {
            routeLayout.setOrientation(LinearLayout.VERTICAL);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // Clearing first lets the two labels be re-added at indexes 0 and 1 with the new params;
        // anything else in routeLayout is dropped.
        routeLayout.removeAllViews();
        routeLayout.addView(startAddressText, 0, params);
        routeLayout.addView(endAddressText, 1,params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRouteResult(NaviRoutesBroadcastEvent event) {
        ArrayList<NaviRoute> routes = event.getRoutes();
        if(routes != null && !routes.isEmpty() && routes.get(0) != null) {
            List<LatLng> points = routes.get(0).getRoutePoints();
            PolylineOptions polylineOptions = new PolylineOptions();
            LatLng point;
            for (int i = 0; i < points.size(); i++) {
                point = points.get(i);
                if (point != null && point.latitude != 0 && point.longitude != 0) {
                    polylineOptions.add(point);
                }
            }
            if (polylineOptions.getPoints().size() >= 2) {
                polylineOptions.color(ResourceHelper.getColor(this, R.color.yc_map_route_color));
                polylineOptions.alpha(0.74f);
                polylineOptions.width(12);
                getCurrentMapView().getMap().addPolyline(polylineOptions);
                initMapView();
            }
        } else {
            LogUtil.e("driver route is null");
        }
    }


    /**
     * 多点中心点图标
     */
    public void initMapView() {
        // Needs the map delegate and both addresses, else nothing happens. Old markers are removed
        // first so repeated calls replace rather than stack them. Coordinates come from
        // getLatitudeAt and getLongitudeAt with BIZ_TYPE_YCAR. The camera is fitted to both points
        // with paddings of 20dp and 150dp in the order passed.
        if (getMapDelegate() != null && startAddress != null && endAddress != null) {
            if (startMarker != null){
                startMarker.remove();
                startMarker = null;
            }
            if (endMarker != null){
                endMarker.remove();
                endMarker = null;
            }

            LatLng startPointLatLng = new LatLng(startAddress.getLatitudeAt(CarTypeHolder.BIZ_TYPE_YCAR), startAddress.getLongitudeAt(CarTypeHolder.BIZ_TYPE_YCAR));
            LatLng endPointLatLng = new LatLng(endAddress.getLatitudeAt(CarTypeHolder.BIZ_TYPE_YCAR), endAddress.getLongitudeAt(CarTypeHolder.BIZ_TYPE_YCAR));

            startMarker = new DepartureMarker(getMapDelegate(), startPointLatLng, startAddress);
            endMarker = new DestinationMarker(getMapDelegate(), endPointLatLng, endAddress);
            startMarker.addToMap();
            endMarker.addToMap();
            startMarker.getMarker().setInfoWindowEnable(false);
            endMarker.getMarker().setInfoWindowEnable(false);
            CameraUtil.animateToTwoPointsWithPadding(getMapDelegate().getMap(), startPointLatLng, endPointLatLng, AppInfoUtil.dp2px(this, 20.0f), AppInfoUtil.dp2px(this, 150.0f), AppInfoUtil.dp2px(this, 20.0f), AppInfoUtil.dp2px(this, 150.0f));
        }
    }
}
