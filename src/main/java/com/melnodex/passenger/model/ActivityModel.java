package com.melnodex.passenger.model;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.melnodex.passenger.core.db.DatabaseHelper;
import com.melnodex.passenger.core.request.RequestHelper;
import com.melnodex.passenger.model.data.ActivityList.MyAcivityInfo;
import com.melnodex.passenger.model.data.CityList.CityInfo;

import java.util.HashMap;
import java.util.List;

/**
 * The activities (promotions) of the passenger's city, kept in the database with whether each was
 * opened and how often it popped up.
 */
public class ActivityModel {
    private final DatabaseHelper db;
    private boolean popupPending;

    public ActivityModel(DatabaseHelper db) {
        this.db = db;
    }

    /** Asks the activity list of the city (request 219). */
    public static void requestActivityList(CityInfo city, RequestHelper requestHelper) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city_id", city == null ? "0" : String.valueOf(city.cityId));
        requestHelper.request(219, params);
    }

    private RuntimeExceptionDao<MyAcivityInfo, Integer> dao() {
        return db.getRuntimeExceptionDao(MyAcivityInfo.class);
    }

    /**
     * Stores the list just received and says whether it holds an activity not stored before. An
     * activity still to be shown more times (display_num above displayed_num) marks a popup.
     */
    public synchronized boolean hasNewActivity(List<MyAcivityInfo> infos) {
        boolean found = false;
        popupPending = false;
        if (infos == null) {
            return false;
        }
        RuntimeExceptionDao<MyAcivityInfo, Integer> dao = dao();
        for (MyAcivityInfo info : infos) {
            MyAcivityInfo old = dao.queryForId(info.aid);
            if (old == null) {
                found = true;
                dao.create(info);
                old = info;
            } else {
                info.isClick = old.isClick;
                info.displayed_num = old.displayed_num;
                dao.update(info);
            }
            if (info.display_num > info.displayed_num) {
                popupPending = true;
            }
        }
        return found;
    }

    public synchronized boolean hasUnreadActivity() {
        for (MyAcivityInfo info : dao().queryForAll()) {
            if (!info.isClick) {
                return true;
            }
        }
        return false;
    }

    /** True once after a list with an activity still to pop up; counts that showing. */
    public synchronized boolean shouldShowPopup() {
        if (!popupPending) {
            return false;
        }
        popupPending = false;
        for (MyAcivityInfo info : dao().queryForAll()) {
            if (info.display_num > info.displayed_num) {
                info.displayed_num++;
                dao().update(info);
            }
        }
        return true;
    }

    /** The stored activities, newest first. */
    public synchronized List<MyAcivityInfo> getActivityList() {
        List<MyAcivityInfo> list = dao().queryForAll();
        java.util.Collections.reverse(list);
        return list;
    }

    /** Marks the activity as opened. */
    public synchronized void setClicked(MyAcivityInfo info) {
        info.isClick = true;
        dao().update(info);
    }
}
