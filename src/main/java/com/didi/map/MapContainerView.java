/*
 * LinearLayout that inflates a layout holding a Tencent MapView, exposes its TencentMap and UI
 * toggles, and forwards lifecycle calls to the MapView. Map gestures pass through one forwarding
 * listener registered at construction. That listener delegates to whichever NoOpGestureListener
 * was last set, so the delegate can be swapped at any time without touching the map. An optional
 * location marker is attached to this container and removed on destroy.
 */
package com.didi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.echo.maplib.R;
import com.didi.map.marker.CompassMarker;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class MapContainerView extends LinearLayout {

	private MapView mapView;
	private CompassMarker locationMarker;

	/**
	 * Target of the forwarding listener; while it is null, every gesture callback returns false.
	 */
	private NoOpGestureListener gestureListener;

	public void setMapGestureImplListener(NoOpGestureListener listener) {
		gestureListener = listener;
	}

	/**
	 * Turning the marker on always replaces any existing marker with a new one in the given color.
	 * Turning it off removes the marker but keeps the reference, so destroyMap may call remove on
	 * it again.
	 */
	public void setMyLocationMarker(boolean on, String color) {
		if (on) {
			if (locationMarker != null) {
				locationMarker.remove();
			}
			locationMarker = new CompassMarker(this, null, color);
			locationMarker.addToMap();
		} else {
			if (locationMarker != null) {
				locationMarker.remove();
			}
		}
	}

	/**
	 * 设置是否显示my location
	 */
	public void setMyLocationEnable(boolean enable) {
		setMyLocationMarker(enable, "");
	}

	/**
	 * 获取腾讯map
	 * @return TencentMap
	 */
	public TencentMap getMap() {
		return mapView.getMap();
	}

	public void setCompassEnabled(boolean enabled) {
		mapView.getMap().getUiSettings().setCompassEnabled(enabled);
	}

	public void setZoomControlsEnable(boolean enable) {
		mapView.getMap().getUiSettings().setZoomControlsEnabled(enable);
	}

	public void setTrafficEnabled(boolean enabled) {
		mapView.getMap().setTrafficEnabled(enabled);
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		mapView.getMap().getUiSettings().setZoomGesturesEnabled(enabled);
	}

	public MapContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MapContainerView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// Inflated without a parent, then added below with explicit match-parent params so the map
		// fills this container.
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.map_layout, null);

		mapView = (MapView) rootView.findViewById(R.id.map);
		// Each callback returns the delegate's result, or false when no delegate is set.
		mapView.getMap().addTencentMapGestureListener(new NoOpGestureListener() {
            @Override
            public boolean onDoubleTap(float x, float y) {
                if (gestureListener != null) {
                    return gestureListener.onDoubleTap(x, y);
                }
                return false;
            }

            @Override
            public boolean onSingleTap(float x, float y) {
                if (gestureListener != null) {
                    return gestureListener.onSingleTap(x, y);
                }
                return false;
            }

			public boolean onFling(float x, float y) {
				if (gestureListener != null) {
					return gestureListener.onFling(x, y);
				}
				return false;
			}

			public boolean onScroll(float x, float y) {
				if (gestureListener != null) {
					return gestureListener.onScroll(x, y);
				}
				return false;
			}

			public boolean onLongPress(float x, float y) {
				if (gestureListener != null) {
					return gestureListener.onLongPress(x, y);
				}
				return false;
			}

			public boolean onDown(float x, float y) {
				if (gestureListener != null) {
					return gestureListener.onDown(x, y);
				}
				return false;
			}

            public boolean onUp(float x, float y) {
                if (gestureListener != null) {
                    return gestureListener.onUp(x, y);
                }
                return false;
            }

            // Has no return value, so with no delegate it does nothing.
            public void onMapStable() {
                if (gestureListener != null) {
                    gestureListener.onMapStable();
                }
            }
        });

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.addView(rootView, lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Lifecycle pass-throughs that the host must call from its matching lifecycle callbacks.
	 */
	public void resumeMap() {
		mapView.onResume();
	}

	public void pauseMap() {
		mapView.onPause();
	}

	public void startMap() {
		mapView.onStart();
	}

	public void restartMap() {
		mapView.onRestart();
	}

	/**
	 * Destroys the map first, then removes the marker if one was ever created.
	 */
	public void destroyMap() {
		mapView.onDestroy();
		if (locationMarker != null) {
			locationMarker.remove();
		}
	}

	public void stopMap() {
		mapView.onStop();
	}
}
