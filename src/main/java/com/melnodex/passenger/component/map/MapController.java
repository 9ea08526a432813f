/*
 * Defines the map-control contract: adding circles, markers, polygons and polylines, moving or
 * animating the camera, logo placement, map type, traffic and my-location switches, screenshots,
 * and registration of click, long-click, camera, gesture, marker and info-window listeners. The
 * nested listener interfaces extend the Tencent map SDK's own listener types. Because of that, an
 * implementation such as TencentMapAdapter can hand some of them straight to the map and fan
 * others out from its own lists. ViewInfoWindowAdapter serves fixed views as info windows, and
 * GestureListenerAdapter gives no-op gesture callbacks for subclasses to override.
 */
package com.melnodex.passenger.component.map;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.View;

import com.melnodex.passenger.component.map.overlay.projection.MapProjection;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.InfoWindowAnimationManager;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

/**
 * Listener registration comes in two styles: add/remove pairs for map click, long click, camera
 * change and gesture events, which allow several listeners at once, and single set methods for
 * info-window click, my-location change and per-marker click or drag. In TencentMapAdapter the add
 * methods skip null, the marker setters keep one listener per Marker, and the info-window click
 * and my-location setters go straight to the map.
 */
public interface MapController {
    /**
     * Logo corner codes 0 to 3, one per corner as named. TencentMapAdapter.setLogoAnchor forwards
     * its int to the map unchanged, so nothing translates between these codes and the values the
     * map receives.
     */
    public final static int ANCHOR_LEFT_BOTTOM = 0;
    public final static int ANCHOR_LEFT_TOP = 1;
    public final static int ANCHOR_RIGHT_BOTTOM = 2;
    public final static int ANCHOR_RIGHT_TOP = 3;

    /**
     * 获得 Logo 所需的边距比率
     *
     * @param gravity 锚点位置
     */
    public float getLogoMarginRate(int gravity);

    /**
     * 计算给定的地理范围适合该地图要缩放到的大小
     *
     * @param mapWidth 地图可接收的宽度
     * @param mapHeigth 地图可接收的高度
     */
    public float calcZoomToSpanLevel(final int mapWidth, final int mapHeigth,
            final int paddingLeft, final int paddingRight, final LatLng southwest,
            final LatLng northeast, final LatLng center);

    /**
     * 计算给定的地理范围适合该地图要缩放到的大小
     */
    public float getZoomToSpanLevel(final LatLng southwest, final LatLng northeast);

    /**
     * 返回一个新的地图状态对象
     */
    public MapProjection getMapState();

    /**
     * 给Map添加一个圆形(Circle)
     */
    public Circle addCircle(CircleOptions options);

    /**
     * 给Map添加一个标注(Marker)
     */
    public Marker addMarker(MarkerOptions options);

    /**
     * 给Map添加一个多边形(Polygon)
     */
    public Polygon addPolygon(PolygonOptions options);

    /**
     * 给Map添加一个线段(Polyline)
     */
    public Polyline addPolyline(PolylineOptions options);
    
    /**
     * 设置logo anchor
     */
    public void setLogoAnchor(int anchor);

    /**
     * 设置 Logo 的左边距
     */
    public void setLogoLeftMargin(int marginLeft);

    /**
     * 设置 Logo 是否可见
     */
    public void setLogoVisible(boolean visible);

    /**
     * 设置 Logo 的底边距
     */
    public void setLogoBottomMargin(int bottomMargin);

    /**
     * 设置地图缩放的中心点
     *
     * @param x 中心点的x坐标
     * @param y 中心点的y坐标
     */
    @Deprecated
    public void setScaleCenter(float x, float y);

    /**
     * 设置Logo相对对应侧的边距的比率
     *
     * @param gravity 锚点位置
     * @param rate 边距的比率
     */
    public void setLogoMarginRate(int gravity, float rate);

    /**
     * 设置地图的中心点和缩放比例
     */
    public void setMapCenterAndScale(float x, float y, float aScaleR);

    /**
     * 地图遮罩层
     */
    public void setMaskLayerParams(int centerScreenLat, int centerScreenLon, int height,
            int width, int color, long setDuration);

    /**
     * 获取当前地图截屏
     *
     * @param aCallback 接收截屏数据的回调
     * @param aConfig 截屏的位图格式
     */
    public void getScreenShot(Handler aCallback, Bitmap.Config aConfig);

    /**
     * 设置提供弹窗内容的适配器。
     *
     * @param aAdapter
     */
    public void setInfoWindowAdapter(InfoWindowAdapter aAdapter);

