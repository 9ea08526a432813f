/*
 * Records location points in the TraceData table and uploads them in batches while a feature flag
 * is on. addPoint stores each point with its provider and a time delta, then calls flush, which
 * uploads at set row counts or on demand and wipes the table once it passes 14400 rows. upload
 * compresses and encrypts all rows into one form body and starts an UploadThread; after a
 * response, TraceUploadListener deletes rows up to the highest id that existed when the upload
 * began. The time of the oldest stored point is kept in SharedPreferences and sent with each
 * upload.
 */
package com.didichuxing.bigdata.dp.locsdk.trace;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.location.LocationManager;
import android.util.Base64;
import android.util.Log;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.bigdata.dp.locsdk.ByteCodec;
import com.didichuxing.bigdata.dp.locsdk.LocLog;
import com.didichuxing.bigdata.dp.locsdk.LocManager;
import com.didichuxing.bigdata.dp.locsdk.upload.RequestData;
import com.didichuxing.bigdata.dp.locsdk.upload.UploadThread;

import java.util.ArrayList;
import java.util.Locale;

public class TraceStore {

    /**
     * Last info string stored in full; a repeated point stores only its delta. clearTraces resets
     * it to null, so the first point after a clear is stored in full.
     */
    private String lastInfo;
    private String sessionId;

    /**
     * Set by markStartTime; non-GPS points store the current time minus this value. It is 0 until
     * marked, so the delta is then the raw epoch time.
     */
    private long lastFixTime;
    /**
     * Used in place of the provider name "didi" in stored points; starts as "didi".
     */
    private String channel;

    private static volatile TraceStore instance = null;
    Context context = null;

    private TraceStore(Context context) {
        lastInfo = "";
        sessionId = "";
        lastFixTime = 0;
        channel = "didi";
        this.context = context;

    }


    /**
     * Returns any existing instance even when context is null, and returns null when none exists
     * yet and context is null. Only the first non-null context is kept; double-checked locking on
     * the volatile field builds at most one instance.
     */
    public static TraceStore getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        if (context == null) {
            return null;
        }

