/*
 * Keeps one SlidingMarker per car id and feeds each render batch into it. Every public method
 * synchronizes on the manager, so render, clear, setIcons and setVisible never interleave. render
 * turns each car's coordinates into path points through the config's slide strategy, then creates,
 * slides or jumps that car's marker. It then prunes ids absent from the batch when asked, and
 * lists the markers that currently hold a map marker. An icon given to setIcons applies at once to
 * the existing markers and to every car created later.
 */
package com.melnodex.passenger.component.carsliding.api;

import com.didi.next.psnger.component.carsliding.model.NextCar;
import com.didi.next.psnger.component.carsliding.model.NextVectorCoordinate;
import com.melnodex.passenger.component.carsliding.filter.PointFilter;
import com.melnodex.passenger.component.carsliding.marker.MarkerInfo;
import com.melnodex.passenger.component.carsliding.marker.PathPoint;
import com.melnodex.passenger.component.carsliding.marker.SlidingMarker;
import com.melnodex.passenger.component.carsliding.model.CarRenderConfig;
import com.melnodex.passenger.component.carsliding.model.MarkerItem;
import com.melnodex.passenger.component.carsliding.model.RenderStrategy;
import com.melnodex.passenger.component.map.MapObjectFactory;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SlidingApi over SlidingMarker: a car seen for the first time appears at its first position and
 * slides through the rest; a known car slides (or, with SKIP, jumps) through the new batch; cars
 * missing from a batch are removed when the config asks for it.
 */
class SlidingMarkerManager implements SlidingApi {
    private final MapObjectFactory mapObjectFactory;
    /**
     * The LinkedHashMap keeps cars in the order they first appeared, so render's returned items
     * follow that order.
     */
    private final Map<String, SlidingMarker> markers = new LinkedHashMap<String, SlidingMarker>();
    private BitmapDescriptor icon;
    private BitmapDescriptor darkIcon;

    SlidingMarkerManager(MapObjectFactory mapObjectFactory) {
        this.mapObjectFactory = mapObjectFactory;
    }

    @Override
    public synchronized void setIcons(BitmapDescriptor icon, BitmapDescriptor darkIcon) {
        this.icon = icon;
        this.darkIcon = darkIcon;
        for (SlidingMarker marker : markers.values()) {
            marker.setIcon(icon);
        }
    }

    @Override
    public synchronized List<MarkerItem> render(CarRenderConfig config) {
        // The threshold filter is optional. The same list object is handed to every path point of
        // this batch.
        List<PointFilter> filters = new ArrayList<PointFilter>();
        if (config.getThreshold() != null) {
            filters.add(config.getThreshold());
        }

        // An id is recorded before its points are checked. A car whose batch yields no points
        // still counts as seen, keeps its marker and is not removed below.
        List<String> seen = new ArrayList<String>();
        for (NextCar car : config.getDriverCollection()) {
            if (car == null || car.isEmpty()) {
                continue;
            }
            seen.add(car.getId());
            List<PathPoint> points = config.getStrategy().toPathPoints(
                    car.getNextVectorCoordinateList(), config.getTimeout(), config.isRotating(),
                    filters);
            if (points.isEmpty()) {
                continue;
            }
            SlidingMarker marker = markers.get(car.getId());
            if (marker == null) {
                // A new car is placed at its first point. It is turned to that point's heading
                // only when rotating; otherwise its angle is 0.
                PathPoint first = points.get(0);
                NextVectorCoordinate coordinate = first.getCoordinate();
                MarkerInfo info = new MarkerInfo();
                info.markerId = car.getId();
                info.icon = icon;
                info.position = new LatLng(coordinate.getLat(), coordinate.getLng());
                info.rotateAngle = config.isRotating() ? coordinate.getAngle() : 0;
                marker = new SlidingMarker(mapObjectFactory);
                marker.start(info, first);
                markers.put(car.getId(), marker);
                marker.show(config.isAnimated(), false);
                // With 4 points, the marker starts at points[0] and gets points 1 to 3 queued. The
                // sublist is copied, so the marker holds its own list rather than a view of
                // points.
                if (points.size() > 1) {
                    marker.addPoints(new ArrayList<PathPoint>(points.subList(1, points.size())));
                }
            } else if (config.getRenderStrategy() == RenderStrategy.SKIP) {
                // SKIP drops the intermediate points and moves straight to the batch's last one.
                marker.moveTo(points.get(points.size() - 1), config.isAnimated());
            } else {
                // SLIDE, the default, hands every point of the batch to the existing marker.
                marker.addPoints(points);
            }
        }

        if (config.isRemoveMissing()) {
            // Removal goes through the iterator so the map can shrink while it is walked. With
            // markers {a, b, c} and a batch holding a and c, only b is destroyed and dropped.
            Iterator<Map.Entry<String, SlidingMarker>> it = markers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, SlidingMarker> entry = it.next();
                if (!seen.contains(entry.getKey())) {
                    entry.getValue().destroy(config.isAnimated());
                    it.remove();
                }
            }
        }

        List<MarkerItem> items = new ArrayList<MarkerItem>();
        // Markers whose getMarker() is still null are left out of the result.
        for (Map.Entry<String, SlidingMarker> entry : markers.entrySet()) {
            if (entry.getValue().getMarker() != null) {
                items.add(new MarkerItem(entry.getKey(), entry.getValue().getMarker()));
            }
        }
        return items;
    }

    @Override
    public synchronized void clear() {
        for (SlidingMarker marker : markers.values()) {
            // Teardown is never animated, whatever the last render config said.
            marker.destroy(false);
        }
        markers.clear();
    }

    @Override
    public synchronized void setVisible(boolean visible) {
        // Showing and hiding are applied without animation.
        for (SlidingMarker marker : markers.values()) {
            if (visible) {
                marker.show(false, false);
            } else {
                marker.hide(false, false);
            }
        }
    }
}
