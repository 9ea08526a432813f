package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.map.navigation.BitmapHelper;
import com.didi.map.navigation.CarAnimator;
import com.didi.map.navigation.CarUpdateListener;
import com.didi.map.navigation.DefaultPositionAnimator;
import com.didi.map.navigation.GeoMath;
import com.didi.map.navigation.PassPoint;
import com.didi.map.navigation.RoutePositionListener;
import com.tencent.map.ama.route.data.CarRouteSegment;
import com.tencent.map.ama.route.data.Route;
import com.tencent.map.ama.route.data.RouteSegment;
import com.tencent.map.ama.route.data.RouteTip;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.navisdk.adapt.NaviUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OrientationListener so that, in route type 2, device azimuth turns the vehicle
 * marker; startNavi registers this object with OrientationManager and stopNavi removes it, both
 * only in route type 2.
 */
public class NaviOverlay implements OrientationListener
{
  private final String compassIconFile = "navi_location_compass_nav.png";
  private final String vehicleIconFile = "navi_marker_location.png";
  private final String startIconFile = "line_strat_point.png";
  private final String endIconFile = "line_end_point.png";
  /**
   * prePointIndex of the last attached point for which routeBearing was computed; -1 after
   * startNavi makes the next valid attachment recompute it.
   */
  private int lastPointIndex = -1;
  /**
   * Bearing in degrees of the route segment starting at lastPointIndex, read from index 1 of the
   * GeoMath.distanceBetween result array; in route type 2 it replaces the attached point's
   * direction when the camera bearing is set.
   */
  private float routeBearing = 0.0F;
  private int lineWidth = 0;
  /**
   * Counts map-view updates but stops at 2; calcZoom treats values up to 1 as the first fixes and
   * fits the zoom then even when canFollowRoute is false or the target is on screen.
   */
  private int locateCount = 0;
  /**
   * False until the first onUpdateMapView that has a vehicle marker; while false, the camera jumps
   * with moveCamera before animating and the mode-2 CarAnimator path is not taken, so the line is
   * trimmed directly. startNavi and stopNavi clear it again.
   */
  private boolean hasCentered = false;
  /**
   * Makes setVehicleIconOnce and resetVehicleIcon each act only once until the other has run.
   */
  private boolean customIconSet = false;
  /**
   * Bounds of the most recent camera fit from zoomToRoute or moveToCarBounds; set to null when the
   * vehicle jumps to an invalid attachment or zoomToLeftRoute falls back to the vehicle position.
   */
  private LatLngBounds lastBounds = null;
  /**
   * Registered as the controller's primary callback by setNaviService and addToMap, and
   * unregistered by clearOverlays; the empty handlers ignore those events.
   */
  private NaviCallback naviCallback = new NaviCallback()
  {
    @Override
    public void onOffRoute()
    {
      NaviOverlay.this.naviService.speak("已经偏航，重新计算路线");
    }

    @Override
    public void onArriveDestination()
    {
      NaviOverlay.this.naviService.speak("到达目的地附近,导航结束");
      // Outside mode 2 the overlays are torn down and the camera fits the whole route;
      // clearOverlays also unregisters this callback and routeListener, so no further events
      // arrive until addToMap or setNaviService registers them again.
      if (GlobalNavConfig.curNaviMapMODE != 2)
      {
        NaviOverlay.this.clearOverlays();
        NaviOverlay.this.zoomToRoute();
      }
      // Re-enables the follow-zoom in calcZoom, which onTurnStart may have left disabled.
      NaviOverlay.this.canFollowRoute = true;
    }

    @Override
    public void onUpdateMapView(String naviId, AttachedPoint attachedPoint, EventPoint eventPoint) {}

    @Override
    public void onRecomputeRouteStarted() {}

    @Override
    public void onRecomputeRouteFinished(boolean success) {}

    @Override
    public void onUpdateTurnIcon(String naviId, int iconId)
    {
      // Reloads the icon when the id changes or when the icon is hidden, so after populateRoute
      // hides the turn views the same id still brings them back.
      if ((NaviOverlay.this.turnIconId != iconId) || (!NaviOverlay.this.isTurnIconVisible()))
      {
        NaviOverlay.this.turnIconId = iconId;
        NaviOverlay.this.updateTurnIcon();
      }
    }

    @Override
    public void onUpdateRoadSigns(String naviId, String roadSign)
    {
      // Road signs only update while the turn bar is shown; a null sign leaves the previous text.
      if ((roadSign != null) && (NaviOverlay.this.turnBarVisible)) {
        NaviOverlay.this.roadSignText.setText(roadSign);
      }
    }

    @Override
    public void onUpdateSegmentLeftDistance(String naviId, int distance)
    {
      if (NaviOverlay.this.turnBarVisible) {
        // The integer distance is shown with a unit suffix appended, for example 350 becomes the
        // text 350 followed by the suffix.
        NaviOverlay.this.distanceText.setText(distance + "米");
      }
    }

    @Override
    public void onUpdateRouteLeftDistance(String naviId, int distance) {}

    @Override
    public void onTurnStart()
    {
      // While a turn is in progress calcZoom skips its fitting (after the first two fixes) and
      // returns the fixed level 19 until onTurnCompleted sets the flag back.
      NaviOverlay.this.canFollowRoute = false;
    }

    @Override
    public void onTurnCompleted()
    {
      NaviOverlay.this.canFollowRoute = true;
    }

    @Override
    public void onShowCrossingEnlargement(String naviId, Drawable drawable)
    {
      if ((drawable != null) && (NaviOverlay.this.crossingView != null))
      {
        // The crossing view is shared with the camera enlargement handlers below, so the last
        // picture shown wins and either hide call clears it; 0 is View.VISIBLE and 4 is
        // View.INVISIBLE.
        NaviOverlay.this.crossingView.setBackgroundDrawable(drawable);
        NaviOverlay.this.crossingView.setVisibility(0);
      }
    }

    @Override
    public void onHideCrossingEnlargement()
    {
      if (NaviOverlay.this.crossingView != null)
      {
        NaviOverlay.this.crossingView.setBackgroundDrawable(null);
        NaviOverlay.this.crossingView.setVisibility(4);
      }
    }

    @Override
    public void onShowLanePicture(String naviId, LaneInfo laneInfo)
    {
      // Lane pictures are drawn only when the config enables them and the map mode is not 2; the
      // marker is created once and afterwards reused by swapping its icon and position.
      if ((GlobalNavConfig.isShowNaviLane) && (GlobalNavConfig.curNaviMapMODE != 2))
      {
        if (NaviOverlay.this.laneMarker == null)
        {
          if (NaviOverlay.this.map != null)
          {
            Bitmap laneBitmap = laneInfo.laneBitmap;
            // Anchor (0.5, 1.0) puts the bottom centre of the lane bitmap on the lane's map point.
            NaviOverlay.this.laneMarker = NaviOverlay.this.map.addMarker(new MarkerOptions().anchor(0.5F, 1.0F)
                .icon(BitmapDescriptorFactory.fromBitmap(laneBitmap)).position(laneInfo.mapPoint));
            if (NaviOverlay.this.laneMarker != null)
            {
              NaviOverlay.this.laneMarker.setInfoWindowEnable(false);
            }
            else
            {
              // addMarker may return null; the log records whether the map was already destroyed,
              // and the next picture tries again because laneMarker is still null.
              NaviUtils.logInfo("onShowLanePicture markerElectirtic addMarker error, mapSoso.isDestroyed:"
                  + NaviOverlay.this.map.isDestroyed());
            }
          }
        }
        else
        {
          // Reusing the marker also makes it visible again after onHideLanePicture hid it.
          NaviOverlay.this.laneMarker.setIcon(BitmapDescriptorFactory.fromBitmap(laneInfo.laneBitmap));
          NaviOverlay.this.laneMarker.setPosition(laneInfo.mapPoint);
          NaviOverlay.this.laneMarker.setVisible(true);
        }
      }
    }

    @Override
    public void onHideLanePicture()
    {
      if (NaviOverlay.this.laneMarker != null) {
        NaviOverlay.this.laneMarker.setVisible(false);
      }
    }

    @Override
    public void onShowCamera(String naviId, ArrayList<ElectronicEye> eyes)
    {
      // Replaces the list reference with a new list built from the given eyes; an empty or null
      // eye list, or cameras disabled in the config, leaves the field as it was.
      if ((eyes != null) && (eyes.size() != 0) && (GlobalNavConfig.isShowCamera)) {
        NaviOverlay.this.cameraMarkers = NaviOverlay.this.createCameraMarkers(eyes);
      }
    }

    @Override
    public void onHideCamera()
    {
      if (NaviOverlay.this.cameraMarkers != null)
      {
        // Removes each marker from the map, then empties the list so a second hide call does
        // nothing.
        int size = NaviOverlay.this.cameraMarkers.size();
        if (size != 0)
        {
          for (int i = 0; i < size; i++) {
            NaviOverlay.this.cameraMarkers.get(i).remove();
          }
          NaviOverlay.this.cameraMarkers.clear();
        }
      }
    }

    @Override
    public void onShowCameraEnlargement(String naviId, Drawable drawable)
    {
      if ((drawable != null) && (NaviOverlay.this.crossingView != null))
      {
        NaviOverlay.this.crossingView.setBackgroundDrawable(drawable);
        NaviOverlay.this.crossingView.setVisibility(0);
      }
    }

    @Override
    public void onHideCameraEnlargement()
    {
      if (NaviOverlay.this.crossingView != null)
      {
        NaviOverlay.this.crossingView.setBackgroundDrawable(null);
        NaviOverlay.this.crossingView.setVisibility(4);
      }
    }

    @Override
    public void onGpsSwitched(boolean enabled) {}

    @Override
    public void onGpsStatusChanged(boolean available) {}

    @Override
    public void onSatelliteValidCountChanged(int count) {}

    @Override
    public int onVoiceBroadcast(String text)
    {
      NaviOverlay.this.naviService.speak(text);
      // Hands the text to the speech service and reports 1 back to the caller.
      return 1;
    }

    @Override
    public void showTrafficEvent() {}

    @Override
    public void onUpdateTraffc(ArrayList<Integer> trafficIndexes, ArrayList<LatLng> points)
    {
      // A traffic update carries fresh route points and traffic triples, so the whole line is
      // rebuilt through updateRoute.
      NaviOverlay.this.updateRoute(points, trafficIndexes);
    }

    @Override
    public void onEnterMountainRoad() {}

    @Override
    public void onExitMountainRoad() {}

    @Override
    public void onShowServiceInfo(ServicePoint servicePoint) {}

    @Override
    public void onHideServiceInfo() {}

    @Override
    public void onShowWarningSchool(LatLng position) {}

    @Override
    public void onHideWarningSchool() {}

    @Override
    public void onUpdateDrivingRoadName(String roadName) {}
  };
  private TencentMap map = null;
  private NaviController naviService = null;
  /**
   * Optional icon from setVehicleIcon; it is only read when addVehicleMarker creates a new vehicle
   * marker, so setting it later does not change an existing marker.
   */
  private BitmapDescriptor vehicleDescriptor = null;
  private Marker vehicleMarker = null;
  /**
   * CarAnimator built for the current vehicle marker with walkedTracker as its listener; it
   * animates the marker along the route in mode 2 with rotation and reports progress back through
   * onCarUpdated.
   */
  private CarAnimator walkedMarkerHelper = null;
  /**
   * Animator for updatePosition in mode 2 with rotation; it wraps the vehicle marker that existed
   * when it was created and is dropped in clearOverlays.
   */
  private DefaultPositionAnimator smoothMover = null;
  /**
   * Tracks how far along the route the vehicle has walked so the travelled part of the line can be
   * trimmed.
   */
  private CarPositionListener walkedTracker = new CarPositionListener();
  private Marker startMarker = null;
  private Marker endMarker = null;
  /**
   * Compass marker shown under the vehicle only while following in mode 1 with direction enabled;
   * it is removed as soon as an update takes the other branch.
   */
  private Marker directionMarker = null;
  private Marker laneMarker = null;
  private Polyline routeLine = null;
  private boolean directionEnabled = false;
  private boolean cameraFollow = true;
  /**
   * LatLng copy of the current route points, indexed the same way as the prePointIndex and
   * pointIndex values of attached and event points.
   */
  private List<LatLng> routePoints = null;
  private LatLng centerPosition = null;
  private int lastHintIndex = -1;
  private int turnIconId = 0;
  private int compassPadding = 0;
  private int bottomPadding = 0;
  private int offsetPx = 0;
  /**
   * Extra camera offset in dp; populateRoute converts it once to offsetPx, which calcZoom adds to
   * compassPadding.
   */
  private int offsetDp = 50;
  private boolean tiltEnabled = true;
  /**
   * Custom camera padding in pixels, used only after setCustomPadding has set customPadding to
   * true.
   */
  private int customPaddingLeft = 15;
  private int customPaddingTop = 15;
  private int customPaddingRight = 15;
  private int customPaddingBottom = 15;
  private boolean hiDpi = true;
  /**
   * Controls whether the turn bar is shown and whether guidance callbacks write into its views;
   * addOverlayViews builds nothing while it is false.
   */
  private boolean turnBarVisible = true;
  /**
   * Point index of the turn whose arrow is currently drawn on the line; -1 means no arrow yet, and
   * calcZoom's caller then targets point 0.
   */
  private int lastTurnIndex = -1;
  /**
   * Set by updateRoute after the line gets new points and consumed by the next onUpdateMapView,
   * which redraws the arrow once.
   */
  private boolean pendingTurnArrow = false;
  private boolean showEndpoints = true;
  private boolean customPadding = false;
  /**
   * Speed-camera markers currently on the map; onHideCamera, addToMap and clearOverlays remove
   * them and empty the list.
   */
  private List<Marker> cameraMarkers = new ArrayList<>();
  /**
   * Crosswalk, bridge and tunnel markers added by addTipMarkers; clearTipMarkers removes them
   * before the route is populated again.
   */
  private List<Marker> tipMarkers = new ArrayList<>();
  /**
   * Enables the follow-zoom in calcZoom; false between onTurnStart and onTurnCompleted and before
   * addToMap.
   */
  private boolean canFollowRoute = false;
  /**
   * With map mode 2, switches vehicle movement from direct positioning to the animators
   * (DefaultPositionAnimator in updatePosition, CarAnimator in onUpdateMapView).
   */
  private boolean rotationEnabled = false;
  /**
   * Always true here, so zoomToRoute is never skipped by this check.
   */
  private boolean zoomEnabled = true;
  /**
   * Receives matched positions from the controller; registered and unregistered together with
   * naviCallback.
   */
  private RoutePositionListener routeListener = new RoutePositionListener()
  {
    @Override
    public void onAttachedPointUpdated(AttachedPoint attachedPoint)
    {
      // This is the negation of the condition under which onUpdateMapView hands movement to the
      // CarAnimator: the line is trimmed here directly only when the animator is not moving the
      // marker, otherwise CarPositionListener trims it as the animation advances. The vehicle
      // marker must exist when mode 2, rotation and hasCentered all hold.
      if ((attachedPoint != null) && (attachedPoint.isValidAttach) && ((GlobalNavConfig.curNaviMapMODE != 2)
          || (!NaviOverlay.this.rotationEnabled) || (!NaviOverlay.this.hasCentered)
          || (!NaviOverlay.this.vehicleMarker.isVisible())) && (NaviOverlay.this.routeLine != null))
      {
        // The passed count from countPassedPoints is passed with the attached point so the line
        // can split at the vehicle position.
        int passed = NaviOverlay.this.countPassedPoints(attachedPoint.prePointIndex);
        NaviOverlay.this.routeLine.insertPoint(attachedPoint.prePointIndex, attachedPoint.attached, passed);
      }
    }

    @Override
    public void onUpdateMapView(AttachedPoint attachedPoint, EventPoint eventPoint, boolean animate)
    {
      NaviUtils.logDebug("onUpdateMapView start");
      // Capping at 2 keeps the counter from growing without bound; calcZoom only needs to tell the
      // first two updates apart from the rest.
      if (NaviOverlay.this.locateCount < 2) {
        NaviOverlay.this.locateCount++;
      }
      // In route type 2 the bearing of the current segment is recomputed only when the attached
      // point moves onto a different segment.
      if ((attachedPoint != null) && (attachedPoint.isValidAttach) && (GlobalNavConfig.curRoutType == 2)
          && (NaviOverlay.this.lastPointIndex != attachedPoint.prePointIndex))
      {
        NaviOverlay.this.lastPointIndex = attachedPoint.prePointIndex;
        // The segment needs a following point, so the last route point and negative indexes are
        // skipped and the previous bearing stays.
        if ((NaviOverlay.this.lastPointIndex >= 0)
            && (NaviOverlay.this.routePoints.size() > NaviOverlay.this.lastPointIndex + 1))
        {
          LatLng from = NaviOverlay.this.routePoints.get(NaviOverlay.this.lastPointIndex);
          LatLng to = NaviOverlay.this.routePoints.get(NaviOverlay.this.lastPointIndex + 1);
          float[] results = new float[2];
          GeoMath.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
          NaviOverlay.this.routeBearing = results[1];
        }
      }
      // A new turn index redraws the arrow: the old arrow is cleared first so only one arrow is on
      // the line, and the pending flag is dropped because this redraw already uses the current
      // geometry.
      if ((eventPoint != null) && (NaviOverlay.this.lastTurnIndex != eventPoint.pointIndex)
          && (eventPoint.pointIndex >= 0) && (NaviOverlay.this.routeLine != null)
          && (GlobalNavConfig.curNaviMapMODE != 2))
      {
        NaviOverlay.this.lastTurnIndex = eventPoint.pointIndex;
        NaviOverlay.this.routeLine.cleanTurnArrow();
        NaviOverlay.this.routeLine.addTurnArrow(NaviOverlay.this.lastTurnIndex, eventPoint.actionLength);
        NaviOverlay.this.pendingTurnArrow = false;
      }
      // Set by updateRoute after the line gets new points, so the arrow is redrawn once on the new
      // geometry even though the turn index did not change.
      if (NaviOverlay.this.pendingTurnArrow)
      {
        NaviOverlay.this.pendingTurnArrow = false;
        if ((eventPoint != null) && (NaviOverlay.this.routeLine != null) && (NaviOverlay.this.lastTurnIndex >= 0)
            && (GlobalNavConfig.curNaviMapMODE != 2))
        {
          NaviOverlay.this.routeLine.cleanTurnArrow();
          NaviOverlay.this.routeLine.addTurnArrow(NaviOverlay.this.lastTurnIndex, eventPoint.actionLength);
        }
      }
      if (NaviOverlay.this.map != null)
      {
        // The vehicle marker is created lazily on the first attached point with angle 0, and the
        // new CarAnimator is given the current route so its animations follow it.
        if ((NaviOverlay.this.vehicleMarker == null) && (attachedPoint != null))
        {
          NaviOverlay.this.addVehicleMarker(attachedPoint.attached, 0.0F);
          Route route = NaviOverlay.this.naviService.currentRoute;
          if ((route != null) && (NaviOverlay.this.walkedMarkerHelper != null)) {
            NaviOverlay.this.walkedMarkerHelper.setRoute(route);
          }
        }
        if (NaviOverlay.this.vehicleMarker != null)
        {
          boolean naviState = NaviOverlay.this.vehicleMarker.isNaviState();
          // Following with direction enabled puts the marker into navi state once; the check on
          // isNaviState avoids repeating the call on every update.
          if ((NaviOverlay.this.directionEnabled) && (NaviOverlay.this.cameraFollow) && (!naviState)) {
            NaviOverlay.this.vehicleMarker.setNaviState(true, false);
          }
          // The camera-follow branch runs only in map mode 1 with direction enabled and following
          // on; every other case falls to the else branch, which drops the compass marker.
          if ((NaviOverlay.this.directionEnabled) && (NaviOverlay.this.cameraFollow) && (attachedPoint != null)
              && (GlobalNavConfig.curNaviMapMODE == 1))
          {
            // The compass bitmap is loaded and the marker added only once, on the first following
            // update; later updates reuse it.
            if (NaviOverlay.this.directionMarker == null)
            {
              Bitmap bitmap = BitmapHelper.scaleMarker(NaviUtils.loadBitmap(
                  NaviOverlay.this.map.getMapView().getContext(), "navi_location_compass_nav.png",
                  NaviOverlay.this.hiDpi));
              NaviOverlay.this.directionMarker = NaviOverlay.this.map.addMarker(new MarkerOptions()
                  .anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                  .position(attachedPoint.attached).is3D(true));
              if (NaviOverlay.this.directionMarker != null)
              {
                NaviOverlay.this.directionMarker.setRotateAngle(1e-05F);
                NaviOverlay.this.directionMarker.setNaviState(true, true);
                NaviOverlay.this.directionMarker.setInfoWindowEnable(false);
              }
              else
              {
                NaviUtils.logInfo("onUpdateMapView markerDirection addMarker error, mapSoso.isDestroyed:"
                    + NaviOverlay.this.map.isDestroyed());
              }
            }
            // In route type 1 the marker stays at angle 0 while following, because the camera
            // bearing below turns the map instead.
            if (GlobalNavConfig.curRoutType == 1) {
              NaviOverlay.this.vehicleMarker.setRotateAngle(0.0F);
            }
            // The camera bearing is the complement of the travel direction, for example a
            // direction of 90 gives a bearing of 270; in route type 2 the segment bearing from
            // routeBearing is used instead.
            float bearing = 360.0F - attachedPoint.direction;
            if (GlobalNavConfig.curRoutType == 2) {
              bearing = 360.0F - NaviOverlay.this.routeBearing;
            }
            // Before any turn event lastTurnIndex is -1, so the zoom target falls back to the
            // first route point.
            int turnIndex = NaviOverlay.this.lastTurnIndex;
            if (turnIndex < 0) {
              turnIndex = 0;
            }
            if (NaviOverlay.this.tiltEnabled)
            {
              // Tilted view uses a 45 degree tilt; the same tilt is passed to calcZoom so the
              // fitted level matches the view that will be animated to.
              float zoom = NaviOverlay.this.calcZoom(attachedPoint.attached, turnIndex, 45.0F, bearing, true);
              // On the first centred update the camera jumps straight to the target so the
              // following animation starts from the vehicle instead of from wherever the map was.
              if ((!NaviOverlay.this.hasCentered) && (attachedPoint.attached != null))
              {
                LatLng target = new LatLng(attachedPoint.attached.latitude, attachedPoint.attached.longitude);
                CameraPosition position = CameraPosition.builder().target(target).bearing(bearing)
                    .tilt(45.0F).zoom(zoom).build();
                NaviOverlay.this.map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
              }
              NaviOverlay.this.map.animateToNaviPosition2(attachedPoint.attached, bearing, 45.0F, zoom, true);
            }
            else
            {
              float zoom = NaviOverlay.this.calcZoom(attachedPoint.attached, turnIndex, 0.0F, bearing, false);
              if ((!NaviOverlay.this.hasCentered) && (attachedPoint.attached != null))
              {
                LatLng target = new LatLng(attachedPoint.attached.latitude, attachedPoint.attached.longitude);
                CameraPosition position = CameraPosition.builder().target(target).bearing(bearing)
                    .tilt(0.0F).zoom(zoom).build();
                NaviOverlay.this.map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
              }
              NaviOverlay.this.map.animateToNaviPosition2(attachedPoint.attached, bearing, 0.0F, zoom, false);
            }
          }
          else if (attachedPoint != null)
          {
            NaviUtils.logVerbose("onUpdateView 2");
            NaviOverlay.this.vehicleMarker.setNaviState(false, true);
            // Only valid attachments raise the walked tracker's maximum index, which bounds how
            // far findWalkedIndex may search along the line.
            if (attachedPoint.isValidAttach) {
              NaviOverlay.this.walkedTracker.updateMaxIndex(attachedPoint.prePointIndex);
            }
            // The CarAnimator path is used only when all of these hold, which is the case the
            // trimming checks in onAttachedPointUpdated and below exclude.
            if ((NaviOverlay.this.walkedMarkerHelper != null) && (GlobalNavConfig.curNaviMapMODE == 2)
                && (NaviOverlay.this.rotationEnabled) && (attachedPoint.isValidAttach)
                && (NaviOverlay.this.hasCentered) && (NaviOverlay.this.vehicleMarker.isVisible()))
            {
              NaviOverlay.this.walkedMarkerHelper.animateTo(attachedPoint.orignalPrePointIndex,
                  attachedPoint.attached, attachedPoint.direction, animate);
            }
            else
            {
              NaviOverlay.this.vehicleMarker.setPosition(attachedPoint.attached);
              // An invalid attachment means the last fitted bounds no longer describe the
              // vehicle's place on the route, so they are dropped.
              if (!attachedPoint.isValidAttach) {
                NaviOverlay.this.lastBounds = null;
              }
            }
            if (GlobalNavConfig.curRoutType == 1) {
              NaviOverlay.this.vehicleMarker.setRotateAngle(attachedPoint.direction);
            }
            if (NaviOverlay.this.directionMarker != null)
            {
              NaviOverlay.this.directionMarker.remove();
              NaviOverlay.this.directionMarker = null;
            }
            // Map mode 3 keeps the camera north-up and flat at zoom 19 centred on the vehicle,
            // jumping first on the first centred update.
            if (GlobalNavConfig.curNaviMapMODE == 3)
            {
              if ((!NaviOverlay.this.hasCentered) && (attachedPoint.attached != null))
              {
                LatLng target = new LatLng(attachedPoint.attached.latitude, attachedPoint.attached.longitude);
                CameraPosition position = CameraPosition.builder().target(target).bearing(0.0F)
                    .tilt(0.0F).zoom(19.0F).build();
                NaviOverlay.this.map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
              }
              NaviOverlay.this.map.animateToNaviPosition2(attachedPoint.attached, 0.0F, 0.0F, 19.0F, false);
            }
          }
          // Same rule as onAttachedPointUpdated: trim the line here only when the CarAnimator is
          // not moving the marker.
          if ((attachedPoint != null) && (attachedPoint.isValidAttach) && ((GlobalNavConfig.curNaviMapMODE != 2)
              || (!NaviOverlay.this.rotationEnabled) || (!NaviOverlay.this.hasCentered)
              || (!NaviOverlay.this.vehicleMarker.isVisible())) && (NaviOverlay.this.routeLine != null))
          {
            int passed = NaviOverlay.this.countPassedPoints(attachedPoint.prePointIndex);
            NaviOverlay.this.routeLine.insertPoint(attachedPoint.prePointIndex, attachedPoint.attached, passed);
          }
          // Set after the first update that had a vehicle marker, so the one-time camera jumps
          // above happen only once per navigation.
          NaviOverlay.this.hasCentered = true;
        }
      }
    }
  };
  /**
   * Bar of turn information; addOverlayViews adds it to the top of the map view with height
   * compassPadding, and ConsumeTouchLayout keeps touches on it from reaching views behind it.
   */
  ConsumeTouchLayout bottomBar = null;
  ConsumeTouchLayout turnBar = null;
  LinearLayout roadNameLayout = null;
  ImageView turnIcon = null;
  ImageView dividerView = null;
  /**
   * Full-width view at the top of the map that shows crossing or camera enlargement pictures; kept
   * INVISIBLE when empty.
   */
  ImageView crossingView = null;
  /**
   * Height of the crossing view in dp, converted once to laneHeightPx in addOverlayViews.
   */
  private int laneHeightDp = 215;
  private int laneHeightPx = 0;
  TextView distanceText = null;
  TextView roadSignText = null;
  TextView roadNameText = null;
  /**
   * View ids given to the turn icon and road-sign text.
   */
  final int turnIconViewId = 1000;
  final int roadSignViewId = 1001;

