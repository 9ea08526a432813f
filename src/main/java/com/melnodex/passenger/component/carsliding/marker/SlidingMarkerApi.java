/*
 * Contract for a marker that follows queued path points: start comes first with the marker data
 * and initial point, then points are fed, jumped to, shown, hidden or re-iconed, and destroy ends
 * it.
 */
package com.melnodex.passenger.component.carsliding.marker;

import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.util.List;

public interface SlidingMarkerApi {

  void start(MarkerInfo markerInfo, PathPoint initPoint);

  Marker getMarker();

  void setIcon(BitmapDescriptor icon);

  void addPoints(List<PathPoint> pathPoints);

  void moveTo(PathPoint point, boolean jump);

  void show(boolean directly, boolean jump);

  void hide(boolean directly, boolean empty);

  void destroy(boolean directly);
}
