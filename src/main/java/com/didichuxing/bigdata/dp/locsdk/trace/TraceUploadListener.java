package com.didichuxing.bigdata.dp.locsdk.trace;

import android.database.sqlite.SQLiteDatabase;

import com.didichuxing.bigdata.dp.locsdk.upload.ResponseListener2;

class TraceUploadListener implements ResponseListener2 {

    final TraceStore trace;

    TraceUploadListener(TraceStore trace) {
        this.trace = trace;
    }

    @Override
    public void onReceiveResponse(byte[] result) {
        SQLiteDatabase db = TraceDbManager.getInstance(trace.context).openDatabase();
        trace.clearTraces(db);
        TraceDbManager.getInstance(trace.context).closeDatabase();
    }

    @Override
    public void onReceiveError(int error) {

    }
}
