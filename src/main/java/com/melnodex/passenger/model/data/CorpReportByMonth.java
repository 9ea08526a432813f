package com.melnodex.passenger.model.data;

import java.util.ArrayList;

/**
 * 类说明：企业月报表
 */
public class CorpReportByMonth {

	/**总金额**/
	public String totalAmount;
	/**总订单数**/
	public String totalTip;
	
	/**每月报表详情列表**/
	public ArrayList<ReportByMonth> iems;
	
	/**
	 * 类说明：企业月报表详情
	 */
	public static class ReportByMonth{
		/**日期**/
		public String date;
		/**订单号**/
		public String orderId;
		/**金额**/
		public String amount;
	}
}
