/*
 * Holds the map collaborators shared by the departure component. bind stores the Android context,
 * raw map controller and page view, and wraps the controller in a fresh canvas and facade. The
 * getters then hand these out, and each returns null until bind has run. getMapController returns
 * the facade, while getMap returns the raw controller.
 */
package com.melnodex.passenger.component.departure.app;

import android.content.Context;

import com.melnodex.passenger.component.map.DefaultMapFacade;
import com.melnodex.passenger.component.map.MapCanvas;
import com.melnodex.passenger.component.map.MapController;
import com.melnodex.passenger.component.map.MapFacade;
import com.melnodex.passenger.component.map.MapObjectFactory;
import com.melnodex.passenger.component.map.MapPageView;

import java.io.Serializable;

public class BusinessContext implements Serializable {
    private Context mContext;
    private MapFacade mMapController;
    private MapObjectFactory mMapCanvas;
    private MapPageView mLocation;
    private MapController map;

    /**
     * Each call replaces all five fields and builds new canvas and facade objects. References
     * fetched earlier through the getters then no longer match.
     */
    public void bind(Context cxt, MapController map, MapPageView location){
        mContext = cxt;
        this.map = map;
        mMapCanvas = new MapCanvas(map);
        mLocation = location;
        mMapController = new DefaultMapFacade(map);

    }

    public Context getContext() {
        return mContext;
    }

    public MapFacade getMapController() {
        return mMapController;
    }

    public MapObjectFactory getMapCanvas(){
        return mMapCanvas;
    }

    public MapPageView getLocation(){
        return mLocation;
    }

    public MapController getMap(){
        return map;
    }

    public int getSceneCode(){
        return 0x011B;
    }
}
