/*
 * Keeps recently used passengers, name and phone, through CarContentProvider, with the phone
 * number as the key. insert deletes any row with the same phone, then adds a row stamped with the
 * current time, and queryAll returns the newest MAX_COUNT passengers while deleting older ones as
 * it reads past them. The table can therefore hold more than four rows between inserts and the
 * next query.
 */
package com.melnodex.passenger.bussiness.order.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public class PassengerDao {

    public static final String TABLE_NAME = "ycar_ohter_passenger";

    private static final int MAX_COUNT = 4;

    //乘机人姓名
    public static final String NAME_COLUMN = "ycar_name";

    //乘机人手机号
    public static final String PHONE_COLUMN = "ycar_phone";

    //搜索时间
    public static final String SEARCH_TIME_COLUMN = "ycar_search_time";

    private static Uri CONTENT_URI = Uri.parse("content://" + CarContentProvider.AUTHORITY + "/" + TABLE_NAME);

    public static void deleteAll(final Context context) {
        context.getContentResolver().delete(CONTENT_URI, null, null);
    }

    public static void insertAll(Context context, ArrayList<PassengerInfo> others) {
        for (PassengerInfo info : others) {
            insert(context, info);
        }
    }

    public static void insert(Context context, PassengerInfo info) {
        // A passenger without a phone is not stored, since the phone is what deleteByPhone matches
        // on.
        if (info == null || TextUtils.isEmpty(info.getPhone())) {
            return;
        }

        deleteByPhone(context, info.getPhone());

        ContentValues values = new ContentValues();
        values.put(NAME_COLUMN, info.getName());
        values.put(PHONE_COLUMN, info.getPhone());
        // This time stamp decides the order in queryAll and so which rows it trims.
        values.put(SEARCH_TIME_COLUMN, System.currentTimeMillis());
        context.getContentResolver().insert(CONTENT_URI, values);
    }

    public static void deleteByPhone(final Context context, final String phone) {
        context.getContentResolver().delete(CONTENT_URI, PHONE_COLUMN + "=?", new String[]{phone});
    }

    public static ArrayList<PassengerInfo> queryAll(Context context) {
        ArrayList<PassengerInfo> listData = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, SEARCH_TIME_COLUMN + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Example: 6 stored passengers give a list of 4, newest first, and the phones
                    // of the 5th and 6th are deleted.
                    if (listData.size() >= MAX_COUNT) {
                        deleteByPhone(context, cursor.getString(cursor.getColumnIndex(PHONE_COLUMN)));
                        continue;
                    }
                    PassengerInfo info = new PassengerInfo();
                    info.setPhone(cursor.getString(cursor.getColumnIndex(PHONE_COLUMN)));
                    info.setName(cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                    listData.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return listData;
    }
}
