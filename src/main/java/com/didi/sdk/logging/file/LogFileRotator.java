package com.didi.sdk.logging.file;

import android.content.Context;

import java.util.Date;

/**
 * file rotating strategy.
 *
 * Init {@link OldLogCleaner} to assure old file deleted when rotating, in this case we keep 7 days logs.
 *
 * Method {@link LogFileRotator#shouldRotate()} to check the file whether it is a new day, if satisfied， rotate new file and delete old file(keep 7 days).
 */
class LogFileRotator {

    private Date currentTime = new Date();
    private RollingCalendar calendar = new RollingCalendar();
    private long nextRotateTime;
    private long overrideTime = -1;

    private OldLogCleaner cleaner;
    private LogFileHelper pathHelper;


    public LogFileRotator(Context context){
        cleaner = new OldLogCleaner(context);
        pathHelper = new LogFileHelper(context);
    }

    private void updateNextRotate() {
        nextRotateTime = calendar.nextRolloverMillis(currentTime);
    }

    /**
     * 根据时间轮转日志
     */
    public boolean shouldRotate(){
        long now = now();
        if(now >= nextRotateTime){
            setTime(now);
            updateNextRotate();
            return true;
        }
        return false;
    }

    /**
     * 删除旧日志
     */
    public void cleanOldLogs(){
        if(cleaner != null){
            cleaner.clean(currentTime);
        }
    }

    /**
     * 获取当前日志文件的路径
     */
    public String currentFilePath(){
        return pathHelper.getFilePath(currentTime);
    }

    public void setCurrentTime(Date time){
        currentTime = time;
    }

    public void setTime(long timeMilli){
        currentTime.setTime(timeMilli);
    }


    public long now() {
        return (overrideTime >= 0) ? overrideTime : System.currentTimeMillis();
    }

    /**
     * Overrides the current time used for rotation checks.
     */
    public void setOverrideTime(long millisSinceEpoch) {
        overrideTime = millisSinceEpoch;
    }

}
