/*
 * Turns raw location fixes into guidance updates. Each fix is converted for the route matcher, and
 * the match result is compared with the previous position and step so that only changed values go
 * to the NavigationView. The route, matched position, last step, last event, turn info and way-out
 * flags are shared by the location path, the matcher listener callbacks and the search callbacks,
 * and resetRoute clears them together. setCallback and setLocationSource must be called before
 * startRoute, which otherwise returns false, and destroy ends the session. Leaving the route
 * starts a way-out search that keeps retrying through a watcher until new points or a new route
 * arrive, the search is cancelled, or the car rejoins the route.
 */
package com.didi.map.navigation;

import android.graphics.drawable.Drawable;

import com.tencent.map.ama.navigation.searcher.NavRouteCallback;
import com.tencent.map.ama.route.data.Route;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.location.LocationResult;

import java.util.ArrayList;
import java.util.List;

public class RouteGuide implements GuideListener, LocationListener {

	private NavigationView view;
	/**
	 * Empty array used only as the monitor around the remaining-time update.
	 */
	private byte[] lock = new byte[0];

	private NavContext context;

	private LocationSource2 locationSource;

	private com.tencent.map.ama.navigation.searcher.a_2 routeSearcher;
	private RouteMatcher matcher;
	private PassTracker tracker;
	private WayOutWatcher wayOutWatcher;
	private RetryTimer retryTimer;

	private RerouteCounter rerouteCounter;
	
	/**
	 * The last fix handed to processing, kept even when matching fails so that route changes can
	 * replay it.
	 */
	private LocationResult lastLocation;
	/**
	 * Null until the first successful match and again after resetRoute or destroy.
	 * updateMatchedPosition replaces it only when the position changes.
	 */
	private MatchedPosition matchedPosition;
	private GuideEvent activeEvent;
	private GuideEvent pendingEvent;
	/**
	 * Holds the first step seen or the last step with nonzero status, so off-route fixes keep its
	 * speed limit and road data.
	 */
	private RouteStep lastStep;
	private GuideEvent lastEvent;
	private TurnInfo lastTurnInfo;  // 上一次的转向信息
	private boolean hasLocation = false;
	private Route route;
	private boolean wayOutSearching;
	private boolean overspeed;
	private boolean destroyed = false;
	/**
	 * -1 means none has been reported yet. It is reset to -1 on a route change and handed to the
	 * way-out search.
	 */
	private int passedPoint = -1;

	/**
	 * Set when the matcher reports leaving the route. It is cleared on rejoining, on a points
	 * result, on cancel and on route reset.
	 */
	private boolean wayOut;
	private boolean paused;
	
	/**
	 * Only the context is taken here; a matcher is created for each route in startRoute.
	 */
	public RouteGuide(NavContext context) {
		this.context = context;
		tracker = new PassTracker();
		retryTimer = new RetryTimer(new RetryTimer.Callback() {

			@Override
			public void onTimeout() {
				// A timer timeout goes through the same recovery path as nav state 1.
				handleRecover(1);
			}
		});
		rerouteCounter = new RerouteCounter(new RerouteCounter.Callback() {

			@Override
			public int onTrigger() {
				// Without a view the trigger result is 1.
				if (view == null) {
					return 1;
				}
				com.tencent.map.ama.navigation.data.a_2 f = new com.tencent.map.ama.navigation.data.a_2();
				f.c = 0;
				f.b = 0;
				f.a = NavContext.getString(2);
				return view.onArrival(f);
			}
		});
	}
	
	public void setCallback(ViewCallback callback) {
		// The cast means the callback must be a NavigationView; otherwise a ClassCastException is
		// thrown.
		this.view = (NavigationView) callback;
	}
	
	public void setLocationSource(final LocationSource2 locationSource) {
	        this.locationSource = locationSource;
	}

	public void queryNavData(final com.tencent.map.ama.navigation.searcher.a_2 searcher) {
		this.routeSearcher = searcher;
	}

	public boolean startRoute(final Route r) {
		// Fails without changing any state when the view, the location source or the route is
		// missing.
		if (view == null || locationSource == null || r == null) {
			return false;
		}
		route = r;
		tracker.setRoute(r);
		if (routeSearcher != null) {
			routeSearcher.a(route);
		}
		createMatcher();
		// The matcher startup argument is 0 in location mode 1 and 1 in every other mode.
		boolean simulateStartup = locationSource.getMode() == 1;
		int matchStartup = simulateStartup ? 0 : 1;
		if (matcher != null) {
			matcher.setRoute(r, matchStartup);
		}
		NavDataManager.getInstance().startNav(r, locationSource.getMode());

		// These flags are cleared before the first match because processLocationWithMatch returns
		// early while destroyed or paused.
		paused = false;
		destroyed = false;

		// 马上进行一次匹配
		LocationResult loc = locationSource.getLocation(r);
		if (loc != null) {
			// The immediate fix is matched with point argument 1 and the operate flag forced on.
			// Later fixes arrive through onLocationChanged once the listener is set below.
			processLocation(loc, 1, true);
		}

		locationSource.setListener(this);
		return true;
	}

