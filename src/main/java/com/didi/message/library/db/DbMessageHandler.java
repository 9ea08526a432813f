package com.didi.message.library.db;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Runs DbHandlerThread.Callback tasks on the looper it was built with; messages with any other
 * what value are ignored.
 */
public class DbMessageHandler extends Handler {
    public static final int WHAT_RUN_TASK = 11;
    private DbHandlerThread.Callback pendingTask;

    public DbMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case WHAT_RUN_TASK:
                // The last task stays referenced in this field after it runs.
                pendingTask = (DbHandlerThread.Callback) msg.obj;
                // A message with no object is dropped without running anything.
                if (pendingTask != null) {
                    Log.d("rowan", "cao MainThread" + (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()));

                    pendingTask.onComplete();
                }
                break;
        }
    }
}
