/*
 * Keeps one on/off road-condition flag in app-private SharedPreferences and offers access to it
 * through an instance obtained from SingletonHolder. It also holds the enum of page stages that
 * MapPageView.setRoadConditionPage takes.
 */
package com.melnodex.passenger.component.map;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.cache.BaseStore;
import com.didi.sdk.util.SingletonHolder;

public class RoadConditionStore extends BaseStore {

    private static final String PREF_NAME = "SP_road_status";
    private static final String KEY_ROAD_OPEN_STATUS = "road_open_status";

    /**
     * Private; callers use getInstance. The string is the name handed to BaseStore.
     */
    private RoadConditionStore() {
        super("framework-RoadConditionStore");
    }

    public static RoadConditionStore getInstance() {
        return SingletonHolder.getInstance(RoadConditionStore.class);
    }

    public boolean isRoadOpen(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // A flag that was never written reads as false.
        return preferences.getBoolean(KEY_ROAD_OPEN_STATUS, false);
    }

    public void setRoadOpen(Context context, boolean open) {
        SharedPreferences preferences =
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_ROAD_OPEN_STATUS, open);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following isRoadOpen already sees the new value.
        editor.apply();
    }

    public enum RoadConditionPage {
        WITHOUT_DESTINATION,
        WITH_DESTINATION,
        WAIT_FOR_RESPONSE,
        WAIT_FOR_ARRIVAL,
        DRIVING
    }
}
