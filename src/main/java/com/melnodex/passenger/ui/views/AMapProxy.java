/*
 * Adapts an AMap MapView to the AbsMapView interface: lifecycle calls are forwarded to the inner
 * MapView, locations become camera moves, and app markers are tracked by id. onCreate must run
 * before updateLocation, setLocationEnabled, setGestureListener, setStateListener or onLowMemory,
 * because it creates aMap, which they all use. zoomedOut picks one of two zoom levels for every
 * camera update. a(marker) inflates map_info_window and fills its title view with marker.d().
 */
package com.melnodex.passenger.ui.views;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.melnodex.passenger.R;
import com.evsavia.map.AbsMapView;
import com.evsavia.map.MapGestureListener;
import com.evsavia.map.MapMarker;

import java.util.HashMap;

public class AMapProxy extends AbsMapView implements com.amap.api.maps2d.c, com.amap.api.maps2d.q {
	/**
	 * Cast to Activity in a(marker), so this view has to be created with an Activity context.
	 */
	private Context context;
	private MapView mapView;
	private com.amap.api.maps2d.a_2 aMap;
	private com.amap.api.maps2d.r locationListener;
	/**
	 * Keyed by MapMarker.id so that setStateListener can remove the existing marker for an id
	 * before adding its replacement.
	 */
	private HashMap<String, com.amap.api.maps2d.model.i> markers = new HashMap<String, com.amap.api.maps2d.model.i>();

	/**
	 * zoomedOut true selects wideZoom (10), false selects normalZoom (16).
	 */
	float normalZoom = 16.0f;
	float wideZoom = 10.0f;
	private boolean zoomedOut = false;
	
	public AMapProxy(Context context, AttributeSet  attrs) {
		super(context, attrs);
		this.context = context;
		View amapView = LayoutInflater.from(context).inflate(R.layout.amap_proxy, this, true);
		mapView = (MapView) amapView.findViewById(R.id.mapView);
	}
	public AMapProxy(Context context) {
		super(context);
		this.context = context;
		View amapView = LayoutInflater.from(context).inflate(R.layout.amap_proxy, this, true);
		mapView = (MapView) amapView.findViewById(R.id.mapView);
	}
	
	@Override public final void onPause() {
		mapView.d();
	}
	
	@Override public final void a(com.amap.api.maps2d.r listener) {
		locationListener = listener;
	}
	
	/**
	 * Ignored when no listener was stored through a(listener) or when the location is null.
	 */
	@Override public final void setLocation(Location location) {
		if(locationListener != null && location != null ){
			AMapLocation aMapLocation = new AMapLocation(location);
			locationListener.a(aMapLocation);
		}
	}
	
	@Override public final void updateLocation(Location location) {
		if(location != null) {
			// Centres on the location; with zoomedOut false the zoom is 16, with it true 10.
			com.amap.api.maps2d.o update = com.amap.api.maps2d.p.a(new CameraPosition( new LatLng(location.getLatitude(), location.getLongitude()), zoomedOut ? wideZoom  : normalZoom, 0, 30));
			aMap.b(update);
		} else {
			Toast.makeText(getContext(), getResources().getString(R.string.location_error_toast), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The flag is stored as zoomedOut and applied at once, and later updateLocation calls keep
	 * that level.
	 */
	@Override public final void setLocationEnabled(boolean locationChange) {
		this.zoomedOut = locationChange;
		aMap.a(com.amap.api.maps2d.p.a( zoomedOut ? wideZoom  : normalZoom));
	}
	
	@Override public final void onCreate(Bundle arg0) {
		mapView.a(arg0);
		// aMap is fetched only on the first call; later calls still forward the bundle but keep
		// the existing aMap and listener.
		if(aMap == null){
			aMap = mapView.a();
			aMap.a(new MapLoadedListener(this));
		}
	}
	
	@Override public final void onDestroy() {
		mapView.b();
	}

	@Override public final void onResume() {
		mapView.c();
	}

	@Override public final void onLowMemory() {
		// Clearing the map here means the next setStateListener for any id adds a fresh marker
		// rather than touching an old marker object.
		markers.clear();
		aMap.a();
	}

	@Override public final void setGestureListener(MapGestureListener gestureListener) {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.a(com.amap.api.maps2d.model.b_2.a( gestureListener.locationIcon ));				
		myLocationStyle.b();
		myLocationStyle.a();
		aMap.b();
		aMap.a(myLocationStyle);
		aMap.a((com.amap.api.maps2d.q)this);
		aMap.d().b();
		aMap.c();			
		aMap.a( com.amap.api.maps2d.p.a( zoomedOut ? wideZoom  : normalZoom));
		aMap.d().a();
		aMap.a((com.amap.api.maps2d.c) this);
	}

	/**
	 * Example: two calls with id "car" leave one entry, because the first marker has a() called
	 * and is removed before the second is created.
	 */
	@Override public final void setStateListener(MapMarker newMarker) {

		if (markers.containsKey(newMarker.id)) {
			markers.get(newMarker.id).a();
			markers.remove(newMarker.id);
		}
		com.amap.api.maps2d.model.i marker = null;
		// Only this branch sets the title and calls e() on the new marker.
		if (newMarker.showInfoWindow) {
			MarkerOptions marketOption = new MarkerOptions()
				.a( new LatLng(  newMarker.location.getLatitude(), newMarker.location.getLongitude() )  )
				.a(newMarker.title)
				.a( com.amap.api.maps2d.model.b_2.a( newMarker.icon ));							
			marker = aMap.a(marketOption);
			marker.e();
		} else {
			MarkerOptions marketOption = new MarkerOptions()
				.a( new LatLng( newMarker.location.getLatitude(), newMarker.location.getLongitude() ) )
				.a( com.amap.api.maps2d.model.b_2.a( newMarker.icon ) );							
			marker = aMap.a(marketOption);
		}		
		markers.put( newMarker.id, marker );
	}
	
	@Override protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	@Override public final View a(com.amap.api.maps2d.model.i marker) {
		View infoContent = ((Activity)context).getLayoutInflater().inflate(R.layout.map_info_window, null);
		TextView title = (TextView)infoContent.findViewById(R.id.title);
		title.setText( marker.d() );
		return infoContent;
	}
}
