/*
 * Maps integer order status codes to Chinese status messages, filling a private map once in a
 * static initializer when the class is first used.
 */
package com.melnodex.global.constants;

import java.util.HashMap;

public final class OrderStatusMessages {

	public static int ORDER_PLACED = 1;
	public static int ORDER_CANCELLED = 11;
	public static int DRIVER_ARRIVED = 3;
	public static int ORDER_DISPATCHED = 2;
	public static int ORDER_UNFINISHED = 10;
	public static int ORDER_EXPIRED = 15;

    private static HashMap<Integer, String> statusMessages;

	static {
        statusMessages = new HashMap<Integer, String>();
        statusMessages.put(ORDER_PLACED, "已下单，尚无司机接单");
        statusMessages.put(ORDER_DISPATCHED, "订单已有司机接单");
        statusMessages.put(ORDER_CANCELLED, "订单被取消");
        statusMessages.put(DRIVER_ARRIVED, "司机到达载客点");
        statusMessages.put(ORDER_UNFINISHED, "未完成订单");
	}
}
