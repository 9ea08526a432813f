/*
 * Drives one map marker along a queue of path points, and each hop is animated as a turn and a
 * move. Every public call only posts a message to a Handler on a per-marker HandlerThread, and the
 * queue and the moving and paused flags are changed only inside handleMessage. Movement is a
 * chain: a STEP starts one animation, and that animation's end listener posts the next STEP until
 * the queue empties or the marker is paused. start() must run first, because before it the handler
 * is null and every call is dropped. Animation callbacks also touch the marker and handler, under
 * markerLock and handlerLock.
 */
package com.melnodex.passenger.component.carsliding.marker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.didi.next.psnger.component.carsliding.model.NextVectorCoordinate;
import com.melnodex.passenger.component.carsliding.filter.PointFilter;
import com.melnodex.passenger.component.map.MapObjectFactory;
import com.melnodex.passenger.component.map.animation.AlphaAnimationWrapper;
import com.melnodex.passenger.component.map.animation.AnimationSetWrapper;
import com.melnodex.passenger.component.map.animation.RotateAnimationWrapper;
import com.melnodex.passenger.component.map.animation.TranslateAnimationWrapper;
import com.melnodex.passenger.component.map.util.LevelValues;
import com.tencent.tencentmap.mapsdk.maps.model.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SlidingMarker implements SlidingMarkerApi {

    private static final String TAG = SlidingMarker.class.getSimpleName();

    /**
     * Runs on the worker looper; each message code selects queueing, stepping, jumping, showing,
     * hiding, teardown or an icon change.
     */
    private class MarkerHandler extends Handler {

        private static final int MSG_ADD_POINTS = 1;
        private static final int MSG_STEP = 2;
        private static final int MSG_JUMP = 3;
        private static final int MSG_SHOW = 4;
        private static final int MSG_HIDE = 5;
        private static final int MSG_DESTROY = 6;
        private static final int MSG_ICON = 7;

        public MarkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // After DESTROY nulls the marker, any message still delivered is ignored.
            if (marker == null) {
                return;
            }

            Object obj = msg.obj;

            switch (msg.what) {
                //---------------------------------------------------------------------------
                case MSG_ADD_POINTS: {
                    List<PathPoint> points = (List<PathPoint>) obj;
                    if (points == null || points.isEmpty()) {
                        break;
                    }

                    // Computed before the new points are added: a STEP is posted only when nothing
                    // was queued and the marker is neither moving nor paused, because otherwise
                    // the running STEP chain will reach these points.
                    boolean shouldStartSlide = pendingPoints.isEmpty() && !paused && !moving;

                    pendingPoints.addAll(points);

                    if (shouldStartSlide && handler != null) {
                        // Kick off stepping when the queue was empty and the marker is idle.
                        handler.obtainMessage(MSG_STEP).sendToTarget();
                    }

                    break;
                }

                //---------------------------------------------------------------------------
                case MSG_STEP: {
                    // The chain ends here when the queue is drained or the marker is paused;
                    // clearing moving lets the next ADD_POINTS restart it.
                    boolean shouldContinue = !pendingPoints.isEmpty() && !paused;
                    if (!shouldContinue) {
                        moving = false;
                        break;
                    }

                    // 从队列里拿第一个
                    PathPoint nextPoint = pendingPoints.remove(0);

                    NextVectorCoordinate nextCoord = nextPoint.getCoordinate();
                    LatLng nextLatLng = new LatLng(nextCoord.getLat(), nextCoord.getLng());

                    LatLng oldLatLng = marker.getPosition();
                    // A point at the marker's current position, or a marker with no position, is
                    // consumed without animation and the next STEP is posted at once.
                    if (oldLatLng == null || oldLatLng.equals(nextLatLng)) {
                        // No position change, move to next point
                        if (handler != null) {
                            handler.obtainMessage(MSG_STEP).sendToTarget();
                        }
                        break;
                    }

                    // Check filter
                    List<PointFilter> filters = nextPoint.getFilters();
                    // A filter returning true means drop. It compares the last accepted point with
                    // the candidate, and a dropped point leaves currentPoint unchanged, so the
                    // next candidate is compared against the same base.
                    if (filters != null && !filters.isEmpty()) {
                        boolean skip = false;
                        for (PointFilter filter : filters) {
                            if (filter.accept(currentPoint.getCoordinate(), nextPoint.getCoordinate())) {
                                skip = true;
                                break;
                            }
                        }
                        if (skip) {
                            if (handler != null) {
                                // Move to next point
                                handler.obtainMessage(MSG_STEP).sendToTarget();
                            }
                            break;
                        }
                    }

                    // currentPoint advances only for points that will actually animate.
                    currentPoint = nextPoint;
                    moving = true;

                    mapController.showById(info.markerId);

                    // The bearing is adjusted against the marker's real angle; old 350 and bearing
                    // 10 become 370, so the rotation runs through 20 degrees rather than back
                    // through 340.
                    float oldAngle = marker.getRotateAngle();
                    float bearing = AngleMath.bearingBetween(oldLatLng, nextLatLng);
                    bearing = AngleMath.adjustAngleTowards(oldAngle, bearing);

                    // The absolute turn picks the style: under 10 degrees the marker turns while
                    // moving, and at 10 or more it turns first and then moves; 350 to 370 gives
                    // 20, so it turns first.
                    float delta = AngleMath.shortestAngleDelta(oldAngle, bearing);
                    delta = Math.abs(delta);

                    // Points that do not rotate pass 0 for both angles, so the animation leaves
                    // the marker at angle 0, while the style choice above still uses the marker's
                    // real heading.
                    float angle = nextPoint.isRotating() ? oldAngle : 0;
                    float bearingAngle = nextPoint.isRotating() ? bearing : 0;

                    int duration = nextPoint.getDuration();

                    int limitAngle = 10;
                    // The cast truncates, so a 9.9 degree turn counts as 9 and still takes the
                    // combined path.
                    if (((int) delta) < limitAngle) {
                        animateRotateAndMove(nextLatLng, angle, bearingAngle, duration);
                    } else {
                        animateTurnThenMove(nextLatLng, angle, bearingAngle, duration);
                    }

                    break;
                }

                //---------------------------------------------------------------------------
                case MSG_JUMP: {
                    // Teleports to one point and discards the queue; arg1 carries moveTo's jump
                    // flag, which turns on a fade-in.
                    PathPoint point = (PathPoint) obj;
                    boolean animate = (msg.arg1 == 1);

                    // Clear pendingPoints
                    pendingPoints.clear();
                    currentPoint = point;
                    // Drops any move listener so an interrupted move neither resets the position
                    // nor posts a STEP.
                    marker.setAnimationListener(null);
                    moving = false;

                    NextVectorCoordinate coord = point.getCoordinate();
                    LatLng latLng = new LatLng(coord.getLat(), coord.getLng());
                    marker.setPosition(latLng);

                    // Non-rotating points keep whatever angle the marker already has.
                    if (point.isRotating()) {
                        // 角度取自坐标点
                        float direction = coord.getAngle();

                        marker.setRotateAngle(direction);
                    }

                    if (animate) {
                        Animation animation = new AlphaAnimationWrapper(0.f, 1.f);
                        animation.setDuration(animate ? 500 : 0);
                        marker.setAnimation(animation);
                        marker.startAnimation();
                    }

                    break;
                }

                //---------------------------------------------------------------------------
                case MSG_SHOW: {
                    // arg1 comes from show's directly flag and selects a 500 fade instead of 0;
                    // arg2 comes from its jump flag.
                    boolean animate = (msg.arg1 == 1);
                    boolean shouldJump = (msg.arg2 == 1);
                    // With jump set, the marker snaps to the last queued point and its angle, and
                    // the rest of the queue is dropped, so the STEP posted after the fade finds an
                    // empty queue and clears moving.
                    if (shouldJump && !pendingPoints.isEmpty()) {
                        PathPoint point = pendingPoints.get(pendingPoints.size() - 1);
                        marker.setRotateAngle(point.getAngle());
                        NextVectorCoordinate coordinate = point.getCoordinate();
                        LatLng latLng = new LatLng(coordinate.getLat(), coordinate.getLng());
                        marker.setPosition(latLng);
                        // Clear pendingPoints
                        pendingPoints.clear();
                    }
                    // Clearing paused lets STEP proceed again; the end of the fade posts the next
                    // STEP, and moving stays set until that STEP runs.
                    paused = false;
                    moving = true;
                    mapController.showById(info.markerId);
                    AlphaAnimationWrapper animation = new AlphaAnimationWrapper(0, 1);
                    animation.setDuration(animate ? 500 : 0);
                    marker.setVisible(true);
                    marker.setAnimation(animation);
                    // This listener replaces any move listener, so a move cut short by SHOW
                    // continues only through the STEP posted when the fade ends.
                    marker.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart() {
                        }

                        @Override
                        public void onAnimationEnd() {
                            synchronized (handlerLock) {
                                if (handler != null) {
                                    handler.obtainMessage(MSG_STEP).sendToTarget();
                                }
                            }
                        }
                    });

                    marker.startAnimation();

                    break;
                }

                //---------------------------------------------------------------------------
                case MSG_HIDE: {
                    // HIDE pauses the chain and replaces any move listener, so the end of a move
                    // in flight posts no STEP; points added while hidden queue up but do not start
                    // until SHOW.
                    boolean animate = (msg.arg1 == 1);
                    paused = true;
                    moving = false;
                    AlphaAnimationWrapper animation = new AlphaAnimationWrapper(1.f, 0.f);
                    animation.setDuration(animate ? 500 : 0);
                    marker.setAnimation(animation);
                    marker.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart() {

                        }

                        @Override
                        public void onAnimationEnd() {
                            // After the fade the marker is hidden and its id is removed through
                            // the map factory; SHOW later calls showById for the same id.
                            synchronized (markerLock) {
                                hideMarker(marker);
                                mapController.removeById(info.markerId);
                            }
                        }
                    });

                    marker.startAnimation();
                    break;
                }

                //---------------------------------------------------------------------------
                case MSG_DESTROY: {
                    // arg1 from destroy's directly flag picks a 500 fade before the marker goes;
                    // otherwise it is hidden at once.
                    boolean animate = (msg.arg1 == 1);
                    paused = true;
                    pendingPoints.clear();

                    // Purges every queued message, including any further DESTROY, before the
                    // looper is quit, so nothing more runs for this marker.
                    removeMessages(MSG_ADD_POINTS);
                    removeMessages(MSG_STEP);
                    removeMessages(MSG_JUMP);
                    removeMessages(MSG_SHOW);
                    removeMessages(MSG_HIDE);
                    removeMessages(MSG_DESTROY);

                    workerThread.quit();
                    workerThread = null;
                    // Listeners read handler under this same lock, so once it is null they stop
                    // posting STEPs.
                    synchronized (handlerLock) {
                        handler = null;
                    }

                    marker.setAnimationListener(null);

                    if (animate) {
                        Animation animation = new AlphaAnimationWrapper(1.0f, 0.0f);
                        animation.setDuration(500);
                        try {
                            marker.setAnimation(animation);
                            marker.setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart() {

                                }

                                @Override
                                public void onAnimationEnd() {
                                    // marker is nulled under markerLock, which the move listeners
                                    // also hold while they check it, so any later callback does
                                    // nothing.
                                    synchronized (markerLock) {
                                        hideMarker(marker);
                                        mapController.hideById(info.markerId);
                                        marker = null;
                                    }
                                }
                            });

                            marker.startAnimation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        synchronized (markerLock) {
                            hideMarker(marker);
                            // Teardown only hides the id in the map factory, where HIDE removes
                            // it.
                            mapController.hideById(info.markerId);
                            marker = null;
                        }
                    }
                    break;
                }

                //---------------------------------------------------------------------------
                case MSG_ICON: {
                    // A null icon is ignored and the current one stays.
                    BitmapDescriptor icon = (BitmapDescriptor) msg.obj;
                    if (icon != null) {
                        marker.setIcon(icon);
                    }
                    break;
                }
            }
        }
    }

    private MapObjectFactory mapController;
    private Marker marker;
    private MarkerInfo info;

    private PathPoint currentPoint;

    /**
     * FIFO of points still to visit, consumed from the head by STEP; the constructor replaces it
     * with a synchronized LinkedList.
     */
    private List<PathPoint> pendingPoints = new ArrayList<PathPoint>();
    /**
     * True while a hop or a SHOW fade is running whose end will post a STEP.
     */
    private boolean moving;
    /**
     * Set by HIDE and DESTROY and cleared by SHOW; while it is set, STEP stops and ADD_POINTS only
     * queues.
     */
    private boolean paused;

    private HandlerThread workerThread;
    private Handler handler;

    /**
     * Held when animation callbacks and DESTROY read or clear marker.
     */
    private final Object markerLock = new Object();
    /**
     * Held when listeners read handler and when DESTROY clears it.
     */
    private final Object handlerLock = new Object();

    public SlidingMarker(MapObjectFactory controller) {
        pendingPoints = Collections.synchronizedList(new LinkedList<PathPoint>());
        this.mapController = controller;
    }

    @Override
    public void start(MarkerInfo info, PathPoint initPoint) {
        // Creates the marker through the factory under info.markerId, anchored at its center, not
        // draggable, with the z-index for level 7.
        final MarkerOptions opts = new MarkerOptions().position(info.position)
                .rotateAngle(info.rotateAngle).anchor(0.5f, 0.5f).icon(info.icon).draggable(false)
                .zIndex(LevelValues.getValueForLevel(7));

        marker = mapController.createMarkerWithId(info.markerId, opts).getMarker();
        this.info = info;
        this.currentPoint = initPoint;

        // Calling start again quits the earlier worker thread, then builds a new thread named
        // after the marker id.
        if (workerThread != null) {
            workerThread.quit();
        }
        workerThread = new HandlerThread("Thread_" + info.markerId);
        workerThread.start();
        Looper looper = workerThread.getLooper();
        handler = new MarkerHandler(looper);
    }

    @Override
    public Marker getMarker() {
        return marker;
    }

    @Override
    public void setIcon(BitmapDescriptor icon) {
        // handler is copied to a local, so a DESTROY clearing the field between the null check and
        // the post cannot cause a null dereference; every public method below does the same.
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(MarkerHandler.MSG_ICON, icon).sendToTarget();
        }
    }

    @Override
    public void addPoints(List<PathPoint> pathPoints) {
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(MarkerHandler.MSG_ADD_POINTS, pathPoints).sendToTarget();
        }
    }

    @Override
    public void moveTo(PathPoint point, boolean jump) {
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(MarkerHandler.MSG_JUMP, jump ? 1 : 0, 0, point).sendToTarget();
        }
    }

    @Override
    public void hide(boolean directly, boolean empty) {
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(MarkerHandler.MSG_HIDE, directly ? 1 : 0, empty ? 1 : 0)
                    .sendToTarget();
        }
    }

    @Override
    public void show(boolean directly, boolean jump) {
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(MarkerHandler.MSG_SHOW, directly ? 1 : 0, jump ? 1 : 0)
                    .sendToTarget();
        }
    }

    @Override
    public void destroy(boolean directly) {
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(MarkerHandler.MSG_DESTROY, directly ? 1 : 0, 0)
                    .sendToTarget();
        }
    }

    private void hideMarker(Marker marker) {
        if (marker != null) {
            marker.hideInfoWindow();
            marker.setVisible(false);
        }
    }

    /**
     * Rotation, translation and a constant-opacity alpha run together in one set over the point's
     * duration; on end the final angle and position are written back and the next STEP is posted.
     */
    private void animateRotateAndMove(final LatLng position, float oldAngle, final float newAngle,
                                      int duration) {
        if (position == null || marker == null) {
            return;
        }
        RotateAnimationWrapper rotateAnimation = new RotateAnimationWrapper(oldAngle, newAngle,
                0, 0, -1);
        TranslateAnimationWrapper translateAnimation = new TranslateAnimationWrapper(position);
        AlphaAnimationWrapper alphaAnimation = new AlphaAnimationWrapper(1.f, 1.f);
        AnimationSetWrapper animationSet = new AnimationSetWrapper(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(duration);
        marker.setAnimation(animationSet);
        marker.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                synchronized (markerLock) {
                    if (marker != null) {
                        marker.setRotateAngle(newAngle);
                        marker.setPosition(position);
                    }
                }
                synchronized (handlerLock) {
                    if (handler != null) {
                        handler.obtainMessage(MarkerHandler.MSG_STEP).sendToTarget();
                    }
                }
            }
        });
        marker.startAnimation();
    }


    /**
     * Turns in place first, then moves in whatever remains of the point's duration.
     */
    private void animateTurnThenMove(final LatLng position, final float oldAngle,
                                     final float newAngle, final int duration) {
        if (position == null || marker == null) {
            return;
        }

        // Both angles 0 means a non-rotating point: the angle is set straight to 0 and the move
        // gets the full duration.
        if (oldAngle == 0 && newAngle == 0) {
            marker.setRotateAngle(newAngle);
            animateMove(position, duration);
        } else {
            // Turn time is four times the absolute wrapped difference; 90 degrees gives 360, the
            // move then gets max(0, duration - 360), so 1000 leaves 640, while a duration under
            // 360 leaves 0.
            final int rotateDuration = Math.abs(
                    (int) (AngleMath.shortestAngleDelta(oldAngle, newAngle))) * 4;

            RotateAnimationWrapper rotateAnimation = new RotateAnimationWrapper(oldAngle, newAngle,
                    0, 0, -1);
            AlphaAnimationWrapper alphaAnimation = new AlphaAnimationWrapper(1.f, 1.f);
            AnimationSetWrapper animationSet = new AnimationSetWrapper(true);
            animationSet.addAnimation(rotateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(rotateDuration);
            marker.setAnimation(animationSet);

            marker.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd() {
                    // The move starts from the turn's end callback; if DESTROY already nulled the
                    // marker, the chain stops here with no STEP.
                    synchronized (markerLock) {
                        if (marker != null) {
                            marker.setRotateAngle(newAngle);

                            int moveDuration = Math.max(0, duration - rotateDuration);
                            animateMove(position, moveDuration);
                        }
                    }
                }
            });
            marker.startAnimation();
        }
    }

    /**
     * Translation plus a constant alpha; its end writes the final position and posts the next
     * STEP, which closes one hop.
     */
    private void animateMove(final LatLng latLng, int duration) {
        if (marker == null) {
            return;
        }
        TranslateAnimationWrapper translateAnimationWrapper = new TranslateAnimationWrapper(latLng);
        AlphaAnimationWrapper alphaAnimation = new AlphaAnimationWrapper(1.f, 1.f);
        AnimationSetWrapper animationSet = new AnimationSetWrapper(true);
        animationSet.addAnimation(translateAnimationWrapper);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(duration);

        marker.setAnimation(animationSet);
        marker.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                synchronized (markerLock) {
                    if (marker != null) {
                        marker.setPosition(latLng);
                    }
                }
                synchronized (handlerLock) {
                    if (handler != null) {
                        handler.obtainMessage(MarkerHandler.MSG_STEP).sendToTarget();
                    }
                }
            }
        });
        marker.startAnimation();
    }
}
