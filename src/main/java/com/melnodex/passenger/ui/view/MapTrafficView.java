/*
 * A text toggle drawn over a map. init binds the map and the click handler. Each click flips
 * trafficOn, passes it to the map's setTrafficEnabled and recolours the button: green with white
 * text when on, white with dark text when off.
 */
package com.melnodex.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.didi.map.MapContainerView;

/**
 * The "traffic" switch drawn over a map: each tap turns the map's live traffic layer on or off.
 */
public class MapTrafficView extends TextView implements View.OnClickListener {

    private MapContainerView mapView;

    private boolean trafficOn;

    public MapTrafficView(Context context) {
        this(context, null);
    }

    public MapTrafficView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("\u8def\u51b5");
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        showState();
    }

    public void init(MapContainerView mapView) {
        this.mapView = mapView;
        setOnClickListener(this);
        if (mapView != null) {
            // Pushes the current state to the map when it is bound, so map and button agree even
            // if the view was toggled before binding. The state is off until the first tap.
            mapView.setTrafficEnabled(trafficOn);
        }
    }

    @Override
    public void onClick(View v) {
        trafficOn = !trafficOn;
        if (mapView != null) {
            mapView.setTrafficEnabled(trafficOn);
        }
        showState();
    }

    private void showState() {
        setBackgroundColor(trafficOn ? 0xFF43A047 : 0xFFFFFFFF);
        setTextColor(trafficOn ? 0xFFFFFFFF : 0xFF333333);
    }
}
