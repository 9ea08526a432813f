/*
 * A timer task that, when run, asks ANRTrace to report an ANR, but only if no new ANR file has
 * been traced for this app yet and a trace is available.
 */
package com.didichuxing.omega.sdk.anr;

import java.util.TimerTask;

/**
 * ANR检查TimerTask
 */
class AnrCheckTask extends TimerTask {
    final AnrWatchStarter starter;

    AnrCheckTask(AnrWatchStarter starter) {
        this.starter = starter;
    }

    public void run() {
        if (!ANRTrace.isTracedNewAnrFileForMyApp) {
            if (ANRTrace.checkAnrTraceAvailable()) {
                ANRTrace.reportANR();
            }
        }
    }
}
