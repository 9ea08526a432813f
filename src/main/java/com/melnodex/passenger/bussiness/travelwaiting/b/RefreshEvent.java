package com.melnodex.passenger.bussiness.travelwaiting.b;

/**
 * Fragment 刷新事件
 */
public class RefreshEvent {
}
