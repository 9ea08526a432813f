package com.melnodex.passenger.component.carsliding.api;

import com.melnodex.passenger.component.carsliding.model.CarRenderConfig;
import com.melnodex.passenger.component.carsliding.model.MarkerItem;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;

import java.util.List;

/**
 * Keeps one sliding marker per car id on a map.
 */
public interface SlidingApi {

    /** Icon of the cars, and of the cars while the map is dark. */
    void setIcons(BitmapDescriptor icon, BitmapDescriptor darkIcon);

    /** Draws one batch and returns the markers of the cars now shown. */
    List<MarkerItem> render(CarRenderConfig config);

    /** Removes every car. */
    void clear();

    void setVisible(boolean visible);
}
