/*
 * Places the destination icon on the map, anchored at its bottom edge, and keeps the address
 * display name for an extra text label. The label helper shortens and wraps the name, renders a
 * text layout into a bitmap and adds it as a second marker at the same position. remove deletes
 * that second marker together with the icon.
 */
package com.melnodex.passenger.ui.marker;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.map.MapContainerView;
import com.didi.map.marker.MarkerOverlay;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.view.StrokeTextView;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.component.map.util.LevelValues;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

/**
 * A destination marker with destination address name information.
 */
public class DestinationMarker extends MarkerOverlay {
    public String addressName = "";

    private Marker marker3;

    public DestinationMarker(MapContainerView mapView, LatLng latlng, Address addressInfo) {
        super(mapView, latlng, R.drawable.map_destination_ic);
        // addressInfo must not be null. The display name is taken once, at construction.
        addressName = addressInfo.getDisplayName();
    }

    @Override
    protected float getAnchorV() {
        // Anchor 1 sets the icon's bottom edge on the destination coordinate.
        return 1;
    }

    @Override
    public void addToMap() {
        super.addToMap();
    }

    /**
     * Adds a second marker that shows the address name beside the icon.
     */
    private void addMarker2(){
        if (StringUtil.isEmpty(addressName)){
            return;
        }

        // Worked example: a 20-character name is cut to 11 characters plus "...", 14 characters in
        // all, then split after character six into lines of 6 and 8. A 10-character name is not
        // cut and splits into 6 and 4.
        if (addressName.length() > 12){
            addressName = addressName.substring(0,11) + "...";
        }

        if (addressName.length() > 6){
            addressName = addressName.substring(0,6) + "\n" + addressName.substring(6,addressName.length());
        }

        MarkerOptions options2 = new MarkerOptions();
        View markerView = LayoutInflater.from(App.getInstance()).inflate(R.layout.ycar_map_address_name_text,null);
        StrokeTextView tv = (StrokeTextView) markerView.findViewById(R.id.tv_address_name);
        tv.setText(addressName);
        tv.getPaint().setFakeBoldText(true);

        Bitmap bitmap = this.viewToBitmap(markerView);

        if (bitmap != null){
            // The anchor (0, 0.5) pins the label's left edge, vertically centered, to the
            // destination point, so the text appears to its right. zIndex level 5 sets its layer
            // on the map.
            options2.position(options.getPosition())
                    .anchor(0,0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .draggable(false)
                    .zIndex(LevelValues.getValueForLevel(5));
            marker3 = mapView.getMap().addMarker(options2);
        }
    }

    /**
     * Convert the view to bitmap, or null on failure.
     */
    private Bitmap viewToBitmap(View view){
        // UNSPECIFIED measure specs let the view take its natural size before layout and caching.
        // If anything throws, the trace is printed and null is returned, so no label is added.
        Bitmap bitmap = null;
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void remove() {
        // Removes the base icon, then the label marker if it exists.
        super.remove();
        if (marker3 != null) {
            marker3.remove();
        }
    }
}