	public void destroy() {
		// Marked first so that any fix still arriving is ignored by processLocationWithMatch.
		destroyed = true;
		if (locationSource != null) {
			locationSource.stop();
			locationSource = null;
		}
		wayOut = false;
		wayOutSearching = false;
		if (routeSearcher != null) {
			routeSearcher.b();
			routeSearcher = null;
		}
		tracker.stop();
		int trackCount = 0;
		if (matcher != null) {
			// The track count is read before the matcher is released and nulled.
			trackCount = matcher.getTrackCount();
		}
		NavDataManager.getInstance().stopNav(trackCount, paused);
		if (matcher != null) {
			matcher.release();
			matcher = null;
		}
		lastLocation = null;
		matchedPosition = null;
		lastStep = null;
		lastEvent = null;
		lastTurnInfo = null;
		hasLocation = false;
	}

	public void updatePassPoints(String routeId, ArrayList<PassPoint> passPoints) {
		// Ignored unless the list is non-empty, a matcher and a route exist, and routeId equals
		// the current route's id.
		if (passPoints == null || passPoints.isEmpty()) {
			return;
		}
		if (matcher == null) {
			return;
		}
		if (route == null) {
			return;
		}
		if (StringUtils.isEmpty(routeId)) {
			return;
		}
		if (!routeId.equals(route.getRouteId())) {
			return;
		}
		matcher.updatePassPoints(passPoints);
	}

	@Override
	public void refreshLocation() {
		if (locationSource != null) {
			LocationResult loc = locationSource.getLocation(route);
			if (loc != null) {
				processLocation(loc, 0, true);
			}
		}
	}

	@Override
	public void onLocationChanged(LocationResult locationResult) {
		// The data manager receives every fix, including those skipped below while paused or
		// destroyed.
		NavDataManager.getInstance().onLocation(locationResult);
		if (!hasLocation) {
			hasLocation = true;
		}
		if (destroyed || paused) {
			return;
		}
		processLocation(locationResult, 0, false);
		// The tracker and the data manager see matchedPosition after this fix, which is still the
		// previous position when matching failed.
		tracker.update(matchedPosition, lastEvent);
		// Restarted on every processed fix; its timeout calls handleRecover(1).
		retryTimer.restart();
		NavDataManager.getInstance().onMatched(matchedPosition);
	}

	@Override
	public void onGpsStateChanged(int state) {
		if (view != null) {
			view.onGpsStateChanged(state);
		}
	}

	@Override
	public void onNavStateChanged(int state) {
		// A recovery that is running or started here consumes the state, so the reroute counter
		// and the connection error are left untouched.
		if (handleRecover(state)) {
			return;
		}
		rerouteCounter.onNavState(state);
		// Only state 1 hides the connection error; any other value shows it.
		if (state == 1) {
			if (view != null) {
				view.showConnectionError(false);
			}
		} else {
			if (view != null) {
				view.showConnectionError(true);
			}
		}
	}

	@Override
	public void setVoiceEnabled(boolean enabled) {
		if (view != null) {
			view.setVoiceEnabled(enabled);
		}
	}

	@Override
	public int checkArrival(com.tencent.map.ama.navigation.data.a_2 f) {
		if (view == null) {
			return 0;
		}
		return view.onArrival(f);
	}

	@Override
	public void onGuideStart() {
		if (view != null && route != null) {
			view.onGuideStart(route.getRouteId());
		}
	}

	@Override
	public void onGuidePause() {
		if (view != null && route != null) {
			view.onGuidePause(route.getRouteId());
		}
	}

	@Override
	public void onLaneChange() {
		if (view != null && route != null) {
			view.onLaneChange(route.getRouteId());
		}
	}

	@Override
	public void onRouteDeviate() {
		if (view != null && route != null) {
			view.onRouteDeviate(route.getRouteId());
		}
	}

	@Override
	public void onGuideResume() {
		if (view != null && route != null) {
			view.onGuideResume(route.getRouteId());
		}
	}

	@Override
	public void pause() {
		paused = true;
		// Only mode 0 stops and drops the location source. In other modes it stays set, but fixes
		// are ignored because paused is true.
		if (locationSource != null && locationSource.getMode() == 0) {
			if (locationSource != null) {
				locationSource.stop();
				locationSource = null;
			}
		}
        if (view != null && route != null) {
            view.onGuideStopped(route.getRouteId());
        }
	}

