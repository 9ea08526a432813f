/*
 * Degree-based angle helpers used to turn the car marker between path points.
 */
package com.melnodex.passenger.component.carsliding.marker;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class AngleMath {

  /**
   * Wraps the signed difference once; for 350 and 10 the raw 340 becomes -20, for 10 and 350 the
   * raw -340 becomes 20.
   */
  public static float shortestAngleDelta(float current, float target) {
    float delta = current - target;
    if (delta < -180) {
      delta += 360;
    }
    if (delta > 180) {
      delta -= 360;
    }
    return delta;
  }

  /**
   * Only ever raises the target: 350 toward 10 gives 370, while 10 toward 350 stays 350.
   */
  public static float adjustAngleTowards(float current, float target) {
    float delta = current - target;
    if (delta > 180) {
      target += 360;
    }
    return target;
  }

  public static float bearingBetween(LatLng start, LatLng end) {
    if (start == null || end == null) {
      return 0.0f;
    }
    final double lat1 = start.latitude;
    final double lat2 = end.latitude;
    final double lon1 = start.longitude;
    final double lon2 = end.longitude;

    // Uses plain degree differences as on a flat plane: due north gives 0, due east 90, due south
    // 180, due west -90.
    double angle = Math.atan2(lat2 - lat1, lon2 - lon1);
    angle = angle / Math.PI * 180;
    angle = 90 - angle;
    return (float) angle;
  }
}
