package com.didichuxing.omega.sdk.anr;

import android.os.FileObserver;

import java.util.Timer;

/**
 * Told when the system has written the ANR trace file; reports it a moment later, once the
 * system has finished writing it.
 */
class AnrFileObserver extends FileObserver {
    private boolean appOnly;

    AnrFileObserver(String path) {
        super(path, FileObserver.CLOSE_WRITE);
    }

    void setAppOnly(boolean appOnly) {
        this.appOnly = appOnly;
    }

    @Override
    public void onEvent(int event, String path) {
        if (appOnly && !ANRTrace.checkAnrTraceAvailable()) {
            return;
        }
        new Timer(true).schedule(new AnrReportTask(this), 2000);
    }
}