	@Override
	public void onWayOut2() {
		com.tencent.tencentmap.navisdk.adapt.c.c("onWayOut() shouldrun:" + (!wayOut || wayOutWatcher == null || !wayOutWatcher.isWatching()));
		// Repeated reports are ignored while a way-out watcher is already running.
		if (wayOut && wayOutWatcher != null && wayOutWatcher.isWatching()) {
			return;
		}
		wayOut = true;
		int trackCount = matcher.getTrackCount();
		int matchPoint = 0;
		if (matchedPosition != null) {
			matchPoint = matchedPosition.pointIndex;
		}
		// The point index falls back to 0 when nothing has been matched yet.
		NavDataManager.getInstance().onWayOut(trackCount, matchPoint);
		doWayOutSearch();
	}

	@Override
	public void onArrive() {
		if (view != null) {
			view.onArrive();
		}
	}

	private void doWayOutSearch() {
		com.tencent.tencentmap.navisdk.adapt.c.c("doWayOutSearch 1 mIsWayOut:" + wayOut);
		// Watcher retries land here, so a cleared wayOut ends the retry loop.
		if(!wayOut) {
			return;
		}
		if (wayOutWatcher != null) {
			// The existing watcher is cancelled before either a new search or a new watch starts.
			wayOutWatcher.cancel();
		}
		// A watch starts instead of a search when a search is already running, when there is no
		// searcher, or when routeSearcher.a() returns true.
		if (wayOutSearching || routeSearcher == null || routeSearcher.a()) {
			startWayOutWatch();
			return;
		}
		// Set before the request so that a second call falls into the watch branch above.
		wayOutSearching = true;
		routeSearcher.a(new NavRouteCallback() {

			@Override
			public void onSearchFinished(ArrayList<GeoPoint> points) {
				// A points result is applied only while the session is live, the search is still
				// flagged and the car is still off route. It replaces the matcher's route points
				// but keeps the current route object.
				if (destroyed || paused) {
					return;
				}
				if (matcher == null) {
					return;
				}
				if(points == null || points.isEmpty()) {
					return;
				}
				if (!wayOutSearching) {
					return;
				}
				if (!wayOut) {
					return;
				}
				wayOut = false;
				wayOutSearching = false;
				matcher.updateRoutePoints((List<GeoPoint>) points);
				if (view != null) {
					view.onWayOutSearchEnd(true);
				}
			}

			@Override
			public void onSearchFinished(Route r) {
				if (destroyed || paused) {
					return;
				}
				if (matcher == null) {
					return;
				}
				if (r == null || r.points == null || r.points.isEmpty()) {
					return;
				}

				// A full route result resets all guidance state, then rematches with startup
				// argument 2.
				NavDataManager.getInstance().onWayOutRoute(r);
				resetRoute(r);
				if (matcher != null) {
					matcher.setRoute(r, 2);
				}
				if (view != null) {
					view.onWayOutSearchEnd(true);
				}

				if (locationSource != null) {
					// The last fix is replayed first. Only if it is still not on the new route is
					// a fresh fix fetched and matched with point argument 1.
					if (lastLocation != null) {
						processLocation(lastLocation, 0, true);
					}

					if (matchedPosition == null || !matchedPosition.onRoute) {
						LocationResult loc = locationSource.getLocation(r);
						if (loc != null) {
							processLocation(loc, 1, true);
						}
					}
				}
			}

			@Override
			public void onSearchFailure() {
				// Cleared before the liveness check so that a later search can start even after
				// pause or destroy.
				wayOutSearching = false;
				if (destroyed || paused) {
					return;
				}
				// Failure falls back to a watcher, whose retry calls doWayOutSearch again.
				startWayOutWatch();
			}

			@Override
			public void onSearchCancel() {
				wayOut = false;
				wayOutSearching = false;
			}

			@Override
			public boolean isTracking() {
				return locationSource != null && locationSource.getMode() == 0;
			}

			@Override
			public int getWayOutPoint() {
				// Returns -1 when no position has been matched.
				return matchedPosition == null ? -1 : matchedPosition.pointIndex;
			}

			@Override
			public LocationResult getMyLocation() {
				return locationSource == null ? null : locationSource.getLastLocation();
			}

			@Override
			public int getPassedPassPoint() {
				return passedPoint;
			}
		});
		if (view != null) {
			view.onWayOutSearchStart();
		}
	}

