/*
 * A runnable that waits for ANRTrace to confirm the ANR traces file exists, then watches that file
 * for changes, honouring the appOnly flag, and schedules one follow-up check.
 */
package com.didichuxing.omega.sdk.anr;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ANR监控启动器
 */
final class AnrWatchStarter implements Runnable {
    final boolean appOnly;

    AnrWatchStarter(boolean appOnly) {
        this.appOnly = appOnly;
    }

    public void run() {
        if (ANRTrace.waitTraceFileCreated(3000L)) {
            ANRTrace.mANRFileObserver = new AnrFileObserver("/data/anr/traces.txt");
            ANRTrace.mANRFileObserver.setAppOnly(appOnly);
            ANRTrace.mANRFileObserver.startWatching();//开始监控文件修改
            TimerTask checkTask = new AnrCheckTask(this);
            // The timer thread is a daemon, so the pending check never keeps the JVM alive; the
            // check runs once, 1000 ms later.
            new Timer(true).schedule(checkTask, 1000);
        }
    }
}
