package com.melnodex.passenger.model.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a list of invoice records; each Serializable record keeps amounts, statuses, recipient and
 * postal details, mostly as strings.
 */
public class BillList {

	public ArrayList<Bill> invoices;
	

	/**
	 * This nested Bill shares its simple name with the top-level Bill in the same package; inside
	 * BillList the nested one wins.
	 */
	public static class Bill implements Serializable{
		private static final long serialVersionUID = 1L;	
			
		public String invoiceAmount;
		public String ctTime;
		public int invoiceStatus;
		public String invoiceTitle;
		public String receiver;
		public String receiverPhone;
		public String address;
		/**
		 * postNo and postcode are separate fields and each is filled on its own.
		 */
		public String postNo;
		public String postoffice;
		public String status;
		public String invoiceId;
		public String cid;
		public int isOrder;
		
		public String postcode;
		public String invoiceContent;
		public String channelId;
 	}	
}