	private void startWayOutWatch() {
		if (view != null) {
			// The view is told the search ended unsuccessfully before watching begins.
			view.onWayOutSearchEnd(false);
		}
		wayOutWatcher = new WayOutWatcher(context, new WayOutWatcher.Callback() {

			@Override
			public void onRetry() {
				doWayOutSearch();
			}
		});
	}

	@Override
	public void updateCongestion(ArrayList<CongestionSegment> segments) {
		// Empty or null segment lists are not forwarded.
		if (view != null && segments != null && segments.size() > 0 && route != null) {
			view.updateCongestion(route.getRouteId(), segments);
		}
	}

	@Override
	public void updateTraffic(TrafficInfo traffic) {
		if (view != null && traffic != null && route != null) {
			view.updateTraffic(route.getRouteId(), traffic);
		}
	}
	
	@Override
	public void updateTurnIcon(Drawable turnIcon) {
		if (view != null && turnIcon != null && route != null) {
			view.updateTurnIcon(route.getRouteId(), turnIcon);
		}
	}

	@Override
	public void updateNextTurnIcon(Drawable turnIcon) {
		if (view != null && turnIcon != null && route != null) {
			view.updateNextTurnIcon(route.getRouteId(), turnIcon);
		}
	}
	
	@Override
	public void updateEvent(GuideEvent event) {
		if (view != null && event != null && event.point != null && route != null) {
			view.updateEvent(route.getRouteId(), event.index, event.point);
		}
	}

	@Override
	public void onEventStart(int eventType) {
		if (view != null && route != null) {
			view.onEventStart(route.getRouteId());
		}
	}

	@Override
	public void onEventEnd(int eventType) {
		if (view != null && route != null) {
			view.onEventEnd(route.getRouteId());
		}
	}

	@Override
	public void setPassedPoint(int passedPoint) {
		this.passedPoint = passedPoint;
		if (view != null && route != null) {
			view.setPassedPoint(route.getRouteId(), passedPoint);
		}
	}

	@Override
	public void updatePassPoint(PassPoint point) {
		if (view != null) {
			// 200 is used without an on-route match. Otherwise the value is the matcher's distance
			// at the matched point minus its distance for the pass point, e.g. 5000 - 4200 = 800.
			int remainDistance = 200;
			if (matchedPosition != null && matchedPosition.onRoute) {
				remainDistance = matcher.getDistance(matchedPosition.pointIndex, matchedPosition.matchedPoint) - matcher.getPassPointDistance(point);
			}
			view.updatePassPoint(point, remainDistance);
		}
	}

	@Override
	public void onDestinationReached() {
		if (view != null && route != null) {
			view.onDestinationReached(route.getRouteId());
		}
	}
	
	@Override
	public void setActiveEvent(GuideEvent event) {
		if (view != null && route != null) {
			// The event is stored only when it is also sent to the view.
			activeEvent = event;
			view.setActiveEvent(route.getRouteId(), event);
		}
	}

	@Override
	public void setPendingEvent(GuideEvent event) {
		if (view != null && route != null) {
			pendingEvent = event;
			view.setPendingEvent(route.getRouteId(), event);
		}
	}
	
	@Override
	public void clearEvent(GuideEvent event) {
		if (event == null) {
			return;
		}
		// An event matches a slot only when id, type and index all agree. Both slots are checked,
		// so one event can clear both.
		if (activeEvent != null && activeEvent.id == event.id &&
				activeEvent.type == event.type && activeEvent.index == event.index) {
			activeEvent = null;
			if (view != null && route != null) {
				view.clearActiveEvent(route.getRouteId());
			}
		}
		if (pendingEvent != null && pendingEvent.id == event.id &&
				pendingEvent.type == event.type && pendingEvent.index == event.index) {
			pendingEvent = null;
			if (view != null && route != null) {
				view.clearPendingEvent(route.getRouteId());
			}
		}
	}
	
	@Override
	public void onEventProgress(GuideEvent event, float progress) {
		fillEventLocation(event);
		NavDataManager.getInstance().onEventProgress(event, progress);
	}

	@Override
	public void onEventCrossed(GuideEvent event) {
		// Uses the stored matchedPosition, which is the last accepted match rather than a fresh
		// one.
		tracker.onEventCrossed(matchedPosition, event);
	}
	
	private void fillEventLocation(GuideEvent event) {
		if (event == null) {
			return;
		}
		if (route == null || route.segments == null) {
			return;
		}
		// An out-of-range segment index leaves the event unchanged.
		if (event.segmentIndex < 0 || event.segmentIndex >= route.segments.size()) {
			return;
		}
		com.tencent.map.ama.route.data.a_2 segment = (com.tencent.map.ama.route.data.a_2) route.segments.get(event.segmentIndex);
		if (segment == null) {
			return;
		}
		RouteSegment seg = segment.a();
		if (seg == null || seg.events == null) {
			return;
		}
		// Copies info and extraInfo from the first event in the route segment with the same id.
		// With no match the event stays as it was.
		for (GuideEvent source : seg.events) {
			if (source.id == event.id) {
				event.info = source.info;
				event.extraInfo = source.extraInfo;
				break;
			}
		}
	}