    /**
     * 给Map添加手势监听接口。
     *
     * @param listener 监听手势操作
     */
    public void addGestureListener(GestureListener listener);

    /**
     * 移除手势监听接口。
     */
    public void removeGestureListener(GestureListener listener);

    /**
     * 给Map添加地图状态监听接口。
     *
     * @param listener 监听地图状态变化
     */
    public void addCameraChangeListener(CameraChangeListener listener);

    /**
     * 移除地图状态监听接口。
     */
    public void removeCameraChangeListener(CameraChangeListener listener);

    /**
     * 给Map添加弹窗点击的监听接口。
     *
     * @param listener 监听弹窗点击事件
     */
    public void setInfoWindowClickListener(InfoWindowClickListener listener);

    /**
     * 给该Map添加一个地图点击事件的监听接口。
     *
     * @param listener
     */
    public void addMapClickListener(MapClickListener listener);

    /**
     * 移除地图点击事件的监听接口。
     */
    public void removeMapClickListener(MapClickListener listener);

    /**
     * 给该地图添加一个长按事件的监听接口
     *
     * @param listener
     */
    public void addMapLongClickListener(MapLongClickListener listener);

    /**
     * 移除地图长按事件的监听接口。
     */
    public void removeMapLongClickListener(MapLongClickListener listener);

    /**
     * 给该Map添加一个定位点有更新/变化的监听事件接口。
     *
     * @param listener
     */
    public void setMyLocationChangeListener(MyLocationChangeListener listener);

    /**
     * 为指定的Marker设置点击监听。
     */
    public void setMarkerClickListener(Marker marker, MarkerClickListener listener);

    /**
     * 移除指定Marker的点击监听。
     */
    public void removeMarkerClickListener(Marker marker);

    /**
     * 为指定的Marker设置拖动监听。
     */
    public void setMarkerDragListener(Marker marker, MarkerDragListener markerDragListener);

    /**
     * 移除指定Marker的拖动监听。
     */
    public void removeMarkerDragListener(Marker marker);

    /**
     * 以有动画的方式, 改变地图的状态。
     *
     * @param update 利用{@link CameraUpdateFactory}生成接口
     * @see CameraUpdateFactory
     */
    public void animateCamera(CameraUpdate update);

    /**
     * 从地图当前状态，以给定的时间调整至目标状态。
     *
     * @param update 利用{@link CameraUpdateFactory}生成接口
     * @see CameraUpdateFactory
     */
    public void animateCameraWithDuration(CameraUpdate update, int aDuration,
            CameraAnimationCallback cancelableCallback);

    /**
     * 以有动画的方式, 改变地图的状态，并在结束或取消时回调
     *
     * @param update 利用{@link CameraUpdateFactory}生成接口
     * @see CameraUpdateFactory
     */
    public void animateCameraWithCallback(CameraUpdate update, CameraAnimationCallback callback);

    /**
     * 清空底图上所有的覆盖物。
     */
    public void clear();

    /**
     * 获取SDK地图可视区域等地图信息。
     */
    public CameraPosition getCameraPosition();

    /**
     * 获取地图类型
     *
     * @see com.tencent.tencentmap.mapsdk.maps.TencentMap.MAP_TYPE_NORMAL
     * @see com.tencent.tencentmap.mapsdk.maps.TencentMap.MAP_TYPE_SATELLITE
     */
    public int getMapType();

    /**
     * 设定地图类型。
     *
     * @param aType 地图类型
     */
    public void setMapType(int aType);

    /**
     * 返回地图支持的最大缩放等级
     */
    public float getMaxZoomLevel();

    /**
     * 返回地图支持的最小缩放等级
     */
    public float getMinZoomLevel();

    /**
     * 获取当前定位点信息
     */
    public Location getMyLocation();

    /**
     * 获取投影信息
     */
    public Projection getProjection();

    /**
     * 返回用于控制 Map用户界面的 UiSettings 对象。
     */
    public UiSettings getUiSettings();

    /**
     * 返回地图的宽
     */
    public int getMapViewWidth();

    /**
     * 返回地图的高度
     */
    public int getMapViewHeight();

    /**
     * 返回是否启用定位点图标。
     */
    public boolean isMyLocationEnabled();

    /**
     * 设置是否启用定位点图标。
     */
    public void setMyLocationEnabled(boolean enabled);

    /**
     * 返回是否启用实时交通信息。
     */
    public boolean isTrafficEnabled();

    /**
     * 启用或者禁用实时交通信息
     */
    public void setTrafficEnabled(boolean enabled);

