/*
 * Plain data carrier that start() reads for the marker's id, icon, initial position and initial
 * rotation.
 */
package com.melnodex.passenger.component.carsliding.marker;

import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class MarkerInfo {

  public String markerId;
  public BitmapDescriptor icon;
  public LatLng position;
  public float rotateAngle;
}