	private void createMatcher() {
		// A new matcher is created on each startRoute call, and this object is registered as its
		// listener before it starts.
		matcher = new RouteMatcher(context);
		matcher.setListener(this);
		matcher.start();
	}
	
	private void processLocation(LocationResult location, final int point,
			boolean useIsNeedOperateFOrDriFlg) {
		// The operate flag is forced on in location mode 1; otherwise it follows the caller's
		// flag.
		boolean isNeedOperate = locationSource != null && locationSource.getMode() == 1;
		processLocationWithMatch(location, point, useIsNeedOperateFOrDriFlg, isNeedOperate);
	}

	/*
	 * 核心功能，定位信息处理
	 */
	private void processLocationWithMatch(
			LocationResult location,
			final int point,
			boolean useIsNeedOperateFOrDriFlg,
			boolean isNeedOperateFOrDriFlg) {
		if (destroyed || paused) {
			return;
		}
		// Stored before matching so that route changes can replay it even if this match fails.
		lastLocation = location;
		// 把输入适配为新数据类型
		LocationInput matcherLocation = new LocationInput();
		matcherLocation.source = 0;
		// Degrees are scaled to integers with the extra digits truncated, e.g. 39.5 becomes
		// 39500000.
		matcherLocation.point = new GeoPoint((int)(location.latitude * 1e6), (int)(location.longitude * 1e6));
		matcherLocation.accuracy = (int) location.accuracy;
		matcherLocation.direction = (float) location.direction;
		matcherLocation.speed = (float) location.speed;
		// The timestamp is divided by 1000 and truncated, e.g. 12345 becomes 12.
		matcherLocation.time = (long) (location.timestamp / 1e3);
		matcherLocation.operateFlag = (isNeedOperateFOrDriFlg || useIsNeedOperateFOrDriFlg)? 1 : 0;

		if (matcher == null) {
			return;
		}
		MatchResult matched = matcher.match(matcherLocation, point);
		if (matched == null || matched.position == null) {
			return;
		}

		MatchedPosition newPosition = new MatchedPosition();
		newPosition.point = matcherLocation.point;
		newPosition.direction = matcherLocation.direction;
		// A negative point index from the matcher means off route.
		newPosition.onRoute = matched.position.pointIndex >= 0;
		newPosition.matchedPoint = matched.position.point;
		// matchState is copied only when there is no last step or the last step has nonzero
		// status; otherwise it keeps its default.
		if (lastStep == null || lastStep.status != 0) {
			newPosition.matchState = matched.position.state;
		}
		newPosition.timestamp = location.timestamp;
		newPosition.speed = matcherLocation.speed;
		if (newPosition.onRoute) {
			newPosition.pointIndex = matched.position.pointIndex;
			newPosition.segmentIndex = RouteUtils.getSegmentIndex(route, newPosition.pointIndex);
		} else if (matchedPosition != null) {
			newPosition.pointIndex = matchedPosition.pointIndex;
		}
		// False means the stored position was kept because it had the same raw point, or the same
		// matched point and state. matchedPosition is then non-null, so only its speed is
		// refreshed before the speed checks run.
		if (!updateMatchedPosition(newPosition, matched.step, useIsNeedOperateFOrDriFlg)) {
			matchedPosition.speed = newPosition.speed;
			updateSpeedLimit(matched.step);
			return;
		}
		updateSpeedLimit(matched.step);

		// Everything below needs an on-route match.
		if (matchedPosition == null || !matchedPosition.onRoute) {
			return;
		}
		// Rejoining the route ends any way-out search and watch and reports success to the view.
		if (wayOut) {
			wayOut = false;
			wayOutSearching = false;
			if (routeSearcher != null) {
				routeSearcher.b();
			}
			if (wayOutWatcher != null) {
				wayOutWatcher.cancel();
			}
			if (view != null) {
				view.onWayOutSearchEnd(true);
			}
		}

		// 道路信息
		RouteStep step = matched.step;
		// Steps with status 0 produce no view updates here. Each value is sent only when it
		// differs from lastStep.
		if (step != null && step.status != 0) {
			if (lastStep == null || lastStep.actionType != step.actionType) {
				if (view != null  && route != null) {
					view.updateAction(route.getRouteId(), step.actionType);
				}
			}

			// 更新道路名称
			updateRoadNames(step);

			if (lastStep == null || lastStep.turnDistance != step.turnDistance) {
				if (view != null && route != null) {
					view.updateTurnDistance(route.getRouteId(), step.turnDistance);
				}
			}
			if (lastStep == null || lastStep.remainingDistance != step.remainingDistance) {
				if (view != null && route != null) {
					view.updateRemainingDistance(route.getRouteId(), step.remainingDistance);
				}
			}

			// ETA
			if (route != null && view != null && (lastStep == null || lastStep.remainingDistance != step.remainingDistance)) {
				// Remaining time is recomputed only when the remaining distance changed. Local
				// routes, and routes without ETA entries, use the proportional estimate; all
				// others use the per-segment estimate.
				synchronized (lock) {
					if (route.isLocal || route.etaTimes == null || route.etaTimes.size() == 0) {
						view.updateRemainingTime(route.getRouteId(), estimateRemainingTime((long) step.remainingDistance));
					} else {
						view.updateRemainingTime(route.getRouteId(), estimateEtaSegment(newPosition));
					}
				}
			}
		}
		
		// Once a step is stored, a step with status 0 never overwrites it.
		if (lastStep == null || (step != null && step.status != 0)) {
			lastStep = step;
			NavDataManager.getInstance().onStep(lastStep);
		}

		// 转向信息
		TurnInfo current = null;
		lastEvent = matched.event;
		// Event types 5 and 2 show turn info, and equal info is not sent again. Any other type
		// hides the turn info, but only if something was shown.
		if (lastEvent.type == 5 || lastEvent.type == 2) {
			current = new TurnInfo();
			current.type = lastEvent.type;
			current.point = lastEvent.point;
			if (view != null && route != null && !current.equals(lastTurnInfo)) {
				view.showTurnInfo(route.getRouteId(), current);
			}
		} else {
			if (view != null && route != null && lastTurnInfo != null) {
				view.hideTurnInfo(route.getRouteId());
			}
		}
		// Null when nothing is shown, which lets the next fix detect the change.
		lastTurnInfo = current;
	}

