/*
 * A timer task that, each time it runs, simply asks ANRTrace to report the ANR.
 */
package com.didichuxing.omega.sdk.anr;

import java.util.TimerTask;

/**
 * ANR报告TimerTask
 */
class AnrReportTask extends TimerTask {

    final AnrFileObserver observer;

    AnrReportTask(AnrFileObserver observer) {
        this.observer = observer;
    }

    public void run() {
        ANRTrace.reportANR();
    }
}