  /**
   * Nothing is created here; the map comes from initMap or addToMap and the controller from
   * setNaviService.
   */
  public NaviOverlay() {}

  /**
   * Switches camera fitting to these padding values; zoomToRoute and moveToCarBounds use all four,
   * while getMapPadding takes its last value from bottomPadding instead of the bottom given here.
   */
  public void setCustomPadding(int left, int top, int right, int bottom)
  {
    this.customPaddingLeft = left;
    this.customPaddingTop = top;
    this.customPaddingRight = right;
    this.customPaddingBottom = bottom;
    this.customPadding = true;
  }

  /**
   * Without custom padding, j is a fifth of the map width and i is 15, or compassPadding while the
   * bar is visible; for a 1080 px map and compassPadding 275 the result is {0, 0, 491, 216}. This
   * branch reads the map view, so the map must be set.
   */
  public int[] getMapPadding()
  {
    int[] padding;
    if (!this.customPadding)
    {
      int i = 15;
      if ((this.bottomBar != null) && (this.bottomBar.getVisibility() == 0)) {
        i = this.compassPadding;
      }
      int j = (int)(this.map.getMapView().getWidth() * 0.2D);
      padding = new int[] { 0, 0, i + j, j };
    }
    else
    {
      padding = new int[] { this.customPaddingLeft, this.customPaddingTop, this.customPaddingRight, this.bottomPadding };
    }
    return padding;
  }

