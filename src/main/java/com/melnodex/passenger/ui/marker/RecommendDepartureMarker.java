/*
 * Shows a recommended departure point as the departure icon plus a second, non-clickable marker
 * that carries the fitted place name, and can show an info window with a separate departure name.
 * The name bitmap and its marker options are built once in the constructor. addToMap adds both
 * markers and remove takes them off. The info-window adapter reuses one inflated view and
 * refreshes its text from departureName each time the map asks for it.
 */
package com.melnodex.passenger.ui.marker;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.map.MapContainerView;
import com.didi.map.marker.MarkerOverlay;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.component.departure.layout.TextWrapper;
import com.melnodex.passenger.component.map.MapController;
import com.melnodex.passenger.component.map.util.LevelValues;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class RecommendDepartureMarker extends MarkerOverlay {
	public String departureName = "";
	private final MarkerOptions markerOptions;
	private Marker infoMarker;
	/**
	 * Horizontal anchor offset in dp. Multiplied by the screen density and divided by the bitmap
	 * width, it becomes a fraction of the label's width. For example, density 3 and a 330px bitmap
	 * give 5.5 × 3 / 330 = 0.05, placing the point 16.5px in from the label's left edge.
	 */
	private static final float ANCHOR_SCALE = 5.5f;
	private View contentView;
	private TextView contentText;

	public RecommendDepartureMarker(MapContainerView mapView, LatLng latlng, String name) {
		super(mapView, latlng, R.drawable.map_departure_icon);
		View view = LayoutInflater.from(mapView.getContext()).inflate(R.layout.v_recommend_departure_right, null);

		TextView tvDepartureName = (TextView) view.findViewById(R.id.recommend_departure_name);
		ImageView tvDepartureImage = (ImageView) view.findViewById(R.id.recommend_departure_image);
		float screenDensity = App.getInstance().getResources().getDisplayMetrics().density;
		// receives the line count of the fitted text
		int[] lines = new int[1];
		tvDepartureName.setText(TextWrapper.fitText(name, screenDensity, lines));
		if (lines[0] > 1) {
			tvDepartureName.setGravity(Gravity.LEFT);
		} else {
			tvDepartureName.setGravity(Gravity.CENTER);
		}
		// 生成bitmap
		Bitmap markerBmp = viewToBitmap(view);

		// Only the width is used, to compute the anchor fraction below.
		int bitmapWidth = markerBmp.getWidth();
		markerBmp.getHeight();

		markerOptions = new MarkerOptions();
		markerOptions.position(latlng).icon(BitmapDescriptorFactory.fromBitmap(markerBmp));
		markerOptions.zIndex(LevelValues.getValueForLevel(6));
		// A vertical anchor of 0.55 puts the map point just below the middle of the label's
		// height.
		markerOptions.anchor(ANCHOR_SCALE * screenDensity / bitmapWidth, 0.55f);
	}

	@Override
	public void addToMap() {
		super.addToMap();
		// When getMap returns null, only the base icon is added and infoMarker stays null.
		if (mapView.getMap() != null) {
			infoMarker = mapView.getMap().addMarker(markerOptions);
            if (infoMarker != null) {
                // Keeps the name marker from opening an info window or responding to taps.
                infoMarker.hideInfoWindow();
                infoMarker.setClickable(false);
            }
		}
	}

	@Override
	protected float getAnchorV() {
		return 1;
	}

	@Override
	public void remove() {
		// Removes the name marker and hides the icon's info window before the base overlay removes
		// the icon.
		if (infoMarker != null) {
			infoMarker.remove();
		}
		marker.hideInfoWindow();
		super.remove();
	}

	/**
	 * Returns null for a null view. Otherwise it enables the drawing cache, gives the view
	 * WRAP_CONTENT params, measures it at its natural size, lays it out and returns the cached
	 * bitmap.
	 */
	private static Bitmap viewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

	public void setDepartureName(String name) {
		// Stores the name that the info window reads, then calls updateInfoWindow.
		departureName = name;
		updateInfoWindow();
	}

	public void showInfoWindow() {
		marker.showInfoWindow();
	}

	@Override
	protected TencentMap.InfoWindowAdapter getInfoWindowAdapter() {

		// The map builds this marker's info window through the adapter returned here.
		return infoWindowAdapter;
	}

	private TencentMap.InfoWindowAdapter infoWindowAdapter = new MapController.InfoWindowAdapter() {
		@Override
		public View getInfoContents(Marker marker) {
			return buildInfoView();
		}

		@Override
		public View getInfoWindow(Marker marker) {
			return buildInfoView();
		}

		@Override
		public View getInfoWindowPressState(Marker marker) {
			return buildInfoView();
		}
	};

	/**
	 * Inflates the info-window view once and reuses it. Each call looks up the text view again and
	 * sets the current departureName, so all three adapter states return the same view with the
	 * latest text.
	 */
	private View buildInfoView() {
		if (contentView == null) {
			contentView = LayoutInflater.from(App.getInstance()).inflate(R.layout.layout_infowindow_marker_travel_waiting, null);
		}

		contentText = (TextView) contentView.findViewById(R.id.textview_content);
		contentText.setText(departureName);
		return contentView;
	}

	public void updateDepartureName(String departureName) {
		this.departureName = departureName;
		// The window content is refreshed here only when the info window is not enabled. The
		// window is shown either way.
		if (!marker.isInfoWindowEnable()) {
			updateInfoWindow();
		}
		marker.showInfoWindow();
	}
}
