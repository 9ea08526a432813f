/*
 * Places a departure pin together with a second, non-interactive marker that shows the pickup name
 * as a rendered label. The constructor fits the text and picks left or center alignment from the
 * fitted line count. It then draws the inflated label view into a bitmap and prepares the label's
 * MarkerOptions. addToMap adds the base pin and then the label, and remove takes both off the map.
 */
package com.melnodex.passenger.bussiness.arrival.marker;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.map.MapContainerView;
import com.didi.map.marker.MarkerOverlay;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.component.departure.layout.TextWrapper;
import com.melnodex.passenger.component.map.util.LevelValues;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class DepartureMarker extends MarkerOverlay
{
    /**
     * Horizontal anchor offset in density-independent pixels, turned into a fraction of the label
     * width in the constructor.
     */
    private static final float ANCHOR_X = 5.5f;
    private MarkerOptions markerOptions;
    private Marker marker2;

    public DepartureMarker(MapContainerView mapView, LatLng latLng, String text)
    {
        super(mapView, latLng, R.drawable.map_departure_icon);
        final View view = LayoutInflater.from(mapView.getContext())
                .inflate(R.layout.v_recommend_departure_right, null);
        final TextView display = (TextView) view
                .findViewById(R.id.recommend_departure_name);
        final ImageView divider = (ImageView) view.findViewById(R.id.recommend_departure_image);
        float scale = App.getInstance().getResources().getDisplayMetrics().density;
        // receives the line count of the fitted text
        int[] lines = new int[1];
        // fitText is given the screen density and writes the number of lines into lines[0]; a
        // wrapped name is left-aligned and a single line is centered.
        String startDisplay = TextWrapper.fitText(text, scale, lines);
        if (lines[0] > 1)
            display.setGravity(Gravity.LEFT);
        else
            display.setGravity(Gravity.CENTER);
        display.setText(startDisplay);
        Bitmap bitmap = viewToBitmap(view);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        markerOptions = new MarkerOptions();
        markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.zIndex(LevelValues.getValueForLevel(4));
        // The x anchor is a fraction of the bitmap width. At density 2 and a 220 px wide label,
        // 5.5 × 2 / 220 = 0.05, which puts the map point 11 px from the label's left edge. The
        // 0.55 puts it 55% of the height down.
        markerOptions.anchor(ANCHOR_X * scale / w, 0.55f);
    }

    @Override
    protected float getAnchorV()
    {
        return (float) 1.0;
    }

    @Override
    protected float getZIndex()
    {
        return 100f;
    }

    @Override
    public void addToMap()
    {
        super.addToMap();
        // The label is added only after the base pin and only while the map exists; otherwise
        // marker2 stays null and remove skips it.
        if (mapView.getMap() != null)
        {
            marker2 = mapView.getMap().addMarker(markerOptions);
            if (marker2 != null && marker2 != null)
            {
                // Clicks and info windows are turned off, so the label never reacts to taps or
                // opens a bubble.
                marker2.setClickable(false);
                marker2.setInfoWindowEnable(false);
                marker2.hideInfoWindow();
            }
        }
    }

    @Override
    public void remove()
    {
        super.remove();
        if (marker2 != null)
            marker2.remove();
    }

    /**
     * view装载成bitmap
     */
    private static Bitmap viewToBitmap(View view)
    {
        // Measuring with UNSPECIFIED lets the label take its natural size. The WRAP_CONTENT params
        // are set because a view inflated with no parent has none. The bitmap returned is the
        // view's own drawing cache.
        if (view == null)
        {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

}