  /**
   * Stores the compass padding and the bottom value that getMapPadding uses with custom padding;
   * addOverlayViews overwrites compassPadding when it first adds the bar.
   */
  public void setCompassPadding(int compassPadding, int bottomPadding)
  {
    this.compassPadding = compassPadding;
    this.bottomPadding = bottomPadding;
  }

  /**
   * Does nothing when either argument is null; otherwise stores the map and creates or moves the
   * vehicle marker.
   */
  public synchronized void initMap(TencentMap map, LatLng position, float angle)
  {
    if ((position != null) && (map != null))
    {
      this.map = map;
      addVehicleMarker(position, angle);
      // In map mode 2 the marker starts outside navi state, matching what the non-following branch
      // of onUpdateMapView sets.
      if ((this.vehicleMarker != null) && (GlobalNavConfig.curNaviMapMODE == 2)) {
        this.vehicleMarker.setNaviState(false, true);
      }
    }
  }

  /**
   * Ignored until both the map and the vehicle marker exist, so calls before initMap or the first
   * map update are dropped.
   */
  public void updatePosition(LatLng position, float angle)
  {
    if ((position != null) && (this.map != null) && (this.vehicleMarker != null))
    {
      try
      {
        // In mode 2 with rotation the marker glides through a DefaultPositionAnimator, created on first
        // use for the current vehicle marker; otherwise it jumps. Exceptions from either path are
        // swallowed.
        if ((GlobalNavConfig.curNaviMapMODE == 2) && (this.rotationEnabled))
        {
          if (this.smoothMover == null) {
            this.smoothMover = new DefaultPositionAnimator(this.vehicleMarker);
          }
          if (this.smoothMover != null) {
            this.smoothMover.animateTo(position, angle);
          }
        }
        else
        {
          this.vehicleMarker.setPosition(position);
          this.vehicleMarker.setRotateAngle(angle);
        }
      }
      catch (Exception e) {}
    }
  }

