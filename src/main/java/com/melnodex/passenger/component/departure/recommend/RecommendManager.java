/*
 * Places tappable recommended-departure markers on the map and picks the recommendation nearest
 * the map center, drawing a ripple animation around it. showAddresses rebuilds the marker set from
 * scratch on each call: it filters station addresses by city and hands the markers to
 * OverlapResolver for left/right layout. findNearestAddress applies the same filter and adds a
 * screen-pixel distance test. Both methods read the map zoom; below MIN_ZOOM_LEVEL only the stored
 * recommended departure is shown and no nearest address is chosen. The enabled flag gates both
 * paths, and lastAddress carries the previous nearest result between findNearestAddress calls so
 * the ripple restarts only when the target changes.
 */
package com.melnodex.passenger.component.departure.recommend;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.util.ScreenUtil;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.array.ArrayUtil;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.component.departure.DepartureLocationStore;
import com.melnodex.passenger.component.departure.app.BusinessContext;
import com.melnodex.passenger.component.departure.model.DepartureAddress;
import com.melnodex.passenger.component.departure.layout.OverlapResolver;
import com.melnodex.passenger.component.departure.recommend.marker.Overlay;
import com.melnodex.passenger.component.departure.recommend.marker.RecommendMarker;
import com.melnodex.passenger.component.departure.recommend.marker.SensingRipple;
import com.melnodex.passenger.component.departure.constant.DepartureConstants;
import com.melnodex.passenger.component.map.MapFacade;
import com.melnodex.passenger.component.map.MapObjectFactory;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RecommendManager {
    /**
     * Zoom threshold: at lower zoom values the manager shows at most the already-recommended
     * departure, and findNearestAddress returns null.
     */
    public static final int MIN_ZOOM_LEVEL = 17;
    /**
     * Largest allowed pixel distance from the center, as a fraction of screen width; on a 1080 px
     * wide screen, candidates farther than 54 px are ignored.
     */
    private final float maxDistanceRatio = 0.05f;
    private boolean enabled = true;
    /**
     * Handed to every Address coordinate getter to choose which latitude/longitude to read; it is
     * taken from the scene code.
     */
    private int coordType;
    private Context context;
    private MapObjectFactory mapView;
    private MapFacade mapProvider;
    /**
     * Markers currently on the map; owned here, emptied by clearMarkers and exposed as the live
     * list through getMarkers.
     */
    private List<RecommendMarker> markers;
    private SensingRipple sensingRipple;
    /**
     * Nearest address from the previous findNearestAddress call, compared by coordinates to decide
     * whether the ripple must move.
     */
    private Address lastAddress;
    private BusinessContext businessContext;

    public RecommendManager(BusinessContext businessContext) {
        this.businessContext = businessContext;
        this.context = App.getInstance().getApplicationContext();
        this.coordType = businessContext.getSceneCode();
        this.mapView = businessContext.getMapCanvas();
        this.mapProvider = businessContext.getMapController();
        markers = new ArrayList<>();
    }

    /**
     * 推荐地址是否可用：非站点地址总是可用，站点地址的城市列表需包含 cityId（列表为空时不限制）
     * @param address 推荐地址
     * @param cityId 当前城市 id
     * @return 是否可用
     */
    private boolean matchesCity(Address address, String cityId) {
        boolean result;
        if (address != null) {
            // 非站点地址不需要过滤
            if (!DepartureConstants.isDidiStation(address.getCategory())) {
                result = true;
            } else {
                if (!TextUtils.isEmpty(cityId)) {
                    String cityList = address.getCityIds();
                    if (!StringUtil.isEmpty(cityList)) {
                        // Station city ids are separated by semicolons: with "1;4", cityId "4"
                        // passes and "5" is rejected.
                        String[] cities = cityList.split(";");
                        if (!ArrayUtil.isEmpty(cities)) {
                            result = false;
                            for (String city : cities) {
                                if (cityId.equals(city)) {
                                    result = true;
                                    break;
                                }
                            }
                        } else {
                            result = true;
                        }
                    } else {
                        result = true;
                    }
                } else {
                    // A station never passes when no city id is known.
                    result = false;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    public void showAddresses(List<Address> addresses,
                                  RecommendMarker.RecommendClickListener clickListener) {
        // 清除就的标记
        clearMarkers();

        // Clearing happens before this check, so a disabled manager or an empty list leaves the
        // map with no recommendation markers.
        if (!enabled || addresses == null || addresses.isEmpty()) {
            return;
        }

        DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
        // Zoomed out: the candidates are replaced with just the stored recommended departure, or
        // nothing is shown if the departure wasn't a recommendation or has no address.
        if (mapProvider.getCameraPosition() != null && mapProvider.getCameraPosition().zoom < MIN_ZOOM_LEVEL) {
            if (departureAddress != null && departureAddress.isRecommended()) {
                Address recommended = departureAddress.getAddress();
                if (recommended == null) {
                    return;
                }
                addresses = new ArrayList<>();
                addresses.add(recommended);
            } else {
                return;
            }
        }

        String cityIdString = null;
        if (businessContext != null) {
            // The scene code, as a decimal string, is the city id that stations are matched
            // against; without a business context it stays null and every station is filtered out.
            cityIdString = Integer.toString(businessContext.getSceneCode());
        }

        List<Overlay> overlays = new ArrayList<>();
        for (Address address : addresses) {
            if (matchesCity(address, cityIdString)) {

                // setAddress and setText must come before setPosition2, because setPosition2
                // builds the map marker from the address category and the text when none exists
                // yet.
                RecommendMarker marker = new RecommendMarker(businessContext);
                marker.setAddress(address);
                marker.setText(address.getDisplayName());
                marker.setClickListener(clickListener);
                marker.setPosition2(address.getLatitude(coordType),
                        address.getLongitude(coordType));
                markers.add(marker);
                overlays.add(marker);
            }
        }

        // All surviving markers are laid out together against the display width in pixels, so
        // neighbouring labels can be flipped to avoid overlap.
        OverlapResolver.resolveAll(overlays,
                context.getResources().getDisplayMetrics().widthPixels);
    }

    public void clearMarkers() {
        // Each marker is removed from the map before the list is emptied; dropping the list alone
        // would leave the markers drawn.
        if (markers == null || markers.isEmpty()) {
            return;
        }

        for (RecommendMarker marker : markers) {
            if (marker != null) {
                marker.removeMarker();
            }
        }
        markers.clear();
    }

    public Address findNearestAddress(LatLng center, List<Address> addresses) {
        // Created up front so the ripple reference is non-null on every later branch, including
        // the restart-if-stopped one.
        ensureSensing();

        Address nearest = null;
        // Disabled, no candidates or zoomed out: any ripple is stopped and the last target is
        // forgotten, so the next hit restarts the animation.
        if (!enabled || addresses == null || addresses.isEmpty()
                || (mapProvider.getCameraPosition() != null && mapProvider.getCameraPosition().zoom < MIN_ZOOM_LEVEL)) {
            stopSensing();
            lastAddress = null;
            return null;
        }

        String cityIdString = null;
        if (businessContext != null) {
            cityIdString = Integer.toString(businessContext.getSceneCode());
        }
        double min = Double.MAX_VALUE;
        for (Address address : addresses) {
            if (matchesCity(address, cityIdString)) {
                LatLng nearestLatLng = new LatLng(address.getLatitude(coordType),
                        address.getLongitude(coordType));
                // Distance is measured in screen pixels, so the same geographic gap passes at high
                // zoom and fails when zoomed out.
                double d = screenDistance(nearestLatLng, center);
                if (isWithinThreshold(d)) {
                    if (d < min) {
                        min = d;
                        nearest = address;
                    }
                }
            }
        }
        // 如果没有最近的点，让sensing动画停止。
        if (nearest != null) {
            // A different target: the running ripple is discarded and a fresh one started, since
            // SensingRipple.start ignores calls while already running.
            if (!isSameAddress(nearest, lastAddress)) {
                stopSensing();
                ensureSensing();
                sensingRipple
                        .start(new LatLng(nearest.getLatitude(coordType), nearest
                                .getLongitude(coordType)));
            } else {
                // Same target as last time: the ripple is only restarted if it stopped in between.
                if (!sensingRipple.isRunning()) {
                    sensingRipple.start(new LatLng(nearest
                            .getLatitude(coordType), nearest.getLongitude(coordType)));
                }
            }
        } else {
            stopSensing();
        }

        // Stored even when null, so a target that disappears and comes back counts as new.
        lastAddress = nearest;
        return nearest;
    }

    public void stopSensing() {
        // The ripple is dropped only when it was running; a stopped one is kept and reused by
        // ensureSensing.
        if (sensingRipple != null && sensingRipple.isRunning()) {
            sensingRipple.stop();
            sensingRipple = null;
        }
    }

    public List<RecommendMarker> getMarkers() {
        return markers;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void ensureSensing() {
        if (sensingRipple == null) {
            sensingRipple = new SensingRipple(context, businessContext);
        }
    }

    private double screenDistance(LatLng position, LatLng position2) {
        Projection projection = mapProvider.getProjection();
        if (projection == null) {
            // A negative distance signals that there is no projection, and isWithinThreshold then
            // rejects every candidate.
            return -1;
        }
        Point p1 = projection.toScreenLocation(position);
        Point p2 = projection.toScreenLocation(position2);
        // Euclidean pixel distance; for example, points at (100,200) and (130,240) are 50 px
        // apart.
        return Math.sqrt(Math.pow(Math.abs(p1.x - p2.x), 2)
                + Math.pow(Math.abs(p1.y - p2.y), 2));
    }

    private boolean isWithinThreshold(double distance) {
        if (distance < 0) {
            return false;
        }

        // Example: 40 px on a 1080 px screen gives a ratio near 0.037, which is within the 0.05
        // limit.
        int screenWidth = ScreenUtil.getScreenWidth(context);
        double ratio = distance / screenWidth;
        return ratio <= maxDistanceRatio;
    }

    private boolean isSameAddress(Address address1, Address address2) {
        // Two nulls count as the same address; exactly one null does not.
        if (address1 == null || address2 == null) {
            if (address1 == address2) {
                return true;
            }
            return false;
        }
        // Coordinates are compared exactly via Double.compare, with no tolerance.
        if (Double.compare(address1.getLatitude(coordType), address2.getLatitude(coordType)) != 0) {
            return false;
        }
        if (Double.compare(address1.getLongitude(coordType), address2.getLongitude(coordType)) != 0) {
            return false;
        }
        return true;
    }
}
