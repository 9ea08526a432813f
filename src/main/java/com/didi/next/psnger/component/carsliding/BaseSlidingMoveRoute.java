/*
 * Base for car-sliding routes that repeats a task on a worker thread. While not paused, the loop
 * calls changeData, then doTask, then sleeps mLooperTime ms. onStart replaces any running thread
 * with a new one, and onStop stops it and pauses. onDestory stops and then marks the route
 * released, and isRunning then stays false until init clears the flag. Subclasses supply doTask
 * and read mCarMoveBean, which init or updateCarMoveBean sets.
 */
package com.didi.next.psnger.component.carsliding;

import android.content.Context;
import android.util.Log;

import com.didi.next.psnger.component.carsliding.model.CarMoveBean;
import com.didi.next.psnger.map.NextLatLng;
import com.didi.next.psnger.utils.LogUtil;

import java.util.List;

/**
 * 轨迹绘制基类
 */
public abstract class BaseSlidingMoveRoute {
    protected ISlidingBuildHelper mSlidingBuildHelper;
    protected CarMoveBean mCarMoveBean;
    protected LooperThread mLooperThread;
    protected Context mContext;

    /**
     * Read by the worker thread each pass, so a pause skips work but keeps the thread sleeping and
     * looping.
     */
    protected boolean isPause;
    protected boolean isRunning = false;
    protected boolean isRelease;

    protected OnDriverLocationListener mOnDriverLocationListener;
    protected IChangeDataCallBack mChangeDataCallback;

    /**
     * Sleep between passes, 5000 ms by default. A new value applies from the next sleep.
     */
    private long mLooperTime = 5000;

    public BaseSlidingMoveRoute(Context context, ISlidingBuildHelper slidingBuildHelper) {
        mContext = context;
        mSlidingBuildHelper = slidingBuildHelper;
    }

    public void init(CarMoveBean carMoveBean) {
        isRelease = false;
        isRunning = false;
        mCarMoveBean = carMoveBean;
    }

    public void updateCarType(int carType, int businessType) {
        if (mSlidingBuildHelper != null) {
            mSlidingBuildHelper.updateCarType(carType, businessType);
        }
    }

    public void onStart() {
        LogUtil.d("CarMove  start");
        isRunning = true;
        isPause = false;
        // Stops the old thread first, so only one loop runs after a restart.
        if (mLooperThread != null) {
            mLooperThread.stopThread();
            mLooperThread = null;
        }
        initAndRunThread();
        if (mSlidingBuildHelper != null) {
            mSlidingBuildHelper.onStart();
        }
    }

    public void onStop() {
        LogUtil.d("CarMove  stop");
        isPause = true;
        isRunning = false;
        if (mLooperThread != null) {
            mLooperThread.stopThread();
            mLooperThread = null;
        }
        if (mSlidingBuildHelper != null) {
            mSlidingBuildHelper.onStop();
        }
    }

    public void onDestory() {
        LogUtil.d("CarMove  stop");
        // Stops before releasing, so the loop is not left running on a released route.
        onStop();
        isRelease = true;
        if (mSlidingBuildHelper != null) {
            mSlidingBuildHelper.onDestroy();
        }
    }


    public boolean isRelease() {
        return isRelease;
    }

    public boolean isRunning() {
        // Once released, the route reports not running whatever isRunning holds.
        return !isRelease && isRunning;
    }

    public void updateCarMoveBean(CarMoveBean carMoveBean) {
        mCarMoveBean = carMoveBean;
    }

    private synchronized void initAndRunThread() {
        LogUtil.d("CarMove initAndRunThread");
        Log.i("dev", "initAndRunThread -> mLooperThread = " + mLooperThread);
        // Creates a thread only when none is current, so onStart must clear the field before
        // calling this.
        if (mLooperThread == null) {
            mLooperThread = new LooperThread();
            mLooperThread.start();
        }
    }

    /**
     * 任务
     */
    protected abstract void doTask();

    class LooperThread extends Thread {
        private boolean isStop = false;

        public LooperThread() {
            super("CarMoveLooperThread");
        }

        public void run() {
            while (!isStop) {

                // A replaced thread exits as soon as it sees it is no longer the current one, even
                // if its stop flag was missed.
                if (mLooperThread == this) {
                    LogUtil.d("CarMove LooperThread run isPause=" + isPause);
                    if (!isPause) {
                        if (mChangeDataCallback != null) {
                            mChangeDataCallback.changeData();
                        }
                        // Runs immediately on the first pass, before any sleep.
                        doTask();
                    }
                    try {
                        sleep(mLooperTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LogUtil.d("CarMove LooperThread LooperThread InterruptedException");
                        // stopThread's interrupt lands here and continue re-checks isStop, so a
                        // stopped thread exits without sleeping out the full interval.
                        continue;
                    }
                } else {
                    LogUtil.d("CarMove LooperThread LooperThread != this");
                    break;
                }
            }
        }

        public void stopThread() {
            LogUtil.d("CarMove LooperThread stop");
            isStop = true;
            // Interrupts so a sleeping loop wakes at once instead of after up to mLooperTime ms.
            interrupt();
        }
    }

    protected long getLooperTime() {
        return mLooperTime;
    }

    public void setLooperTime(long time) {
        this.mLooperTime = time;
    }

    public void setOnDriverLocationListener(OnDriverLocationListener onDriverLocationListener) {
        mOnDriverLocationListener = onDriverLocationListener;
    }

    public void setIChangeDataCallBack(IChangeDataCallBack iChangeDataCallBack) {
        mChangeDataCallback = iChangeDataCallBack;
    }

    public interface IChangeDataCallBack {
        void changeData();
    }

    public interface OnDriverLocationListener {
        void driverLocationListener(int errno, int eta, String error, int etaDistance, int redirect, int carCount, List<NextLatLng> latLngs);
    }

    public interface OnCarNearDriverCallBack {
        void onCarNearDriverCallBack(int errno, String error, int eta, int etaDistance, List<NextLatLng> latLngs);
    }

}
