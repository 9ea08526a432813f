/*
 * Creates a departure marker on the map and drives its info window. create builds the marker and
 * its DepartureInfoWindow, and routes map info-window clicks for this marker to that window.
 * updateInfo, showLoading and clearInfo replace the window's content. A loading state starts a
 * self-reposting task that cycles loading images on ThreadHelper until stopAnimation. The
 * animating flag, infoData and the task's work are guarded by the controller's own lock.
 * animateToCenter moves the marker relative to the fixed screen point.
 */
package com.melnodex.passenger.component.departure.marker;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.animation.Interpolator;

import com.didi.sdk.log.LoggerFactory;
import com.didi.sdk.util.ScreenUtil;
import com.didi.sdk.util.ThreadHelper;
import com.melnodex.passenger.R;
import com.melnodex.passenger.component.departure.app.BusinessContext;
import com.melnodex.passenger.component.map.MapController;
import com.melnodex.passenger.component.map.MarkerOverlay;
import com.melnodex.passenger.component.map.animation.TranslateAnimationWrapper;
import com.melnodex.passenger.component.map.util.LevelValues;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class DepartureController {
    private static String TAG = DepartureController.class.getSimpleName();
    private BusinessContext businessContext;

    /**
     * Null until create assigns it, so every instance method here assumes create built this
     * controller.
     */
    private MarkerOverlay marker = null;
    /**
     * Read by animationTask under the controller lock. Once false, the task stops reposting
     * itself.
     */
    private boolean animating = false;
    private InfoData infoData = null;
    private Point fixedPoint;
    public static boolean sShowing = false;
    private DepartureInfoWindow infoWindowView;

    private DepartureController() {
    }

    /**
     * Marker has infoWindow already
     */
    public MarkerOverlay getMarker() {
        return marker;
    }

    public InfoData getInfoData() {
        return infoData;
    }

    public static void removeMarker(DepartureController controller, BusinessContext businessContext) {
        LoggerFactory.getLogger("DepartureController").d("移除显示在地图中心的上车点", new Object[0]);
        controller.getMarker().remove();

    }

    /**
     * Null input is ignored. The running animation stops first, the window is redrawn from
     * newData, and the animation restarts only for a loading state. The data is stored last, and
     * showInfoWindow makes the marker show the updated view.
     */
    public synchronized void updateInfo(final InfoData newData) {
        if (newData != null) {
            stopAnimation();
            infoWindowView.updateInfo(newData);
            if (newData.isLoading()) {
                // The first frame appears 400 ms later. Until then, updateInfo's single
                // showInfoWindow call displays the window.
                startAnimation2();
            }
            infoData = newData;
            marker.showInfoWindow();
        }
    }

    /**
     * Shows the loading state in the info window while the address is looked up.
     */
    public void showLoading() {
        InfoData loading = new InfoData();
        loading.setLoading(true);
        updateInfo(loading);
    }

    //Clear all info and controller will display blank
    public synchronized void clearInfo() {
        // Stopping before hiding keeps a queued frame from calling showInfoWindow again after the
        // window is hidden.
        stopAnimation();
        // Hides every section and clears the click listener.
        infoWindowView.resetView();
        marker.hideInfoWindow();
        infoData = null;
    }

    /**
     * frame is kept across runs and increments before use. A new controller's first frame is
     * therefore animation_2, then 3, 4, 1, 2. Restarting the animation continues from the last
     * frame rather than from 1.
     */
    private Runnable animationTask = new Runnable() {
        int frame = 0;

        @Override
        public void run() {
            int resId = R.drawable.common_loading_animation_1;
            synchronized (DepartureController.this) {
                // Checking under the same lock as stopAnimation means a run already dequeued after
                // a stop does nothing.
                if (animating) {
                    frame++;
                    frame %= 4;
                    switch (frame) {
                        case 0:
                            resId = R.drawable.common_loading_animation_1;
                            break;
                        case 1:
                            resId = R.drawable.common_loading_animation_2;
                            break;
                        case 2:
                            resId = R.drawable.common_loading_animation_3;
                            break;
                        case 3:
                            resId = R.drawable.common_loading_animation_4;
                            break;
                    }
                    if (marker != null) {
                        infoWindowView.setLoadingImage(resId);
                        marker.showInfoWindow();
                        // Reposts every 200 ms while animating is true. stopAnimation and
                        // startAnimation2 remove the pending post.
                        ThreadHelper.postDelayed(this, 200L);
                    }
                }
            }
        }
    };

    /**
     * Removing the pending post before posting keeps repeated calls from running two frame chains
     * at once.
     */
    private synchronized void startAnimation2() {
        animating = true;
        ThreadHelper.removeCallbacks(animationTask);
        ThreadHelper.postDelayed(animationTask, 400L);
    }

    private synchronized void stopAnimation() {
        animating = false;
        ThreadHelper.removeCallbacks(animationTask);
    }

    // Marker移动使用地图库自身的动画效果
    public void animateToCenter() {
        // Without a fixed point set through create or setFixingPoint2, no animation runs.
        if (marker != null && fixedPoint != null) {
            //根據偏移量改變目標地圖點
            LatLng newPos = businessContext.getMapController().getProjection().fromScreenLocation(new Point(fixedPoint.x, fixedPoint.y - ScreenUtil.dpToPx(businessContext.getContext(), 25)));
            TranslateAnimationWrapper animation = new TranslateAnimationWrapper(newPos);
            animation.setInterpolator(new Interpolator() {

                @Override
                public float getInterpolation(float input) {
                    // Returns 0 at input 0, 0.5 at input 0.5, and 0 again at input 1. The curve
                    // peaks halfway and ends where it started, over the 400 ms duration.
                    return (float) (0.5 - 2.0 * (0.5 - input) * (0.5 - input));
                }

            });
            animation.setDuration(400L);

            marker.getMarker().setAnimation(animation);
            marker.getMarker().startAnimation();
        }
    }

    public static DepartureController create(final BusinessContext businessContext, LatLng position, Point fixedPosition) {
        DepartureController controller = new DepartureController();
        final DepartureInfoWindow infoWindow = new DepartureInfoWindow(businessContext.getContext());
        // Registered on the shared canvas. The click is forwarded only when the clicked marker's
        // id matches this controller's marker, and controller.marker is read at click time, after
        // create has assigned it.
        businessContext.getMapCanvas().setInfoWindowClickListener(new MapController.InfoWindowClickListener() {
            @Override
            public void onInfoWindowClickLocation(int arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onInfoWindowClick(Marker marker) {
                if (marker.getId().equals(controller.marker.getMarker().getId())) {
                    infoWindow.clickInfoWindow();
                }
            }
        });

        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_departure_icon));
        options.anchor(0.5f, 1.0f);
        options.zIndex(LevelValues.getValueForLevel(4));
        if (position != null) {
            options.position(position);
        } else {
            // With no position given, the marker starts at the current camera target.
            options.position(businessContext.getMapController().getCameraPosition().target);
        }
        controller.businessContext = businessContext;
        //生成Marker
        controller.marker = businessContext.getMapCanvas().createMarkerWithId("" + options.hashCode(), options);
        //设置定位点
        controller.fixedPoint = fixedPosition;
        // A non-null point pins the marker to that screen pixel. A null point leaves the marker at
        // its map position and fixedPoint null.
        if (fixedPosition != null) {
            controller.marker.getMarker().setFixingPointEnable(true);
            controller.marker.getMarker().setFixingPoint(fixedPosition.x, fixedPosition.y);
        }

        // The same DepartureInfoWindow is both the view that updateInfo and clearInfo change and
        // the marker's adapter. Content changes therefore appear in the marker's window.
        controller.infoWindowView = infoWindow;
        //加载InfoWindow
        controller.marker.setInfoWindowAdapter(controller.infoWindowView);
        return controller;
    }

    /**
     * Null is ignored and the previous fixed point stays. Otherwise animateToCenter uses the new
     * point.
     */
    public void setFixingPoint2(Point fixedPosition) {
        if (fixedPosition != null) {
            marker.getMarker().setFixingPointEnable(true);
            marker.getMarker().setFixingPoint(fixedPosition.x, fixedPosition.y);
            fixedPoint = fixedPosition;
        }
    }

    /**
     * Adds the icon bitmap height to the info window's measured height. The icon is read with
     * inJustDecodeBounds, so only its size is decoded. An unmeasured window counts as 37 dp: for
     * example, a 60 px icon on a density-3 screen gives 60 + 111 = 171.
     */
    public int getInfoWindowHeight(BusinessContext businessContext) {
        int offsetY = 0;
        // 加上marker的高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(businessContext.getContext().getResources(), R.drawable.map_departure_icon, options);
        offsetY += options.outHeight;
        // 修正，考虑到未显示前，infoWindow高度为0
        int h = infoWindowView.getInfoWindow(marker.getMarker()).getMeasuredHeight();
        if (h == 0) {
            offsetY += ScreenUtil.dpToPx(businessContext.getContext(), 37);
        } else {
            offsetY += h;
        }
        return offsetY;
    }
}
