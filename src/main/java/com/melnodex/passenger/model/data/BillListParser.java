package com.melnodex.passenger.model.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable wrapper around a list of invoice records. Unlike BillList's records, cid and
 * invoiceId here are ints and invoiceStatus is a string.
 */
public class BillListParser implements Serializable {

	private static final long serialVersionUID = 1L;
	public ArrayList<Bill> billList;

	/**
	 * Also named Bill, so code that uses this class and BillList.Bill together must qualify each
	 * by its outer class.
	 */
	public static class Bill implements Serializable {
		private static final long serialVersionUID = 1L;
		public int cid;
		public String invoiceTitle;
		public String invoiceAmount;
		public String invoicingTime;
		public String receiver;
		public String receiverPhone;
		public String address;
		public String postcode;
		public String ctTime;
		public String status;
		public String invoiceStatus;
		public int invoiceId;
		public String lastUpdateTime;
		public int isOrder;
	}
}