  /**
   * Creates the vehicle marker once, using the custom descriptor if one was set; later calls only
   * move it, and both paths apply the angle.
   */
  private void addVehicleMarker(LatLng position, float angle)
  {
    if ((this.map != null) && (position != null))
    {
      if (this.vehicleMarker == null)
      {
        BitmapDescriptor descriptor = this.vehicleDescriptor != null ? this.vehicleDescriptor
            : BitmapDescriptorFactory.fromBitmap(BitmapHelper.scaleMarker(NaviUtils.loadBitmap(
            this.map.getMapView().getContext(), "navi_marker_location.png", this.hiDpi)));
        this.vehicleMarker = this.map.addMarker(new MarkerOptions().anchor(0.5F, 0.5F).icon(descriptor)
            .position(position).is3D(true));
        if (this.vehicleMarker != null)
        {
          this.vehicleMarker.setNaviState(true, false);
          this.vehicleMarker.setInfoWindowEnable(false);
        }
        else
        {
          NaviUtils.logInfo("addVehicleMarker markerVehicle addMarker error, mapSoso.isDestroyed:" + this.map.isDestroyed());
        }
        // A new CarAnimator is built every time a marker is created, so it always wraps the
        // current vehicle marker and shares walkedTracker.
        this.walkedMarkerHelper = new CarAnimator(this.vehicleMarker, this.walkedTracker);
      }
      else
      {
        this.vehicleMarker.setPosition(position);
      }
      if (this.vehicleMarker != null) {
        this.vehicleMarker.setRotateAngle(angle);
      }
    }
  }

  /**
   * Forwards the walked index to the CarAnimator; does nothing before a vehicle marker exists.
   */
  public void setWalkedIndex(int index)
  {
    if (this.walkedMarkerHelper != null) {
      this.walkedMarkerHelper.setCurrentIndex(index);
    }
  }

  public void setRotationEnabled(boolean enabled)
  {
    this.rotationEnabled = enabled;
  }

  public void setVehicleIcon(BitmapDescriptor descriptor)
  {
    this.vehicleDescriptor = descriptor;
  }

  /**
   * Applies the icon to the current marker once; the flag is set even without a marker, so a
   * marker created later uses vehicleDescriptor or the default file rather than this icon.
   */
  public void setVehicleIconOnce(BitmapDescriptor descriptor)
  {
    if (!this.customIconSet)
    {
      if (this.vehicleMarker != null)
      {
        MarkerOptions options = this.vehicleMarker.getOptions().icon(descriptor);
        this.vehicleMarker.setMarkerOptions(options);
      }
      this.customIconSet = true;
    }
  }

