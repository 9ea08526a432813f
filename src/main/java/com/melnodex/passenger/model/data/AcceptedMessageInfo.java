/*
 * Holds a list of order messages, each a set of plain string fields with no parsing or checks.
 */
package com.melnodex.passenger.model.data;

import java.util.ArrayList;

public final class AcceptedMessageInfo {
	public ArrayList<OrderMessage> messages;

	public static class OrderMessage {
		public String cid;
		public String driverId;
		public String orderId;
		public String ctTime;
		public String msg;
		public String logId;
	}
}