        if (instance == null) {
            synchronized (TraceStore.class) {
                if (instance == null) {
                    instance = new TraceStore(context);
                }
            }
        }
        return instance;
    }

    private void saveStartTime(long timestamp) {
        SharedPreferences sp =
                context.getSharedPreferences("pref_name_trace_start_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("pref_name_trace_start_time", timestamp);
        editor.apply();
    }

    synchronized void clearTraces(SQLiteDatabase db, long lastId) {
        // Deletes rows up to lastId, then saves the oldest remaining time as the new start time,
        // or -1 when the table is empty because ifnull maps the empty min to -1. Passing
        // Long.MAX_VALUE clears everything.
        db.execSQL("delete from TraceData where id <= ?;", new Object[]{lastId});
        saveStartTime(db.compileStatement("select ifnull(min(time), -1) from TraceData").simpleQueryForLong());
        lastInfo = null;
    }

    private synchronized int countRecords(SQLiteDatabase db) {
        SQLiteStatement stmt = db.compileStatement("select count(*) from TraceData");
        long l = stmt == null ? 0 : stmt.simpleQueryForLong();
        // Clamps to Integer.MAX_VALUE so the narrowing cast cannot wrap to a negative count.
        return l <= Integer.MAX_VALUE ? (int) l : Integer.MAX_VALUE;
    }

    private synchronized ArrayList queryRecords(SQLiteDatabase db) {
        ArrayList array = new ArrayList();
        // Rows come back oldest first, so the uploaded trace is in time order; ids are not read.
        Cursor c = db.rawQuery("select * from TraceData order by time ASC ", null);
        if (c != null) {
            int timeIndex = c.getColumnIndex("time");
            int infoIndex = c.getColumnIndex("info");
            while (c.moveToNext()) {
                array.add(new TraceRecord(c.getLong(timeIndex), c.getString(infoIndex)));
            }
            c.close();
        }

        return array;
    }


    private boolean isEnabled() {
        return ApolloSdk.getFeature("").isEnabled();
    }

    public synchronized void markStartTime() {
        lastFixTime = System.currentTimeMillis();
    }

    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public synchronized void addPoint(final String provider, final double lat, final double lng) {
        if (!isEnabled()) {

            return;

        }
        long currentTime = System.currentTimeMillis();
        long deltaTime = 0;

        // GPS points keep a delta of 0; others get the time since markStartTime, so lastFixTime
        // 1000 and now 4000 gives 3000.
        if (!provider.equals(LocationManager.GPS_PROVIDER)) {
            deltaTime = currentTime - lastFixTime;
        }

        String tmpProvider = provider.equals("didi") ? channel : provider;

        // This open is matched by the closeDatabase below; the nested open in flush only raises
        // the shared count.
        SQLiteDatabase db = TraceDbManager.getInstance(context).openDatabase();
        if (db != null) {

            // The first point stored in an empty table sets the saved start time.
            if (countRecords(db) == 0) {

                saveStartTime(currentTime);

            }

            String info =
                    String.format(Locale.CHINA, "", tmpProvider, lng, lat);

            ContentValues values = new ContentValues();
            values.put("time", "" + currentTime);
            // A point whose formatted info equals the previous one stores only the delta;
            // otherwise the full info is stored and remembered.
            if (lastInfo != null && lastInfo.equals(info)) {

                values.put("info",
                        String.format(Locale.CHINA, "", deltaTime));

            } else {

                values.put("info",
                        String.format(Locale.CHINA, "", info,
                                deltaTime));
                lastInfo = info;
            }

            db.insert("TraceData", null, values);
            // Runs the upload check after each insert, while this call still holds the database
            // open.
            flush(false);
            TraceDbManager.getInstance(context).closeDatabase();

        }

    }

    public synchronized void flush(boolean force) {
        if (!isEnabled()) {

            return;

        }

        SQLiteDatabase db = TraceDbManager.getInstance(context).openDatabase();
        if (db != null) {
            int records = countRecords(db);
            // Past 14400 rows the whole table is wiped without uploading.
            if (records > 14400) {
                clearTraces(db, Long.MAX_VALUE);
            } else {
                boolean shouldUpload = false;
                // Uploads only when the count lands exactly on 3600, 7200, 10800 or 14400, as each
                // insert adds one row: 7199 rows does nothing, and the next point makes 7200 and
                // triggers an upload.
                switch (records) {
                    case 3600:
                    case 7200:
                    case 10800:
                    case 14400:
                        shouldUpload = true;
                        break;
                }
                // force uploads whatever is stored, whatever the count.
                if (shouldUpload || force) {
                    Log.i(TraceStore.class.getSimpleName(),
                            "trace point data nums to be uploaded in db: " + records);
                    upload(db);
                }
            }
            TraceDbManager.getInstance(context).closeDatabase();
        }

    }

    /**
     * 拼接轨迹后压缩并加密
     */
    private byte[] compressTrace(ArrayList records) {

        // No rows gives null, and upload then sends nothing.
        if (records.isEmpty()) {
            return null;
        }
        StringBuilder traceStringBuilder = new StringBuilder();
        // Layout is sessionId, a semicolon, then time||info per record joined by commas, with the
        // trailing comma removed; two records give s;100||a,200||b.
        traceStringBuilder.append(sessionId).append(";");
        for (TraceRecord record : (ArrayList<TraceRecord>) records) {
            traceStringBuilder.append(record.timestamp).append("||").append(record.info).append(",");
        }
        traceStringBuilder.deleteCharAt(traceStringBuilder.length() - 1);
        String traceStr = traceStringBuilder.toString();
        if (traceStr.isEmpty()) {
            return null;
        }
        // ByteCodec compresses and then encrypts the text; upload Base64-encodes the result.
        byte[] gzip = ByteCodec.compress(traceStr.getBytes());
        return ByteCodec.encrypt(gzip, true);
    }

    private synchronized void upload(SQLiteDatabase db) {
        ArrayList records = queryRecords(db);
        byte[] bytes = compressTrace(records);
        String content = "";
        if (bytes != null) {
            // NO_WRAP keeps the Base64 text on one line inside the form body.
            content = Base64.encodeToString(bytes, Base64.NO_WRAP);
        }

        LocLog.log("trace bytes after compress&encrypt len: "
                + (bytes == null ? 0 : bytes.length) + ", base64: "
                + content.length());
        LocLog.log("trace bytes content: "
                + (bytes == null ? 0 : Base64.encodeToString(bytes, 2)));

        if (bytes != null && bytes.length > 0) {


            RequestData requestData = new RequestData();
            requestData.url = "";
            // The body joins key=value fields with || and ends with the Base64 content.
            requestData.body = ("sdkversion=" + LocManager.getInstance(context).getSdkVersion() + "||appid="
                    + context.getPackageName() + "||appversion=" + getAppVersion() + "||starttime="
                    + getStartTime() + "||content=" + content).getBytes();
            // The highest id is read now, before the asynchronous upload, so only rows present at
            // this point are deleted on success and rows added meanwhile are kept.
            long lastId = db.compileStatement("select max(id) from TraceData").simpleQueryForLong();
            new UploadThread(new TraceUploadListener(this, lastId), requestData).start();
        }
    }

    private long getStartTime() {
        SharedPreferences sp =
                context.getSharedPreferences("pref_name_trace_start_time", Context.MODE_PRIVATE);
        // -1 when no start time has been saved.
        return sp.getLong("pref_name_trace_start_time", -1);
    }

    private String getAppVersion() {
        SharedPreferences sp = context.getSharedPreferences("prefs_name_appversion", Context.MODE_PRIVATE);
        // Empty when no app version has been saved under this key.
        return sp.getString("prefs_name_appversion", "");
    }

    public synchronized void setChannel(String channel) {
        this.channel = channel;
    }




}