    /**
     * 调整地图的状态 利用{@link CameraUpdateFactory}的一系列方法,调整地图的经纬度,缩放,旋转角,倾斜
     *
     * @param update
     * @see CameraUpdateFactory
     */
    public void moveCamera(CameraUpdate update);

    /**
     * Sets or clears an adapter that supplies views for the info window contents.
     */
    public void setMultiPositionInfoWindowAdapter(TencentMap.MultiPositionInfoWindowAdapter aAdapter);

    /**
     * Controls whether clicks on the map cause the info window to close.
     *
     * @param aStillVisible Determines whether or not the info window should be closed when the map
     *            is clicked.
     */
    public void setInfoWindowStillVisible(boolean aStillVisible);

    /**
     * 设置地图定位覆盖物。
     */
    public void setLocationSource(final LocationSource source);

    //--------------------------------------------------------------------------------------

    /**
     * 地图上点击事件
     */
    interface MapClickListener extends TencentMap.OnMapClickListener {

        /**
         * Redeclared from the SDK listener so one object can serve both roles; TencentMapAdapter
         * receives the map's click and calls this on every listener added through
         * addMapClickListener, in the order they were added.
         */
        public void onMapClick(LatLng latlng);
    }

    /**
     * 地图上长按事件
     */

    interface MapLongClickListener extends TencentMap.OnMapLongClickListener {

        /**
         * Same fan-out as onMapClick, fed from the map's long-click callback and the list filled
         * by addMapLongClickListener.
         */
        public void onMapLongClick(LatLng latlng);
    }

    /**
     * 监听地图状态变化
     */
    interface CameraChangeListener extends TencentMap.OnCameraChangeListener {

        /**
         * 移动地图界面的相关变化情况。
         */
        public void onCameraChange(CameraPosition arg0);
    }

    /**
     * 弹窗点击事件的监听接口
     */
    interface InfoWindowClickListener extends TencentMap.OnInfoWindowClickListener {

        /**
         * 弹窗被点击时，回调该方法。
         *
         * @param aArg
         */
        public void onInfoWindowClick(Marker aArg);
    }

    /**
     * 定位点变化的监听接口
     */
    interface MyLocationChangeListener extends TencentMap.OnMyLocationChangeListener {

        /**
         * Unlike click and camera listeners, this one is not kept in a list:
         * setMyLocationChangeListener hands it directly to the map.
         */
        public void onMyLocationChange(Location location);
    }

    /**
     * 给Map添加一个标注被点击事件的处理接口
     */
    interface MarkerClickListener extends TencentMap.OnMarkerClickListener {

        /**
         * 当Marker被用户点击时，该方法会被调用。
         *
         * @param arg0 被用户点击的Marker对象
         */
        public boolean onMarkerClick(Marker arg0);
    }

    /**
     * 用来监听Marker的拖动事件
     */
    interface MarkerDragListener extends TencentMap.OnMarkerDragListener {

        /**
         * 当Marker开始被拖动时，该方法被调用
         *
         * @param arg0 被拖动的Marker
         */
        public void onMarkerDragStart(Marker arg0);

        /**
         * 在Marker拖动过程中，回调该方法。
         *
         * @param arg0 被拖动的Marker
         */
        public void onMarkerDrag(Marker arg0);

        /**
         * 当Marker拖动结束时，该方法被调用
         *
         * @param arg0 被拖动的Marker
         */
        public void onMarkerDragEnd(Marker arg0);
    }

    /**
     * 给Map添加弹窗内容修改接口。
     */
    public static interface InfoWindowAdapter extends TencentMap.InfoWindowAdapter {

        /**
         * Supplies the complete info window for a marker; ViewInfoWindowAdapter returns one fixed
         * view whatever marker is passed.
         */
        public View getInfoWindow(Marker arg0);

        /**
         * Content-only view for a marker's info window; ViewInfoWindowAdapter returns null from it
         * for every marker.
         */
        public View getInfoContents(Marker arg0);

        /**
         * View for the pressed state; ViewInfoWindowAdapter falls back to the normal window view
         * when it has no separate pressed view.
         */
        public View getInfoWindowPressState(Marker arg0);
    }

    /**
     * 用给定的 View 作为弹窗，按下状态下没有单独的 View 时沿用普通弹窗
     */
    static class ViewInfoWindowAdapter implements InfoWindowAdapter {

        /**
         * Returned by getInfoWindow for every marker, so markers sharing this adapter share one
         * View instance; set only by the constructors.
         */
        private View mainView;
        /**
         * Stays null with the one-argument constructor, and may also be passed as null to the
         * two-argument one; either way the press state shows mainView.
         */
        private View pressedView;