	private void updateRoadNames(RouteStep step) {
		// Action types 60, 61 and 62 take the destination name as the next road name, or
		// NavContext.getString(1) when the destination has no name.
		if (step.actionType == 60 || step.actionType == 61 || step.actionType == 62) {
			if (route != null && route.to != null && !StringUtils.isEmpty(route.to.name)) {
				step.nextRoadName = route.to.name;
			} else {
				step.nextRoadName = NavContext.getString(1);
			}
		}
		// Empty names and the literal "no" become the placeholder "无名路".
		if (StringUtils.isEmpty(step.roadName) || step.roadName.compareTo("no") == 0) {
			step.roadName = "无名路";
		}
		if (StringUtils.isEmpty(step.nextRoadName) || step.nextRoadName.compareTo("no") == 0) {
			step.nextRoadName = "无名路";
		}
		// Names are sent only when they differ from lastStep's, which still holds the previous
		// step at this point.
		if (!StringUtils.isEmpty(step.nextRoadName) &&
				(lastStep == null || StringUtils.isEmpty(lastStep.nextRoadName) || !lastStep.nextRoadName.equals(step.nextRoadName))) {
			if (view != null && route != null) {
				view.updateNextRoadName(route.getRouteId(), step.nextRoadName);
			}
		}
		if (!StringUtils.isEmpty(step.roadName) &&
				(lastStep == null || StringUtils.isEmpty(lastStep.roadName) || !lastStep.roadName.equals(step.roadName))) {
			if (view != null && route != null) {
				view.updateRoadName(route.getRouteId(), step.roadName);
			}
		}
	}

	/**
	 * Scales route.time by the remaining share of route.distance using integer division, e.g. time
	 * 1000, distance 10000 and remaining 2500 give 250. Returns 0 when the route totals are not
	 * positive, and route.time when the remaining distance is at least the full distance.
	 */
	private int estimateRemainingTime(long estimateRemainingDistance) {
		int remainingTime = 0;
		if (route == null || route.time <= 0 || route.distance <= 0) {
			return remainingTime;
		}
		
		if (estimateRemainingDistance >= route.distance) {
			remainingTime = route.time;
		} else {
			remainingTime = Math.round(route.time * estimateRemainingDistance / route .distance);
		}
		
		return remainingTime;
	}

