/*
 * Keeps a short history of flight numbers per flight type through CarContentProvider. insert
 * replaces any row with the same number and type and stamps it with the current time, and
 * queryByType returns the rows of one type, newest first, deleting those beyond MAX_COUNT. The cap
 * is applied on read, not on insert, so the table can hold more rows until the next query.
 */
package com.melnodex.passenger.bussiness.order.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public class FlightNumberDao {

    public static final String TABLE_NAME = "ycar_flight_number";

    //航班号
    public static final String NUMBER_COLUMN = "ycar_number";

    //航班日期
    public static final String DATE_COLUMN = "ycar_date";

    //搜索时间
    public static final String SEARCH_TIME_COLUMN = "ycar_search_time";

    //航班类型
    public static final String FLIGHT_TYPE_COLUMN = "ycar_flightType";

    //最大保存数量
    private static final int MAX_COUNT = 5;

    private static Uri CONTENT_URI = Uri.parse("content://" + CarContentProvider.AUTHORITY + "/" + TABLE_NAME);

    public static void insertAll(Context context, ArrayList<FlightHistoryInfo> flightInfos, int flightType) {
        for (FlightHistoryInfo info : flightInfos) {
            insert(context, info, flightType);
        }
    }

    public static void insert(final Context context, final FlightHistoryInfo flightInfo, int flightType) {
        if (flightInfo == null || TextUtils.isEmpty(flightInfo.getNumber()))
            return;
        // Deleting on the same number and type first keeps one row per pair, so a repeated number
        // moves instead of being duplicated.
        deleteByNumber(context, flightInfo.getNumber(), flightType);
        ContentValues values = new ContentValues();
        values.put(NUMBER_COLUMN, flightInfo.getNumber());
        values.put(DATE_COLUMN, flightInfo.getFlightDate());
        // The search time orders results in queryByType, so re-inserting a number moves it to the
        // front.
        values.put(SEARCH_TIME_COLUMN, System.currentTimeMillis());
        values.put(FLIGHT_TYPE_COLUMN, flightType);
        context.getContentResolver().insert(CONTENT_URI, values);
    }

    public static void deleteByNumber(final Context context, final String flightNumber, int flightType) {
        context.getContentResolver().delete(CONTENT_URI, "(" + NUMBER_COLUMN + "=? and " + FLIGHT_TYPE_COLUMN + " = ? )"
                , new String[]{flightNumber, String.valueOf(flightType)});
    }

    public static void deleteByType(final Context context, int flightType) {
        // Clears the whole history of one flight type and leaves other types untouched.
        context.getContentResolver().delete(CONTENT_URI, "( " + FLIGHT_TYPE_COLUMN + " = ? )", new String[]{String.valueOf(flightType)});
    }

    public static ArrayList<FlightHistoryInfo> queryByType(Context context, int flightType) {
        ArrayList<FlightHistoryInfo> listData = new ArrayList<>();
        // Rows of other flight types are excluded, and DESC on search time puts the most recent
        // first.
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, FLIGHT_TYPE_COLUMN + " = ?", new String[]{String.valueOf(flightType)}
                , SEARCH_TIME_COLUMN + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Example: with 7 rows for a type, the first 5 are returned and the 6th and
                    // 7th are deleted by number and type, so the next call sees at most 5.
                    if (listData.size() >= MAX_COUNT) {
                        deleteByNumber(context, cursor.getString(cursor.getColumnIndex(NUMBER_COLUMN)), flightType);
                        continue;
                    }
                    FlightHistoryInfo info = new FlightHistoryInfo();
                    info.setNumber(cursor.getString(cursor.getColumnIndex(NUMBER_COLUMN)));
                    info.setFlightDate(cursor.getLong(cursor.getColumnIndex(DATE_COLUMN)));
                    listData.add(info);
                }
            } catch (Exception e) {
            } finally {
                if(cursor!=null)
                    cursor.close();
            }
        }
        return listData;
    }

}