        /**
         * Single-view form: the same view serves the normal and pressed states.
         */
        public ViewInfoWindowAdapter(View view) {
            mainView = view;
        }

        /**
         * Two-view form; a null pressedView behaves like the single-view constructor.
         */
        public ViewInfoWindowAdapter(View mainView, View pressedView) {
            this.mainView = mainView;
            this.pressedView = pressedView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // The marker argument is ignored.
            return mainView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Null for every marker; this adapter provides its views only through getInfoWindow
            // and getInfoWindowPressState.
            return null;
        }

        @Override
        public View getInfoWindowPressState(Marker marker) {
            // Example: new ViewInfoWindowAdapter(v) gives v here, new ViewInfoWindowAdapter(v, p)
            // gives p, and new ViewInfoWindowAdapter(v, null) gives v again.
            return pressedView == null ? mainView : pressedView;
        }
    }

    /**
     * 此接口用于指定地图手势动作时的回调方法
     */
    interface GestureListener extends TencentMapGestureListener {

        /**
         * 当用户在地图上触碰时，会回调此方法。
         *
         * @param arg0 触碰点的x坐标。
         * @param arg1 触碰点的y坐标。
         */
        public boolean onDown(float arg0, float arg1);

        /**
         * 当用户在地图上长按时，会回调此方法。
         *
         * @param arg0 触碰点的x坐标。
         * @param arg1 触碰点的y坐标。
         */
        public boolean onLongPress(float arg0, float arg1);

        /**
         * 当用户在地图上抬起时，会回调此方法。
         *
         * @param arg0 触碰点的x坐标。
         * @param arg1 触碰点的y坐标。
         */
        public boolean onUp(float arg0, float arg1);

        /**
         * 当用户在地图上移动时，会回调此方法。
         */
        public boolean onScroll(float arg0, float arg1);

        /**
         * 当用户在地图上双击时，会回调此方法。
         *
         * @param arg0 双击点的x坐标。
         * @param arg1 双击点的y坐标。
         */
        public boolean onDoubleTap(float arg0, float arg1);

        /**
         * 当用户在地图上单击时，会回调此方法。
         *
         * @param arg0 单击点的x坐标。
         * @param arg1 单击点的y坐标。
         */
        public boolean onSingleTap(float arg0, float arg1);

        /**
         * 当地图上有甩动操作时，会回调此方法。
         */
        public boolean onFling(float arg0, float arg1);

        /**
         * 当地图静止时，回调此方法。
         */
        public void onMapStable();
    }

    /**
     * 手势回调的空实现，子类只需覆盖关心的方法
     */
    class GestureListenerAdapter implements GestureListener {

        @Override
        public boolean onDown(float arg0, float arg1) {
            // Every method here returns false. TencentMapAdapter ignores the boolean its gesture
            // listeners return and itself returns false to the map, so a subclass returning true
            // does not change what the map receives through that adapter.
            return false;
        }

        @Override
        public boolean onLongPress(float arg0, float arg1) {
            return false;
        }

        @Override
        public boolean onUp(float arg0, float arg1) {
            return false;
        }

        @Override
        public boolean onScroll(float arg0, float arg1) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float arg0, float arg1) {
            return false;
        }

        @Override
        public boolean onSingleTap(float arg0, float arg1) {
            return false;
        }

        @Override
        public boolean onFling(float arg0, float arg1) {
            return false;
        }

        /**
         * Empty body; subclasses override only the callbacks they need and inherit false-returning
         * no-ops for the rest.
         */
        @Override
        public void onMapStable() {
        }
    }

    /**
     * 支持多个位置的弹窗适配器
     */
    public interface MultiPositionInfoWindowAdapter extends
            TencentMap.MultiPositionInfoWindowAdapter {
    }

    /**
     * Has no doc of its own; TencentMapAdapter forwards it unchanged to the attached map's
     * stopAnimation.
     */
    public void stopAnimation();

    /**
     * 动画的回调
     */
    interface CameraAnimationCallback extends TencentMap.CancelableCallback {

        /**
         * Redeclared from the SDK's CancelableCallback, so a callback given to
         * animateCameraWithCallback or animateCameraWithDuration is passed to the map's
         * animateCamera as is, and the map calls onFinish or onCancel on it.
         */
        @Override
        public void onFinish();

        @Override
        public void onCancel();
    }

    /**
     * 返回地图控件
     */
    public MapView getMapView();
    /**
     * Undocumented; TencentMapAdapter returns the attached map's own InfoWindowAnimationManager.
     */
    public InfoWindowAnimationManager getInfoWindowAnimationManager();
}
