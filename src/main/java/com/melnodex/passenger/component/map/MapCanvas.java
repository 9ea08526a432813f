/*
 * Creates circle, marker, polygon and polyline overlays on the controller and files each into a
 * named group, GROUP_DEFAULT when no tag is given, so whole groups can be shown, hidden or removed
 * together. The canvas observes every overlay it creates and drops it from its groups when that
 * overlay notifies. A locked flag, set by lockToInvisible and cleared by unlock, suspends existing
 * and newly added overlays and makes showById and removeById return early. Marker listeners and
 * the info window adapter are stored here and copied onto each marker as it is created. Locks are
 * taken on the groups map, on each group list, on the controller for adding, and on the canvas
 * itself for its synchronized methods.
 */
package com.melnodex.passenger.component.map;

import android.graphics.Bitmap;
import android.os.Handler;

import com.didi.sdk.logging.LogDispatcher;
import com.didi.sdk.logging.Logger;
import com.melnodex.passenger.component.map.overlay.CircleOverlay;
import com.melnodex.passenger.component.map.overlay.Overlay;
import com.melnodex.passenger.component.map.overlay.PolygonOverlay;
import com.melnodex.passenger.component.map.overlay.PolylineWrapper;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class MapCanvas implements MapObjectFactory, Observer {

    /**
     * Group used by every create and wrap overload that takes no tag.
     */
    private static final String DEFAULT_GROUP_TAG = "GROUP_DEFAULT";

    /**
     * True between lockToInvisible and unlock; checked by addElement, showById and removeById.
     */
    private boolean locked;
    private MapController map;
    private Logger logger = LogDispatcher.getLogger("MapCanvas");

    private MapController.MarkerClickListener markerClickListener;
    private MapController.MarkerDragListener markerDragListener;
    private MapController.InfoWindowAdapter infoWindowAdapter;
    private MapController.InfoWindowClickListener infoWindowClickListener;

    /**
     * 分组存放 Overlay
     */
    private HashMap<String, ArrayList<Overlay>> groups;

    public MapCanvas(MapController map) {
        this.map = map;
        groups = new HashMap<>();
    }

    /**
     * The overlay joins its group before add() puts it on the map, and is suspended right after
     * when the canvas is locked, so one created while locked ends up suspended like the rest.
     */
    private void addElement(String groupTag, Overlay element) {
        logger.info("addElements: " + element);

        ArrayList<Overlay> group = getGroup(groupTag);
        synchronized (group) {
            group.add(element);
        }

        // Adding to the map is serialized on the controller object, so concurrent creations
        // through this canvas reach the controller one at a time.
        synchronized (map) {
            element.add();
        }

        if (locked) {
            element.suspend();
        }
    }

    /**
     * An unknown tag gets a new empty list that is stored, so this never returns null; showById,
     * removeById or hideById on an unknown tag therefore leaves an empty group behind.
     */
    private ArrayList<Overlay> getGroup(String groupTag) {
        synchronized(groups) {
            ArrayList<Overlay> group = groups.get(groupTag);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(groupTag, group);
            }

            return group;
        }
    }

    @Override
    public CircleOverlay createCircle(CircleOptions options) {
        return createCircleWithId(DEFAULT_GROUP_TAG, options);
    }

    @Override
    public CircleOverlay createCircleWithId(String groupTag, CircleOptions options) {
        // Null options yield null, while options with a null center throw; polygon and polyline
        // creation make neither check.
        if (options == null) {
            return null;
        }
        if (options.getCenter() == null) {
            throw new RuntimeException("add circle failed, position is null!");
        }

        CircleOverlay element = new CircleOverlay(map, options);
        addElement(groupTag, element);
        // Observation starts only after the overlay is on the map and in its group.
        element.addObserver(this);
        return element;
    }

    @Override
    public MarkerOverlay createMarker(MarkerOptions options) {
        return createMarkerWithId(DEFAULT_GROUP_TAG, options);
    }

    @Override
    public MarkerOverlay createMarkerWithId(String groupTag, MarkerOptions options) {
        if (options == null) {
            return null;
        }
        if (options.getPosition() == null) {
            throw new RuntimeException("add marker failed, position is null!");
        }

        MarkerOverlay element = new MarkerOverlay(map, options);
        addElement(groupTag, element);
        // Markers take the listeners current at creation; later click, drag or info window click
        // setters affect only markers created afterwards, whereas setInfoWindowAdapter also
        // updates existing markers.
        attachListeners(element);
        element.addObserver(this);
        return element;
    }

    @Override
    public MarkerOverlay wrapMarker(Marker marker) {
        return wrapMarkerWithId(DEFAULT_GROUP_TAG, marker);
    }

    @Override
    public MarkerOverlay wrapMarkerWithId(String groupTag, Marker marker) {
        if (marker == null) {
            return null;
        }
        // Wraps an existing SDK marker instead of building one from options, then registers it as
        // createMarkerWithId does.
        MarkerOverlay element = new MarkerOverlay(map, marker);
        addElement(groupTag, element);
        attachListeners(element);
        element.addObserver(this);
        return element;
    }

    private void attachListeners(MarkerOverlay element) {
        element.setClickListener(markerClickListener);
        element.setDragListener(markerDragListener);
        element.setInfoWindowAdapter(infoWindowAdapter);
        element.setInfoWindowListener(infoWindowClickListener);
    }

    @Override
    public void setMarkerClickListener(MapController.MarkerClickListener listener) {
        markerClickListener = listener;
    }

    @Override
    public void setMarkerDragListener(MapController.MarkerDragListener listener) {
        markerDragListener = listener;
    }

    @Override
    public void setInfoWindowAdapter(MapController.InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        // Walks every group under the map lock and each list under its own lock, replacing the
        // adapter on every existing marker.
        synchronized(groups) {
            for (String tag : groups.keySet()) {
                ArrayList<Overlay> group =  groups.get(tag);
                synchronized (group) {
                    for (Overlay o : group) {
                        if (o instanceof MarkerOverlay) {
                            ((MarkerOverlay) o).setInfoWindowAdapter(infoWindowAdapter);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setInfoWindowClickListener(MapController.InfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    @Override
    public void setVisible(boolean visible) {
        // Forwards the flag to setInfoWindowStillVisible.
        map.setInfoWindowStillVisible(visible);
    }

    @Override
    public PolygonOverlay createPolygon(PolygonOptions options) {
        return createPolygonWithId(DEFAULT_GROUP_TAG, options);
    }

    @Override
    public PolygonOverlay createPolygonWithId(String groupTag, PolygonOptions options) {
        PolygonOverlay element = new PolygonOverlay(map, options);
        addElement(groupTag, element);
        element.addObserver(this);
        return element;
    }

    @Override
    public PolylineWrapper createPolyline(PolylineOptions options) {
        return createPolylineWithId(DEFAULT_GROUP_TAG, options);
    }

    @Override
    public PolylineWrapper createPolylineWithId(String groupTag, PolylineOptions options) {
        PolylineWrapper element = new PolylineWrapper(map, options);
        addElement(groupTag, element);
        element.addObserver(this);
        return element;
    }

    @Override
    public synchronized void release() {
        // removeById takes the groups lock again through getGroup; Java monitors are reentrant, so
        // the same thread does not block itself.
        synchronized(groups) {
            for (String tag : groups.keySet()) {
                removeById(tag);
            }
        }
    }

    @Override
    public synchronized void removeById(String tag) {
        // While locked the request is dropped, not deferred; unlock does not replay it.
        if (locked) {
            return;
        }

        logger.info("clear tag:" + tag);

        // Only calls setVisible(false); overlays stay in the group and on the map, unlike hideById
        // and clear, which call remove().
        ArrayList<Overlay> group =  getGroup(tag);
        synchronized (group) {
            for (Overlay e : group) {
                e.setVisible(false);
            }
        }
    }

    @Override
    public void hideById(String tag) {

        ArrayList<Overlay> group =  getGroup(tag);
        // Iterates a copy, so overlays that leave this list through update() during remove() do
        // not disturb the loop.
        ArrayList<Overlay>mGroup=new ArrayList<>();
        synchronized (group) {
            mGroup.addAll(group);
        }
        for (Overlay e : mGroup) {
            e.remove();
        }
    }

    @Override
    public void clear() {

        synchronized(groups) {
            for (String tag : groups.keySet()) {
                ArrayList<Overlay> group =  groups.get(tag);
                synchronized (group) {
                    for (Overlay e : group) {
                        e.remove();
                    }
                }
            }
            // After every overlay is removed, all tags are dropped too, so later lookups start
            // from fresh empty groups.
            groups.clear();
        }
    }

    @Override
    public synchronized void showAll() {
        synchronized(groups) {
            for (String tag : groups.keySet()) {
                showById(tag);
            }
        }
    }

    @Override
    public synchronized void showById(String tag) {
        // Same locked early return as removeById; overlays become visible only when showById is
        // called again after unlock.
        if (locked) {
            return;
        }

        logger.info("render tag:" + tag);

        ArrayList<Overlay> group =  getGroup(tag);
        synchronized (group) {
            for (Overlay e : group) {
                e.setVisible(true);
            }
        }
    }

    @Override
    public int getLayerCount() {
        // Returns the controller's map view width, or 0 without a controller; getMarkerCount
        // likewise returns the view height.
        return map != null ? map.getMapViewWidth() : 0;
    }

    @Override
    public int getMarkerCount() {
        return map != null ? map.getMapViewHeight() : 0;
    }

    @Override
    public void getScreenShot(Handler handler, Bitmap.Config config) {
        if (map != null) {
            map.getScreenShot(handler, config);
        }
    }

    public synchronized void lockToInvisible() {
        logger.info("lockToInvisible");

        // The flag is set before suspending, and overlays added while locked are suspended in
        // addElement.
        locked = true;
        synchronized(groups) {
            for (ArrayList<Overlay> group : groups.values()) {
                synchronized (group) {
                    for (Overlay e : group) {
                        e.suspend();
                    }
                }
            }
        }
    }

    public synchronized void unlock() {
        logger.info("unlock");

        // Clears the flag and resumes every overlay; show or remove requests made while locked
        // were dropped and must be issued again.
        locked = false;
        synchronized(groups) {
            for (ArrayList<Overlay> group : groups.values()) {
                synchronized (group) {
                    for (Overlay e : group) {
                        e.resume();
                    }
                }
            }
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Every group is searched because the notification carries no tag; the second argument is
        // ignored.
        logger.info("try to remove: " + observable);

        synchronized(groups) {
            for (ArrayList<Overlay> group : groups.values()) {
                synchronized (group) {
                    group.remove(observable);
                }
            }
        }
    }
}
