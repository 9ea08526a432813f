package com.evsavia.map;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 地图视图抽象组件
 */
public abstract class AbsMapView extends FrameLayout {

	/**
	 * Used when the map view is created in code, without XML attributes.
	 */
	public AbsMapView(Context context) {
		super(context);
	}

	/**
	 * Used when the view is inflated from an XML layout.
	 */
	public AbsMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * defStyle is a theme attribute that supplies default style values.
	 */
	public AbsMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置地图手势回调接口
	 * 
	 * @param gL
	 */
	public abstract void setGestureListener(MapGestureListener gL);

	/**
	 * 设置地图状态回调接口: shows the marker on the map (the map's state is its markers)
	 * 
	 * @param sL
	 */
	public abstract void setStateListener(MapMarker sL);

	/**
	 * 向地图视图发送位置信息，地图视图根据该位置信息移动到某个特定位置
	 * 
	 * @param loc
	 *            位置点
	 */
	public abstract void setLocation(Location loc);

	/**
	 * 地图生命周期的onCreate事件处理，该函数需要在Activity的onCreate中调用
	 * 
	 * @param bundle
	 */
	public abstract void onCreate(Bundle bundle);

	/**
	 * 地图生命周期的onResume事件处理, 该函数需要在Activity的onResume中调用
	 */
	public abstract void onResume();

	/**
	 * 地图生命周期的onPause事件处理, 该函数需要在Activity的onPause中调用
	 */
	public abstract void onPause();

	public abstract void updateLocation(Location loc);

	public abstract void setLocationEnabled(boolean enabled);

	public abstract void onDestroy();

	public abstract void onLowMemory();

}
