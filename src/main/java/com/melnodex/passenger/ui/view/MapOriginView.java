package com.melnodex.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.didi.map.MapContainerView;

/**
 * The round "back to my position" button drawn over a map. Tapping it runs the page's own
 * re-centre action (fit the route, zoom to the start...) on the map it is attached to.
 */
public class MapOriginView extends TextView {

    private MapContainerView mapView;

    public MapOriginView(Context context) {
        this(context, null);
    }

    public MapOriginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("\u5b9a\u4f4d");
        setGravity(Gravity.CENTER);
        setTextColor(0xFF333333);
        setBackgroundColor(0xFFFFFFFF);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void attachMap(MapContainerView mapView) {
        this.mapView = mapView;
    }

    public MapContainerView getMapView() {
        return mapView;
    }

    public void setLocateClickListener(OnClickListener listener, MapContainerView mapView) {
        attachMap(mapView);
        setOnClickListener(listener);
    }

    public void init(OnClickListener listener, MapContainerView mapView) {
        setLocateClickListener(listener, mapView);
        setVisibility(View.VISIBLE);
    }
}
