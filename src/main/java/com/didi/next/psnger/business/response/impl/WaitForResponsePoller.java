/*
 * Polls order status while the passenger waits for a response, as a singleton that runs three
 * timers at once. A background HandlerThread notifies the listener every requiredFrequencyTime ms.
 * A CountDownTimer turns the time left into an elapsed-seconds count, mSentCnt, and pushes it to
 * the UI each second. A 14 s main-handler chain also notifies the listener. isHandStop is shared
 * state: it gates the 14 s chain and is what checkPollerRunning reports. A timer finish quits the
 * query thread and sends onTimeout, while stopOrderStatusLoop tears down all three loops and sends
 * onStop.
 */
package com.didi.next.psnger.business.response.impl;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.didi.next.psnger.business.response.listener.IOrderStatusPollRunning;
import com.didi.next.psnger.business.response.template.BaseOrderStatusPoller;
import com.didi.next.psnger.utils.TimeUtil;
import com.didi.sdk.util.ThreadHelper;

/**
 * 计时等待应答
 */
public class WaitForResponsePoller extends BaseOrderStatusPoller {
    /**
     * Message code used by the query handler's repeating loop.
     */
    private static final int REPEAT_CHECK_ORDER_STATUS = 1;
    /**
     * Message code for the 14 s chain, handled only by mHandler.
     */
    private static final int REPEAT_CHECK_ORDER_STATUS_PROTECT = 2;

    /**
     * Kept here as well as passed to super, because all callbacks below read this field, so
     * registration must happen before start for any notification to arrive.
     */
    private IOrderStatusPollRunning mListener;

    /**
     * Elapsed wait in seconds, plus the diff offset. It is written by the timer and read by every
     * listener notification and by getLoopRunningTime.
     */
    private int mSentCnt = 0;
    private CountDownTimer mTimer = null;
    /**
     * Starts true, so checkPollerRunning reports false until the first start.
     */
    private boolean isHandStop = true;


    private Handler mQueryHandler = null;
    private HandlerThread mQueryHandlerThread = null;
    /**
     * Created with the singleton, so it is bound to the looper of the thread that first calls
     * getInstance.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REPEAT_CHECK_ORDER_STATUS:
                    if(null != mListener) {
                        mListener.onSendOrderStatusMessageByNet(mSentCnt);
                    }
                    break;
                case REPEAT_CHECK_ORDER_STATUS_PROTECT:
                    // Only path that keeps the 14 s chain alive; after a timeout, the last pending
                    // round runs and no new one is scheduled (a stop removes the pending round).
                    if(!isHandStop) {
                        doGetStateThread();
                    }
                    break;
            }
        }
    };


    private WaitForResponsePoller() {
    }

    public static WaitForResponsePoller getInstance() {
        return WaitForResponsePollerHoler.INSTANCE;
    }

    @Override
    public void registerOrderStatusLoopListener(IOrderStatusPollRunning listener) {
        super.registerOrderStatusLoopListener(listener);
        mListener = listener;
    }

    @Override
    public void startOrderStatusLoop(long maxTimeDistanceThreshold, long requiredFrequencyTime, long diffMaxTimeDistanceThreshold) {
        super.startOrderStatusLoop(maxTimeDistanceThreshold, requiredFrequencyTime, diffMaxTimeDistanceThreshold);

        // Cleared before doGetStateThread, so the first 14 s round is allowed to schedule the next
        // one.
        isHandStop = false;
        // The query thread sends its first notification at once, then repeats every
        // requiredFrequencyTime ms.
        startPollOrderStatus(requiredFrequencyTime);
        startTimerDown(maxTimeDistanceThreshold, diffMaxTimeDistanceThreshold);

        doGetStateThread();
    }

    @Override
    public int getLoopRunningTime() {
        return mSentCnt;
    }

    @Override
    public void stopOrderStatusLoop() {
        super.stopOrderStatusLoop();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Quitting the looper drops the pending delayed query message, which ends that loop.
        if (mQueryHandlerThread != null) {
            mQueryHandlerThread.quit();
            mQueryHandlerThread = null;
        }

        if (null != mListener) {
            mListener.onStop();
        }

        isHandStop = true;
        // A null token removes the pending 14 s Runnable and any queued message on mHandler.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean checkPollerRunning() {
        // The parent's result is ignored; only the local flag counts.
        super.checkPollerRunning();

        return !isHandStop;
    }

    /**
     * Every 14000 ms this posts a PROTECT message and also notifies the listener with the current
     * count. The PROTECT handler schedules the next round only while isHandStop is false, so the
     * chain ends one round after a timeout; stopOrderStatusLoop removes the pending round.
     */
    private void doGetStateThread() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendMessage(mHandler.obtainMessage(REPEAT_CHECK_ORDER_STATUS_PROTECT));
                if(null != mListener) {
                    mListener.onSendOrderStatusMessageByNet(mSentCnt);
                }
            }
        }, 14000);
    }

    private void startPollOrderStatus(final long requiredFrequencyTime) {
        // A fresh thread is started on each start and referenced through mQueryHandlerThread.
        mQueryHandlerThread = new HandlerThread("CHECK ORDER STATUS");
        mQueryHandlerThread.start();
        mQueryHandler = new Handler(mQueryHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case REPEAT_CHECK_ORDER_STATUS:
                        ThreadHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                if(null != mListener) {
                                    mListener.onSendOrderStatusMessageByNet(mSentCnt);
                                }

                                Message message = Message.obtain();
                                message.what = REPEAT_CHECK_ORDER_STATUS;
                                // Re-armed inside the posted Runnable, so each interval counts
                                // from when the notification ran. Once the thread has quit, this
                                // send is refused and the loop stops.
                                mQueryHandler.sendMessageDelayed(message, requiredFrequencyTime);
                            }
                        });
                        break;
                }
            }
        };

        mQueryHandler.sendEmptyMessage(REPEAT_CHECK_ORDER_STATUS);
    }

    private void startTimerDown(final long maxTimeDistanceThreshold, final long diffMaxTimeDistanceThreshold) {
        // Ticks every second for the full threshold, and onFinish marks the timeout.
        mTimer = new CountDownTimer(maxTimeDistanceThreshold, 1000) {
            @Override
            public void onTick(long mills) {
                // Elapsed seconds plus the offset. Example: max 60000, diff 5000, 45000 ms left
                // gives 60 - 45 + 5 = 20.
                mSentCnt = (int) (maxTimeDistanceThreshold / 1000 - (int) mills / 1000 + diffMaxTimeDistanceThreshold / 1000);
                String waitTimes = TimeUtil.second2Min(mSentCnt);
                if (null != mListener) {
                    mListener.onNotifyUpdateUI(mSentCnt, waitTimes);
                }
            }

            @Override
            public void onFinish() {
                // hint and exit
                mSentCnt = (int) (maxTimeDistanceThreshold / 1000 + diffMaxTimeDistanceThreshold / 1000);
                // On the final count the diff offset is kept, so the reported value is
                // max/1000 plus diff/1000.
                isHandStop = true;

                if (mQueryHandlerThread != null) {
                    mQueryHandlerThread.quit();
                    mQueryHandlerThread = null;
                }

                // The timeout callback goes through ThreadHelper rather than running on the
                // timer's callback thread.
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mListener) {
                            mListener.onTimeout();
                        }
                    }
                });
            }
        };

        mTimer.start();
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it.
     */
    private static class WaitForResponsePollerHoler {
        private static final WaitForResponsePoller INSTANCE = new WaitForResponsePoller();
    }


}