	private int estimateEtaSegment(MatchedPosition matchedPosition) {
		int eta = 0;
		// Walks etaTimes from the end. Each entry whose b lies past the current segment adds its
		// whole a. The entry for the current segment adds a share of its a and ends the walk.
		for (int index = route.etaTimes.size() - 1; index >= 0; index--) {
			com.tencent.map.ama.route.data.e etaTime = route.etaTimes.get(index);
			if (etaTime == null) {
				continue;
			}
			if (etaTime.b > matchedPosition.segmentIndex) {
				eta += etaTime.a;
			} else if (etaTime.b == matchedPosition.segmentIndex) {
				ArrayList<com.tencent.map.ama.route.data.d> segments = route.segments;
				if (segments == null || matchedPosition.segmentIndex >= segments.size() || matchedPosition.segmentIndex < 0 || route.points == null) {
					break;
				}
				com.tencent.map.ama.route.data.a_2 tmpSegment = (com.tencent.map.ama.route.data.a_2) route.segments.get(matchedPosition.segmentIndex);
				if (tmpSegment == null || tmpSegment.a == 0) {
					break;
				}
				// The share is dis1 - dis2, the difference between the matcher's distances for the
				// matched point and for the route point at index c(), divided by tmpSegment.a.
				int dis1 = matcher.getDistance(matchedPosition.pointIndex, matchedPosition.matchedPoint);
				int dis2 = matcher.getDistance(tmpSegment.c(), route.points.get(tmpSegment.c()));
				// When etaTime.a is above 3600, the share is computed in float instead of as an
				// integer product.
				if (etaTime.a > 3600) {
					float disKm = (dis1 - dis2) / 1000f;
					float segmentDisKm = tmpSegment.a / 1000f;
					eta += (int) (etaTime.a * disKm / segmentDisKm);
				} else {
					eta += (dis1 - dis2) * etaTime.a / tmpSegment.a;
				}
				break;
			}
		}
		// Divided by 60 and rounded, e.g. 150 gives 2.5, which rounds to 3.
		return Math.round(eta / 60.f);
	}
	
	private void updateSpeedLimit(RouteStep step) {
		// 车速
		int carSpeed = Math.round(matchedPosition.speed * 3.6f * 1.05f);
		if (view != null && carSpeed >= 0) {
			view.updateSpeed(carSpeed);
		}
	
		// 限速
		RouteStep speedLimitStep = null;
		// Off route, or on a status-0 step, the previous step's limit is reused.
		if (matchedPosition.onRoute && step != null && step.status != 0) {
			speedLimitStep = step;
			if (route != null && (lastStep == null || lastStep.speedLimit != step.speedLimit)) {
				// 更新速度限制
				view.updateSpeedLimit(route.getRouteId(), step.speedLimit);
			}
		} else {
			speedLimitStep = lastStep;
		}
		if (speedLimitStep != null) {
			// Overspeed toggles once per crossing. Start needs a positive limit and a speed above
			// it; end needs a speed at or below the limit, or no limit. E.g. with a limit of 60, a
			// speed of 61 starts it and 60 ends it.
			if (overspeed) {
				if (speedLimitStep.speedLimit <= 0 || carSpeed <= speedLimitStep.speedLimit) {
					overspeed = false;
					if (view != null && route != null) {
						view.onOverspeedEnd(route.getRouteId());
					}
				}
			} else {
				if (speedLimitStep.speedLimit > 0 && carSpeed > speedLimitStep.speedLimit) {
					overspeed = true;
					if (view != null && route != null) {
						view.onOverspeedStart(route.getRouteId());
					}
				}
			}
		}
	}

