/*
 * Completes a trace upload: on a response it opens the shared database, deletes rows up to the id
 * captured when the upload began, and closes it again. An error leaves the rows in place for a
 * later flush.
 */
package com.didichuxing.bigdata.dp.locsdk.trace;

import android.database.sqlite.SQLiteDatabase;

import com.didichuxing.bigdata.dp.locsdk.upload.ResponseListener2;

class TraceUploadListener implements ResponseListener2 {

    final TraceStore trace;
    final long lastId;

    TraceUploadListener(TraceStore trace, long lastId) {
        this.trace = trace;
        this.lastId = lastId;
    }

    @Override
    public void onReceiveResponse(byte[] result) {
        SQLiteDatabase db = TraceDbManager.getInstance(trace.context).openDatabase();
        if (db != null) {
            trace.clearTraces(db, lastId);
            TraceDbManager.getInstance(trace.context).closeDatabase();
        }
    }

    @Override
    public void onReceiveError(int error) {

    }
}
