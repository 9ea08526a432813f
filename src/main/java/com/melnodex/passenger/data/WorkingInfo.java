/*
 * Three public fields for one trip: an int favourite flag, total distance and total seconds.
 */
package com.melnodex.passenger.data;

import java.io.Serializable;

/**
 * 行程轨迹信息模块
 */
public class WorkingInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 是否收藏司机 */
    public int isFavorite;
    /** 总里程 */
    public long totalDis;
    /** 总时间 */
    public long totalSec;
}