	private boolean updateMatchedPosition(MatchedPosition newPosition, RouteStep step,
										  boolean useIsNeedOperateFOrDriFlg) {
		// A first match, or a switch between on and off route, always replaces the position and
		// sends full position info.
		if (matchedPosition == null ||
				newPosition.onRoute != matchedPosition.onRoute) {
			matchedPosition = newPosition;
			// NavInfo comes from the current step when on route and from lastStep when off route.
			// It is null when there is no lastStep.
			if (step != null && (lastStep == null || step.status != 0)) {
				NavInfo navInfo = new NavInfo();
				if (matchedPosition.onRoute) {
					navInfo.roadAttribute = step.roadAttribute;
					navInfo.roadType = step.roadType;
					navInfo.actionType = step.actionType;
					navInfo.roadWidth = step.roadWidth;
				} else if (lastStep == null) {
					navInfo = null;
				} else {
					navInfo.roadAttribute = lastStep.roadAttribute;
					navInfo.roadType = lastStep.roadType;
					navInfo.actionType = lastStep.actionType;
					navInfo.roadWidth = lastStep.roadWidth;
				}
				if (view != null && route != null) {
					view.updatePositionInfo(route.getRouteId(), matchedPosition, navInfo, useIsNeedOperateFOrDriFlg);
				}
			} else {
				if (view != null && route != null) {
					view.updatePositionInfo(route.getRouteId(), matchedPosition, null, useIsNeedOperateFOrDriFlg);
				}
			}
			return true;
		} else {
			// An unchanged raw point keeps the stored position. The view still gets updatePosition
			// with it, and false is returned.
			if (matchedPosition.point != null && newPosition.point != null &&
					matchedPosition.point.equals(newPosition.point)) {
				if (view != null && route != null) {
					view.updatePosition(route.getRouteId(), matchedPosition, useIsNeedOperateFOrDriFlg);
				}
				return false;
			}
			// The same applies to an on-route fix whose matched point and match state did not
			// change.
			if (newPosition.onRoute &&
					matchedPosition.matchedPoint != null && newPosition.matchedPoint != null &&
					matchedPosition.matchedPoint.equals(newPosition.matchedPoint) &&
					matchedPosition.matchState == newPosition.matchState) {
				if (view != null && route != null) {
					view.updatePosition(route.getRouteId(), matchedPosition, useIsNeedOperateFOrDriFlg);
				}
				return false;
			}
			matchedPosition = newPosition;
			if (step != null && (lastStep == null || step.status != 0)) {
				NavInfo navInfo = new NavInfo();
				if (matchedPosition.onRoute) {
					navInfo.roadAttribute = step.roadAttribute;
					navInfo.roadType = step.roadType;
					navInfo.actionType = step.actionType;
					navInfo.roadWidth = step.roadWidth;
				} else if (lastStep == null) {
					navInfo = null;
				} else {
					navInfo.roadAttribute = lastStep.roadAttribute;
					navInfo.roadType = lastStep.roadType;
					navInfo.actionType = lastStep.actionType;
					navInfo.roadWidth = lastStep.roadWidth;
				}
				if (view != null && route != null) {
					view.updatePositionInfo(route.getRouteId(), matchedPosition, navInfo, useIsNeedOperateFOrDriFlg);
				}
			} else {
				if (view != null && route != null) {
					view.updatePositionInfo(route.getRouteId(), matchedPosition, null, useIsNeedOperateFOrDriFlg);
				}
			}
			return true;
		}
	}

	private boolean handleRecover(int state) {
		// Returns true when recovery consumes the state. A recovery in progress consumes every
		// state and stops the tracker on state 2. Without one, state 2 passes through, and any
		// other state starts a recovery.
		if (!tracker.isEnabled()) {
			return false;
		}
		if (tracker.isRecovering()) {
			if (state == 2) {
				tracker.stop();
			}
			return true;
		}
		if (state == 2) {
			return false;
		}
		tracker.recover(matchedPosition, new PassTracker.Callback() {

			@Override
			public MatchedPosition onLocation(LocationResult location) {
				// Recovery fixes are matched with the operate flag forced on, and the resulting
				// position is handed back to the tracker.
				processLocationWithMatch(location, 0, false, true);
				return matchedPosition;
			}
		});
		return true;
	}

	@Override
	public void onRouteChanged(Route r) {
		// Unlike onRouteRecalculated, this tells the data manager of the change first. Both replay
		// the last fix against the new route.
		NavDataManager.getInstance().onRouteChanged(r);
		
		resetRoute(r);
		if (view != null) {
			view.onRouteChanged(r);
		}
		if (lastLocation != null) {
			processLocation(lastLocation, 0, true);
		}
	}

	@Override
	public void onRouteRecalculated(Route r) {
		resetRoute(r);
		if (view != null) {
			view.onRouteRecalculated(r);
		}
		if (lastLocation != null) {
			processLocation(lastLocation, 0, true);
		}
	}

	private void resetRoute(Route info) {
		NavDataManager.getInstance().setRoute(info);
		// These view calls use the old route's id because route is replaced below.
		if (view != null && route != null) {
			view.onGuideStart(route.getRouteId());
			view.onRouteDeviate(route.getRouteId());
			view.onLaneChange(route.getRouteId());
			view.hideTurnInfo(route.getRouteId());
			view.onGuideResume(route.getRouteId());
			view.onOverspeedEnd(route.getRouteId());
			// 还需要重置事件状态
			if (activeEvent != null) {
				view.clearActiveEvent(route.getRouteId());
			}
			if (pendingEvent != null) {
				view.clearPendingEvent(route.getRouteId());
			}
		}
		
		// All per-route state returns to its start values, including passedPoint -1 and paused
		// false.
		overspeed = false;
		wayOut = false;
		wayOutSearching = false;
		activeEvent = null;
		pendingEvent = null;
		matchedPosition = null;
		lastStep = null;
		lastEvent = null;
		lastTurnInfo = null;
		passedPoint = -1;
	
		route = info;
		tracker.setRoute(info);
		paused = false;
		if (matcher != null) {
			matcher.reset();
		}
	}
}
