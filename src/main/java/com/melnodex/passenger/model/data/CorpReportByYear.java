/*
 * Yearly company report held as a list of entries, each with a date, amount, timestamp and a
 * current-month flag.
 */
package com.melnodex.passenger.model.data;

import java.util.ArrayList;

/**
 * 类说明：企业年报表
 */
public class CorpReportByYear {

	public ArrayList<ReportByYear> iems;

	public class ReportByYear {

		/**
		 * 1代表本月 0代表不是本月
		 */
		public int isCurMonth;
		/**
		 * 日期
		 */
		public String date;
		public String amount;
		public String timeStamp;
	}
}
