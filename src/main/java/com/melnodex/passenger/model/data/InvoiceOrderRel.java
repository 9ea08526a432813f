/*
 * Lists orders linked to an invoice, each with its id, time, endpoints, a float amount, passenger
 * and currency symbol.
 */
package com.melnodex.passenger.model.data;

import java.util.ArrayList;

public class InvoiceOrderRel {

	public ArrayList<OrderRel> orders;

	public static class OrderRel {
		public String orderId; // ID
		public String orderTime; // 下单时间
		public String startLoc; // 起点
		public String endLoc; // 终点
		public float amount; // 金额
		public String customerName;// 乘车人
		public String customerPhone;// 乘车人手机号
		public String currencySymbol;
	}
}
