/*
 * Deletes daily log files that fall outside the retention window, working out how many day offsets
 * to try from the time since its last run.
 */
package com.didi.sdk.logging.file;

import android.content.Context;

import java.io.File;
import java.util.Date;

/**
 * 基于retentionDays值，用于删除一些旧的日志文件
 * 重点方法：setRetentionDays
 */
public class OldLogCleaner {
    final RollingCalendar calendar = new RollingCalendar();
    final LogFileHelper pathHelper;

    protected static final long NOT_SET = -1;
    static final int MAX_DAYS = 336;
    /**
     * 5529600000 ms is 64 days; on the first run the period count over that span, capped at
     * MAX_DAYS, sets how many offsets are tried.
     */
    protected static final long MAX_AGE_MS = 5529600000L;

    private int retentionDays;
    long lastCleanTime = NOT_SET;


    /**
     * 默认保留7天的日志
     */
    public OldLogCleaner(Context context) {
        pathHelper = new LogFileHelper(context);
        setRetentionDays(7);
    }

    public void clean(Date currentTime) {
        long timeInMillis = currentTime.getTime();
        int deltaDays = daysSince(timeInMillis);
        lastCleanTime = timeInMillis;

        // Offsets start at retentionDays and step one day further back each pass, e.g. retention 7
        // with two days since the last clean tries offsets -8 and -9.
        for (int i = 0; i < deltaDays; i++) {
            deleteFileForDaysAgo(currentTime, retentionDays - i);
        }
    }

    int daysSince(long time) {
        long cleanPoint;

        if (lastCleanTime == NOT_SET) {
            long nextCheck = time + MAX_AGE_MS;
            cleanPoint = calendar.periodsBetween(time, nextCheck);

            if (cleanPoint > MAX_DAYS) {
                cleanPoint = MAX_DAYS;
            }
        } else {
            cleanPoint = calendar.periodsBetween(lastCleanTime, time);

            // At least one offset is tried even when two cleans fall in the same period.
            if (cleanPoint < 1) {
                cleanPoint = 1;
            }
        }

        return (int) cleanPoint;
    }


    protected void deleteFileForDaysAgo(Date currentTime, int daysAgo) {
        Date date = calendar.offsetDate(currentTime, daysAgo);
        String filename = pathHelper.getFilePath(date);
        File file = new File(filename);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }


    /**
     * 设置日志保留天数，内部保存为相对当前日期的负偏移量
     */
    public void setRetentionDays(int retentionDays) {
        // Stored as a negative offset one past the count, e.g. 7 is stored as -8.
        this.retentionDays = -retentionDays - 1;
    }
}