  /**
   * Restores the default vehicle bitmap only after setVehicleIconOnce ran; it loads through the
   * map view's context, so the map must be set.
   */
  public void resetVehicleIcon()
  {
    if (this.customIconSet)
    {
      BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapHelper.scaleMarker(
          NaviUtils.loadBitmap(this.map.getMapView().getContext(), "navi_marker_location.png", this.hiDpi)));
      if (this.vehicleMarker != null)
      {
        MarkerOptions options = this.vehicleMarker.getOptions().icon(descriptor);
        this.vehicleMarker.setMarkerOptions(options);
      }
      this.customIconSet = false;
    }
  }

  public LatLng getVehiclePosition()
  {
    return this.vehicleMarker == null ? null : this.vehicleMarker.getPosition();
  }

  public Marker getVehicleMarker()
  {
    return this.vehicleMarker;
  }

  public void setShowEndpoints(boolean show)
  {
    this.showEndpoints = show;
  }

  /**
   * Resets per-trip state: camera following on, fix counter and centring reset, and the walked
   * index back to 0 so trimming starts from the route's beginning; route type 2 also starts
   * listening to orientation with the segment bearing forced to recompute.
   */
  public void startNavi()
  {
    if (GlobalNavConfig.curRoutType == 2)
    {
      OrientationManager.getInstance().addOrientationListener(this);
      this.lastPointIndex = -1;
    }
    this.cameraFollow = true;
    this.locateCount = 0;
    this.hasCentered = false;
    if (this.walkedTracker != null) {
      this.walkedTracker.resetWalked();
    }
  }

  /**
   * Clearing hasCentered makes the next navigation jump the camera again on its first update.
   */
  public void stopNavi()
  {
    this.hasCentered = false;
    if (GlobalNavConfig.curRoutType == 2) {
      OrientationManager.getInstance().removeOrientationListener(this);
    }
  }

  // Maps a turn action id to the file name of its icon.
  public String getIconName(int iconId)
  {
    // Every listed id maps to its own number except 60, 61 and 62, which share the end icon;
    // unlisted ids use the same numbered pattern, so 5 gives navi_icon_5.png and 61 gives
    // navi_icon_end.png.
    String name;
    switch (iconId)
    {
    case 1:
      name = "navi_icon_1";
      break;
    case 2:
      name = "navi_icon_2";
      break;
    case 3:
      name = "navi_icon_3";
      break;
    case 4:
      name = "navi_icon_4";
      break;
    case 6:
      name = "navi_icon_6";
      break;
    case 7:
      name = "navi_icon_7";
      break;
    case 8:
      name = "navi_icon_8";
      break;
    case 10:
      name = "navi_icon_10";
      break;
    case 11:
      name = "navi_icon_11";
      break;
    case 12:
      name = "navi_icon_12";
      break;
    case 13:
      name = "navi_icon_13";
      break;
    case 14:
      name = "navi_icon_14";
      break;
    case 15:
      name = "navi_icon_15";
      break;
    case 20:
      name = "navi_icon_20";
      break;
    case 21:
      name = "navi_icon_21";
      break;
    case 22:
      name = "navi_icon_22";
      break;
    case 23:
      name = "navi_icon_23";
      break;
    case 24:
      name = "navi_icon_24";
      break;
    case 25:
      name = "navi_icon_25";
      break;
    case 30:
      name = "navi_icon_30";
      break;
    case 31:
      name = "navi_icon_31";
      break;
    case 40:
      name = "navi_icon_40";
      break;
    case 41:
      name = "navi_icon_41";
      break;
    case 51:
      name = "navi_icon_51";
      break;
    case 52:
      name = "navi_icon_52";
      break;
    case 53:
      name = "navi_icon_53";
      break;
    case 54:
      name = "navi_icon_54";
      break;
    case 55:
      name = "navi_icon_55";
      break;
    case 56:
      name = "navi_icon_56";
      break;
    case 57:
      name = "navi_icon_57";
      break;
    case 58:
      name = "navi_icon_58";
      break;
    case 59:
      name = "navi_icon_59";
      break;
    case 60:
    case 61:
    case 62:
      name = "navi_icon_end";
      break;
    case 63:
      name = "navi_icon_63";
      break;
    default:
      name = "navi_icon_" + String.valueOf(iconId);
      break;
    }
    return name + ".png";
  }

  /**
   * Draws the icon for turnIconId and shows the turn views; it needs the map (for a context) and
   * the turn icon view created by initBottomBar.
   */
  private void updateTurnIcon()
  {
    if (this.turnBarVisible)
    {
      String iconName = getIconName(this.turnIconId);
      Bitmap bitmap = BitmapHelper.scaleMarker(NaviUtils.loadBitmap(this.map.getMapView().getContext(), iconName, this.hiDpi));
      this.turnIcon.setImageBitmap(bitmap);
      setTurnViewsVisible(true);
    }
  }

  /**
   * Only a real change does anything; the bar is shown with View.VISIBLE (0) or removed from
   * layout with View.GONE (8), and the compass padding follows so the compass sits below the bar
   * only while it is shown.
   */
  public void setTurnBarVisible(boolean visible)
  {
    if (visible != this.turnBarVisible)
    {
      this.turnBarVisible = visible;
      if (this.bottomBar != null)
      {
        if (this.turnBarVisible) {
          this.bottomBar.setVisibility(0);
        } else {
          this.bottomBar.setVisibility(8);
        }
        if ((this.turnBarVisible) && (this.map != null)) {
          this.map.setCompassExtraPadding(this.compassPadding);
        } else {
          this.map.setCompassExtraPadding(0);
        }
      }
    }
  }

  public void setDirectionEnabled(boolean enabled)
  {
    this.directionEnabled = enabled;
  }

  public void setCameraFollow(boolean follow)
  {
    this.cameraFollow = follow;
  }

  public boolean isDirectionEnabled()
  {
    return this.directionEnabled;
  }

  /**
   * Rebuilds routePoints from the controller's current route, skipping null points, then creates
   * or updates the polyline and adds tip markers and traffic colours. Tip markers are added on
   * every call, so addToMap clears the old ones before calling populateRoute.
   */
  private synchronized void updateRouteLine()
  {
    if (this.map != null)
    {
      Route route = this.naviService.currentRoute;
      if (route != null)
      {
        if (this.routePoints != null) {
          this.routePoints.clear();
        } else {
          this.routePoints = new ArrayList<>();
        }
        ArrayList<GeoPoint> points = route.points;
        if (points != null)
        {
          int size = points.size();
          if (size > 0)
          {
            for (int i = 0; i < size; i++)
            {
              GeoPoint point = points.get(i);
              if (point != null)
              {
                LatLng latLng = NaviUtils.toLatLng(point);
                this.routePoints.add(latLng);
              }
            }
            // The first call creates the polyline with direction arrows and the optional width;
            // later calls only replace the points and fix the width if it drifted.
            if (this.routeLine == null)
            {
              PolylineOptions options = new PolylineOptions();
              options.addAll(this.routePoints);
              this.routeLine = this.map.addPolyline(options);
              if (this.routeLine != null)
              {
                this.routeLine.setArrow(true);
                if (this.lineWidth != 0) {
                  this.routeLine.setWidth(this.lineWidth);
                }
              }
              else
              {
                NaviUtils.logInfo("updateRouteLine addPolyline error, mapSoso.isDestroyed:" + this.map.isDestroyed());
              }
            }
            else
            {
              this.routeLine.setPoints(this.routePoints);
              if ((this.lineWidth != 0) && (this.routeLine.getWidth() != this.lineWidth)) {
                this.routeLine.setWidth(this.lineWidth);
              }
            }
            // Traffic colours come from the route's own traffic list, in the same triple layout
            // that fillTrafficColors reads.
            ArrayList<Integer> trafficIndexList = this.naviService.currentRoute.trafficIndexList;
            addTipMarkers(this.naviService.currentRoute);
            updateTrafficColors(trafficIndexList);
          }
        }
      }
    }
  }

  /**
   * Like updateRouteLine but takes the points and traffic list from a traffic update; it adds no
   * tip markers and needs both lists non-null, with an empty point list leaving the old line
   * untouched.
   */
  private void updateRoute(ArrayList<LatLng> points, ArrayList<Integer> trafficIndexes)
  {
    if ((points != null) && (trafficIndexes != null) && (this.map != null))
    {
      if (this.routePoints != null) {
        this.routePoints.clear();
      } else {
        this.routePoints = new ArrayList<>();
      }
      // The new points renumber the route, so the walked index restarts from 0 before trimming
      // resumes.
      this.walkedTracker.resetWalked();
      int size = points.size();
      if (size > 0)
      {
        for (int i = 0; i < size; i++)
        {
          LatLng latLng = points.get(i);
          if (latLng != null) {
            this.routePoints.add(latLng);
          }
        }
        if (this.routeLine == null)
        {
          PolylineOptions options = new PolylineOptions();
          options.addAll(this.routePoints);
          this.routeLine = this.map.addPolyline(options);
          if (this.routeLine != null)
          {
            this.routeLine.setArrow(true);
            if (this.lineWidth != 0) {
              this.routeLine.setWidth(this.lineWidth);
            }
          }
          else
          {
            NaviUtils.logInfo("updateRouteLine addPolyline error, mapSoso.isDestroyed:" + this.map.isDestroyed());
          }
        }
        else
        {
          this.routeLine.setPoints(this.routePoints);
          if ((this.lineWidth != 0) && (this.routeLine.getWidth() != this.lineWidth)) {
            this.routeLine.setWidth(this.lineWidth);
          }
        }
        // The next onUpdateMapView redraws the turn arrow on the new geometry even if the turn
        // index has not changed.
        this.pendingTurnArrow = true;
        updateTrafficColors(trafficIndexes);
      }
    }
  }

  /**
   * One colour entry is made per complete triple, so 7 values give 2 entries and the trailing
   * value is ignored.
   */
  private void updateTrafficColors(ArrayList<Integer> trafficIndexes)
  {
    if ((this.routeLine != null) && (trafficIndexes != null))
    {
      int count = trafficIndexes.size() / 3;
      int[] colors = new int[count];
      int[] indexes = new int[count];
      fillTrafficColors(colors, indexes, trafficIndexes);
      this.routeLine.setColors(colors, indexes);
    }
  }

  // Traffic data comes in triples: the first value is the traffic status, the second the point index.
  private void fillTrafficColors(int[] colors, int[] indexes, ArrayList<Integer> trafficIndexes)
  {
    if (trafficIndexes != null)
    {
      int size = trafficIndexes.size();
      if (size > 0)
      {
        int count = size / 3;
        for (int i = 0; i < count; i++)
        {
          int status = trafficIndexes.get(i * 3).intValue();
          // Status 0 maps to colour code 4, 1 to 3, 2 to 2 and any other value to 6; the triple
          // (1, 37, x) gives colour 3 starting at point 37.
          colors[i] = status == 0 ? 4 : status == 1 ? 3 : status == 2 ? 2 : 6;
          indexes[i] = trafficIndexes.get(i * 3 + 1).intValue();
        }
      }
    }
  }

  /**
   * A null controller is ignored; otherwise both listeners are registered on it at once.
   */
  public void setNaviService(NaviController naviService)
  {
    if (naviService != null)
    {
      this.naviService = naviService;
      this.naviService.setPrimaryCallback(this.naviCallback);
      this.naviService.setPositionListener(this.routeListener);
    }
  }

  /**
   * Camera markers are removed before the map check, so they go away even when the map argument is
   * null.
   */
  public synchronized void addToMap(TencentMap map, boolean keepTurnInfo)
  {
    NaviUtils.logInfo("addToMap start");
    if (this.cameraMarkers != null)
    {
      int size = this.cameraMarkers.size();
      if (size > 0)
      {
        for (int i = 0; i < size; i++) {
          this.cameraMarkers.get(i).remove();
        }
        this.cameraMarkers.clear();
      }
    }
    if (map == null)
    {
      NaviUtils.logInfo("addToMap mapv == null");
    }
    else
    {
      this.map = map;
      if (this.naviService != null)
      {
        // Re-registering is needed because clearOverlays unregisters both listeners, for example
        // after arriving at the destination.
        this.naviService.setPrimaryCallback(this.naviCallback);
        this.naviService.setPositionListener(this.routeListener);
      }
      // Old tip markers are removed first because populateRoute, through updateRouteLine, adds a
      // fresh set.
      clearTipMarkers();
      populateRoute(this.map.getMapView().getContext(), keepTurnInfo);
      // Lets calcZoom fit the zoom to the next turn from now on.
      this.canFollowRoute = true;
      NaviUtils.logInfo("addToMap end");
    }
  }

  /**
   * Builds the bar as a horizontal LinearLayout (orientation 0, gravity 16 = center vertical): a
   * vertical turnBar with distance text above the turn icon, a divider, and the road-sign text.
   * Each part is created only if still null, so repeated calls do not duplicate views.
   */
  private void initBottomBar(Context context)
  {
    if (this.bottomBar == null)
    {
      this.bottomBar = new ConsumeTouchLayout(context);
      this.bottomBar.setGravity(16);
      this.bottomBar.setOrientation(0);
      // The nine-patch chunk stored in the bitmap lets the background stretch with the bar's size;
      // if the bitmap cannot be loaded the bar has no background.
      Bitmap bitmap = NaviUtils.loadBitmap(context, "bg_navigate.9.png", this.hiDpi);
      if (bitmap != null)
      {
        byte[] ninePatchChunk = bitmap.getNinePatchChunk();
        NinePatchDrawable drawable = new NinePatchDrawable(context.getResources(), bitmap, ninePatchChunk, new Rect(), null);
        this.bottomBar.setBackgroundDrawable(drawable);
      }
    }
    if (this.turnBar == null)
    {
      this.turnBar = new ConsumeTouchLayout(context);
      this.turnBar.setOrientation(1);
      this.turnBar.setGravity(1);
      // Margins are 10 dp in pixels, for example 30 px at density 3; a result of 0 falls back to
      // 20 px.
      int margin = (int)(10.0F * context.getResources().getDisplayMetrics().density);
      if (margin <= 0) {
        margin = 20;
      }
      this.distanceText = new TextView(context);
      // -1 is white text; -2 in the layout params below is WRAP_CONTENT.
      this.distanceText.setTextColor(-1);
      this.distanceText.setTextSize(15.0F);
      this.distanceText.setGravity(1);
      this.distanceText.setText("");
      LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
      this.turnBar.addView(this.distanceText, textParams);
      this.turnIcon = new ImageView(context);
      this.turnIcon.setScaleType(ImageView.ScaleType.CENTER);
      Bitmap bitmap = NaviUtils.loadBitmap(context, "navi_icon_1.png", this.hiDpi);
      this.turnIcon.setImageBitmap(bitmap);
      this.turnIcon.setId(this.turnIconViewId);
      // Weight 1 lets the turn icon take the remaining height of the vertical turnBar.
      LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-2, -2, 1.0F);
      this.turnBar.addView(this.turnIcon, iconParams);
      LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(-2, -2);
      barParams.setMargins(margin, margin, margin, margin);
      this.bottomBar.addView(this.turnBar, barParams);
    }
    if (this.dividerView == null)
    {
      this.dividerView = new ImageView(context);
      this.dividerView.setScaleType(ImageView.ScaleType.CENTER);
      Bitmap bitmap = NaviUtils.loadBitmap(context, "navi_layout_div.9.png", this.hiDpi);
      if (bitmap != null)
      {
        byte[] ninePatchChunk = bitmap.getNinePatchChunk();
        NinePatchDrawable drawable = new NinePatchDrawable(context.getResources(), bitmap, ninePatchChunk, new Rect(), null);
        this.dividerView.setBackgroundDrawable(drawable);
      }
      // The divider wraps its width and matches the bar's height (-1), minus 6 dp margins at top
      // and bottom.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
      int margin = (int)(6.0F * context.getResources().getDisplayMetrics().density);
      if (margin <= 0) {
        margin = 10;
      }
      params.topMargin = margin;
      params.bottomMargin = margin;
      this.bottomBar.addView(this.dividerView, params);
    }
    if (this.roadSignText == null)
    {
      this.roadSignText = new TextView(context);
      this.roadSignText.setTextColor(-1);
      this.roadSignText.setTextSize(25.0F);
      this.roadSignText.setGravity(17);
      // Placeholder shown until a route summary or road sign replaces it.
      this.roadSignText.setText("下个路口");
      this.roadSignText.setId(this.roadSignViewId);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2, 1.0F);
      this.bottomBar.addView(this.roadSignText, params);
    }
  }

  /**
   * Creates the overlay views once and adds each to the map view only if it is not already a
   * child, so repeated calls are harmless; nothing is done while the turn bar is hidden. The map
   * must be set because its view is read directly.
   */
  private void addOverlayViews(Context context)
  {
    if ((this.turnBarVisible) && (context != null))
    {
      if (this.bottomBar == null)
      {
        initBottomBar(context);
        if (!this.turnBarVisible) {
          this.bottomBar.setVisibility(8);
        }
      }
      // The road-name label is built hidden (View.GONE); its text is black (-16777216).
      if (this.roadNameText == null)
      {
        this.roadNameLayout = new LinearLayout(context);
        this.roadNameLayout.setGravity(16);
        Bitmap bitmap = NaviUtils.loadBitmap(context, "navi_info.png", this.hiDpi);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        this.roadNameLayout.setBackgroundDrawable(drawable);
        this.roadNameLayout.setGravity(17);
        this.roadNameText = new TextView(context);
        this.roadNameText.setTextColor(-16777216);
        this.roadNameText.setTextSize(25.0F);
        this.roadNameText.setGravity(17);
        this.roadNameText.setText("当前道路");
        this.roadNameLayout.addView(this.roadNameText);
        this.roadNameLayout.setVisibility(8);
      }
      if (this.map.getMapView().indexOfChild(this.roadNameLayout) < 0)
      {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 81 is bottom plus horizontal centre, 20 px above the bottom edge.
        params.gravity = 81;
        params.bottomMargin = 20;
        this.map.getMapView().addView(this.roadNameLayout, params);
      }
      if (this.map.getMapView().indexOfChild(this.bottomBar) < 0)
      {
        // The bar height is 100 dp in pixels, for example 275 px at density 2.75, and the same
        // value becomes the compass padding; this overwrites a value given to setCompassPadding.
        this.compassPadding = ((int)(100.0F * context.getResources().getDisplayMetrics().density));
        if (this.compassPadding <= 0) {
          this.compassPadding = 100;
        }
        // Full width (-1), height compassPadding, gravity 48 (top).
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, this.compassPadding);
        params.gravity = 48;
        if (this.turnBarVisible) {
          this.map.setCompassExtraPadding(this.compassPadding);
        }
        this.map.getMapView().addView(this.bottomBar, params);
      }
      if (this.crossingView == null)
      {
        this.crossingView = new ImageView(context);
        // The crossing view is 215 dp tall, converted once and kept in laneHeightPx.
        if (this.laneHeightPx == 0) {
          this.laneHeightPx = NaviUtils.dpToPx(context, this.laneHeightDp);
        }
      }
      if (this.map.getMapView().indexOfChild(this.crossingView) < 0)
      {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, this.laneHeightPx);
        params.gravity = 48;
        this.map.getMapView().addView(this.crossingView, params);
        // Starts INVISIBLE and is shown only when an enlargement picture arrives.
        this.crossingView.setVisibility(4);
      }
    }
  }

  /**
   * Removes only the route line, road-name label and bar from the given view; markers, the
   * crossing view and the listeners stay in place.
   */
  public void removeFromMap(MapView mapView)
  {
    if (this.routeLine != null)
    {
      this.routeLine.remove();
      this.routeLine = null;
    }
    if ((this.roadNameLayout != null) && (mapView != null) && (mapView != null) && (mapView.indexOfChild(this.roadNameLayout) >= 0)) {
      mapView.removeView(this.roadNameLayout);
    }
    if ((this.bottomBar != null) && (mapView != null) && (mapView.indexOfChild(this.bottomBar) >= 0)) {
      mapView.removeView(this.bottomBar);
    }
  }

  /**
   * Unregisters both listeners first so controller events stop reaching this overlay, then removes
   * every marker, the line, the bar and the crossing view; the map reference and routePoints are
   * kept.
   */
  public synchronized void clearOverlays()
  {
    if (this.naviService != null)
    {
      this.naviService.setPrimaryCallback(null);
      this.naviService.setPositionListener(null);
    }
    if (this.map != null)
    {
      if (this.cameraMarkers != null)
      {
        int size = this.cameraMarkers.size();
        if (size > 0)
        {
          for (int i = 0; i < size; i++) {
            this.cameraMarkers.get(i).remove();
          }
          this.cameraMarkers.clear();
        }
      }
      clearTipMarkers();
      if (this.directionMarker != null)
      {
        this.directionMarker.remove();
        this.directionMarker = null;
      }
      if (this.endMarker != null)
      {
        this.endMarker.remove();
        this.endMarker = null;
      }
      if (this.startMarker != null)
      {
        this.startMarker.remove();
        this.startMarker = null;
      }
      // The position animator wraps the vehicle marker removed below, so it is dropped and
      // updatePosition builds a new one for the next marker.
      this.smoothMover = null;
      if (this.walkedMarkerHelper != null)
      {
        // The CarAnimator is released before its marker is removed; addVehicleMarker creates a new
        // one with the next marker.
        this.walkedMarkerHelper.release();
        this.walkedMarkerHelper = null;
      }
      if (this.vehicleMarker != null)
      {
        this.vehicleMarker.remove();
        this.vehicleMarker = null;
      }
      if (this.laneMarker != null)
      {
        this.laneMarker.remove();
        this.laneMarker = null;
      }
      if (this.routeLine != null)
      {
        this.routeLine.remove();
        this.routeLine = null;
      }
      if ((this.bottomBar != null) && (this.map != null) && (this.map.getMapView() != null)
          && (this.map.getMapView().indexOfChild(this.bottomBar) >= 0))
      {
        this.map.getMapView().removeView(this.bottomBar);
        // Without the bar the compass needs no extra offset.
        this.map.setCompassExtraPadding(0);
      }
      if ((this.crossingView != null) && (this.map != null) && (this.map.getMapView() != null)
          && (this.map.getMapView().indexOfChild(this.crossingView) >= 0)) {
        this.map.getMapView().removeView(this.crossingView);
      }
    }
  }

  public synchronized void removeRouteLine()
  {
    if (this.routeLine != null)
    {
      this.routeLine.remove();
      this.routeLine = null;
    }
  }

  /**
   * Adds the overlay views, redraws the route line and sets up endpoint markers and the route
   * summary; it reads naviService.currentRoute directly, so setNaviService must have been called.
   */
  public void populateRoute(Context context, boolean keepTurnInfo)
  {
    addOverlayViews(context);
    if (this.map == null)
    {
      NaviUtils.logInfo("populate mapSoso == null");
    }
    else
    {
      // The dp offset is converted once; the context must belong to the map view's display for the
      // pixels to match.
      if (this.offsetPx == 0) {
        this.offsetPx = NaviUtils.dpToPx(context, this.offsetDp);
      }
      updateRouteLine();
      Route route = this.naviService.currentRoute;
      if (route == null)
      {
        NaviUtils.logInfo("populate naviRout == null");
      }
      else
      {
        // Endpoint markers are only created when showEndpoints is true; existing ones are moved to
        // the new route's ends even if showEndpoints has since been turned off.
        if (this.startMarker == null)
        {
          if (this.showEndpoints)
          {
            Bitmap bitmap = BitmapHelper.scaleMarker(NaviUtils.loadBitmap(context, "line_strat_point.png", this.hiDpi));
            LatLng position = NaviUtils.toLatLng(route.from.point);
            this.startMarker = this.map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .position(position).anchor(0.5F, 0.5F));
            if (this.startMarker != null) {
              this.startMarker.setInfoWindowEnable(false);
            } else {
              NaviUtils.logInfo("populate markerStart addMarker error, mapSoso.isDestroyed:" + this.map.isDestroyed());
            }
          }
        }
        else
        {
          LatLng position = NaviUtils.toLatLng(route.from.point);
          this.startMarker.setPosition(position);
        }
        if (this.endMarker == null)
        {
          if (this.showEndpoints)
          {
            Bitmap bitmap = BitmapHelper.scaleMarker(NaviUtils.loadBitmap(context, "line_end_point.png", this.hiDpi));
            LatLng position = NaviUtils.toLatLng(route.to.point);
            this.endMarker = this.map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .position(position).anchor(0.5F, 0.5F));
            if (this.endMarker != null) {
              this.endMarker.setInfoWindowEnable(false);
            } else {
              NaviUtils.logInfo("populate markerEnd addMarker error, mapSoso.isDestroyed:" + this.map.isDestroyed());
            }
          }
        }
        else
        {
          LatLng position = NaviUtils.toLatLng(route.to.point);
          this.endMarker.setPosition(position);
        }
        // The CarAnimator gets the new route so its animations follow the current geometry.
        if (this.walkedMarkerHelper != null) {
          this.walkedMarkerHelper.setRoute(route);
        }
        // Unless the caller keeps the current turn info, the road-sign text shows a summary built
        // from the route's distance and time, and the turn views are hidden until the first turn
        // icon update brings them back.
        if ((!keepTurnInfo) && (this.roadSignText != null))
        {
          String summary = "全程" + route.distanceInfo + ",约需" + route.time + "分钟";
          this.roadSignText.setText(summary);
        }
        if (!keepTurnInfo) {
          setTurnViewsVisible(false);
        }
      }
    }
  }

  /**
   * Fits the camera to every route point plus the vehicle, skipping a vehicle exactly at (0, 0),
   * and stores the bounds in lastBounds.
   */
  public void zoomToRoute()
  {
    NaviUtils.logInfo("zoomToNaviRoute");
    if (this.zoomEnabled)
    {
      Route route = this.naviService.currentRoute;
      if ((route != null) && (this.map != null))
      {
        ArrayList<GeoPoint> points = route.points;
        if (points != null)
        {
          int size = points.size();
          if (size > 0)
          {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < size; i++)
            {
              GeoPoint point = points.get(i);
              if (point != null) {
                builder.include(NaviUtils.toLatLng(point));
              }
            }
            LatLng vehiclePosition = getVehiclePosition();
            if ((vehiclePosition != null) && ((vehiclePosition.latitude != 0.0D) || (vehiclePosition.longitude != 0.0D))) {
              builder.include(vehiclePosition);
            }
            LatLngBounds bounds = builder.build();
            this.lastBounds = bounds;
            if (this.customPadding)
            {
              this.map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, this.customPaddingLeft,
                  this.customPaddingTop, this.customPaddingRight, this.customPaddingBottom));
            }
            else
            {
              int i = 15;
              if ((this.bottomBar != null) && (this.bottomBar.getVisibility() == 0)) {
                i = this.compassPadding;
              }
              // Default padding: with a 1000 px map j is 200, and with the bar visible and
              // compassPadding 275 the insets are 200, 200, 475, 200.
              int j = (int)(this.map.getMapView().getWidth() * 0.2D);
              this.map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, j, j, i + j, j));
            }
          }
        }
      }
    }
  }

  /**
   * With a route line the bounds come from its visible rect, without one from the given points; if
   * neither gives bounds the camera centres on the vehicle at zoom 16.
   */
  public void zoomToLeftRoute(List<LatLng> points)
  {
    LatLngBounds bounds = computeBounds(points);
    if (this.routeLine != null)
    {
      NaviUtils.logInfo("PassengerOverlay zoomToLeftRoute1");
      moveToCarBounds(bounds);
    }
    else if ((points != null) && (points.size() > 0) && (bounds != null))
    {
      NaviUtils.logInfo("PassengerOverlay zoomToLeftRoute3");
      moveToCarBounds(bounds);
    }
    else
    {
      NaviUtils.logInfo("PassengerOverlay zoomToLeftRoute2");
      this.lastBounds = null;
      LatLng vehiclePosition = getVehiclePosition();
      if (vehiclePosition != null) {
        this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(vehiclePosition, 16.0F));
      }
    }
  }

  /**
   * Null bounds or bounds whose corners are all (0, 0) fall back to fitting the whole route;
   * otherwise the camera fits them with the same padding rules as zoomToRoute.
   */
  private void moveToCarBounds(LatLngBounds bounds)
  {
    if (bounds != null)
    {
      NaviUtils.logInfo("PassengerOverlay moveToCarBounds northeast[" + bounds.northeast.longitude + "," + bounds.northeast.latitude
          + "],southwest[" + bounds.southwest.longitude + "," + bounds.southwest.latitude + "]");
      if ((bounds.southwest.latitude == 0.0D) && (bounds.southwest.longitude == 0.0D) && (bounds.northeast.latitude == 0.0D)
          && (bounds.northeast.longitude == 0.0D))
      {
        zoomToRoute();
      }
      else
      {
        if (this.customPadding)
        {
          this.map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, this.customPaddingLeft,
              this.customPaddingTop, this.customPaddingRight, this.customPaddingBottom));
        }
        else
        {
          int i = 15;
          if ((this.bottomBar != null) && (this.bottomBar.getVisibility() == 0)) {
            i = this.compassPadding;
          }
          int j = (int)(this.map.getMapView().getWidth() * 0.2D);
          this.map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, j, j, i + j, j));
        }
        this.lastBounds = bounds;
      }
    }
    else
    {
      zoomToRoute();
    }
  }

  /**
   * Moves without changing zoom; does nothing before a vehicle marker exists.
   */
  public void moveToVehicle()
  {
    LatLng vehiclePosition = getVehiclePosition();
    if (vehiclePosition != null) {
      this.map.animateCamera(CameraUpdateFactory.newLatLng(vehiclePosition));
    }
  }

  /**
   * With a route line, starts from its visible rect (null if the rect is all zero) and adds the
   * non-(0, 0) points and the vehicle. Without a line, builds a box centred on the vehicle as wide
   * as its farthest point in each axis: vehicle (30.00, 120.00) with points (30.01, 120.00) and
   * (29.98, 120.03) gives deltas 0.02 and 0.03, so 29.98 to 30.02 by 119.97 to 120.03. Null if a
   * needed input is missing.
   */
  public LatLngBounds computeBounds(List<LatLng> points)
  {
    if (this.routeLine != null)
    {
      Rect visibleRect = this.routeLine.getNaviRouteLineVisibleRect();
      if (visibleRect != null)
      {
        if ((visibleRect.bottom == 0) && (visibleRect.top == 0) && (visibleRect.left == 0) && (visibleRect.right == 0)) {
          return null;
        }
        // The visible rect holds coordinates in units of 1E-6 degrees.
        LatLng southwest = new LatLng(visibleRect.bottom * 1.0D / 1E06, visibleRect.left * 1.0D / 1E06);
        LatLng northeast = new LatLng(visibleRect.top * 1.0D / 1E06, visibleRect.right * 1.0D / 1E06);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(southwest);
        builder.include(northeast);
        if ((points != null) && (points.size() > 0))
        {
          for (int i = 0; i < points.size(); i++)
          {
            LatLng point = points.get(i);
            if ((point != null) && ((point.latitude != 0.0D) || (point.longitude != 0.0D))) {
              builder.include(point);
            }
          }
        }
        LatLng vehiclePosition = getVehiclePosition();
        if ((vehiclePosition != null) && ((vehiclePosition.latitude != 0.0D) || (vehiclePosition.longitude != 0.0D))) {
          builder.include(vehiclePosition);
        }
        return builder.build();
      }
    }
    else if ((points != null) && (points.size() > 0))
    {
      LatLng vehiclePosition = getVehiclePosition();
      if (vehiclePosition != null)
      {
        double maxLongitudeDelta = 0.0D;
        double maxLatitudeDelta = 0.0D;
        for (int i = 0; i < points.size(); i++)
        {
          LatLng point = points.get(i);
          if ((point != null) && ((point.latitude != 0.0D) || (point.longitude != 0.0D)))
          {
            maxLatitudeDelta = Math.max(Math.abs(vehiclePosition.latitude - point.latitude), maxLatitudeDelta);
            maxLongitudeDelta = Math.max(Math.abs(vehiclePosition.longitude - point.longitude), maxLongitudeDelta);
          }
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(vehiclePosition.latitude + maxLatitudeDelta, vehiclePosition.longitude + maxLongitudeDelta));
        builder.include(new LatLng(vehiclePosition.latitude - maxLatitudeDelta, vehiclePosition.longitude - maxLongitudeDelta));
        return builder.build();
      }
    }
    return null;
  }

  public LatLngBounds getLastBounds()
  {
    return this.lastBounds;
  }

  /**
   * Shows or hides (View.GONE) the distance text, turn icon and divider, touching only views whose
   * visibility differs; views not yet created are skipped.
   */
  void setTurnViewsVisible(boolean visible)
  {
    int visibility;
    if (visible) {
      visibility = 0;
    } else {
      visibility = 8;
    }
    if ((this.distanceText != null) && (this.distanceText.getVisibility() != visibility)) {
      this.distanceText.setVisibility(visibility);
    }
    if ((this.turnIcon != null) && (this.turnIcon.getVisibility() != visibility)) {
      this.turnIcon.setVisibility(visibility);
    }
    if ((this.dividerView != null) && (this.dividerView.getVisibility() != visibility)) {
      this.dividerView.setVisibility(visibility);
    }
  }

  /**
   * True only when the turn icon exists and is VISIBLE; used by onUpdateTurnIcon to redraw a
   * hidden icon.
   */
  boolean isTurnIconVisible()
  {
    return (this.turnIcon != null) && (this.turnIcon.getVisibility() == 0);
  }

  /**
   * Changes only the density choice for bitmaps loaded later; existing views and markers keep
   * their bitmaps.
   */
  public void setHiDpi(boolean hiDpi)
  {
    if (this.hiDpi != hiDpi) {
      this.hiDpi = hiDpi;
    }
  }

  public boolean isRouteLineRemoved()
  {
    return this.routeLine == null;
  }

  /**
   * Returns 19 unless following is allowed (or this is one of the first two fixes) and the target
   * route point exists; then on the first fixes or when isCarOffScreen is true, it asks the map
   * for a level that fits car and target and clamps it to 16..19, so 14.2 becomes 16 and 20.5
   * becomes 19. A target index past the last point also gives 19.
   */
  public float calcZoom(LatLng position, int targetIndex, float tilt, float bearing, boolean tilted)
  {
    float zoom = 19.0F;
    if (((this.canFollowRoute) || (this.locateCount <= 1)) && (this.map != null) && (position != null) && (this.routePoints != null))
    {
      int size = this.routePoints.size();
      if (size > 0)
      {
        LatLng target = null;
        if (targetIndex < size) {
          target = this.routePoints.get(targetIndex);
        }
        if (target != null)
        {
          boolean offScreen = isCarOffScreen(position, target);
          if ((this.locateCount <= 1) || (offScreen))
          {
            // The target must fit below the top bar and the extra offset, so both paddings are
            // passed together.
            int padding = this.compassPadding + this.offsetPx;
            zoom = this.map.calNaviLevel2(position, target, tilt, bearing, padding, tilted);
            if (zoom > 19.0F) {
              zoom = 19.0F;
            } else if (zoom < 16.0F) {
              zoom = 16.0F;
            }
          }
        }
      }
    }
    return zoom;
  }

  /**
   * Compares the steepness of the screen vector from car to target with the ratio of the space
   * above the car (below the bar) to half the map width. With a 1080 px map (halfWidth 540), car
   * at y 1500 and compassPadding 300, the threshold is 1200 / 540, about 2.22; a target 100 px
   * right and 300 px up gives a slope of 3, so it counts as off screen. A vertical vector divides
   * by 1, so its slope is just the pixel height.
   */
  public boolean isCarOffScreen(LatLng carPosition, LatLng targetPosition)
  {
    boolean offScreen;
    if ((carPosition != null) && (targetPosition != null))
    {
      if ((this.map != null) && (this.map.getProjection() != null))
      {
        Point carPoint = this.map.getProjection().toScreenLocation(carPosition);
        Point targetPoint = this.map.getProjection().toScreenLocation(targetPosition);
        if ((carPoint != null) && (targetPoint != null))
        {
          // targetPoint is reused to hold the offset from the car to the target.
          targetPoint.x -= carPoint.x;
          targetPoint.y -= carPoint.y;
          // The width is halved in integer arithmetic; a zero width uses 1 as the divisor.
          double halfWidth = this.map.getMapView().getWidth() / 2;
          double threshold = (carPoint.y - this.compassPadding) / (halfWidth <= 0.0D ? 1.0D : halfWidth);
          double dx = targetPoint.x;
          double divisor = dx != 0.0D ? dx : 1.0D;
          offScreen = Math.abs(targetPoint.y / divisor) > threshold;
        }
        else
        {
          offScreen = false;
        }
      }
      else
      {
        offScreen = false;
      }
    }
    else
    {
      offScreen = false;
    }
    return offScreen;
  }

  public void setTiltEnabled(boolean enabled)
  {
    this.tiltEnabled = enabled;
  }

  /**
   * Forwards the erase setting to the route line; ignored while no line exists.
   */
  public void setRouteErase(boolean erase)
  {
    if (this.routeLine != null)
    {
      NaviUtils.logInfo("set erase " + erase);
      this.routeLine.setNaviRouteLineErase(erase);
    }
  }

  /**
   * Returns null for a null or empty list; otherwise a list holding one marker per eye that has a
   * known type and was added to the map.
   */
  private ArrayList<Marker> createCameraMarkers(ArrayList<ElectronicEye> eyes)
  {
    ArrayList<Marker> markers = null;
    if (eyes != null)
    {
      int size = eyes.size();
      if (size > 0)
      {
        markers = new ArrayList<>();
        for (int i = 0; i < size; i++)
        {
          ElectronicEye eye = eyes.get(i);
          if (eye != null)
          {
            Marker marker = createCameraMarker(eye);
            if (marker != null) {
              markers.add(marker);
            }
          }
        }
      }
    }
    return markers;
  }

  /**
   * Types 3 and 4 both pick a speed-limit icon named from the speed, so speed 60 loads
   * marker_speed_60.png; types outside 1..8 give no marker. The bitmap goes through
   * BitmapHelper.scale rather than scaleMarker.
   */
  private Marker createCameraMarker(ElectronicEye eye)
  {
    Marker marker = null;
    if (eye != null)
    {
      String iconName;
      switch (eye.eyeType)
      {
      case 1:
        iconName = "marker_watcher_light.png";
        break;
      case 2:
        iconName = "marker_watcher_normal.png";
        break;
      case 3:
        iconName = "marker_speed_" + eye.speed + ".png";
        break;
      case 4:
        iconName = "marker_speed_" + eye.speed + ".png";
        break;
      case 5:
        iconName = "marker_watcher_bus.png";
        break;
      case 6:
        iconName = "marker_watcher_single.png";
        break;
      case 7:
        iconName = "marker_watcher_emergency.png";
        break;
      case 8:
        iconName = "marker_watcher_bicycle.png";
        break;
      default:
        iconName = null;
        break;
      }
      if ((iconName != null) && (this.map != null))
      {
        Bitmap bitmap = BitmapHelper.scale(NaviUtils.loadBitmap(this.map.getMapView().getContext(), iconName, this.hiDpi));
        // Anchored at the bottom centre so the icon stands on the camera's position.
        marker = this.map.addMarker(new MarkerOptions().anchor(0.5F, 1.0F)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(eye.mapPoint));
        if (marker != null) {
          marker.setInfoWindowEnable(false);
        } else {
          NaviUtils.logInfo("getElectriEyeMarker markElec addMarker error, mapSoso.isDestroyed:" + this.map.isDestroyed());
        }
      }
    }
    return marker;
  }

  // Adds crosswalk, bridge and tunnel markers at the middle of their route spans.
  private void addTipMarkers(Route route)
  {
    // Requires route.points to hold every index a tip refers to; each segment in allSegments is
    // cast to CarRouteSegment.
    if ((this.map != null) && (this.map.getMapView() != null) && (route != null))
    {
      ArrayList<RouteSegment> allSegments = route.allSegments;
      if (allSegments != null)
      {
        int size = allSegments.size();
        for (int i = 0; i < size; i++)
        {
          CarRouteSegment segment = (CarRouteSegment) allSegments.get(i);
          if (segment != null)
          {
            ArrayList<RouteTip> tips = segment.tips;
            if (tips != null)
            {
              ArrayList<GeoPoint> points = route.points;
              for (RouteTip tip : tips)
              {
                GeoPoint point;
                // The marker goes at the middle of the tip's span: one point uses startIndex, an
                // odd count takes the centre point (start 10, count 5 gives point 12), and an even
                // count averages the two centre points (start 10, count 4 averages points 11 and
                // 12).
                if (tip.pointCount < 2)
                {
                  point = points.get(tip.startIndex);
                }
                else if (tip.pointCount % 2 == 0)
                {
                  int startIndex = tip.startIndex;
                  int middleIndex = tip.pointCount / 2 + startIndex;
                  GeoPoint after = points.get(middleIndex);
                  GeoPoint before = points.get(middleIndex - 1);
                  // Averaging in integer E6 units truncates toward zero, a shift of under one
                  // millionth of a degree.
                  point = new GeoPoint((after.getLatitudeE6() + before.getLatitudeE6()) / 2,
                      (after.getLongitudeE6() + before.getLongitudeE6()) / 2);
                }
                else
                {
                  point = points.get(tip.startIndex + tip.pointCount / 2);
                }
                String iconName;
                if ("c".equals(tip.type))
                {
                  iconName = "navi_icon_crosswalk.png";
                }
                else if ("o".equals(tip.type))
                {
                  iconName = "navi_icon_bridge.png";
                }
                else
                {
                  // Tips of any type other than c, o or u get no marker.
                  if (!"u".equals(tip.type)) {
                    continue;
                  }
                  iconName = "navi_icon_tunnel.png";
                }
                Bitmap bitmap = NaviUtils.loadBitmap(this.map.getMapView().getContext(), iconName, this.hiDpi);
                Marker marker = this.map.addMarker(new MarkerOptions().anchor(0.5F, 0.5F)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(NaviUtils.toLatLng(point))
                    .is3D(false));
                if (marker != null)
                {
                  // Tip markers cannot be clicked, and each is kept in tipMarkers so
                  // clearTipMarkers can remove it.
                  marker.setClickable(false);
                  this.tipMarkers.add(marker);
                }
                else
                {
                  NaviUtils.logInfo("addTipMarkers mk addMarker error, mapSoso.isDestroyed:" + this.map.isDestroyed());
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Removes every tip marker from the map and empties the list.
   */
  private void clearTipMarkers()
  {
    if ((this.tipMarkers != null) && (this.tipMarkers.size() > 0))
    {
      for (int i = 0; i < this.tipMarkers.size(); i++) {
        this.tipMarkers.get(i).remove();
      }
      this.tipMarkers.clear();
    }
  }

  /**
   * Counts, over the controller's traffic pass points, each fromIndex and each toIndex at or
   * before pointIndex; pass points [5..9] and [12..20] with pointIndex 10 give 2 from the first
   * and 0 from the second. The count goes to insertPoint with the vehicle position.
   */
  private int countPassedPoints(int pointIndex)
  {
    int count = 0;
    if (this.naviService != null)
    {
      ArrayList<PassPoint> passPoints = this.naviService.getTrafficList();
      if ((passPoints != null) && (passPoints.size() > 0))
      {
        count = 0;
        for (int i = 0; i < passPoints.size(); i++)
        {
          PassPoint passPoint = passPoints.get(i);
          if (passPoint != null)
          {
            int fromIndex = passPoint.fromIndex;
            if (passPoint.toIndex <= pointIndex) {
              count++;
            }
            if (fromIndex <= pointIndex) {
              count++;
            }
          }
        }
      }
    }
    return count;
  }

  /**
   * Only route type 2 turns the marker by the compass azimuth; route type 1 sets the angle from
   * attached points instead.
   */
  @Override
  public void onOrientationChanged(float azimuth, float pitch, float roll)
  {
    if ((GlobalNavConfig.curRoutType == 2) && (this.vehicleMarker != null)) {
      this.vehicleMarker.setRotateAngle(azimuth);
    }
  }

  /**
   * Receives progress reports from the CarAnimator and applies them on the main looper;
   * walkedIndex is how far the line has been trimmed and maxPointIndex bounds how far ahead a
   * report may move it.
   */
  private class CarPositionListener
    implements CarUpdateListener
  {
    private int walkedIndex = 0;
    /**
     * Highest valid prePointIndex seen from attached points; updateMaxIndex only raises it and
     * resetWalked leaves it unchanged.
     */
    private int maxPointIndex = 0;
    /**
     * The handler runs on the main looper, so the line is changed on the UI thread wherever
     * onCarUpdated is called from.
     */
    private Handler handler = new Handler(Looper.getMainLooper())
    {
      @Override
      public void handleMessage(Message message)
      {
        try
        {
          int preIndex = message.arg1;
          LatLng position = (LatLng) message.obj;
          if (position != null)
          {
            NaviUtils.logVerbose("onCarUpdated preIndex:" + preIndex + " position:" + position.toString());
            // Reports are applied only for non-negative indexes, and while maxPointIndex is still
            // 0 only for index 0, so nothing moves past the start before a valid attachment has
            // set a bound.
            if (((CarPositionListener.this.maxPointIndex != 0) || (preIndex <= 0)) && (preIndex >= 0)
                && (NaviOverlay.this.routeLine != null))
            {
              CarPositionListener.this.walkedIndex = CarPositionListener.this.findWalkedIndex(preIndex, position);
              NaviUtils.logVerbose("onCarUpdated 1 preIndex:" + preIndex + " mWalkedPointIndex:" + CarPositionListener.this.walkedIndex);
              int passed = NaviOverlay.this.countPassedPoints(CarPositionListener.this.walkedIndex);
              NaviOverlay.this.routeLine.insertPoint(CarPositionListener.this.walkedIndex, position, passed);
            }
          }
        }
        catch (Exception e)
        {
          NaviUtils.logVerbose("onCarUpdated exception");
        }
      }
    };

    public synchronized void updateMaxIndex(int maxPointIndex)
    {
      NaviUtils.logVerbose("update maxPoiontIndex:" + maxPointIndex + " mMaxPointIndex:" + this.maxPointIndex);
      // Zero and smaller values are ignored, so the bound only grows during a trip.
      if ((maxPointIndex != 0) && (maxPointIndex >= this.maxPointIndex)) {
        this.maxPointIndex = maxPointIndex;
      }
    }

    @Override
    public void onCarUpdated(int preIndex, LatLng position)
    {
      // Packs the index into arg1 and the position into obj for the handler.
      Message message = new Message();
      message.arg1 = preIndex;
      message.obj = position;
      this.handler.sendMessage(message);
    }

    // Finds the first route segment up to the max point index that the position lies on.
    private int findWalkedIndex(int preIndex, LatLng position)
    {
      // The search starts at the larger of the walked index and the reported index, so the walked
      // point does not move backwards while the route is unchanged.
      int index = Math.max(this.walkedIndex, preIndex);
      if (index < 0) {
        index = 0;
      }
      if (index < NaviOverlay.this.routePoints.size())
      {
        // The bound is clamped to the last point so the loop stays within the route.
        if (this.maxPointIndex >= NaviOverlay.this.routePoints.size()) {
          this.maxPointIndex = NaviOverlay.this.routePoints.size() - 1;
        }
        // Scans segments from index up to maxPointIndex and returns the first that the position
        // lies on, or the last point's index; with 50 points, walkedIndex 10, preIndex 8 and
        // maxPointIndex 14 it checks segments starting at 10 through 14 and returns 10 if none
        // match.
        for (; index <= this.maxPointIndex; index++)
        {
          if ((index == NaviOverlay.this.routePoints.size() - 1) || (NaviOverlay.this.routePoints.size() <= 0)
              || (isNearSegment(NaviOverlay.this.routePoints.get(index), NaviOverlay.this.routePoints.get(index + 1), position))) {
            return index;
          }
        }
        return Math.max(this.walkedIndex, preIndex);
      }
      // A start index past the end of the route maps to the last point.
      index = NaviOverlay.this.routePoints.size() - 1;
      return index;
    }

    private boolean isNearSegment(LatLng start, LatLng end, LatLng position)
    {
      // A point on the straight segment makes the two partial distances add up to the segment
      // length, so the detour d(start,p) + d(p,end) - d(start,end) is near zero. The segment
      // counts as matched when that detour is under 0.2, in the units GeoMath.distance
      // returns. Example: a segment of 100 with partials 60.05 and 40.1 gives a detour of 0.15 and
      // matches; partials 60 and 40.3 give 0.3 and do not. A null start or end never matches.
      return (start != null) && (end != null)
          ? Math.abs(GeoMath.distance(start.latitude, start.longitude, end.latitude, end.longitude)
          - GeoMath.distance(start.latitude, start.longitude, position.latitude, position.longitude)
          - GeoMath.distance(position.latitude, position.longitude, end.latitude, end.longitude)) < 0.20000000298023224D : false;
    }

    /**
     * Only the walked index returns to 0; maxPointIndex keeps its value.
     */
    public synchronized void resetWalked()
    {
      this.walkedIndex = 0;
    }
  }

  /**
   * LinearLayout whose onTouchEvent always returns true, so touches that land on the bar are
   * consumed by it instead of passing to the map behind it.
   */
  public class ConsumeTouchLayout
    extends LinearLayout
  {
    public ConsumeTouchLayout(Context context)
    {
      super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
      return true;
    }
  }
}
