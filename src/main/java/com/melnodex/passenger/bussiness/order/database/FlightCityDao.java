/*
 * Stores and reads the flight city list through CarContentProvider, turning FlightCityBean objects
 * into rows of the flight city table and back. Each insert first deletes rows with the same
 * district and city name, then adds one row, so inserting a city again replaces it. insertAll
 * calls insert for each bean, a delete and an insert per bean with no transaction around them.
 * queryAll reads every row in table order and always returns a list, empty if the query returns no
 * cursor.
 */
package com.melnodex.passenger.bussiness.order.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FlightCityDao {

    public static final String TABLE_NAME = "ycar_flight_city";

    //分组名称
    public static final String GROUP_NAME_COLUMN = "ycar_group_name";

    //城市名称
    public static final String CITY_NAME_COLUMN = "ycar_city_name";

    //搜索标签
    public static final String TAGS_COLUMN = "ycar_tags";

    //是否热门城市
    public static final String IS_HOT_COLUMN = "ycar_is_hot";

    //所在省份
    public static final String DISTRICT_COLUMN = "ycar_district";

    //区域
    public static final String AREA_COLUMN = "ycar_area";

    /**
     * The path segment equals TABLE_NAME, which is what CarContentProvider's URI_MATCHER maps to
     * this table.
     */
    private static Uri CONTENT_URI = Uri.parse("content://" + CarContentProvider.AUTHORITY + "/" + TABLE_NAME);

    public static void insertAll(Context context, List<FlightCityBean> flightCityBeans) {
        // A null list throws NullPointerException here, while null elements are skipped by insert.
        for (FlightCityBean info : flightCityBeans) {
            insert(context, info);
        }
    }

    /**
     * A bean is skipped only when both the district and the city name are empty. Rows with the
     * same district and city name are deleted first, so a city is kept once while the other cities
     * of its district stay.
     */
    public static void insert(final Context context, final FlightCityBean flightCityBean) {
        // && binds tighter than ||, so this reads as: the bean is null, or both district and city
        // name are empty.
        if (flightCityBean == null || TextUtils.isEmpty(flightCityBean.getDistrict()) && TextUtils.isEmpty(flightCityBean.getCityName()))
            return;
        deleteByDistrict(context, flightCityBean.getDistrict(), flightCityBean.getCityName());
        ContentValues values = new ContentValues();
        values.put(CITY_NAME_COLUMN, flightCityBean.getCityName());
        values.put(GROUP_NAME_COLUMN, flightCityBean.getGroupName());
        values.put(TAGS_COLUMN, flightCityBean.getTags());
        values.put(DISTRICT_COLUMN, flightCityBean.getDistrict());
        values.put(AREA_COLUMN, flightCityBean.getArea());
        // Stored as 1 or 0; queryAll maps only exactly 1 back to true.
        values.put(IS_HOT_COLUMN, flightCityBean.isHot() ? 1 : 0);
        context.getContentResolver().insert(CONTENT_URI, values);
    }

    private static void deleteByDistrict(final Context context, final String district, final String cityName) {
        context.getContentResolver().delete(CONTENT_URI, "(" + DISTRICT_COLUMN + "=? AND " + CITY_NAME_COLUMN + "=?)", new String[]{district, cityName});
    }

    public static void deleteAll(final Context context) {
        // A null selection deletes every row of the table.
        context.getContentResolver().delete(CONTENT_URI, null, null);
    }

    public static List<FlightCityBean> queryAll(Context context) {
        List<FlightCityBean> listData = new ArrayList<>();
        // A null projection returns all columns, so every getColumnIndex below finds its column.
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    FlightCityBean flightCityBean = new FlightCityBean();
                    flightCityBean.setGroupName(cursor.getString(cursor.getColumnIndex(GROUP_NAME_COLUMN)));
                    flightCityBean.setHot(cursor.getInt(cursor.getColumnIndex(IS_HOT_COLUMN)) == 1);
                    flightCityBean.setTags(cursor.getString(cursor.getColumnIndex(TAGS_COLUMN)));
                    flightCityBean.setDistrict(cursor.getString(cursor.getColumnIndex(DISTRICT_COLUMN)));
                    flightCityBean.setArea(cursor.getString(cursor.getColumnIndex(AREA_COLUMN)));
                    flightCityBean.setCityName(cursor.getString(cursor.getColumnIndex(CITY_NAME_COLUMN)));
                    listData.add(flightCityBean);
                }
            } catch (Exception e) {
                // An exception stops the loop, and the beans built before it are still returned.
                e.printStackTrace();
            } finally {
                // Closed in finally so the cursor is released even when reading throws.
                cursor.close();
            }
        }
        return listData;
    }

}
